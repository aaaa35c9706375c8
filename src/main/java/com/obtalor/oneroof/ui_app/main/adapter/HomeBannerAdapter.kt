/*
 * Binds (title, drawable resource id) pairs as menu items, drawing the item at checkPosition fully
 * opaque and every other item at 0.3 alpha.
 */
package com.obtalor.oneroof.ui_app.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.oneroof.R

/**
 * Description:主页菜单，选中项不透明，其余半透明
 */
class HomeBannerAdapter(
    list: List<Pair<String, Int>>)
    : BaseQuickAdapter<Pair<String, Int>, HougardenViewHolder>(R.layout.item_pair_title_image_vertical, list) {

    /**
     * A plain field with no setter logic, so changing it restyles items only after the caller
     * notifies the adapter.
     */
    var checkPosition: Int = 0

    override fun convert(helper: HougardenViewHolder, item: Pair<String, Int>) {
        helper.setText(R.id.pair_title, item.first)
        helper.setImageResource(R.id.pair_image, item.second)
        val position = helper.absoluteAdapterPosition
        val itemCheck = if (position == checkPosition) 1.0f else 0.3f
        helper.setAlpha(R.id.pair_title,itemCheck)
        helper.setAlpha(R.id.pair_image,itemCheck)
    }
}
