/*
 * Draws one filter option as a pill: the label rendered as HTML, and the count in parentheses, so
 * num 3 shows "(3)". The background follows isSelected, and both texts share one colour rule.
 */
package com.obtalor.oneroof.adapter

import android.text.Html
import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.bean.HouseFilterDetailsBean
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.uikit.R

class HouseFilterChildAdapter(list: List<HouseFilterDetailsBean>, mTypeId: String?) :
    BaseQuickAdapter<HouseFilterDetailsBean, HougardenViewHolder>(R.layout.item_house_filter_details_layout, list) {

    fun checkStyle(typeId: String?) {
    }

    override fun convert(helper: HougardenViewHolder, item: HouseFilterDetailsBean) {
        // For the "larn" alias, show_label is displayed instead of label.
        helper.setText(R.id.item_house_filter_title, Html.fromHtml(if (TextUtils.equals(item.alias, "larn")) item.show_label else item.label))
        helper.setText(R.id.item_house_filter_title_num, "(${item.num})")
        helper.setBackgroundRes(R.id.item_house_filter_bg, if (item.isSelected) R.drawable.oval_house_sort_check else R.drawable.oval_house_sort)
        helper.setTextColor(
            R.id.item_house_filter_title,
            BaseApplication.getResColor(
                when {
                    // Count is checked before selection: num 0 greys the option even when it is
                    // selected, which matches the parent's rule that such options can only be
                    // cleared.
                    item.num <= 0 -> R.color.colorGraySmall
                    item.isSelected -> R.color.secondaryColor
                    else -> R.color.colorGrayMore
                }
            )
        )
        // The same rule is applied to the count text, so the label and its count always share a
        // colour.
        helper.setTextColor(
            R.id.item_house_filter_title_num,
            BaseApplication.getResColor(
                when {
                    item.num <= 0 -> R.color.colorGraySmall
                    item.isSelected -> R.color.secondaryColor
                    else -> R.color.colorGrayMore
                }
            )
        )
    }

}
