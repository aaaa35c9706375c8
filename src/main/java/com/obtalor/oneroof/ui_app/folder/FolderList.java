/*
 * Hosts the FolderListContent fragment under a toolbar titled with the saved-property string; the
 * activity itself holds no data and no listeners. start launches it with CLEAR_TOP and the
 * standard open animation.
 */
package com.obtalor.oneroof.ui_app.folder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.uikit.R;

public class FolderList extends BaseActivity {

    @Override
    protected final int getLayoutId() {
        return R.layout.layout_normal_only_fragment;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.main_profile_savedProperty;
        config.backgroundDrawableResource = R.color.colorGray_bg;
        config.toolBarBackgroundColor = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        return config;
    }

    @Override
    protected final void initView(final Bundle savedInstanceState) {
        // Reuses a fragment already registered under the tag, such as one restored after
        // recreation, before creating a new one.
        FolderListContent fragment = (FolderListContent) getSupportFragmentManager().findFragmentByTag("FolderListContent");
        if (fragment == null) {
            fragment = new FolderListContent();
        }
        // commitAllowingStateLoss does not throw if the state was already saved, at the cost of
        // the change possibly being lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.mainView, fragment, "FolderListContent").commitAllowingStateLoss();
    }

    @Override
    protected final void initData(final Bundle savedInstanceState) {
    }

    @Override
    protected final void initListener() {

    }

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, FolderList.class);
        // CLEAR_TOP brings an existing FolderList forward by finishing the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
    }
}
