/*
 * Confirmation screen shown after a folder is shared. It draws on a white window, has no listeners
 * and closes itself three seconds after initData runs. start() launches it with CLEAR_TOP and
 * plays the opening animation when the caller is a BaseActivity.
 */
package com.obtalor.oneroof.ui_app.folder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.uikit.R;

public class FolderShareSucceed extends BaseActivity {
    public static final int resultCode = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_folder_share_succeed;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.isChangeStatusBarTextColor = true;
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
        return toolBarConfig;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawableResource(R.color.colorWhite);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Posting on a view delays finish() by 3000 ms; the screen closes without the closing
        // animation used elsewhere.
        findViewById(R.id.contentLayout).postDelayed(this::finish, 3 * 1000);
    }

    @Override
    protected void initListener() {
    }

    /**
     * A null context is ignored and nothing is started.
     */
    public static void start(Context from) {
        if (from == null) {
            return;
        }
        Intent intent = new Intent(from, FolderShareSucceed.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        from.startActivity(intent);
        if (from instanceof BaseActivity) {
            ((BaseActivity) from).openActivityAnim();
        }
    }
}
