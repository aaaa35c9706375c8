/*
 * Plain public-field settings for a screen's toolbar and status bar, with no behavior of its own.
 */
package com.obtalor.baseutils.model;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.obtalor.baseutils.R;

/**
 * Resource fields default to 0, the Android null resource id, which leaves them unset. Only the
 * back icon defaults to a real drawable, and back navigation is on by default.
 */
public class ToolBarConfig {
    //标题
    public String title;
    //标题资源id
    @StringRes
    public int titleResId = 0;
    //标题颜色
    @ColorRes
    public int titleColorResId = 0;
    //返回icon
    @DrawableRes
    public int navigateId = R.mipmap.icon_back;
    //是否需要返回
    public boolean isOpenBack = true;
    //设置背景资源
    @DrawableRes
    public int backgroundDrawableResource = 0;
    //设置toolbar的背景色
    @ColorRes
    public int toolBarBackgroundColor = 0;
    //设置toolBar的背景资源
    @DrawableRes
    public int toolBarBackgroundRes = 0;
    //设置状态栏颜色
    @ColorRes
    public int statusBarBackgroundColorRes = 0;
    //是否修改文字为深色
    public boolean isChangeStatusBarTextColor = false;
    //是否半透明状态栏
    public boolean isHiddenStatusBar = false;

    //右侧close的文字
    public String closeText;
}
