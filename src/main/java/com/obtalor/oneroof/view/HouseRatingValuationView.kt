/*
 * Fills an inflated layout with a property's land, rateable and improvement values, and the date
 * of the rateable value. For each of the three values, a non-empty change string reveals a change
 * line and an up or down arrow, and an empty one hides both. The change text and the icon are both
 * chosen by whether the string contains a minus sign.
 */
package com.obtalor.oneroof.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.obtalor.baseutils.bean.HouseRecordsBean
import com.obtalor.baseutils.utils.DateUtils
import com.obtalor.uikit.R

/**
 * rating valuation
 */
class HouseRatingValuationView : FrameLayout {

    /**
     * All three constructors only inflate view_rating_valuation into this frame. The setData
     * lookups depend on that layout's ids being present.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_rating_valuation, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_rating_valuation, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_rating_valuation, this, true)
    }

    /**
     * Any "-" anywhere in the string selects the down icon; everything else, including "0",
     * selects the up icon.
     */
    @DrawableRes
    private fun getChangeIcon(change:String):Int = if (change.contains("-")) R.mipmap.icon_house_info_capital_down else R.mipmap.icon_house_info_capital_up

    /**
     * Strips every minus sign and reports the direction in words instead. For example, "-3.5" with
     * no time and isLandChanged true gives "Reduced by 3.5%\n(Compared to 2014)". When
     * isLandChanged is false, the line break becomes a space.
     */
    private fun buildChangeText(origin: String, time: String?, isLandChanged: Boolean): String {
        val prefix = if (origin.contains("-")) "Reduced" else "Increased"
        val value = origin.replace("-", "")
        // A null or empty time falls back to the fixed year "2014". Otherwise only the year is
        // formatted from time.
        return "$prefix by $value%${if (isLandChanged) "\n" else " "}(Compared to ${if (time.isNullOrEmpty()) "2014" else DateUtils.getRuleTime(time, "yyyy")})"
    }

    fun setData(bean: HouseRecordsBean) {

        // Each lookup uses !!, so a layout missing any of these ids throws here.
        findViewById<TextView>(R.id.headHouseInfoLand)!!.text = bean.land_value
        findViewById<TextView>(R.id.headHouseInfoRateableValue)!!.text = bean.rateable_value
        findViewById<TextView>(R.id.headHouseInfoImprovement)!!.text = bean.improvement_value
        // When valuation_at is empty, the date label is not touched and keeps whatever text it had
        // before.
        if (!bean.valuation_at.isNullOrEmpty()) {
            findViewById<TextView>(R.id.rateableValueDateText)!!.text = "RV(${DateUtils.getRuleTime(bean.valuation_at,"MMM yyyy")})"
        }

        if (bean.land_value_change.isNullOrEmpty()) {
            // Both the text and the icon are hidden together, so a stale arrow never stays next to
            // a missing change line.
            findViewById<View>(R.id.viewHouseInfoLand)!!.visibility = View.GONE
            findViewById<ImageView>(R.id.headHouseInfoLandIcon)!!.visibility = View.GONE
        } else {
            findViewById<View>(R.id.viewHouseInfoLand)!!.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.headHouseInfoLandIcon)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.viewHouseInfoLand)!!.text = buildChangeText(bean.land_value_change, bean.last_valuation_at, true)
            findViewById<ImageView>(R.id.headHouseInfoLandIcon)!!.setImageResource(getChangeIcon(bean.land_value_change))
        }

        if (bean.rateable_value_change.isNullOrEmpty()) {
            findViewById<View>(R.id.viewHouseInfoRateable)!!.visibility = View.GONE
            findViewById<ImageView>(R.id.headHouseInfoRateableValueIcon)!!.visibility = View.GONE
        } else {
            findViewById<View>(R.id.viewHouseInfoRateable)!!.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.headHouseInfoRateableValueIcon)!!.visibility = View.VISIBLE
            // Only the rateable line passes false, so it stays on one line, while the land and
            // improvement lines break before the comparison year.
            findViewById<TextView>(R.id.viewHouseInfoRateable)!!.text = buildChangeText(bean.rateable_value_change, bean.last_valuation_at, false)
            findViewById<ImageView>(R.id.headHouseInfoRateableValueIcon)!!.setImageResource(getChangeIcon(bean.rateable_value_change))
        }

        if (bean.improvement_value_change.isNullOrEmpty()) {
            findViewById<View>(R.id.viewHouseInfoImprovement)!!.visibility = View.GONE
            findViewById<ImageView>(R.id.headHouseInfoImprovementIcon)!!.visibility = View.GONE
        } else {
            findViewById<View>(R.id.viewHouseInfoImprovement)!!.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.headHouseInfoImprovementIcon)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.viewHouseInfoImprovement)!!.text = buildChangeText(bean.improvement_value_change, bean.last_valuation_at, true)
            findViewById<ImageView>(R.id.headHouseInfoImprovementIcon)!!.setImageResource(getChangeIcon(bean.improvement_value_change))
        }
    }

}
