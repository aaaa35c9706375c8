/*
 * Binds email configuration rows: a bold title, HTML-rendered light text whose links are rewired,
 * and a switch set from the bean's selected flag. Links parsed from the HTML are replaced by
 * clickable spans. Each span first offers its URL to the in-app dynamic link handler, and opens a
 * web page only when that handler returns false.
 */
package com.obtalor.oneroof.ui_app.profile.adapter

import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.baseutils.bean.EmailConfigBean
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.baseutils.utils.ShSwitchView
import com.obtalor.oneroof.R
import com.obtalor.oneroof.activity.DynamicLinkUtils
import com.obtalor.oneroof.ui_app.utils.WebActivity

class EmailConfigAdapter(list: List<EmailConfigBean>) : BaseQuickAdapter<EmailConfigBean, HougardenViewHolder>(R.layout.item_email_config, list) {

    override fun convert(helper: HougardenViewHolder, item: EmailConfigBean) {
        helper.setText(R.id.bold, item.bold)
        helper.setText(R.id.light, Html.fromHtml(item.light))
        val textView = helper.getView<TextView>(R.id.light)
        // ClickableSpan.onClick only receives taps when the TextView has a link movement method.
        textView.movementMethod = LinkMovementMethod.getInstance()
        // If the rendered text is not spannable, link rewriting is skipped and the plain HTML text
        // stays as set.
        val spannable = textView.text as? Spannable
        spannable?.apply {
            val urls = getSpans(0, spannable.length, URLSpan::class.java)
            val textBuilder = SpannableStringBuilder(textView.text)
            // Clearing removes every span copied from the HTML, so only the rewritten link spans
            // below end up in the displayed text.
            textBuilder.clearSpans()
            // Replace each URL span with one that tries in-app dynamic links before falling back to the web view
            for (span in urls) {
                span?.let { urlSpan ->
                    textBuilder.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            if (!DynamicLinkUtils.start(mContext, urlSpan.url, false))
                                // The web page title is the linked text itself, cut from the
                                // original spannable at the URL span's start and end.
                                WebActivity.start(mContext, urlSpan.url, subSequence(getSpanStart(urlSpan),getSpanEnd(urlSpan)).toString())
                        }
                    }, getSpanStart(urlSpan),getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                }
            }
            textView.text = textBuilder
        }
        // The switch only mirrors the bean's selected value here; this adapter attaches no toggle
        // listener to it.
        val shSwitchView = helper.getView<ShSwitchView>(R.id.selected)
        shSwitchView.setOn(item.selected)
        shSwitchView.setOnTouch(false)
    }
}
