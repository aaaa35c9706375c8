/*
 * Lists contour map layer options, each row showing its name and a legend swatch built from the
 * legend's type and fill.
 */
package com.obtalor.oneroof.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.baseutils.bean.MapLayerOptionBean
import com.obtalor.baseutils.bean.MapLayerOptionUtils
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.R

class MapFunctionContourAdapter(list: List<MapLayerOptionBean.Contour>) :
    BaseQuickAdapter<MapLayerOptionBean.Contour, HougardenViewHolder>(R.layout.item_map_function_contour, list) {

    /**
     * The size and radius passed to the drawable factory are converted from dp to px on first bind
     * and reused for every row.
     */
    private val size by lazy { ScreenUtil.getPxByDp(15) }
    private val radius by lazy { ScreenUtil.getPxByDp(2) }

    override fun convert(holder: HougardenViewHolder, item: MapLayerOptionBean.Contour) {
        holder.setText(R.id.nameTv, item.name)
        try {
            holder.setImageDrawable(R.id.itemIv, MapLayerOptionUtils.getDrawable(size, radius, item.legend?.type, item.legend?.fill))
        } catch (e: Exception) {
            e.printStackTrace()
            holder.setImageResource(R.id.itemIv, 0)
        }
    }
}
