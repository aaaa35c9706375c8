/*
 * Vertical list of display-home opening hours, one inflated row per entry, with a divider drawable
 * between rows.
 */
package com.obtalor.oneroof.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.bean.DisplayHomeBean
import com.obtalor.uikit.R

class BuildersDisplayHomesText @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {
    init {
        orientation = VERTICAL
        showDividers = SHOW_DIVIDER_MIDDLE
        dividerDrawable =
            BaseApplication.getResDrawable(R.drawable.divider_height_tr_5)
    }

    fun setData(openHours: List<DisplayHomeBean.OpenHour>?) {
        // Clearing first makes each call replace the rows instead of adding to them; a null list
        // leaves the view empty.
        removeAllViews()
        openHours?.forEach {
            val view =
                LayoutInflater.from(context).inflate(R.layout.layout_builders_display_text, null, false)
            view.findViewById<TextView>(R.id.day)!!.text = it.weekDay
            view.findViewById<TextView>(R.id.time)!!.text = it.label
            addView(view)
        }
    }
}
