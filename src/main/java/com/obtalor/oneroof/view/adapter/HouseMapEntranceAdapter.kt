/*
 * Binds map entrance items, each showing its title with the icon drawn above the text. Every row's
 * width mode is fixed once from the initial list size, and every item except the first shows a
 * line.
 */
package com.obtalor.oneroof.view.adapter

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.R
import com.obtalor.oneroof.view.HouseMapEntranceIndex
import kotlin.math.roundToInt

class HouseMapEntranceAdapter(list: List<HouseMapEntranceIndex>) :
    BaseQuickAdapter<HouseMapEntranceIndex, HougardenViewHolder>(R.layout.item_house_map_entrance, list) {


    /**
     * Read only at construction, so later changes to the data never switch the width mode.
     */
    private val matchParentWidth = list.size < 5  // 当列表数不足5时，撑满布局
    private val itemWidth by lazy { (ScreenUtil.getScreenWidth() / 4.5).roundToInt() } // 单个item宽度，屏幕可显示4.5个item


    override fun convert(holder: HougardenViewHolder, item: HouseMapEntranceIndex) {
        // With 4 items each row takes the parent's width; with 5 or more each gets the fixed
        // width, for example 1080 px / 4.5 = 240 px.
        holder.getView<View>(R.id.houseMapEntranceItemLayout)?.layoutParams = ViewGroup.LayoutParams(if (matchParentWidth) ViewGroup.LayoutParams.MATCH_PARENT else itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        holder.setText(R.id.nameTv, item.title)
        holder.setCompoundDrawablesWithIntrinsicBounds(R.id.nameTv, 0, item.icon, 0, 0)
        // The line is hidden only for position 0, so it appears on every item after the first.
        holder.setVisible(R.id.lineIv, holder.layoutPosition != 0)
    }
}
