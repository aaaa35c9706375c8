/*
 * Binds each child category bean's name into a row of the item_news_category_child_list layout;
 * NewsCategoryAdapter attaches one to each parent row's child list and replaces its data on
 * rebind.
 */
package com.obtalor.oneroof.ui_app.news.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.baseutils.bean.NewCategoryBean
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.uikit.R

/**
 * Shows only each child's name.
 */
internal class ChildAdapter(data: MutableList<NewCategoryBean>) :
    BaseQuickAdapter<NewCategoryBean, HougardenViewHolder>(R.layout.item_news_category_child_list, data) {
    override fun convert(helper: HougardenViewHolder, item: NewCategoryBean) {
        helper.setText(R.id.news_category_channel_name, item.name)
    }
}
