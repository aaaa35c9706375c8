/*
 * Lays out news tags as wrapping, clickable text chips. setData rebuilds the chips from scratch on
 * each call, and the view stays visible only while there are tags to show.
 */
package com.obtalor.oneroof.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.google.android.material.internal.FlowLayout
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.bean.NewsTagBean
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.ui_app.location.ActionConsumer
import com.obtalor.uikit.R

@SuppressLint("RestrictedApi")
class NewsTagsView : FlowLayout {

    /**
     * Resolved on first use in a constructor, so the line and item gaps are both 10dp.
     */
    private val spacing: Int by lazy { ScreenUtil.getPxByDp(10) }

    constructor(context: Context) : super(context) {
        lineSpacing = spacing
        itemSpacing = spacing
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        lineSpacing = spacing
        itemSpacing = spacing
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        lineSpacing = spacing
        itemSpacing = spacing
    }

    fun setData(tags: List<NewsTagBean>?) {

        // Clearing first makes repeated calls replace the chips instead of appending to them.
        removeAllViews()
        tags?.forEach {

            val view = TextView(context).apply {
                text = it.label
                textSize = 14F
                setTextColor(BaseApplication.getResColor(R.color.colorGrayMore))
                setBackgroundResource(R.drawable.drawable_agent_language)
            }

            // Each chip's debounced click is handled by an ActionConsumer built from the tag and
            // its own view.
            debounceClick(view, ActionConsumer(it, view, 3))

            addView(view)
        }

        // A null or empty list leaves no chips and hides the view.
        visibility = if (tags.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
