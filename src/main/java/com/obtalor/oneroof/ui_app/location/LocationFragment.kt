/*
 * Shows one level of a location picker (region, district or suburb), chosen by the "level"
 * argument, and tracks which rows are ticked. loadRegions fills the adapter: regions and districts
 * come from PlaceApi, suburbs are parsed from the JSON passed in, and a synthetic select-all row
 * goes at index 0. A row tap either ticks rows through toggleSelection or hands the row and its
 * children as JSON to the callback set by setListener. When the host is SelectLocationNew, ticks
 * are pushed to it, and its stored locations decide which rows start ticked and which child counts
 * are shown.
 */
package com.obtalor.oneroof.ui_app.location

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.activity.BaseActivity
import com.obtalor.baseutils.activity.BaseFragment
import com.obtalor.baseutils.api.PlaceApi
import com.obtalor.baseutils.bean.RegionBean
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout
import com.obtalor.oneroof.ui_app.location.adapter.LocationAdapter
import com.obtalor.uikit.R
import okhttp3.Headers

class LocationFragment : BaseFragment() {

    private lateinit var recyclerView: MyRecyclerView
    lateinit var refreshLayout: MySwipeRefreshLayout
    val adapter: LocationAdapter = LocationAdapter(arrayListOf())
    /**
     * Called on drill-down taps with the row's level, its id, its children as Gson JSON and the
     * row itself; while null, such taps do nothing.
     */
    private var listener: ((level: String, id: String, json: String, bean: RegionBean) -> Unit)? = null
    /**
     * Used as the parent id only in the district request.
     */
    private var parentId = ""
    /**
     * Compared against "region", "district" and "suburb"; any other value is handled like suburb
     * by the title and by loadRegions.
     */
    var level = ""
    /**
     * JSON array of RegionBean rows, read only when level is neither region nor district.
     */
    private var regionJson = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_location
    }

    /**
     * Flips a row's tick and keeps the select-all row at index 0 in step. Ticking select-all sets
     * every row, ticking the last unticked ordinary row also ticks select-all, and unticking any
     * row clears it. Example: select-all plus 4 rows with 3 ticked; ticking the fourth gives 4
     * ticked, which equals size-1 with row 0 unticked, so all 5 become ticked. Unticking one then
     * leaves 4 ticked with row 0 still set, so row 0 is cleared.
     */
    private fun toggleSelection(bean: RegionBean) {
        val dataList = adapter.data as List<RegionBean>
        val isSelect = !bean.isSelect
        if (bean.isSelectAllButton) {
            dataList.forEach { item ->
                item.isSelect = isSelect
            }
        } else {
            bean.isSelect = isSelect
            val selectCount = dataList.filter { it.isSelect }.size
            val listSize = dataList.size
            if (selectCount < listSize - 1 || dataList[0].isSelect) {
                dataList[0].isSelect = false
            } else {
                dataList.forEach { item ->
                    item.isSelect = true
                }
            }
        }

        val selectedList = ArrayList<RegionBean>()
        // Rows with a null or empty id are left out; the region select-all row has id "-1", so it
        // is kept when ticked.
        dataList.filter { it.isSelect && !TextUtils.isEmpty(it.id) }.map { selectedList.add(it) }
        // Inside SelectLocationNew, the fragment does not notify the adapter here.
        if (activity is SelectLocationNew) {
            (activity as SelectLocationNew).update(selectedList, level)
        } else {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * 将已添加过的同级数据标记为选中 全部选中返回true 否则返回false
     */
    fun selectLevelItemsAndCheckAll(dataList: List<RegionBean>): Boolean {
        // Ids of the host's stored locations at this fragment's level; without a SelectLocationNew
        // host it stays empty and nothing gets ticked.
        val regionIds: java.util.ArrayList<String> = arrayListOf()
        (activity as? SelectLocationNew)?.getLocations()?.filter { TextUtils.equals(it.level, level) }?.forEach {
            regionIds.add(it.id)
        }
        dataList.filter { regionIds.contains(it.id) }.forEach { it.isSelect = true }
        // An empty list counts as all ticked, so its select-all row starts ticked.
        return (dataList.size == dataList.count { it.isSelect })
    }

    fun clearCheck() {
        val list = adapter.data as List<RegionBean>
        // The filter tests only the fragment's level, not the row. Every row is unticked when
        // level is suburb and none otherwise, and the list is redrawn either way.
        list.filter { TextUtils.equals(level, "suburb") }.forEach {
            it.isSelect = false
        }
        adapter.notifyDataSetChanged()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        recyclerView = findViewById(R.id.recyclerView)
        refreshLayout = findViewById(R.id.refreshLayout)
    }

    override fun initData(savedInstanceState: Bundle?) {
        arguments?.run {
            // Missing keys keep the current values, which are empty strings on a new fragment.
            parentId = getString("id", parentId)
            regionJson = getString("json", regionJson)
            level = getString("level", level)
        }

        val toolbarBack = findViewById<ImageView>(R.id.toolbar_common_btn_left)
        toolbarBack?.let {
            it.setImageResource(R.mipmap.icon_back)
            // Back key presses also end here, because onKeyDown performs a click on this same
            // view.
            it.debounceClick {
                navigateBack()
            }
        }

        val title = findViewById<TextView>(R.id.toolbar_common_title)
        title?.let {
            it.text = if (TextUtils.equals(level, "region")) {
                "Select a region"
            } else if (TextUtils.equals(level, "district")) {
                "Select a district"
            } else {
                "Select a suburb"
            }
        }

        // Rows are loaded by the refresh listener set in initListeners, which calls loadRegions.
        refreshLayout.autoRefresh()
    }

    override fun initListeners() {
        recyclerView.setVertical()
        view?.setBackgroundResource(R.color.colorWhite)
        adapter.also { a ->
            val clickListener = LocationItemClickListener(a, this)
            a.setOnItemClickListener(clickListener)
            a.setOnItemChildClickListener(clickListener)
            recyclerView.adapter = a
        }

        refreshLayout.setOnRefreshListener {
            loadRegions()
        }
    }

    fun onItemClick(a: LocationAdapter, position: Int) {
        val bean = a.data[position] as RegionBean?
        bean?.also {
            // Suburb rows, and the select-all row below region level, toggle ticks. Every other
            // row, including the region-level all-NZ row, is passed to the listener.
            if ((!TextUtils.equals(level, "region") && it.isSelectAllButton) ||
                    TextUtils.equals(level, "suburb")) {
                toggleSelection(it)
            } else {
                listener?.invoke(it.level, it.id, BaseApplication.getGson().toJson(it.children), it)
            }
        }
    }

    fun onItemChildClick(a: LocationAdapter, view: View, position: Int) {
        val bean = a.data[position] as RegionBean?
        bean?.also {
            // Only the child view with id itemClick toggles; taps on other child views are
            // ignored.
            if (view.id == R.id.itemClick) {
                toggleSelection(it)
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the key-down half of back is handled and consumed; other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_DOWN) {
            findViewById<ImageView?>(R.id.toolbar_common_btn_left)?.performClick()
            return true
        }
        return false
    }

    private fun loadRegions() {
        val httpListener = object : HttpListener {
            override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, obj: Any?) {
                // The spinner stops before the type check, so a response that is not a RegionBean
                // array leaves the old rows showing.
                refreshLayout.isRefreshing = false
                (obj as? Array<RegionBean>)?.also {
                    val list = it.toMutableList()
                    // takeIf returns the same list, so rows inserted into datas also reach
                    // setNewData. An empty response shows an empty list with no select-all row.
                    list.takeIf { it.isNotEmpty() }?.let { datas ->
                        (activity as? SelectLocationNew)?.addDatas(level, datas)
                        if (TextUtils.equals(level, "region")) {
                            val isSelect = selectLevelItemsAndCheckAll(datas)
                            val total = datas.map { bean ->
                                val c = bean.house_count?.toLongOrNull() ?: 0L
                                c
                            }.sum()
                            val b = RegionBean()
                            // Id "-1" keeps this row through toggleSelection's non-empty id
                            // filter, so it is reported to the host when ticked.
                            b.id = "-1"
                            b.isSelectAllButton = true
                            b.isSelect = isSelect
                            b.label = BaseApplication.getResString(R.string.new_developments_all_nz)
                            b.level = "region"
                            b.house_count = total.toString()
                            datas.add(0, b)
                        } else if (TextUtils.equals(level, "district")) {
                            val isSelect = selectLevelItemsAndCheckAll(datas)
                            datas.map { bean ->
                                val c = bean.house_count?.toLongOrNull() ?: 0L
                                c
                            }.sum()
                            // The list is non-empty here, so a select-all row is always inserted;
                            // its id is not set.
                            datas.firstOrNull()?.also {
                                val b = RegionBean()
                                b.isSelectAllButton = true
                                b.isSelect = isSelect
                                b.label = "Select All"
                                b.level = "district"
                                datas.add(0, b)
                            }
                        }
                    }
                    adapter.setNewData(list)
                    // Only the network branches recompute child counts; the suburb branch below
                    // does not call refreshAdapter.
                    refreshAdapter()
                }
            }

            // On failure the current rows stay as they are.
            override fun HttpFail(flag: Int) {
                refreshLayout.isRefreshing = false
            }
        }

        if (TextUtils.equals(level, "region")) {
            PlaceApi.regionList(0, Array<RegionBean>::class.java, httpListener)
        } else if (TextUtils.equals(level, "district")) {
            PlaceApi.districtList(0, parentId, Array<RegionBean>::class.java, httpListener)
        } else {
            // A null parse result becomes an empty list, which still gets a select-all row, ticked
            // because selectLevelItemsAndCheckAll treats an empty list as all ticked.
            val beans = HouGardenHttpUtils.getBean(regionJson, Array<RegionBean>::class.java) as Array<RegionBean>?
            val list: MutableList<RegionBean> = beans?.toMutableList() ?: ArrayList()
            val isSelect = selectLevelItemsAndCheckAll(list)
            val b = RegionBean()
            b.isSelectAllButton = true
            b.isSelect = isSelect
            b.label = "Select All"
            b.level = "suburb"
            list.add(0, b)
            adapter.setNewData(list)
            refreshLayout.isRefreshing = false
        }
    }

    private fun navigateBack() {
        // The region level closes the whole activity; deeper levels remove only this fragment.
        if (TextUtils.equals(level, "region")) {
            if (activity is BaseActivity) {
                (activity as BaseActivity).closeActivity()
            }
        } else {
            activity?.supportFragmentManager?.also {
                // commitAllowingStateLoss lets the removal run even after the activity has saved
                // its state, but the change is then missing from that saved state.
                it.beginTransaction()
                        .setCustomAnimations(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_right)
                        .remove(this@LocationFragment)
                        .commitAllowingStateLoss()
            }
        }
    }

    /**
     * Sets each ordinary row's checkChildNum from the host's stored locations. A region row counts
     * stored entries whose level is not region and whose regionId is its id; a district row does
     * the same with districtId. Suburb rows are not changed. For example, stored districts D1 and
     * D2 and suburb S1, all in region R, give R a count of 3.
     */
    fun refreshAdapter() {
        (activity as? SelectLocationNew)?.getLocations()?.also { locations ->
            (adapter.data as List<RegionBean>).filter { !it.isSelectAllButton }.forEach { selectedRegion ->
                if (TextUtils.equals(selectedRegion.level, "region")) {
                    selectedRegion.checkChildNum = locations.filter { !TextUtils.equals("region", it.level) && TextUtils.equals(it.regionId, selectedRegion.id) }.size
                } else if (TextUtils.equals(selectedRegion.level, "district")) {
                    selectedRegion.checkChildNum = locations.filter { !TextUtils.equals("district", it.level) && TextUtils.equals(it.districtId, selectedRegion.id) }.size
                }

            }
        }

        adapter.notifyDataSetChanged()
    }

    /**
     * Replaces any earlier callback; passing null stops drill-down callbacks.
     */
    fun setListener(listener: ((level: String, id: String, json: String, bean: RegionBean) -> Unit)?) {
        this.listener = listener
    }

    companion object {
        /**
         * The keys match those read back in initData. id is the parent id for the district
         * request, and json is the suburb list.
         */
        fun newInstance(level: String, id: String, json: String): LocationFragment {
            val bundle = Bundle()
            bundle.putString("id", id)
            bundle.putString("json", json)
            bundle.putString("level", level)
            val r = LocationFragment()
            r.arguments = bundle
            return r
        }
    }
}
