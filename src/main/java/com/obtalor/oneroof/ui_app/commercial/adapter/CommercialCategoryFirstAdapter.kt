/*
 * Lists property categories as text rows. The row whose id equals the category id given at
 * construction is coloured as selected, and rows that have children get a trailing "more" icon.
 * Nothing in this class changes the selected id after construction.
 */
package com.obtalor.oneroof.ui_app.commercial.adapter

import android.text.TextUtils
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.bean.PropertyTypeBean
import com.obtalor.uikit.R

class CommercialCategoryFirstAdapter(categoryId: String? = "", list: List<PropertyTypeBean>) :
    BaseQuickAdapter<PropertyTypeBean, BaseViewHolder>(R.layout.item_commercial_category_first, list) {
    /**
     * May be null or empty. TextUtils.equals treats two nulls as equal, so an item with a null id
     * matches a null selection.
     */
    private var selectedCategoryId: String? = categoryId

    override fun convert(helper: BaseViewHolder, item: PropertyTypeBean) {
        val buyTv = helper.getView<TextView>(R.id.tv_title)
        buyTv?.let {
            it.text = item?.label
            it.setTextColor(
                BaseApplication.getResColor(
                    if (TextUtils.equals(
                            item.id,
                            selectedCategoryId
                        )
                    ) R.color.colorCommercial else R.color.colorGrayMore
                )
            )
            // Passing 0 for the other slots clears any left, top or bottom drawable that a
            // recycled row may still carry.
            it.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                if (item.isHas_child) R.mipmap.icon_commercial_category_more else 0,
                0
            )
        }
    }
}
