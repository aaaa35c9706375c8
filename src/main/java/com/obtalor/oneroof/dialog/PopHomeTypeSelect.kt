/*
 * Shows a small drop-down with a Buy choice and a Property choice. show() stores the callback and
 * marks the current choice with a check icon. Tapping a choice reports false for Buy or true for
 * Property and then closes the popup.
 */
package com.obtalor.oneroof.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.activity.BasePopupWindow
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.uikit.R

class PopHomeTypeSelect(mContext: Context) : BasePopupWindow(mContext) {

    private lateinit var btnBuy: TextView
    private lateinit var btnProperty: TextView

    private var listener: ((isProperty: Boolean) -> Unit)? = null

    override fun getLayoutId(): Int {
        return R.layout.pop_home_type_select
    }

    override fun initViews() {
        // Fixed at 130dp wide, whatever the anchor's width.
        val width = ScreenUtil.getPxByDp(130)
        setWidth(width)
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        isFocusable = true
        isOutsideTouchable = true
        update()
        setBackgroundDrawable(BaseApplication.getResDrawable(R.color.colorTransparent))
        inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        btnBuy = findView(R.id.btn_buy)
        btnProperty = findView(R.id.btn_property)
    }

    override fun initData() {
    }

    override fun initListeners() {
        btnBuy.debounceClick { notifyFalseAndDismiss() }
        btnProperty.debounceClick { notifyTrueAndDismiss() }
    }

    fun notifyFalseAndDismiss() {
        listener?.invoke(false)
        dismiss()
    }

    fun notifyTrueAndDismiss() {
        listener?.invoke(true)
        dismiss()
    }

    /**
     * Each call replaces the listener, so only the caller of the latest show() is notified.
     */
    fun show(anchor: View, isPropertySelect: Boolean, listener: ((Boolean) -> Unit)?) {
        this.listener = listener
        showAsDropDown(anchor, 0, 0)
        // Only the current choice gets the ic_select end drawable, and the other has none; for
        // example, isPropertySelect true checks Property and clears Buy.
        btnBuy.setCompoundDrawablesWithIntrinsicBounds(
            0, 0,
            if (isPropertySelect) 0 else R.mipmap.ic_select, 0
        )
        btnProperty.setCompoundDrawablesWithIntrinsicBounds(
            0, 0,
            if (isPropertySelect) R.mipmap.ic_select else 0, 0
        )
    }

}
