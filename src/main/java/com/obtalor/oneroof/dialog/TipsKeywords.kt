/*
 * Shows a wrap-content keywords tip at a caller-chosen offset and gravity relative to a parent
 * view, dimming the host Activity to 0.64 alpha while it is open and restoring full alpha on
 * dismiss. Calling showPopupWindowAsLocation while the popup is already showing dismisses it
 * instead.
 */
package com.obtalor.oneroof.dialog

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.activity.BasePopupWindow
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.uikit.R

class TipsKeywords constructor(mContext: Context) : BasePopupWindow(mContext) {

    override fun getLayoutId(): Int =  R.layout.local_pop_tips_keywords

    override fun initViews() {
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        update()
        setBackgroundDrawable(BaseApplication.getResDrawable(R.color.colorTransparent))
    }

    override fun initData() {
    }

    override fun dismiss() {
        super.dismiss()
        // Uses the base class context, which must be an Activity or the cast throws.
        val lp = (context as Activity).window.attributes
        lp.alpha = 1.0f
        (context as? Activity)?.window?.attributes = lp
    }

    override fun initListeners() {
        findView<View>(R.id.iv_close).debounceClick { dismiss() }
    }

    fun showPopupWindowAsLocation(parent: View?, gravity: Int, x: Int, y: Int){
        if(!isShowing){
            // x and y offset the popup from the parent, and gravity aligns it against the parent's
            // edges.
            showAsDropDown(parent, x, y, gravity)
            val lp = (context as Activity).window.attributes
            lp.alpha = 0.64f
            (context as? Activity)?.window?.attributes = lp
        }else{
            dismiss()
        }
    }
}
