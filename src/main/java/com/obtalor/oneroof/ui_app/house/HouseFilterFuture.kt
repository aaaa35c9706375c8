/*
 * Lets the user edit the filter part of a MainSearchBean received as JSON, and queries the filter
 * API again after every change so the options and the result count on the confirm button stay
 * current. initData parses the bean and makes the first refreshData call. initListener builds a
 * header of bed, car, bath, price and category views above the adapter, and wires each view's
 * callback to rewrite searchBean and refresh. refreshData replaces the shared list with the
 * server's groups: groups listed in REMOVE_FILTER go to the header views, and the rest go to the
 * adapter. Confirming either returns the bean to the caller or opens HouseListFuture with it.
 */
package com.obtalor.oneroof.ui_app.house

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.obtalor.baseutils.activity.BaseActivity
import com.obtalor.baseutils.api.HouseApi
import com.obtalor.baseutils.bean.HouseListFilterBean
import com.obtalor.baseutils.bean.MainSearchBean
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.model.ToolBarConfig
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.print.ToastUtil
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.utils.HouseListUtils
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.adapter.HouseFilterAdapter
import com.obtalor.oneroof.view.HouseFilterBedView
import com.obtalor.oneroof.view.HouseFilterCategoryView
import com.obtalor.oneroof.view.HouseFilterCheckView
import com.obtalor.oneroof.view.HouseFilterPriceView
import com.obtalor.oneroof.view.HouseFilterType
import com.obtalor.uikit.R

import okhttp3.Headers

/**
 * *筛选
 */
@Deprecated("")
class HouseFilterFuture : BaseActivity() {

    /**
     * The single mutable search state: every listener writes into it, refreshData sends it through
     * getRequestMap, and confirmSelection hands it on.
     */
    lateinit var searchBean: MainSearchBean
    lateinit var recyclerView: MyRecyclerView
    lateinit var layoutPrice: HouseFilterPriceView

    private lateinit var btnConfirm: TextView
    private lateinit var header: View
    private lateinit var layoutBed: HouseFilterBedView
    private lateinit var layoutCar: HouseFilterBedView
    private lateinit var layoutBath: HouseFilterBedView
    private lateinit var layoutCategory: HouseFilterCategoryView
    private lateinit var layoutSurrounding: HouseFilterCheckView
    private lateinit var layoutVirtual: HouseFilterCheckView
    /**
     * True only when the launcher was HouseListFuture; it decides whether confirming returns a
     * result or starts a new list screen.
     */
    private var callBack = false
    /**
     * 50dp in pixels, scrolled after a group expands so its newly shown options move into view.
     */
    internal val scrollDistance by lazy { ScreenUtil.getPxByDp(50) }
    /**
     * Holds the last full server response, header groups included; HouseListUtils reads the
     * children's isSelected flags from it to build searchBean.filter.
     */
    val list = ArrayList<HouseListFilterBean>()
    private val adapter by lazy { HouseFilterAdapter(ArrayList()) }
    /**
     * A group whose alias appears here is moved to the top of the adapter list on each refresh.
     */
    private val stickAlias = ArrayList<String>()
    /**
     * Remembers which groups are expanded, because each refresh replaces the adapter data with new
     * beans from the server and would otherwise collapse them.
     */
    val expandAlias = ArrayList<String>()

    companion object {
        fun start(mContext: Context?, json: String? = null) {
            // Silently does nothing unless the caller is a BaseActivity, which supplies
            // startActivityForResult and openActivityAnim.
            val context = mContext as? BaseActivity ?: return
            val intent = Intent(context, HouseFilterFuture::class.java).apply {
                if (json != null) putExtra("json", json)
                // Marks the launch as a callback when the caller is HouseListFuture, so confirming
                // sends the bean back to that caller, which started this screen with request code
                // 0.
                putExtra("isCallBack", mContext is HouseListFuture)
            }
            context.startActivityForResult(intent, 0)
            context.openActivityAnim()
        }
    }

    override fun getLayoutId() = R.layout.activity_house_filter

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            title = "More filters"
            isChangeStatusBarTextColor = true
            toolBarBackgroundRes = R.drawable.line_bottom_white
            backgroundDrawableResource = R.color.colorWhite
            statusBarBackgroundColorRes = R.color.colorWhite
        }
    }


    override fun initView(savedInstanceState: Bundle?) {
        btnConfirm = findViewById(R.id.btn_confirm)!!
        recyclerView = findViewById(R.id.recyclerView)!!
    }

    override fun initData(savedInstanceState: Bundle?) {
        callBack = intent.getBooleanExtra("isCallBack", callBack)

        val json = intent.getStringExtra("json")
        // A missing extra becomes an empty string; if no bean can be parsed, the screen shows an
        // error toast, closes and returns before any view receives data.
        searchBean = HouGardenHttpUtils.getBean(json ?: "", MainSearchBean::class.java, false)
                ?: run {
                    ToastUtil.show(R.string.tips_error)
                    finish()
                    closeActivityAnim()
                    return
                }
        layoutSurrounding.setData(checkType = HouseFilterCheckView.TYPE.SURROUNDING, searchBean = searchBean)

        layoutVirtual.setData(checkType = HouseFilterCheckView.TYPE.VIRTUAL, searchBean = searchBean)
        // The virtual-open filter is shown only when typeId is "1".
        layoutVirtual.visibility = if (TextUtils.equals(searchBean.typeId, "1")) View.VISIBLE else View.GONE

        refreshData()
    }

    override fun initListener() {
        recyclerView.setVertical()
        recyclerView.adapter = adapter
        // The header is inflated without a parent; all header filter views below are looked up
        // inside it, not in the activity layout.
        header = LayoutInflater.from(this).inflate(R.layout.header_house_filter, null)
        adapter.addHeaderView(header)
        adapter.setOnFilterClick {

            // Only changes in the "tua" group also recompute filterTagLabel; every adapter change
            // rebuilds filter from the whole list.
            if (TextUtils.equals(it?.alias, "tua")) {
                searchBean.filterTagLabel = HouseListUtils.getFilterTagLabel(list)
            }

            searchBean.filter = HouseListUtils.getFilterValue(list)
            refreshData()
        }
        //展开监听器，展开后向下滚动
        adapter.setOnExpandListener { alias, b ->
            if (b) {
                expandAlias.add(alias)
                // The 200 ms delay gives the adapter time to lay out the expanded children before
                // scrolling.
                recyclerView.postDelayed({
                    recyclerView.scrollBy(0, scrollDistance)
                }, 200L)
            } else {
                expandAlias.remove(alias)
            }
        }
        layoutBed = header.findViewById(R.id.layout_bed)!!
        layoutCar = header.findViewById(R.id.layout_car)!!
        layoutBath = header.findViewById(R.id.layout_bath)!!
        layoutPrice = header.findViewById(R.id.layout_price)!!
        layoutCategory = header.findViewById(R.id.layout_category)!!
        layoutSurrounding = header.findViewById(R.id.layout_surrounding)!!
        layoutVirtual = header.findViewById(R.id.layout_virtual_open)!!
        layoutBed.setRefreshListener { _, _ ->
            searchBean.filter = HouseListUtils.getFilterValue(list)
            refreshData()
        }
        layoutCar.setRefreshListener { _, _ ->
            searchBean.filter = HouseListUtils.getFilterValue(list)
            refreshData()
        }
        layoutBath.setRefreshListener { _, _ ->
            searchBean.filter = HouseListUtils.getFilterValue(list)
            refreshData()
        }

        // Price also stores its display labels from the view, while category labels are derived
        // from the list.
        layoutPrice.setRefreshListener {
            searchBean.filterPriceLabel = layoutPrice.getLabels()
            searchBean.filter = HouseListUtils.getFilterValue(list)
            refreshData()
        }

        layoutCategory.setRefreshListener {
            searchBean.filterCategoryLabel = HouseListUtils.getFilterCategoryLabel(list)
            searchBean.filter = HouseListUtils.getFilterValue(list)
            refreshData()
        }
        // These two views only trigger a refresh; unlike the others, they do not rebuild
        // searchBean.filter from list.
        layoutVirtual.setRefreshListener {
            refreshData()
        }
        layoutSurrounding.setRefreshListener {
            refreshData()
        }

        findViewById<View>(R.id.btn_cancel)!!.debounceClick { resetFilter() }
        btnConfirm.debounceClick { confirmSelection() }
    }

    //清除筛选项
    private fun resetFilter() {
        layoutBed.clear()
        layoutCar.clear()
        layoutBath.clear()
        layoutPrice.clear()
        layoutCategory.clear()
        layoutSurrounding.clear()
        layoutVirtual.clear()

        // filter is nulled here and then rebuilt from the deselected list further down, so the
        // request carries whatever getFilterValue yields for an empty selection.
        searchBean.filter = null
        searchBean.filterPriceLabel = null
        searchBean.filterCategoryLabel = null
        searchBean.bedrooms = null
        searchBean.bathrooms = null
        searchBean.price = null
        searchBean.categoryId = null
        searchBean.categoryName = null
        searchBean.surrounding = null
        searchBean.openDay = null

        // Deselects every child of every group so the next getFilterValue sees no selections.
        list.forEach { it -> it.children.forEach { it.isSelected = false } }
        searchBean.filter = HouseListUtils.getFilterValue(list)
        refreshData()
    }

    private fun confirmSelection() {
        // Result code 3 carries the bean under "bean" and is for HouseListFuture; any other caller
        // gets a fresh list screen instead.
        if (callBack) {
            with(Intent()) {
                putExtra("bean", searchBean)
                setResult(3, this)
                finish()
                closeActivityAnim()
            }
        } else {
            HouseListFuture.start(this@HouseFilterFuture, searchBean)
            finish()
        }
    }

    fun refreshData() {
        cancelHttpRequest()
        // The loading dialog is dismissed on both failure and success.
        showDialogLoading()
        HouseApi.houseFilter(0, HouseListUtils.getRequestMap(searchBean), Array<HouseListFilterBean>::class.java, object : HttpListener {
            override fun HttpFail(flag: Int) {
                dismissLoading()
            }

            override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, bean: Any?) {
                dismissLoading()
                (bean as? Array<HouseListFilterBean>)?.let {
                    // list keeps every group, including those moved to the header views, because
                    // the filter value is built from all of them.
                    list.clear()
                    list.addAll(it)
                    val filterList = it.toMutableList()

                    // Header groups are copied into their own list first so they can be removed
                    // from filterList while this loop iterates over the copy.
                    val children = ArrayList(filterList.filter { it1 -> HouseListUtils.REMOVE_FILTER.contains(it1.alias) })
                    children.forEach { it1 ->
                        if (HouseListUtils.isCategoryAlias(it1.alias)) {
                            layoutCategory.setData(searchBean, it1.children, it1.label)
                        }
                        if (TextUtils.equals("bern", it1.alias)) {
                            layoutBed.setData(HouseFilterType.BED, searchBean, it1.children)
                        }
                        if (TextUtils.equals("pkn", it1.alias)) {
                            layoutCar.setData(HouseFilterType.CAR, searchBean, it1.children)
                        }
                        if (TextUtils.equals("barn", it1.alias)) {
                            layoutBath.setData(HouseFilterType.BATH, searchBean, it1.children)
                        }
                        if (HouseListUtils.isPriceAlias(it1.alias)) {
                            layoutPrice.setData(searchBean, it1.children)
                        }
                        filterList.remove(it1)
                    }

                    // When typeId is "4", every remaining group is expanded; otherwise only the
                    // groups the user opened.
                    filterList.filter { it1 -> expandAlias.contains(it1.alias) || TextUtils.equals(searchBean.typeId, "4") }
                            .forEach { it1 -> it1.isExpand = true }

                    // Only the first group whose alias is in stickAlias is moved to position 0.
                    filterList.find { bean1 -> stickAlias.contains(bean1.alias) }?.let { bean1 ->
                        filterList.remove(bean1)
                        filterList.add(0, bean1)
                    }

                    adapter.setNewData(filterList)
                }

                // With no filter set, the total count header is read; otherwise the selected count
                // header is read. A missing or non-numeric value gives -1. This runs even when the
                // response body could not be cast.
                val count = headers?.get(if (TextUtils.isEmpty(searchBean.filter)) "X-Total-Count"
                else "X-Selected-Count")?.toLongOrNull() ?: -1L
                // For example, a count of 1 gives "Show 1 property", 12 gives "Show 12
                // properties", and -1 falls back to "Show properties".
                val text = when {
                    count < 0L -> "Show properties"
                    count == 1L -> "Show %s property".format(count)
                    else -> "Show %s properties".format(count)
                }
                btnConfirm.text = text
            }

        })
    }
}
