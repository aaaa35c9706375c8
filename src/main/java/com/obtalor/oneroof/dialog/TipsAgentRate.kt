/*
 * Shows a full-width tip popup below an anchor view that explains how an agent's star rating rolls
 * up, and dims the host Activity while it is open. show toggles: when hidden it drops the popup
 * under the anchor and lowers the window alpha to 0.64, and when already showing it dismisses it;
 * dismiss restores full alpha. A task posted to the anchor then centres the arrow under it and
 * fills in the message with the rating summary coloured green.
 */
package com.obtalor.oneroof.dialog

import android.app.Activity
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.activity.BasePopupWindow
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.uikit.R

class TipsAgentRate constructor(val mContext: Context) : BasePopupWindow(mContext) {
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
        // The context must be an Activity, or this unchecked cast throws; reassigning the
        // attributes afterwards is what makes the Window apply the new alpha.
        val lp = (mContext as Activity).window.attributes
        lp.alpha = 1.0f
        (mContext as? Activity)?.window?.attributes = lp
    }

    override fun initListeners() {
        findView<View>(R.id.iv_close).debounceClick { dismiss() }
    }

    fun show(anchor: View, rate: String, total: Int) {
        if (!isShowing) {
            showAsDropDown(anchor, 0, 0)
            val lp = (mContext as Activity).window.attributes
            lp.alpha = 0.64f
            (mContext as? Activity)?.window?.attributes = lp
            // Posted so the anchor's window position and measured width are read after the popup
            // is shown and layout has run.
            anchor.post {
                val location = IntArray(2)
                anchor.getLocationInWindow(location)
                // Point the arrow at the horizontal centre of the anchor
                (tips_arrows.layoutParams as? ConstraintLayout.LayoutParams)?.run {
                    // Example: an anchor at x=300 with width 80 gives 300 + 40 = 340, minus 10dp
                    // converted to pixels.
                    leftMargin = location[0] + (anchor.measuredWidth / 2) - ScreenUtil.getPxByDp(10)
                    tips_arrows.layoutParams = this
                }

                // Only a total of exactly 1 is singular, so 0 reads "0 reviews"; rate "4.5" with
                // total 1 gives "[ 4.5 | 1 review ]", which always occurs in content, so indexOf
                // finds it.
                val expres = if (total == 1) "review" else "reviews"
                val ratenumber = "[ $rate | $total $expres ]"
                val content =
                    "Top reviews below have been selected by agent.\nStars roll up eg.  $ratenumber is a total of all reviews, displayed below or not."
            
                tv_content.movementMethod = LinkMovementMethod.getInstance()
                tv_content.setText(SpannableString(content).apply {
                    setSpan(
                        ForegroundColorSpan(BaseApplication.getResColor(R.color.colorGreen)),
                        content.indexOf(ratenumber),
                        content.indexOf(ratenumber) + ratenumber.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                })
            }
        } else {
            dismiss()
        }
    }
}
