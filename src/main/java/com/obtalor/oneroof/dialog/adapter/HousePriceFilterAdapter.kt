/*
 * Draws a price histogram: each row's bar height is the option's num as a share of the total set
 * through setCount.
 */
package com.obtalor.oneroof.dialog.adapter

import android.graphics.Color
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.baseutils.bean.HouseFilterDetailsBean
import com.obtalor.baseutils.utils.ArithUtil
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.uikit.R

class HousePriceFilterAdapter(list: MutableList<HouseFilterDetailsBean>) :
    BaseQuickAdapter<HouseFilterDetailsBean, HougardenViewHolder>(R.layout.item_house_price_filter, list) {

    /**
     * This is the total across all options. While it is 0, every bar gets zero height, which also
     * avoids dividing by zero.
     */
    private var count = 0L

    fun checkStyle(typeId: String?) {
        notifyDataSetChanged()
    }

    override fun convert(helper: HougardenViewHolder, bean: HouseFilterDetailsBean) {
        helper as HougardenViewHolder
        val constraintLayout = helper.getView<View>(R.id.price_filter_bar)
        constraintLayout?.let {
            (constraintLayout.layoutParams as? ConstraintLayout.LayoutParams)?.let { params ->
                params.matchConstraintPercentHeight =
                    if (count == 0L) 0f else ArithUtil.div(bean.num.toDouble(), count.toDouble(), 2).toFloat()
                constraintLayout.layoutParams = params
            }
            constraintLayout.setBackgroundColor(Color.parseColor("#FFEBD6"))
        }
    }

    fun setCount(count: Long) {
        this.count = count
    }
}
