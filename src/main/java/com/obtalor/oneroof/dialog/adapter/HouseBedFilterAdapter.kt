/*
 * Renders filter options as cells with a label and a result count, colouring each by whether it is
 * selected and whether it has results. Each label is sized from a shared layout template that
 * differs between tablets and phones. Selection state lives on each HouseFilterDetailsBean, so
 * callers change the beans and then redraw.
 */
package com.obtalor.oneroof.dialog.adapter

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.bean.HouseFilterDetailsBean
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.uikit.R

class HouseBedFilterAdapter(list: MutableList<HouseFilterDetailsBean>) :
    BaseQuickAdapter<HouseFilterDetailsBean, HougardenViewHolder>(R.layout.item_house_bed_filter, list) {

    /**
     * typeId is ignored; this only redraws every row so changed isSelected flags on the beans show
     * up.
     */
    fun checkStyle(typeId: String?) {
        notifyDataSetChanged()
    }

    override fun convert(helper: HougardenViewHolder, bean: HouseFilterDetailsBean) {
        helper as HougardenViewHolder
        helper.setText(R.id.filter_option_label, bean.label)
        helper.setText(R.id.filter_option_count, bean.num.toString())
        helper.setBackgroundRes(
            R.id.filter_option_label,
            if (bean.isSelected) R.drawable.oval_house_sort_check else R.drawable.oval_house_sort
        )
        // An option with num 0 or below stays gray even when selected, so the selection colour
        // shows only on options with results. The background still follows isSelected.
        helper.setTextColor(
            R.id.filter_option_label,
            if (bean.num <= 0) {
                BaseApplication.getResColor(R.color.colorGraySmall)
            } else if (bean.isSelected) {
                BaseApplication.getResColor(R.color.secondaryColor)
            } else {
                BaseApplication.getResColor(R.color.colorGraySuitable)
            }
        )
        helper.setTextColor(
            R.id.filter_option_count,
            if (bean.num > 0) {
                if (bean.isSelected) {
                    BaseApplication.getResColor(R.color.secondaryColor)
                } else {
                    BaseApplication.getResColor(R.color.colorGraySuitable)
                }
            } else {
                BaseApplication.getResColor(R.color.colorGraySmall)
            }
        )
        // Every row receives its own copy of a LayoutParams template that is built once on first bind.
        helper.getView<View>(R.id.filter_option_label).layoutParams = ConstraintLayout.LayoutParams(params)
    }

    private val params by lazy {
        // Width -1 is MATCH_PARENT. On tablets the height is a fixed 48dp. On phones a height of 0
        // means match-constraint, and the H,1:1 ratio makes the height equal the width, giving a
        // square cell.
        ConstraintLayout.LayoutParams(-1, if (ScreenUtil.isPad()) ScreenUtil.getPxByDp(48) else 0).apply {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            if (!ScreenUtil.isPad()) {
                dimensionRatio = "H,1:1"
            }
        }
    }
}
