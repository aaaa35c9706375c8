package com.obtalor.oneroof.dialog.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.bean.HouseListSortBean
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.uikit.R

class HouseSortFilterAdapter(list: MutableList<HouseListSortBean>, mTypeId: String?) :
    BaseQuickAdapter<HouseListSortBean, HougardenViewHolder>(2131558965, list) {

    /**
     * The key is the visible text. isSelect switches both the background and the text color, so a
     * selected row gets the check drawable with the secondary color.
     */
    override fun convert(helper: HougardenViewHolder, bean: HouseListSortBean) {
        helper as HougardenViewHolder
        helper.setText(2131363080, bean.key)
        helper.setBackgroundRes(
            2131363080,
            if (bean.isSelect) R.drawable.oval_house_sort_check else R.drawable.oval_house_sort
        )
        helper.setTextColor(
            2131363080,
            if (bean.isSelect) {
                BaseApplication.getResColor(R.color.secondaryColor)
            } else {
                BaseApplication.getResColor(R.color.colorGrayMore)
            }
        )
    }
}
