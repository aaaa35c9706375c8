/*
 * A deprecated screen that hosts the SavedProperties fragment and turns the toolbar's right-hand
 * text into an Edit/Done switch. initView finds the button and the fragment and sets the label to
 * Edit. The click listener from initListener first passes the current label to the fragment's
 * changeEdit and only then flips it, so the fragment always receives the label as it was before
 * the click.
 */
package com.obtalor.oneroof.ui_app.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.oneroof.fragment.SavedProperties;
import com.obtalor.uikit.R;

@Deprecated
public class SavedProperty extends BaseActivity {

    /*===================================================VIEW=======================================================*/
    // std: 右上角按钮文字
    private TextView editButton;
    // std: 主要UI
    private SavedProperties savedProperties;

    /*===================================================INIT=====================================================*/
    // 启动这个Activity
    public static void start(@Nullable Context context) {
        // A null context returns without starting anything.
        if (context == null) {
            return;
        }
        Intent activity = new Intent(context, SavedProperty.class);
        context.startActivity(activity);
        // The opening animation only plays for BaseActivity callers.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
    }

    // 布局文件ID
    @Override
    protected final int getLayoutId() {
        return R.layout.activity_profile_saved_properties;
    }

    // tools bar configuration
    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        // The title is set from resources; unlike the journey calendar and map screens, no
        // navigation icon is configured here.
        toolBarConfig.titleResId = R.string.main_profile_savedProperty;
        toolBarConfig.isChangeStatusBarTextColor = true;
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
        return toolBarConfig;
    }

    // 初始化View和相关的变量
    @Override
    protected final void initView(@Nullable Bundle savedInstanceState) {
        // std: 右上角按钮文字
        editButton = findViewById(R.id.toolbar_common_tv_right);
        // std: 主要UI
        savedProperties = (SavedProperties) getSupportFragmentManager().findFragmentById(R.id.activity_profile_saved_property_fragment_saved_properties);
        // ui
        editButton.setText(BaseApplication.getResString(R.string.edit));
    } // end initView

    // 初始化 业务数据 相关
    @Override
    protected final void initData(@Nullable Bundle savedInstanceState) {

    } // end initData

    // 初始化监听器
    @Override
    protected final void initListener() {
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the fragment the label is not flipped either, so it keeps its current
                // text.
                if (savedProperties == null) {
                    return;
                }
                // 告诉 fragment 切换编辑模式
                savedProperties.changeEdit(editButton.getText().toString());
                // The label is compared with the localized Edit string: Edit becomes Done, and any
                // other text becomes Edit. For example, the first click calls changeEdit("Edit")
                // and shows Done; the next calls changeEdit("Done") and shows Edit again.
                if (TextUtils.equals(editButton.getText().toString(), BaseApplication.getResString(R.string.edit))) {
                    editButton.setText(BaseApplication.getResString(R.string.done));
                } else {
                    editButton.setText(BaseApplication.getResString(R.string.edit));
                }
            }
        });
    } // end initListener
} // end class SavedProperty
