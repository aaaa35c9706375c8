/*
 * Draws keyword tags whose text colour and background switch between two styles according to
 * isSelected.
 */
package com.obtalor.oneroof.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.bean.HouseFilterDetailsBean
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.uikit.R

class HouseFilterKeywordsAdapter(list: List<HouseFilterDetailsBean>) :
    BaseQuickAdapter<HouseFilterDetailsBean, HougardenViewHolder>(R.layout.item_house_filter_keywords_layout, list) {

    /**
     * typeId is not used here; the call only redraws every item.
     */
    fun checkStyle(typeId: String?) {
        notifyDataSetChanged()
    }

    override fun convert(helper: HougardenViewHolder, item: HouseFilterDetailsBean) {
        helper.setText(R.id.item_house_filter_title, item.label)
        helper.setTextColor(R.id.item_house_filter_title, BaseApplication.getResColor(if (item.isSelected) R.color.secondaryColor else R.color.colorGrayMore))
        helper.setBackgroundRes(R.id.item_house_filter_title, if (item.isSelected) R.drawable.oval_filter_keywords_select_yes else R.drawable.oval_filter_keywords_select_no)
    }
}
