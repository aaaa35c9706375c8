/*
 * Hosts the SavedSearch fragment with an Edit/Done switch in the toolbar's right-hand text.
 * initView finds both, registers JourneyCalendarCallbacks with code 1 as the fragment's edit-state
 * listener, and sets the label to Edit. initListener gives the button a NavigationClickListener
 * with code 1. toggleEdit tells the fragment the current label and then flips it, and
 * clickEditButton fires the button's click listener from outside.
 */
package com.obtalor.oneroof.ui_app.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.oneroof.fragment.SavedSearch;
import com.obtalor.uikit.R;

/**
 * Saved Search 页面，主要内容在Fragment中
 */
public class SavedSearchA extends BaseActivity {
    /* ===================================================VIEW======================================================= */
    // std: 右上角文字区域
    private TextView editButton;
    // std: UI
    private SavedSearch savedSearch;

    // std: 编辑模式切换
    public static void toggleEdit(@NonNull SavedSearchA activity) {
        // No fragment means no changeEdit call and no label change.
        if (activity.savedSearch == null) {
            return;
        }
        // 告诉 SavedSearch 切换编辑模式
        activity.savedSearch.changeEdit(activity.editButton.getText().toString());
        // The label is compared with the localized Edit string: Edit turns into Done, and anything
        // else goes back to Edit. changeEdit has already received the old label at this point.
        if (TextUtils.equals(activity.editButton.getText().toString(), BaseApplication.getResString(R.string.edit))) {
            activity.editButton.setText(BaseApplication.getResString(R.string.done));
        } else {
            activity.editButton.setText(BaseApplication.getResString(R.string.edit));
        }
    }

    /**
     * for button
     */
    public static void clickEditButton(@NonNull SavedSearchA reference1) {
        // performClick runs the listener that initListener attaches, so it has an effect only
        // after initListener has set one.
        reference1.editButton.performClick();
    }

    /* ===================================================INIT======================================================= */
    public static void start(@Nullable Context context) {
        // A null context returns without starting anything; the opening animation only plays for
        // BaseActivity callers.
        if (context == null) {
            return;
        }
        Intent activity = new Intent(context, SavedSearchA.class);
        context.startActivity(activity);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
    }

    // layout res
    @Override
    protected final int getLayoutId() {
        return R.layout.activity_profile_saved_search;
    }

    // tools bar config
    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.titleResId = R.string.main_profile_savedSearch;
        toolBarConfig.isChangeStatusBarTextColor = true;
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
        return toolBarConfig;
    }

    // 初始化View和相关的变量
    @Override
    protected final void initView(@Nullable Bundle savedInstanceState) {
        editButton = findViewById(R.id.toolbar_common_tv_right);
        // The fragment is used right away without a null check, so the layout must contain it.
        savedSearch = (SavedSearch) getSupportFragmentManager().findFragmentById(R.id.activity_profile_saved_search_fragment);
        // 设置编辑状态监听器
        savedSearch.setEditStateListener(new JourneyCalendarCallbacks(SavedSearchA.this, 1));
        // This initial Edit text is what toggleEdit's comparison expects on the first toggle.
        editButton.setText(BaseApplication.getResString(R.string.edit));
    }

    // 初始化 业务数据 相关
    @Override
    protected final void initData(@Nullable Bundle savedInstanceState) {

    } // end initData

    // 初始化监听器
    @Override
    protected final void initListener() {
        // This passes code 1, where JourneyActivity passes 0 to the same listener class.
        editButton.setOnClickListener(new NavigationClickListener(this, 1));
    } // end initListener

} // end class SavedSearchA
