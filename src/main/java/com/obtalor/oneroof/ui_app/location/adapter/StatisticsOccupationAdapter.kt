/*
 * Binds occupation statistics rows with the category name, a total label and a progress bar filled
 * from the suburb value.
 */
package com.obtalor.oneroof.ui_app.location.adapter

import android.widget.ProgressBar

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obtalor.baseutils.bean.HouseDemographicsValueBean
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.uikit.R

class StatisticsOccupationAdapter(list: MutableList<Any?>) :
    BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.list_item_occupation, list) {
    override fun convert(helper: BaseViewHolder, item: Any?) {
        val holder = helper
        val bean: HouseDemographicsValueBean = item as HouseDemographicsValueBean
        holder.setText(R.id.tv_name, bean.category)
        holder.setText(R.id.totalNumber, bean.label)
        // The bar is updated only when the layout has one.
        val progressBar: ProgressBar? = holder.getView(R.id.progress_bar_occupation)
        if (progressBar != null) {
            // suburb_value is text: "42" sets progress 42 on the bar's scale, while null or
            // non-integer text such as "12.5" gives 0.
            progressBar.progress = bean.suburb_value?.toIntOrNull() ?: 0
        }
    }
}
