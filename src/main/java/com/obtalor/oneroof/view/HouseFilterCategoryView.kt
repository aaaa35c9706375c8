/*
 * Shows a labelled, collapsible two-column grid of house category items for a search bean, and
 * stays hidden until setData receives a non-empty list. setData stores the bean, sets the label
 * only for a few typeIds, builds the HouseCategoryAdapter on first use, preselects items from the
 * bean's comma-separated categoryId and then swaps in the list. Tapping an item flips its
 * isSelected flag and passes the search bean to the refresh listener. clear resets every selection
 * in place without calling the listener.
 */
package com.obtalor.oneroof.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.obtalor.baseutils.bean.HouseFilterDetailsBean
import com.obtalor.baseutils.bean.MainSearchBean
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.decoration.GridAllDecoration
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.adapter.HouseCategoryAdapter
import com.obtalor.uikit.R

class HouseFilterCategoryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val labelView: TextView
    private val expandIcon: ImageView
    private val recyclerView: MyRecyclerView
    private var searchBean: MainSearchBean? = null
    /**
     * Called after each item tap that changes a selection; stays null until setRefreshListener is
     * called, and then taps only redraw the item.
     */
    private var refreshListener: ((searchBean: MainSearchBean) -> Unit)? = null

    init {
        visibility = View.GONE
        val view = LayoutInflater.from(context).inflate(R.layout.house_filter_category, this, true)
        labelView = view.findViewById(R.id.tv_label)!!
        expandIcon = view.findViewById(R.id.iv_expand)!!
        recyclerView = view.findViewById(R.id.recyclerView)!!
        expandIcon.debounceClick {
            toggleExpand()
        }
        recyclerView.addItemDecoration(GridAllDecoration(ScreenUtil.getPxByDp(10)))
    }

    fun setRefreshListener(refreshListener: ((searchBean: MainSearchBean) -> Unit)?) {
        this.refreshListener = refreshListener
    }

    /**
     * The grid's current visibility decides the direction: a visible grid is collapsed with the
     * downward icon, anything else is shown with the upward icon.
     */
    private fun toggleExpand() {
        if (recyclerView.visibility == View.VISIBLE) {
            recyclerView.visibility = View.GONE
            expandIcon.setImageResource(R.mipmap.icon_indicator_bottom)
        } else {
            recyclerView.visibility = View.VISIBLE
            expandIcon.setImageResource(R.mipmap.icon_indicator_top)
        }
    }

    fun hideExpand() {
        // INVISIBLE keeps the icon's layout space while the user can no longer tap it to toggle
        // the grid.
        expandIcon.visibility = View.INVISIBLE
    }

    fun checkStyle() {
        (recyclerView.adapter as? HouseCategoryAdapter)?.checkStyle(searchBean?.typeId)
    }

    fun setData(
        searchBean: MainSearchBean?,
        list: List<HouseFilterDetailsBean>,
        label: String
    ) {
        this.searchBean = searchBean
        // On the first setData the adapter does not exist yet, so the safe cast yields null and
        // this does nothing; the style is applied again below once the adapter is set.
        checkStyle()
        // The label is replaced only for typeId 4, 2 or 6 with a non-empty label; in every other
        // case the previous text stays.
        if (label.isNotEmpty() && (TextUtils.equals(searchBean?.typeId, "4")
                    || TextUtils.equals(searchBean?.typeId, "2")
                    || TextUtils.equals(searchBean?.typeId, "6"))
        ) {
            labelView.text = label
        }
        // The adapter and its click listener are created once and reused by later setData calls.
        if (recyclerView.adapter == null) {
            recyclerView.setGridLayout(2)
            val adapter = HouseCategoryAdapter(mutableListOf())
            // The lambda captures the searchBean of this first call, so later setData calls do not
            // change the bean handed to the refresh listener.
            adapter.setOnItemClickListener { _, _, position ->
                toggleItemSelection(adapter, searchBean, position)
            }
            recyclerView.adapter = adapter
        }
        // With categoryId "3,7", an item with value "7" and num 2 is marked selected, while one
        // with num 0 is not; a null categoryId selects nothing, and items already selected are
        // never cleared here.
        val values = searchBean?.categoryId?.split(",")
        list.filter { bean ->
            values != null && values.contains(bean.value) && bean.num > 0
        }.forEach { bean ->
            bean.isSelected = true
        }
        (recyclerView.adapter as? HouseCategoryAdapter)?.apply {
            this.checkStyle(searchBean?.typeId)
            setNewData(list)
        }
        // The view shows only when there is at least one item to choose.
        visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
    }

    fun clear() {
        (recyclerView.adapter as? HouseCategoryAdapter)?.let { adapter ->
            adapter.data.forEach { bean ->
                bean.isSelected = false
            }
            // The whole list is redrawn because any number of items may have changed.
            adapter.notifyDataSetChanged()
        }
    }

    @Deprecated("聚合到filter里面去了，此方法废弃")
    fun getLabels(): String {
        // Joins the labels of the selected items with commas, for example "A,B"; the result is an
        // empty string when nothing is selected or no adapter exists.
        val labelList = mutableListOf<String>()
        (recyclerView.adapter as? HouseCategoryAdapter)?.data?.filter { bean ->
            bean.isSelected
        }?.forEach { bean ->
            labelList.add(bean.label)
        }
        return TextUtils.join(",", labelList)
    }

    @Deprecated("聚合到filter里面去了，此方法废弃")
    fun getValues(): String {
        // Same as getLabels but collects each selected item's value.
        val labelList = mutableListOf<String>()
        (recyclerView.adapter as? HouseCategoryAdapter)?.data?.filter { bean ->
            bean.isSelected
        }?.forEach { bean ->
            labelList.add(bean.value)
        }
        return TextUtils.join(",", labelList)
    }

    private fun toggleItemSelection(
        adapter: HouseCategoryAdapter,
        searchBean: MainSearchBean?,
        position: Int
    ) {
        val bean = adapter.data[position]
        // An item whose num is 0 can be deselected but never selected; taps on an unselected item
        // with num 0 do nothing.
        if (bean.num > 0 || bean.isSelected) {
            bean.isSelected = !bean.isSelected
            adapter.notifyItemChanged(position)
            // The listener is skipped when the captured bean is null, even though the selection
            // still changed.
            if (searchBean != null) refreshListener?.invoke(searchBean)
        }
    }
}
