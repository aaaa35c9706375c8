/*
 * Builds the filter panel as a list of filter groups, each with a title, an expand indicator and a
 * nested two-column grid of options drawn by HouseFilterChildAdapter. A group's grid holds its
 * children only while the group is expanded. Tapping the indicator flips that state, redraws the
 * row and reports the alias and new state. Option taps and keyword edits both end in the filter
 * callback; keyword edits are written into the shared search bean.
 */
package com.obtalor.oneroof.adapter

import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.baseutils.bean.HouseFilterDetailsBean
import com.obtalor.baseutils.bean.HouseListFilterBean
import com.obtalor.baseutils.bean.MainSearchBean
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.decoration.GridAllDecoration
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.dialog.DialogInput
import com.obtalor.uikit.R

class HouseFilterAdapter(list: List<HouseListFilterBean>) :
    BaseQuickAdapter<HouseListFilterBean, HougardenViewHolder>(R.layout.item_house_filter_layout, list) {

    /**
     * Style key handed to each child grid, both when the grid is created and on every rebind.
     */
    private var typeId: String? = null
    /**
     * Keyword edits are written straight into this object, so the caller already sees the new
     * keywords when the filter callback fires.
     */
    private var searchBean: MainSearchBean? = null
    /**
     * Receives the tapped option, or null after the keywords change.
     */
    private var onFilterClick: ((HouseFilterDetailsBean?) -> Unit)? = null
    private var onExpandListener: ((alias: String, isExpand: Boolean) -> Unit)? = null

    fun checkStyle(typeId: String?) {
        this.typeId = typeId
        notifyDataSetChanged()
    }

    fun setSearchBean(searchBean: MainSearchBean?) {
        this.searchBean = searchBean
    }

    fun setOnFilterClick(onFilterClick: ((HouseFilterDetailsBean?) -> Unit)?) {
        this.onFilterClick = onFilterClick
    }

    fun setOnExpandListener(onExpandListener: ((String, Boolean) -> Unit)?) {
        this.onExpandListener = onExpandListener
    }

    override fun convert(helper: HougardenViewHolder, item: HouseListFilterBean) {
        // The "tua" group is titled "Keywords and tags" and shows the current keywords box only
        // while it is expanded.
        helper.setText(R.id.item_house_filter_title, if (TextUtils.equals(item.alias, "tua")) "Keywords and tags" else item.label)
        helper.setGone(R.id.item_house_filter_box_keywords, item.isExpand && TextUtils.equals(item.alias, "tua"))
        helper.setText(R.id.item_house_filter_box_keywords, searchBean?.keywords)
        helper.setGone(R.id.item_house_filter_expand, !item.isHideExpand)
        helper.setImageResource(R.id.item_house_filter_expand, if (item.isExpand) R.mipmap.icon_indicator_top else R.mipmap.icon_indicator_bottom)
        // A collapsed group binds an empty list, so its grid shows nothing while the row itself
        // stays.
        val bean: MutableList<HouseFilterDetailsBean>? = if (item.isExpand) item.children else mutableListOf()
        val view = helper.getView<MyRecyclerView>(R.id.item_house_filter_rv)
        // Grid setup runs only the first time this nested view is bound. A recycled row keeps its
        // child adapter and just gets new data, so the decoration is not added again.
        val childAdapter = view.adapter as? HouseFilterChildAdapter
        if (childAdapter != null) {
            childAdapter.checkStyle(typeId)
            childAdapter.setNewData(bean)
        } else {
            view.setGridLayout(2)
            view.setNestedScrollingEnabled(false)
            val padding = ScreenUtil.getPxByDp(10)
            view.addItemDecoration(GridAllDecoration(padding))
            view.setRecycledViewPool(RecyclerView.RecycledViewPool())

            val adapter = HouseFilterChildAdapter(bean!!, typeId)
            // The listener is attached once but reads adapter.data at click time, so it follows
            // later setNewData calls.
            adapter.setOnItemClickListener { _, _, position -> onChildItemClick(adapter, this@HouseFilterAdapter, position) }
            view.adapter = adapter
        }

        helper.setOnClickListener(R.id.item_house_filter_expand) {
            // The state is stored on the bean, so it survives recycling and later rebinds.
            item.isExpand = !item.isExpand
            // adapterPosition is read at click time, so the row that was tapped is the one
            // redrawn.
            notifyItemChanged(helper.adapterPosition)
            onExpandListener?.invoke(item.alias, item.isExpand)
        }

        helper.setOnClickListener(R.id.item_house_filter_box_keywords) { showKeywordsDialog(this@HouseFilterAdapter) }
    }

    companion object {
        /**
         * An unselected option with num 0 cannot be picked, but a selected one with num 0 can
         * still be cleared. Example: num 5 and unselected becomes selected, the option is redrawn
         * and then passed on.
         */
        private fun onChildItemClick(adapter: HouseFilterChildAdapter, helper: HouseFilterAdapter, position: Int) {
            val data = adapter.data[position]
            if (data != null) {
                if (data.num <= 0 && !data.isSelected) return
                data.isSelected = !data.isSelected
                adapter.notifyItemChanged(position)
            }
            // This call is also reached when the entry at position is null, and then it passes
            // null.
            helper.onFilterClick?.invoke(adapter.data[position])
        }

        private fun showKeywordsDialog(adapter: HouseFilterAdapter) {
            // The dialog opens prefilled with the current keywords and sends its result to
            // onKeywordsChanged.
            DialogInput(adapter.mContext, { onKeywordsChanged(adapter, it) }, "Eg: Waterfront, views, street name ,pool", adapter.searchBean?.keywords).show()
        }

        private fun onKeywordsChanged(helper: HouseFilterAdapter, s: String?) {
            helper.searchBean?.keywords = s
            // Every row is redrawn so the keywords box shows the new text. The null then tells the
            // listener the change is not an option.
            helper.notifyDataSetChanged()
            helper.onFilterClick?.invoke(null)
        }
    }

}
