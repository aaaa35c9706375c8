/*
 * Shows a full-width popup below an anchor view with one tappable line that opens the property
 * valuations web page, and dims the host Activity while it is open. show toggles between
 * displaying and dismissing the popup, and applyDataStyle runs once the anchor is laid out to
 * centre the arrow and set the text. Every dismissal, including the one after the page is opened,
 * restores the window to full alpha.
 */
package com.obtalor.oneroof.dialog

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.activity.BasePopupWindow
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.okhttp.UrlsConfig
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.ui_app.utils.WebActivity
import com.obtalor.uikit.R

class TipsData constructor(val mContext: Context) : BasePopupWindow(mContext) {
    private lateinit var tv_content: TextView
    private lateinit var tips_arrows: View

    override fun getLayoutId(): Int = R.layout.local_pop_tips_agent_rate

    override fun initViews() {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        update()
        setBackgroundDrawable(BaseApplication.getResDrawable(R.color.colorTransparent))
        tv_content = findView(R.id.tv_content)
        tips_arrows = findView(R.id.tips_arrows)
    }

    override fun initData() {
    }

    override fun dismiss() {
        super.dismiss()
        val lp = (mContext as Activity).window.attributes
        lp.alpha = 1.0f
        (mContext as? Activity)?.window?.attributes = lp
    }

    override fun initListeners() {
        findView<View>(R.id.iv_close).debounceClick {
            dismiss()
        }
        // The whole text view is the tap target, not a span inside it.
        findView<View>(R.id.tv_content).debounceClick { openPropertyValuations() }
    }

    fun openPropertyValuations() {
        // UrlsConfig builds the target URL from the path segment; dismissing afterwards also
        // restores the window alpha.
        WebActivity.start(mContext, UrlsConfig.URL_WAP("property-valuations"), null)
        this.dismiss()
    }

    fun show(anchor: View) {
        if (!isShowing) {
            showAsDropDown(anchor, 0, 0)
            val lp = (mContext as Activity).window.attributes
            lp.alpha = 0.64f
            (mContext as? Activity)?.window?.attributes = lp
            // Deferred until after the popup is shown, so getLocationInWindow and measuredWidth
            // return laid-out values.
            anchor.post { applyDataStyle(anchor) }
        } else {
            dismiss()
        }
    }

    fun applyDataStyle(anchor: View) {
        val location = IntArray(2)
        anchor.getLocationInWindow(location)
        // Point the arrow at the horizontal centre of the anchor
        (tips_arrows.layoutParams as? ConstraintLayout.LayoutParams)?.run {
            // The arrow's left margin is the anchor's left edge plus half its width minus 10dp in
            // pixels, and it is applied only when the arrow sits in a ConstraintLayout.
            leftMargin = location[0] + (anchor.measuredWidth / 2) - ScreenUtil.getPxByDp(10)
            tips_arrows.layoutParams = this
        }
        val content = "Learn more about our data"
        tv_content.text = content
        tv_content.setTextColor(BaseApplication.getResColor(R.color.secondaryColor))
    }
}
