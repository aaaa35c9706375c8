/*
 * Plays one video, chosen by an id passed as an intent extra, in a VideoFragment declared in the
 * layout. start() launches it with a vertical opening animation, and every close path uses the
 * matching vertical closing animation.
 */
package com.obtalor.oneroof.ui_app.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.oneroof.fragment.VideoFragment;
import com.obtalor.uikit.R;

public class YouTubeActivity extends BaseActivity {

    /**
     * Does nothing for a null context. An empty or null videoId is not rejected here: the extra is
     * simply omitted, and initData then reports the error. FLAG_ACTIVITY_CLEAR_TOP means that if a
     * YouTubeActivity is already in the task, the activities above it are cleared.
     */
    public static void start(Context context, String videoId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, YouTubeActivity.class);
        if (!TextUtils.isEmpty(videoId)) {
            intent.putExtra("videoId", videoId);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnimVertical();
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_utils_youtube;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {

    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        String videoId = getIntent().getStringExtra("videoId");
        // For example, start(context, "") stores no extra, so getStringExtra returns null and this
        // branch shows tips_error and closes with the vertical animation.
        if (TextUtils.isEmpty(videoId)) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnimVertical();
        } else {
            ((VideoFragment) getFragmentManager().findFragmentById(R.id.utils_fragment)).setVideoId(videoId);
        }
    }

    @Override
    protected final void initListener() {

    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        return null;
    }

    @Override
    protected final void playCloseAnim() {
        // Keeps the close animation consistent with the vertical open animation played in start().
        closeActivityAnimVertical();
    }
}
