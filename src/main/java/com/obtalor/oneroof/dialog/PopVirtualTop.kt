/*
 * Shows a popup 250 dp wide whose height wraps its content, on a transparent background. It loads
 * no data, and its close icon dismisses it. Focus and outside touch are enabled on it.
 */
package com.obtalor.oneroof.dialog

import android.content.Context
import android.view.ViewGroup
import android.widget.PopupWindow
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.activity.BasePopupWindow
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.uikit.R

/**
 * 上半部分弹出框
 */
class PopVirtualTop(mContext: Context) : BasePopupWindow(mContext) {
    companion object {
        private const val defaultValue = 0
    }

    override fun getLayoutId(): Int = R.layout.pop_virtual_top

    override fun initViews() {
        width = ScreenUtil.getPxByDp(250)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        update()
        setBackgroundDrawable(BaseApplication.getResDrawable(R.color.colorTransparent))
        inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
    }

    override fun initData() {

    }

    override fun initListeners() {
        debounceClick(findView(R.id.iv_close)) {
            dismiss()
        }
    }
}
