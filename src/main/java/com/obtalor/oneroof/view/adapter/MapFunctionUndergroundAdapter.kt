/*
 * Lists underground pipe layer options in the same row layout as the contour list, each row
 * showing the pipe name and a legend swatch built from its legend type and fill.
 */
package com.obtalor.oneroof.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.baseutils.bean.MapLayerOptionBean
import com.obtalor.baseutils.bean.MapLayerOptionUtils
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.R

class MapFunctionUndergroundAdapter(list: List<MapLayerOptionBean.Pipe>) :
    BaseQuickAdapter<MapLayerOptionBean.Pipe, HougardenViewHolder>(R.layout.item_map_function_contour, list) {

    /**
     * Pixel values for the swatch are computed from 15 dp and 2 dp on first use and shared by all
     * rows.
     */
    private val size by lazy { ScreenUtil.getPxByDp(15) }
    private val radius by lazy { ScreenUtil.getPxByDp(2) }

    override fun convert(holder: HougardenViewHolder, item: MapLayerOptionBean.Pipe) {
        holder.setText(R.id.nameTv, item.name)
        try {
            holder.setImageDrawable(R.id.itemIv, MapLayerOptionUtils.getDrawable(size, radius, item.legend?.type, item.legend?.fill))
        } catch (e: Exception) {
            e.printStackTrace()
            holder.setImageResource(R.id.itemIv, 0)
        }
    }
}
