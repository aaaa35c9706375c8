/*
 * Shows one tag as a single-line chip whose text ends with a clickable remove icon, and stores the
 * full tag string for matching. setTag builds the displayed text and measures it with this view's
 * paint, so it relies on the 16sp text size already set by the constructor. Clicking the icon
 * passes the stored tag to the callback set through setCloseListener.
 */
package com.obtalor.baseutils.tagedittext

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.obtalor.baseutils.R
import com.obtalor.baseutils.utils.ScreenUtil

@SuppressLint("AppCompatCustomView")
class TagSearchView : TextView {
    /**
     * Holds the full, untruncated tag returned by getTag; the displayed text may be shorter.
     */
    private var tag = ""

    private val maxTagWidth by lazy {
        ScreenUtil.getScreenWidth() / 2
    }

    private var closeListener: ((String)->Unit)? = null

    constructor(context: Context?) : super(context) {
        maxLines = 1
        textSize = 16f
        ellipsize = TextUtils.TruncateAt.END
        setTextColor(Color.parseColor("#18202C"))
        // Without a movement method, the ClickableSpan on the icon would not receive clicks.
        movementMethod = LinkMovementMethod.getInstance()
        setBackgroundResource(R.drawable.bg_search_tag)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        maxLines = 1
        textSize = 16f
        ellipsize = TextUtils.TruncateAt.END
        setTextColor(Color.parseColor("#18202C"))
        movementMethod = LinkMovementMethod.getInstance()
        setBackgroundResource(R.drawable.bg_search_tag)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        maxLines = 1
        textSize = 16f
        ellipsize = TextUtils.TruncateAt.END
        setTextColor(Color.parseColor("#18202C"))
        movementMethod = LinkMovementMethod.getInstance()
        setBackgroundResource(R.drawable.bg_search_tag)
    }

    fun setCloseListener(closeListener: ((String) -> Unit)?) {
        this.closeListener = closeListener
    }

    fun setTag(tag: String) {
        this.tag = tag
        val builder = SpannableStringBuilder()

        //长度适中
        val tagText = TextUtils.ellipsize(tag, paint, maxTagWidth.toFloat(), TextUtils.TruncateAt.END)
        // tagText was cut with a trailing ellipsis to fit half of ScreenUtil.getScreenWidth(), so
        // long tags do not fill the whole line before the icon.
        builder.append(tagText)
        // Index 1 ('*') carries both the image span and the click span, while index 0 stays a
        // plain space between the text and the icon.
        val imageText = SpannableString(" *")
        imageText.setSpan(
            ImageCenterSpan(context,R.mipmap.icon_search_tag_remove),
            1,
            2,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        imageText.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Reports the stored full tag rather than the ellipsized display text, so
                // TagEditTextNew can match it against its list.
                closeListener?.invoke(this@TagSearchView.tag)
            }
        }, 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(imageText)

        text = builder
    }

    /**
     * Overrides View.getTag with a String result; TagEditTextNew relies on this when it searches
     * its children for a tag.
     */
    override fun getTag(): String {
        return tag
    }
}
