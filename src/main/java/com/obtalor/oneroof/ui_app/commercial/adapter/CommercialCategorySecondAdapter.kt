/*
 * Shows each sub-category label with a trailing icon that reflects its isSelect flag. To change a
 * row's selection, flip the flag on the item and rebind the row.
 */
package com.obtalor.oneroof.ui_app.commercial.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obtalor.baseutils.bean.PropertyTypeBean
import com.obtalor.uikit.R

class CommercialCategorySecondAdapter(list: List<PropertyTypeBean>) :
    BaseQuickAdapter<PropertyTypeBean, BaseViewHolder>(R.layout.item_commercial_category_second, list) {

    override fun convert(helper: BaseViewHolder, item: PropertyTypeBean) {
        val buyTv = helper.getView<TextView>(R.id.tv_title)
        buyTv?.let {
            it.text = item?.label
            // The end drawable is set on every bind, so a recycled row never keeps the previous
            // item's selected icon.
            it.setCompoundDrawablesWithIntrinsicBounds(0, 0, if (item!!.isSelect) R.mipmap.icon_select_more_yes_commercial else R.mipmap.icon_select_more_no_2, 0);
        }

    }
}
