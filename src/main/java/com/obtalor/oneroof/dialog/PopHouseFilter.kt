/*
 * A drop-down popup that edits one facet of a house search (bed, bath, price, category or sort)
 * held in a MainSearchBean parsed from JSON. show() records the facet type and bean, then
 * loadFilters() requests filter options using the bean's request map. The response refills
 * filterList, passes each option group to its filter view, and puts a result count on the confirm
 * button. Each view's refresh listener rebuilds the bean's filter from filterList and reloads, so
 * the count follows every change. Confirming writes sort or filter into the bean and hands the
 * bean to the listener.
 */
package com.obtalor.oneroof.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.activity.BasePopupWindow
import com.obtalor.baseutils.api.HouseApi
import com.obtalor.baseutils.bean.HouseListFilterBean
import com.obtalor.baseutils.bean.MainSearchBean
import com.obtalor.baseutils.dialog.DialogLoading
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.utils.HouseListUtils
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.R
import com.obtalor.oneroof.dialog.adapter.HouseSortFilterAdapter
import com.obtalor.oneroof.utils.HouseSortUtils
import com.obtalor.oneroof.view.HouseFilterBedView
import com.obtalor.oneroof.view.HouseFilterCategoryView
import com.obtalor.oneroof.view.HouseFilterPriceView
import com.obtalor.oneroof.view.HouseFilterType
import okhttp3.Headers

class PopHouseFilter(mContext: Context) : BasePopupWindow(mContext) {
    private lateinit var tipsArrows: View
    private lateinit var bedLayout: HouseFilterBedView
    private lateinit var bathLayout: HouseFilterBedView
    private lateinit var priceLayout: HouseFilterPriceView
    private lateinit var categoryLayout: HouseFilterCategoryView
    private lateinit var measureView: View
    /**
     * Chooses the single facet that updateVisibility shows; while null, every facet view is hidden
     * but reset and confirm stay visible.
     */
    private var filterType: HouseFilterType? = null
    private var onConfirmListener: ((MainSearchBean?) -> Unit)? = null
    private var loadingDialog: DialogLoading? = null
    private var searchBean: MainSearchBean? = null
    /**
     * The last filter options returned by the server; HouseListUtils.getFilterValue derives the
     * bean's filter string from this list, so it reflects the last successful loadFilters.
     */
    private val filterList = ArrayList<HouseListFilterBean>()

    /**
     * After clearing, any getFilterValue call made before the next successful load works from an
     * empty list.
     */
    fun clearList() {
        filterList.clear()
    }

    override fun initViews() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        isFocusable = true
        isOutsideTouchable = true
        update()
        setBackgroundDrawable(BaseApplication.getResDrawable(com.obtalor.uikit.R.color.colorTransparent))
        // Asks for the input method alongside the popup, so a keyboard can appear while it is
        // open.
        inputMethodMode = INPUT_METHOD_NEEDED
        tipsArrows = findView(R.id.tipsArrows)
        bedLayout = findView(R.id.bedLayout)
        bathLayout = findView(R.id.bathLayout)
        priceLayout = findView(R.id.priceLayout)
        categoryLayout = findView(R.id.categoryLayout)
        measureView = findView(R.id.measureView)
    }

    override fun getLayoutId() = R.layout.pop_house_filter

    override fun initData() {}

    /**
     * Category and price also refresh their label fields on the bean; bed and bath only rebuild
     * the filter string before reloading.
     */
    override fun initListeners() {
        categoryLayout.setRefreshListener {
            searchBean?.filterCategoryLabel = HouseListUtils.getFilterCategoryLabel(filterList)
            searchBean?.filter = HouseListUtils.getFilterValue(filterList)
            loadFilters()
        }
        bedLayout.setRefreshListener { _, _ ->
            searchBean?.filter = HouseListUtils.getFilterValue(filterList)
            loadFilters()
        }
        bathLayout.setRefreshListener { _, _ ->
            searchBean?.filter = HouseListUtils.getFilterValue(filterList)
            loadFilters()
        }
        priceLayout.setRefreshListener {
            searchBean?.filterPriceLabel = priceLayout.getLabels()
            searchBean?.filter = HouseListUtils.getFilterValue(filterList)
            loadFilters()
        }
        findView<View>(R.id.btnReset).debounceClick({ resetFilters() })
        findView<View>(com.obtalor.uikit.R.id.btn_confirm).debounceClick({ confirmSelection() })
    }

    fun setOnConfirmListener(onConfirmListener: ((MainSearchBean?) -> Unit)?) {
        this.onConfirmListener = onConfirmListener
    }

    /**
     * A JSON that parses to null keeps the previous searchBean. The arrow is aligned in a posted
     * runnable so the anchor has been laid out and measured first.
     */
    fun show(anchor: View, type: HouseFilterType, json: String? = null) {
        filterType = type
        (HouGardenHttpUtils.getBean(json, MainSearchBean::class.java, false) as MainSearchBean?)?.let { searchBean = it }
        // Dims the screen behind the popup; dismiss() sets it back to 1.
        setBackgroundAlpha(0.5f)
        showAsDropDown(anchor, 0, 0)
        anchor.post { alignArrow(anchor) }
        loadFilters()
        updateVisibility()
    }

    override fun dismiss() {
        setBackgroundAlpha(1f)
        super.dismiss()
    }

    /**
     * Centres the arrow under the anchor: leftMargin = anchor x in window + half its width - 10dp.
     * For example, x=200 and width=100 at density 3 give 200 + 50 - 30 = 220 px.
     */
    fun alignArrow(v: View) {
        bedLayout.checkStyle(searchBean?.typeId)
        bathLayout.checkStyle(searchBean?.typeId)
        findView<View>(com.obtalor.uikit.R.id.btn_confirm).setBackgroundResource(com.obtalor.uikit.R.drawable.oval_secondary_4)
        val location = IntArray(2)
        v.getLocationInWindow(location)
        // If the arrow is not inside a FrameLayout the cast yields null and no margin is set.
        val layoutParams = (tipsArrows.layoutParams as? FrameLayout.LayoutParams)
        layoutParams?.let {
            it.leftMargin =
                location[0] + (v.measuredWidth / 2) - ScreenUtil.getPxByDp(10)
            tipsArrows.layoutParams = it
        }
    }

    /**
     * Only the facet currently shown is cleared. The filter is then rebuilt from filterList and
     * reloaded so the count updates.
     */
    fun resetFilters() {
        when (filterType) {
            HouseFilterType.BED -> bedLayout.clear()
            HouseFilterType.BATH -> bathLayout.clear()
            HouseFilterType.SORT -> {
                val rv = findView<MyRecyclerView>(R.id.rv)
                (rv.adapter as? HouseSortFilterAdapter)?.data?.forEach { it.isSelect = false }
                (rv.adapter as? HouseSortFilterAdapter)?.apply {
                    // Selects the first sort entry again; an empty list is left with nothing
                    // selected.
                    if (data.isNotEmpty()) data[0].isSelect = true
                }?.notifyDataSetChanged()
            }
            HouseFilterType.PRICE -> {
                priceLayout.clear()
                searchBean?.filterPriceLabel = null
            }
            HouseFilterType.CATEGORY -> {
                categoryLayout.clear()
                searchBean?.filterCategoryLabel = null
            }
            else -> {}
        }
        searchBean?.filter = HouseListUtils.getFilterValue(filterList)
        loadFilters()
    }

    /**
     * Caps the category list height at measureView's height. Below 300 px, for example 0 before
     * layout, the cap falls back to 400dp. A measured 900 px gives a 900 px cap.
     */
    fun updateCategoryHeight() {
        val measuredHeight = measureView.measuredHeight
        (categoryLayout.layoutParams as? ConstraintLayout.LayoutParams)?.let {
            if (measuredHeight < 300) {
                it.matchConstraintMaxHeight = ScreenUtil.getPxByDp(400)
            } else {
                it.matchConstraintMaxHeight = measuredHeight
            }
            categoryLayout.layoutParams = it
        }
    }

    /**
     * Runs only when a listener is set, and the listener may receive null when no bean was parsed.
     * The popup is dismissed in every case.
     */
    fun confirmSelection() {
        onConfirmListener?.run {
            searchBean?.run {
                if (filterType == HouseFilterType.SORT) {
                    val sortList = ArrayList<String>()
                    (findView<MyRecyclerView>(R.id.rv).adapter as? HouseSortFilterAdapter)?.data?.filter { it.isSelect }
                        ?.forEach {
                            sortList.add(it.value)
                        }
                    // Joins the values of the selected entries with commas; a single selected
                    // value "a" gives "a", and no selection gives an empty string.
                    sort = TextUtils.join(",", sortList)
                } else {
                    filter = HouseListUtils.getFilterValue(filterList)
                }
            }
            invoke(searchBean)
        }
        dismiss()
    }

    /**
     * Tapping the entry that is already selected does nothing. Otherwise the list becomes
     * single-select, sort is stored on the bean, and confirm is clicked programmatically. The
     * confirm button is hidden for sort, but performClick still runs its click handler, so the
     * choice applies at once.
     */
    private fun HouseSortFilterAdapter.onSortItemClick(position: Int) {
        val item = data[position]
        if (!item.isSelect) {
            data.forEach { it.isSelect = false }
            item.isSelect = true
            notifyDataSetChanged()
            searchBean?.sort = item.value
            findView<View>(com.obtalor.uikit.R.id.btn_confirm).performClick()
        }
    }

    /**
     * Does nothing while searchBean is null. The loading dialog is created once and then reused
     * for every request.
     */
    private fun loadFilters() {
        cancelHttpRequest()
        searchBean?.let { it.run {
            loadingDialog = loadingDialog ?: DialogLoading(context)
            loadingDialog?.showLoading()
            HouseApi.houseFilter(
                0,
                HouseListUtils.getRequestMap(this),
                Array<HouseListFilterBean>::class.java,
                object : HttpListener {
                    override fun HttpSucceed(
                        flag: Int,
                        result: String?,
                        headers: Headers?,
                        obj: Any?
                    ) {
                        loadingDialog?.dismiss()
                        // If the result cannot be cast to an array, filterList and the views keep
                        // their old data, but the count is still refreshed below.
                        val dataList = obj as? Array<HouseListFilterBean>
                        if (dataList != null) {
                            filterList.clear()
                            filterList.addAll(dataList)
                            // Only groups whose alias is in REMOVE_FILTER reach the views. A group
                            // can feed several views if its alias matches more than one check.
                            dataList.toMutableList()
                                .filter { t -> HouseListUtils.REMOVE_FILTER.contains(t.alias) }
                                .forEach { bean ->
                                    if (HouseListUtils.isCategoryAlias(bean.alias)) {
                                        categoryLayout.setData(it, bean.children, bean.label)
                                    }
                                    // Groups with alias "bern" fill the bed view.
                                    if (TextUtils.equals(
                                            "bern",
                                            bean.alias
                                        )
                                    ) {
                                        bedLayout.setData(
                                            HouseFilterType.BED,
                                            it,
                                            bean.children
                                        )
                                    }
                                    // Groups with alias "barn" fill the bath view.
                                    if (TextUtils.equals(
                                            "barn",
                                            bean.alias
                                        )
                                    ) {
                                        bathLayout.setData(
                                            HouseFilterType.BATH,
                                            it,
                                            bean.children
                                        )
                                    }
                                    if (HouseListUtils.isPriceAlias(bean.alias)) {
                                        priceLayout.setData(it, bean.children)
                                    }
                                }
                            // Called again so the shown facet is rebuilt and collapsed with the
                            // fresh data.
                            updateVisibility()
                        }
                        // Total count without a filter, selected count with one; -1 when absent
                        val count = headers?.get(
                            if (TextUtils.isEmpty(filter)) "X-Total-Count" else "X-Selected-Count"
                        )?.toLongOrNull() ?: -1L
                        // -1 gives "Show properties", 1 gives "Show 1 property", and 5 gives "Show
                        // 5 properties".
                        setText(
                            com.obtalor.uikit.R.id.btn_confirm, if (count < 0) "Show properties"
                            else if (count == 1L) "Show %s property".format(count)
                            else "Show %s properties".format(count)
                        )
                    }

                    // On failure only the spinner is closed; the views and button text keep their
                    // previous state.
                    override fun HttpFail(flag: Int) {
                        loadingDialog?.dismiss()
                    }

                })
        } }
    }

    /**
     * Shows only the view for filterType and collapses it with hideExpand. For sort, the adapter
     * is rebuilt on each call from the bean's typeId, sort and similarHouseId, and reset and
     * confirm are hidden.
     */
    private fun updateVisibility() {
        setVisibility(R.id.bedLayout, if (filterType == HouseFilterType.BED) {
            bedLayout.hideExpand()
            View.VISIBLE
        } else View.GONE)
        setVisibility(R.id.bathLayout, if (filterType == HouseFilterType.BATH) {
            bathLayout.hideExpand()
            View.VISIBLE
        } else View.GONE)
        setVisibility(R.id.rv, if (filterType == HouseFilterType.SORT) {
            val rv = findView<MyRecyclerView>(R.id.rv)
            rv.setVertical()
            HouseSortFilterAdapter(HouseSortUtils.getList(
                searchBean?.typeId,
                searchBean?.sort,
                searchBean?.similarHouseId
            ).toMutableList(), searchBean?.typeId).apply {
                setOnItemClickListener { _, _, position -> onSortItemClick(position) }
            }.run {
                rv.adapter = this
            }
            View.VISIBLE
        } else View.GONE)
        setVisibility(R.id.priceLayout, if (filterType == HouseFilterType.PRICE) {
            priceLayout.hideExpand()
            View.VISIBLE
        } else View.GONE)
        setVisibility(R.id.categoryLayout, if (filterType == HouseFilterType.CATEGORY) {
            categoryLayout.hideExpand()
            View.VISIBLE
        } else View.GONE)
        setVisibility(R.id.btnReset, if (filterType == HouseFilterType.SORT) View.GONE
        else View.VISIBLE)
        setVisibility(com.obtalor.uikit.R.id.btn_confirm, if (filterType == HouseFilterType.SORT) View.GONE
        else View.VISIBLE)
        // Category height is adjusted one second later, giving measureView time to be laid out and
        // measured.
        if (categoryLayout.visibility == View.VISIBLE) {
            measureView.postDelayed({ updateCategoryHeight() }, 1000)
        }
    }
}
