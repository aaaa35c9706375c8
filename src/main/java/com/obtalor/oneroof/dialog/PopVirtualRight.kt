/*
 * Shows a small fixed-size popup of 225 by 90 dp with a transparent background. It loads no data
 * and wires only its close icon, which dismisses it. Focus and outside touch are enabled on it.
 */
package com.obtalor.oneroof.dialog

import android.content.Context
import android.widget.PopupWindow
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.activity.BasePopupWindow
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.uikit.R

/*展示右侧popupWindow  按钮 */
class PopVirtualRight(mContext: Context) : BasePopupWindow(mContext) {
    companion object {
        private const val defaultValue = 0
    }

    override fun getLayoutId(): Int = R.layout.pop_virtual_right

    override fun initViews() {
        // Both sides are fixed in dp, so the layout must fit within 225 by 90.
        width = ScreenUtil.getPxByDp(225)
        height = ScreenUtil.getPxByDp(90)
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
