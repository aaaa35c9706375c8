/*
 * Binds parent news categories as expandable rows: each row shows the name with an up or down
 * indicator when it has children, and an inner list that holds the children only while the row is
 * expanded. onChildItemClick passes the child at a position to the listener set through
 * setChildListener.
 */
package com.obtalor.oneroof.ui_app.news.adapter

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.baseutils.bean.NewCategoryBean
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.uikit.R

class NewsCategoryAdapter(list: MutableList<NewCategoryBean>) :
    BaseQuickAdapter<NewCategoryBean, HougardenViewHolder>(R.layout.item_news_category_layout, list) {

    // Called with the clicked child category.
    private var childListener: ((NewCategoryBean) -> Unit)? = null

    override fun convert(helper: HougardenViewHolder, item: NewCategoryBean) {
        helper.setText(R.id.news_category_parent_name, item.name)
        val child = item.child
        // Right-hand expand indicator only when there are children
        val rightResId = if (child != null && child.isNotEmpty()) {
            // An expanded row points the indicator up, a collapsed one down; 0 means no right
            // drawable for childless rows.
            if (item.isExpand) R.mipmap.icon_indicator_top else R.mipmap.icon_indicator_bottom
        } else {
            0
        }
        helper.setCompoundDrawablesWithIntrinsicBounds(
            R.id.news_category_parent_name, 0, 0, rightResId, 0
        )

        val recyclerView = helper.getView<MyRecyclerView>(R.id.news_category_child_list) ?: return
        val childList: MutableList<NewCategoryBean> =
            if (child == null || child.isEmpty() || !item.isExpand) {
                mutableListOf()
            } else {
                item.child?.toMutableList() ?: mutableListOf()
            }
        // A recycled row view keeps its ChildAdapter, so setup and the click listener happen once
        // per view and later binds only swap data.
        val existing = recyclerView.adapter
        if (existing is ChildAdapter) {
            existing.setNewData(childList)
        } else {
            recyclerView.setVertical()
            recyclerView.setNestedScrollingEnabled(false)
            recyclerView.setRecycledViewPool(RecyclerView.RecycledViewPool())
            val childAdapter = ChildAdapter(childList)
            childAdapter.setOnItemClickListener(NewsCategoryItemClickListener(this, childAdapter))
            recyclerView.adapter = childAdapter
        }
    }

    fun onChildItemClick(childAdapter: BaseQuickAdapter<NewCategoryBean, *>, position: Int) {
        childListener?.invoke(childAdapter.data[position])
    }

    fun setChildListener(listener: (NewCategoryBean) -> Unit) {
        childListener = listener
    }
}
