/*
 * Shows a 300dp-wide save-search tip next to a parent view, with its wording and a download-app
 * prompt chosen by the isWeb flag, and dims the host Activity while it is open. The text and the
 * prompt's visibility are set before the popup is shown; a call while it is already showing
 * dismisses it and restores full alpha.
 */
package com.obtalor.oneroof.dialog

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.activity.BasePopupWindow
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.uikit.R

class TipsSaved constructor(mContext: Context) : BasePopupWindow(mContext) {
    private var isWeb : Boolean = false

    override fun getLayoutId(): Int =  R.layout.local_pop_save

    override fun initViews() {
        // Fixed pixel width converted from 300dp, unlike the full-width tips.
        width = ScreenUtil.getPxByDp(300)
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
        val lp = (context as Activity).window.attributes
        lp.alpha = 1.0f
        (context as? Activity)?.window?.attributes = lp
    }

    override fun initListeners() {
        findView<View>(R.id.iv_close).debounceClick { dismiss() }
    }

    fun showPopupWindowAsLocation(isWeb : Boolean, parent: View?, gravity: Int, x: Int, y: Int){
        // Stored even on a call that only dismisses, so the field always holds the latest flag.
        this.isWeb = isWeb
        if(!isShowing){
            findView<TextView>(R.id.tv_content)
                .text =  if (this.isWeb) "Click here to save this search. You can refine your search and apply filters to it before saving." else "Save this search to get alerts when new listings hit the market and to enter the draw to win \$10k to spend at Northwind Homewares."
            // With isWeb the download-app prompt is removed from the layout; otherwise it is shown
            // along with the alerts message.
            findView<View>(R.id.ll_download_app_prompt).visibility = if (this.isWeb) View.GONE else View.VISIBLE
            showAsDropDown(parent, x, y, gravity)
            val lp = (context as Activity).window.attributes
            lp.alpha = 0.64f
            (context as? Activity)?.window?.attributes = lp
        }else{
            dismiss()
        }
    }
}
