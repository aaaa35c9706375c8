/*
 * Shows house categories as chips with a name and a "(count)" suffix. The background follows
 * isSelected, while both text colours turn grey whenever the count is zero or less.
 */
package com.obtalor.oneroof.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.bean.HouseFilterDetailsBean
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.uikit.R

class HouseCategoryAdapter(list: List<HouseFilterDetailsBean>) :
    BaseQuickAdapter<HouseFilterDetailsBean, HougardenViewHolder>(R.layout.item_rental_house_category, list) {
    /**
     * 刷新条目的选中状态显示
     */
    fun checkStyle(typeId: String?){
        // typeId is ignored; callers must set isSelected on the beans first, then this redraws
        // every row.
        notifyDataSetChanged()
    }

    override fun convert(helper: HougardenViewHolder, bean: HouseFilterDetailsBean) {
        helper.setText(R.id.tvName, bean.label)//房屋类型名称--名称
        // A num of 12 is shown as "(12)".
        helper.setText(R.id.tvHouseCategoryNum, String.format("(%s)", bean.num))//房屋类型名称--个数
        helper.setBackgroundRes(R.id.llMain, if (bean.isSelected) R.drawable.oval_house_sort_check else R.drawable.oval_house_sort)
        // A zero or negative count wins over selection: num 0 with isSelected true is still grey,
        // while the background still shows the selected drawable.
        helper.setTextColor(R.id.tvName, BaseApplication.getResColor(
                when {
                    bean.num <= 0 -> R.color.colorGraySmall//数字小于等于0 置灰色
                    bean.isSelected -> R.color.secondaryColor//选中，次要色
                    else -> R.color.colorGraySuitable//没有选中，适中黑色
                }
        ))
        helper.setTextColor(R.id.tvHouseCategoryNum, BaseApplication.getResColor(
                when {
                    bean.num > 0 -> if (bean.isSelected) R.color.secondaryColor else R.color.colorGraySuitable//数字大于0 选中置次要色没有选中，置适中黑色
                    else -> R.color.colorGraySmall//默认，置灰色
                }
        ))
    }
}
