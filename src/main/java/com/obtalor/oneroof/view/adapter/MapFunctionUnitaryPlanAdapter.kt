/*
 * Binds each map-layer legend item into a row showing its name and a generated icon built from the
 * item's type and fill. If building the icon throws, the image is cleared so the bind still
 * completes.
 */
package com.obtalor.oneroof.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.baseutils.bean.MapLayerOptionBean
import com.obtalor.baseutils.bean.MapLayerOptionUtils
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.R

class MapFunctionUnitaryPlanAdapter(list: MutableList<Any>) : BaseQuickAdapter<Any, HougardenViewHolder>(R.layout.item_map_function_unitary_plan, list) {

    private val size by lazy { ScreenUtil.getPxByDp(15) }
    private val radius by lazy { ScreenUtil.getPxByDp(2) }


    override fun convert(helper: HougardenViewHolder, item: Any?) {
        val holder = helper as HougardenViewHolder
        // Every list entry must be a legend item; any other type throws ClassCastException here.
        val contentBean = item as MapLayerOptionBean.Legend.Item
        holder.setText(R.id.tv_name, contentBean.name)
        try {
            val drawable = MapLayerOptionUtils.getDrawable(size, radius, contentBean.type, contentBean.fill)
            holder.setImageDrawable(R.id.iv_icon, drawable)
        } catch (e: Exception) {
            e.printStackTrace()
            holder.setImageResource(R.id.iv_icon, 0)
        }

    }

}
