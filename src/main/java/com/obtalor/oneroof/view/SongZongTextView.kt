/*
 * Lays out a main text and a red status label with an arrow icon, placing the label after the end
 * of the text within the screen width minus 80 dp. Both TextViews are created lazily and added on
 * the first setText call. setText measures both strings with their paints and positions the label
 * through its margins. When the text wraps, it finishes the placement in a posted
 * adjustStateMargin once the text has been laid out.
 */
package com.obtalor.oneroof.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.uikit.R
import kotlin.math.ceil

@SuppressLint("AppCompatCustomView")
class SongZongTextView : FrameLayout {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /** 限制大小 */
    private val maxWidth = ScreenUtil.getScreenWidth() - ScreenUtil.getPxByDp(80)

    private val textView by lazy {
        TextView(context).apply {
            textSize = 16f
            setPadding(0, 0, 0, 0)
            setTextColor(Color.parseColor("#000000"))
        }
    }

    private val stateView by lazy {
        TextView(context).apply {
            textSize = 12f
            setPadding(ScreenUtil.getPxByDp(20), 0, 0, 0)
            compoundDrawablePadding = ScreenUtil.getPxByDp(10)
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_indicator_right_commercial, 0)
            setTextColor(Color.parseColor("#ff3838"))
        }
    }

    fun setText(
        text: CharSequence?,
        stateText: CharSequence? = null
    ) {
        // Children are added only once, so repeated calls reuse the same two views.
        if (childCount == 0) {
            addView(textView)
            addView(stateView)
        }
        textView.text = text
        val textBounds = Rect()
        textView.paint.getTextBounds(text?.toString() ?: "", 0, text?.length ?: 0, textBounds)

        stateView.text = stateText
        val stateBounds = Rect()
        stateView.paint.getTextBounds(stateText?.toString() ?: "", 0, stateText?.length ?: 0, stateBounds)

        val params = stateView.layoutParams as? FrameLayout.LayoutParams

        params?.let {
            // Widths come from getTextBounds, not from layout; when they fit together, the label
            // starts at the text's width, 5 dp down.
            if (textBounds.width() + stateBounds.width() > maxWidth) {
                // 需要换行

                val textViewParams = textView.layoutParams as? FrameLayout.LayoutParams
                textViewParams?.width = maxWidth
                it.leftMargin = maxWidth - stateBounds.width() - paddingRight - paddingLeft
                // The label is pinned to the right edge. lines and remainX estimate the wrapped
                // line count and the last line's width: with maxWidth 1000 and text 2300 px wide,
                // they are 3 and 300.
                val lines = ceil(textBounds.width() / maxWidth.toDouble()).toInt()
                val remainX = textBounds.width() % maxWidth
                // 宽度计算完是要改变位置的
                textView.post {
                    adjustStateMargin(remainX, stateBounds, lines, it)
                }
            } else {
                val textViewParams = textView.layoutParams as? FrameLayout.LayoutParams
                textViewParams?.width = LayoutParams.WRAP_CONTENT
                it.topMargin = ScreenUtil.getPxByDp(5)
                it.leftMargin = textBounds.width()
            }
        }
    }

    private fun adjustStateMargin(
        remainX: Int,
        stateBounds: Rect,
        lines: Int,
        params: FrameLayout.LayoutParams
    ) {
        if (childCount != 0 && context != null) {
            // The label drops below the text only if it cannot follow the last line and the
            // estimate has not undercounted the real lines; otherwise it overlaps the last line.
            // With remainX 300 and a 200 px label, 500 fits.
            if (remainX + stateBounds.width() > maxWidth && lines >= textView.lineCount) {
                params.topMargin = textView.measuredHeight

            } else {
                params.topMargin = textView.measuredHeight - stateView.lineHeight
            }
            stateView.requestLayout()
        }
    }


}
