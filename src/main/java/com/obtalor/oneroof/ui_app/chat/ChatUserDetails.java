/*
 * Declares a chat user-details screen for the BaseActivity framework, giving it a layout resource
 * and a toolbar configuration. The view, data and listener setup hooks do no work.
 */
package com.obtalor.oneroof.ui_app.chat;

import android.content.Context;
import android.os.Bundle;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.uikit.R;

public class ChatUserDetails extends BaseActivity {

    public static void start(Context context, String userId) {}

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_chat_user_details;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        // A new ToolBarConfig with none of its fields set, unlike ChatList, which sets a title and
        // colors.
        return new ToolBarConfig();
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {}

    @Override
    protected final void initData(Bundle savedInstanceState) {}

    @Override
    protected final void initListener() {}
}
