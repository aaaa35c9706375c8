/*
 * Lists plain strings, one per row, each written into the tvName view of item_select_feature_list,
 * with no click handling.
 */
package com.obtalor.oneroof.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.uikit.R

/**
 * Description: 房产详情，房屋基础信息
 */
class HouseFeatureAmenitiesAdapter(list: List<String>) : BaseQuickAdapter<String, HougardenViewHolder>(R.layout.item_select_feature_list, list) {
    override fun convert(helper: HougardenViewHolder, item: String) {
        helper.setText(R.id.tvName, item)
    }
}
