/*
 * Full-screen image viewer. The static start methods put a list of image strings, a start index
 * and a logging flag into the Intent, and the activity hands them to a ViewPagerScalePhoto taken
 * from the layout. On a fresh launch initData reads the extras. When the activity is recreated
 * with saved state, initData does nothing and onRestoreInstanceState rebuilds the pager from the
 * Bundle that onSaveInstanceState wrote. Opening and closing use the vertical activity animation.
 */
package com.obtalor.oneroof.ui_app.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.view.ViewPagerScalePhoto;
import com.obtalor.uikit.R;

import java.util.ArrayList;

/**
 * 浏览图片控件
 */
public class SeeImage extends BaseActivity {
    private ViewPagerScalePhoto photoPager;
    /**
     * Index into imageList that the pager opens on. It is 0 unless the caller or saved state
     * supplies one.
     */
    private int startPosition = 0;
    private ArrayList<String> imageList;
    /**
     * Passed to the pager's show call. The list-based start also uses it to log an "open_gallery"
     * analytics event before launching.
     */
    private boolean logEvent = false;

    public static final int DEFAULT_CODE = 0;

    /**
     * Single-image entry point. It wraps the string in a one-element list under the "list" key, so
     * the viewer opens at position 0 with logging off. A null context or an empty url launches
     * nothing.
     */
    public static void start(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, SeeImage.class);
        if (!TextUtils.isEmpty(url)) {
            Bundle bundle = new Bundle();
            ArrayList<String> list = new ArrayList<>();
            list.add(url);
            bundle.putStringArrayList("list", list);
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
        // The opening animation plays only when the caller is a BaseActivity; other contexts start
        // the viewer without it.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnimVertical();
        }
    }

    @Override
    protected final void playCloseAnim() {
        closeActivityAnimVertical();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_see_image;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        return null;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        photoPager = findViewById(R.id.view_pager_photo);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        // A non-null state means the activity is being recreated. The pager is then filled from
        // that state in onRestoreInstanceState, not from the launch extras.
        if (savedInstanceState != null) {
            return;
        }
        logEvent = getIntent().getBooleanExtra("logevent", logEvent);
        startPosition = getIntent().getIntExtra("position", 0);
        imageList = getIntent().getStringArrayListExtra("list");
        // Without images or the pager view there is nothing to show, so the screen closes with the
        // vertical animation and an error toast.
        if (imageList == null || imageList.isEmpty() || photoPager == null) {
            finish();
            closeActivityAnimVertical();
            ToastUtil.show(R.string.tips_error);
            return;
        }
        photoPager.setList(imageList);
        // Example: start(ctx, [a, b, c], 1) opens on b, because position 1 is read into
        // startPosition.
        photoPager.show(startPosition, logEvent);
    }

    @Override
    protected final void initListener() {
        findViewById(R.id.btn_close).setOnClickListener(new SeeImageCloseListener(this));
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Same as the four-argument start, with analytics logging off.
     */
    public static void start(Context context, ArrayList<String> images, int current) {
        start(context, images, current, false);
    }

    public static void start(Context context, ArrayList<String> images, int current, boolean logEvent) {
        if (context == null || images == null || images.isEmpty()) {
            return;
        }
        if (logEvent) {
            AnalyzeUtils.logEvent("open_gallery");
        }
        Intent intent = new Intent(context, SeeImage.class);
        intent.putExtra("list", images);
        intent.putExtra("position", current);
        intent.putExtra("logevent", logEvent);
        // CLEAR_TOP removes the activities above an existing SeeImage in the task instead of
        // stacking another viewer on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnimVertical();
        }
    }

    @Override
    protected final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState == null) {
            return;
        }
        logEvent = savedInstanceState.getBoolean("logevent", logEvent);
        startPosition = savedInstanceState.getInt("position", 0);
        imageList = savedInstanceState.getStringArrayList("list");
        // A missing or empty saved list leaves the pager unfilled.
        if (imageList == null || imageList.isEmpty()) {
            return;
        }
        photoPager.setList(imageList);
        photoPager.show(startPosition, logEvent);
    }

    @Override
    protected final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState == null) {
            return;
        }
        outState.putBoolean("logevent", logEvent);
        // Saves the page the user is on, not the original startPosition. If the viewer was
        // launched at index 0 and the user swiped to index 1 before a rotation, it reopens at
        // index 1.
        outState.putInt("position", photoPager.getCurrentItem());
        outState.putStringArrayList("list", imageList);
    }
}
