/*
 * Binds filter value items into tiles for a BaseQuickAdapter list. Selection (isDefault_select)
 * picks the background and the label and value colours. An empty customValue dims the tile. The
 * tile height depends on whether the device is a tablet.
 */
package com.obtalor.oneroof.view

import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.bean.SuburbProfileFilterValueBean
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.uikit.R

/**
 * The item cast throws ClassCastException for any item that is not a SuburbProfileFilterValueBean.
 */
class MarketInsightsDataAdapter(list: MutableList<Any>) : BaseQuickAdapter<Any, HougardenViewHolder>(R.layout.item_market_insights_data, list) {

    override fun convert(holder: HougardenViewHolder, item: Any) {
        val hougardenHolder = holder
        val suburbProfileFilterValue = item as SuburbProfileFilterValueBean
        // The selected state drives the background and, below, both text colours, so the three
        // branches must change together.
        hougardenHolder.setBackgroundRes(R.id.ll_market, if (suburbProfileFilterValue.isDefault_select) R.drawable.oval_tr_secondary_4 else R.drawable.oval_gray_bg_4)
        hougardenHolder.setTextColor(R.id.tv_label, BaseApplication.getResColor(if (suburbProfileFilterValue.isDefault_select) R.color.secondaryColor else R.color.colorGrayMore))
        hougardenHolder.setTextColor(R.id.tv_value, BaseApplication.getResColor(if (suburbProfileFilterValue.isDefault_select) R.color.secondaryColor else R.color.colorGrayMore))
        hougardenHolder.setText(R.id.tv_label, suburbProfileFilterValue.label)
        hougardenHolder.setText(R.id.tv_value, suburbProfileFilterValue.customValue)
        hougardenHolder.setGone(R.id.tv_value, !TextUtils.isEmpty(suburbProfileFilterValue.customValue))
        // Tiles without a custom value are drawn at 40% opacity.
        hougardenHolder.setAlpha(R.id.ll_market, if (TextUtils.isEmpty(suburbProfileFilterValue.customValue)) 0.4f else 1.0f)
        if (ScreenUtil.isPad()) {
            // On tablets the tile is full width and a fixed 80dp high.
            hougardenHolder.getView<View>(R.id.ll_market)?.layoutParams = ConstraintLayout.LayoutParams(-1, ScreenUtil.getPxByDp(80))
        } else {
            // A height of 0 with ratio "H,1:1" makes the height equal the full parent width,
            // giving a square tile.
            hougardenHolder.getView<View>(R.id.ll_market)?.layoutParams = ConstraintLayout.LayoutParams(-1, 0).apply {
                dimensionRatio = "H,1:1"
            }
        }
    }
}
