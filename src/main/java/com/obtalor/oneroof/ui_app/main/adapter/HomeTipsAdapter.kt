/*
 * Fills each tips row from a NewHomes content entry by setting the teaser and the description
 * text; no images or clicks are bound.
 */
package com.obtalor.oneroof.ui_app.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.baseutils.bean.ConfigBean
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.oneroof.R

class HomeTipsAdapter(list: List<ConfigBean.NewHomes.Content?>) :
    BaseQuickAdapter<ConfigBean.NewHomes.Content, HougardenViewHolder>(
        R.layout.item_new_home_tips_list,
        list
    ) {

    override fun convert(helper: HougardenViewHolder, bean: ConfigBean.NewHomes.Content) {
        helper.setText(R.id.tv_tips_teaser, bean.teaser)
        helper.setText(R.id.tv_name, bean.desc)
    }
}
