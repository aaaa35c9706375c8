/*
 * Shows a list of category groups, where each row holds its own grid of CommercialTypeAdapter
 * cells: five columns on tablets, three on phones. A tap inside any grid is resolved to the tapped
 * HouseCategoryBean and passed to the listener registered through setListener. Until a listener is
 * set, taps are ignored.
 */
package com.obtalor.oneroof.ui_app.commercial.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.bean.HouseCategoryBean
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.utils.TabletUtils
import com.obtalor.uikit.R

class TabletCommercialMainTypeAdapter(list: List<List<HouseCategoryBean>>) :
    BaseQuickAdapter<List<HouseCategoryBean>, BaseViewHolder>(R.layout.item_horizontal_recyclerview, list) {

    private val spanCount = if (TabletUtils.isTabletDevice(BaseApplication.getInstance())) {
        5
    } else {
        3
    }

    private var clickListener: CommercialTypeClickListener? = null


    /**
     * A new inner adapter and click handler are created on every bind, so a recycled row never
     * keeps the previous group's items.
     */
    override fun convert(helper: BaseViewHolder, item: List<HouseCategoryBean>) {
        val myRecyclerView = helper.getView<MyRecyclerView>(R.id.recyclerView)
        myRecyclerView.setGridLayout(spanCount)
        val mTabletAreaAdapter = CommercialTypeAdapter(item)
        mTabletAreaAdapter.setOnItemClickListener { _, _, position ->
            val bean = mTabletAreaAdapter.data?.get(position) ?: return@setOnItemClickListener
            clickListener?.onClick(bean)
        }
        myRecyclerView.setAdapter(mTabletAreaAdapter)
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setListener(listener: CommercialTypeClickListener) {
        this.clickListener = listener
    }
}
