/*
 * Shows a full-width popup below an anchor with caller-supplied text, can turn the word "here"
 * into a link that opens a web page, and dims the host Activity while it is open. show toggles: it
 * displays the popup when hidden and dismisses it when already showing, and dismiss restores full
 * alpha. The arrow position and the text are applied in a task posted to the anchor, so they use
 * its laid-out position.
 */
package com.obtalor.oneroof.dialog

import android.app.Activity
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.activity.BasePopupWindow
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.ui_app.utils.WebActivity
import com.obtalor.uikit.R

class TipsHouseLocalCouncil constructor(val mContext: Context) : BasePopupWindow(mContext) {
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
        findView<View>(R.id.iv_close).debounceClick { dismiss() }
    }

    fun show(anchor: View, content: String, link: String) {
        if (!isShowing) {
            showAsDropDown(anchor, 0, 0)
            val lp = (mContext as Activity).window.attributes
            lp.alpha = 0.64f
            (mContext as? Activity)?.window?.attributes = lp
            anchor.post {
                val location = IntArray(2)
                anchor.getLocationInWindow(location)
                // Point the arrow at the horizontal centre of the anchor
                (tips_arrows.layoutParams as? ConstraintLayout.LayoutParams)?.run {
                    leftMargin = location[0] + (anchor.measuredWidth / 2) - ScreenUtil.getPxByDp(10)
                    tips_arrows.layoutParams = this
                }
                // LinkMovementMethod is what lets the text view pass taps to the ClickableSpan;
                // with an empty link no span is added and the text stays plain.
                if (!link.isNullOrEmpty()){
                    tv_content.movementMethod = LinkMovementMethod.getInstance()
                }
                tv_content.text = SpannableString(content).apply {
                    if (!link.isNullOrEmpty()){
                        // Make the word "here" open the link
                        val startindex = content.indexOf("here")
                        // If "here" does not occur, the text is shown with no link.
                        if (startindex >= 0) setSpan(
                            object : ClickableSpan(){
                                override fun onClick(widget: View) {
                                    // Opens the link in WebActivity, then closes the popup, which
                                    // also restores the window alpha.
                                    WebActivity.start(mContext, link, null)
                                    dismiss()
                                }
                            },
                            startindex,
                            (startindex) + 4,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }
        } else {
            dismiss()
        }
    }
}
