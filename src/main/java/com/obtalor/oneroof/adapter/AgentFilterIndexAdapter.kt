/*
 * Shows filter labels as chips whose text colour and background both follow each bean's isSelected
 * flag.
 */
package com.obtalor.oneroof.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.bean.HouseListFilterBean
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.uikit.R

class AgentFilterIndexAdapter(list: List<HouseListFilterBean>) : BaseQuickAdapter<HouseListFilterBean, HougardenViewHolder>(R.layout.item_agent_filter_index, list) {
    /**
     * typeId is ignored; all rows are simply redrawn, so callers must update isSelected on the
     * beans before calling this.
     */
    fun checkStyle(typeId: String?) {
        notifyDataSetChanged()
    }

    override fun convert(helper: HougardenViewHolder, bean: HouseListFilterBean) {
        helper.setText(R.id.tvName, bean.label)
        helper.setTextColor(R.id.tvName, BaseApplication.getResColor(if (bean.isSelected) R.color.secondaryColor else R.color.colorGrayMore))
        helper.setBackgroundRes(R.id.tvName,if (bean.isSelected) R.drawable.bg_house_list_filter_check else R.drawable.bg_house_list_filter)
    }
}
