/*
 * Shows sort choices as labelled cells whose background and text colour follow each
 * HouseListSortBean's isSelect flag. Nothing here changes that flag, so the caller updates the
 * beans and redraws.
 */
package com.obtalor.oneroof.dialog.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.bean.HouseListSortBean
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.uikit.R

class HouseSortFilterAdapter(list: MutableList<HouseListSortBean>, mTypeId: String?) :
    BaseQuickAdapter<HouseListSortBean, HougardenViewHolder>(R.layout.item_house_sort_filter, list) {

    override fun convert(helper: HougardenViewHolder, bean: HouseListSortBean) {
        helper as HougardenViewHolder
        helper.setText(R.id.filter_option_label, bean.key)
        // Selected cells use the checked oval and the secondary colour, and the rest use the plain
        // oval and gray, matching the bed filter's look.
        helper.setBackgroundRes(
            R.id.filter_option_label,
            if (bean.isSelect) R.drawable.oval_house_sort_check else R.drawable.oval_house_sort
        )
        helper.setTextColor(
            R.id.filter_option_label,
            if (bean.isSelect) {
                BaseApplication.getResColor(R.color.secondaryColor)
            } else {
                BaseApplication.getResColor(R.color.colorGrayMore)
            }
        )
    }
}
