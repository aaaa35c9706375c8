/*
 * Opens a screen that inflates activity_claimed_property_list under a toolbar titled
 * main_profile_houseInfo with a white status bar. Its own view, data and listener hooks add
 * nothing beyond the layout.
 */
package com.obtalor.oneroof.ui_app.property;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.uikit.R;

@Deprecated
public class ClaimedPropertyList extends BaseActivity {
    public static void start(Context context) {
        // A null context is ignored instead of throwing.
        if (context == null)
            return;
        Intent starter = new Intent(context, ClaimedPropertyList.class);
        context.startActivity(starter);
        // Only a BaseActivity caller plays the opening transition; other contexts start the screen
        // without it.
        if (context instanceof BaseActivity)
            ((BaseActivity) context).openActivityAnim();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_claimed_property_list;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {

    }

    @Override
    protected final void initData(Bundle savedInstanceState) {

    }

    @Override
    protected final void initListener() {

    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.main_profile_houseInfo;
        config.isChangeStatusBarTextColor = true;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        return config;
    }
}
