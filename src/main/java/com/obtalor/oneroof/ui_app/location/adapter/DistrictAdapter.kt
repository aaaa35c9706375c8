/*
 * Binds each list entry, cast to RegionBean, to a selectable row showing its label and a ticked or
 * unticked icon taken from isSelect; an entry of any other type throws ClassCastException.
 */
package com.obtalor.oneroof.ui_app.location.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obtalor.baseutils.bean.RegionBean
import com.obtalor.uikit.R

class DistrictAdapter(list: MutableList<Any?>) :
    BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.list_item_location_select, list) {
    override fun convert(helper: BaseViewHolder, item: Any?) {
        val bean: RegionBean = item as RegionBean
        helper.setText(R.id.tv_tips, bean.label)
        if (bean.isSelect)
            helper.setImageResource(R.id.icon_select, R.mipmap.icon_select_more_yes)
        else
            helper.setImageResource(R.id.icon_select, R.mipmap.icon_select_more_no_2)
    }
}
