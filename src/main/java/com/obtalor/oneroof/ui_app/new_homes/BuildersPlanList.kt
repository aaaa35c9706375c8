/*
 * Lists the properties of one builder ten at a time, with price, rooms and location filters.
 * initData reads the builder id and name from the intent and starts a refresh. Refresh and
 * load-more set page and call HouseApi, and GetDataListener writes each response into houseList,
 * which the adapter shares. searchBean holds every filter. buildRequestParams turns it into
 * request parameters and also recolours the three filter buttons to show which filters are set.
 * The filter popup and the location screens change searchBean and then call autoRefresh, which
 * reloads from page 0.
 */
package com.obtalor.oneroof.ui_app.new_homes

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.activity.BaseActivity
import com.obtalor.baseutils.api.HouseApi
import com.obtalor.baseutils.bean.HouseListBean
import com.obtalor.baseutils.bean.MainSearchBean
import com.obtalor.baseutils.bean.SuburbBean
import com.obtalor.baseutils.db.SearchAreaDb
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.model.ToolBarConfig
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.print.ToastUtil
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout
import com.obtalor.baseutils.recyclerview.LoadMoreUtils
import com.obtalor.baseutils.utils.SuburbUtils
import com.obtalor.baseutils.view.EmptyView
import com.obtalor.oneroof.dialog.OnBuilderFilterListener
import com.obtalor.oneroof.dialog.PopBuilderFilter
import com.obtalor.oneroof.ui_app.house.HouseDetails
import com.obtalor.oneroof.ui_app.location.SelectLocationMore
import com.obtalor.oneroof.ui_app.new_homes.adapter.BuildersPlanAdapter
import com.obtalor.uikit.R
import okhttp3.Headers

class BuildersPlanList : BaseActivity() {
    /**
     * Sent as builderBrandId on every request; if it is empty, initData closes the screen before
     * any request is made.
     */
    private var builderId: String = ""
    /**
     * Created on first use and reused afterwards, so one popup keeps its state across taps.
     */
    private var filterPopup: PopBuilderFilter? = null

    /**
     * Holds every current filter; it is read on each request and changed only by the popup and by
     * onActivityResult.
     */
    private val searchBean = MainSearchBean()
    private val houseList = ArrayList<HouseListBean>()
    /**
     * The cast hands the adapter the same list object, so changes to houseList only need
     * notifyDataSetChanged to show.
     */
    private val adapter = BuildersPlanAdapter(houseList as MutableList<Any>)

    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    private lateinit var priceButton: TextView
    private lateinit var roomsButton: TextView
    private lateinit var locationButton: TextView

    override fun getLayoutId(): Int = R.layout.activity_builders_plan_list

    override fun getToolBarConfig(): ToolBarConfig = ToolBarConfig().apply {
        isChangeStatusBarTextColor = true
        statusBarBackgroundColorRes = R.color.colorWhite
        backgroundDrawableResource = R.color.colorWhite
    }

    override fun initView(savedInstanceState: Bundle?) {
        priceButton = findViewById(R.id.priceButton)!!
        roomsButton = findViewById(R.id.roomsButton)!!
        locationButton = findViewById(R.id.locationButton)!!
        recyclerView = findViewById(R.id.recyclerView)!!
        refreshLayout = findViewById(R.id.refreshLayout)!!
    }

    override fun initData(savedInstanceState: Bundle?) {
        builderId = intent.getStringExtra("id") ?: builderId
        val name = intent.getStringExtra("name") ?: ""
        // With no id, the screen shows an error toast and closes without loading anything.
        if (TextUtils.isEmpty(builderId)) {
            ToastUtil.show(R.string.tips_error)
            finish()
            closeActivityAnim()
            return
        }
        setToolTitle(String.format("Properties available for %s", name))
        // Loads the first page, through the refresh listener set in initListener.
        refreshLayout.autoRefresh()
    }

    override fun initListener() {
        recyclerView.setVertical()
        recyclerView.adapter = adapter
        adapter.setEmptyView(EmptyView.inflater(this))
        // Hides the empty view until the first page has loaded, so an empty list is not shown
        // while that load is still running.
        adapter.isUseEmpty(false)
        adapter.setPreLoadNumber(10)
        refreshLayout.setOnRefreshListener { reloadFirstPage() }
        adapter.setOnLoadMoreListener({ loadNextPage() }, recyclerView)

        priceButton.debounceClick { showPriceFilter() }
        roomsButton.debounceClick { showRoomsFilter() }
        locationButton.debounceClick { openLocationPicker() }

        adapter.setOnItemClickListener { _, _, position -> openHouseDetails(position) }
    }

    /**
     * Zero-based page index; 0 means the response replaces the list, and any higher value means it
     * is appended.
     */
    private var page = 0

    /**
     * Reads page when the response arrives, so the callback acts on the page most recently
     * requested.
     */
    private class GetDataListener(val plan: BuildersPlanList) : HttpListener {
        override fun HttpFail(flag: Int) {
            if (plan.page == 0) {
                plan.refreshLayout.isRefreshing = false
            } else {
                // Rolls back the increment from loadNextPage, so the retried load asks for the
                // same offset again.
                plan.page -= 1
                plan.adapter.loadMoreFail()
            }
        }

        override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, b: Any?) {
            if (plan.page == 0) {
                // The empty view is allowed from here on, once a first page has arrived.
                plan.adapter.isUseEmpty(true)
                plan.refreshLayout.isRefreshing = false
                plan.houseList.clear()
            }
            // If the body is not an Array<HouseListBean>, nothing is added and the load-more state
            // is left unchanged, though a page-0 list has already been cleared.
            val beans = b as? Array<HouseListBean>
            beans?.let {
                plan.houseList.addAll(it)
                // Hands the headers, the new batch and the whole list to LoadMoreUtils to update
                // the adapter's load-more state.
                LoadMoreUtils.FinishLoading(headers, plan.adapter, it, plan.houseList)
            }
            plan.adapter.notifyDataSetChanged()
        }
    }

    /**
     * Resets to page 0, so the next success clears houseList before adding rows.
     */
    fun reloadFirstPage() {
        page = 0
        HouseApi.buildersDetailsPlanList(buildRequestParams(), Array<HouseListBean>::class.java, GetDataListener(this))
    }

    /**
     * Increments before the request; on failure the listener decrements it again.
     */
    fun loadNextPage() {
        page++
        HouseApi.buildersDetailsPlanList(buildRequestParams(), Array<HouseListBean>::class.java, GetDataListener(this))
    }

    fun openHouseDetails(position: Int) {
        HouseDetails.start(this, houseList[position].id, null, null, null, null)
    }

    fun openLocationPicker() {
        SelectLocationMore.start(this, searchBean.list)
    }

    fun showPriceFilter() {
        showFilterPopup(priceSelected = true, roomsSelected = false)
    }

    fun showRoomsFilter() {
        showFilterPopup(priceSelected = false, roomsSelected = true)
    }

    /**
     * Besides returning the parameters, this sets the colour and arrow of each filter button:
     * secondary colour when that filter is present, grey otherwise.
     */
    private fun buildRequestParams(): HashMap<String, String> = HashMap<String, String>().apply {
        put("builderBrandId", builderId)
        // Page size is 10, so page 2 gives offset 20.
        put("offset", (page * 10).toString())
        put("limit", "10")
        val bean = searchBean
        // Each area level is sent only when hasNoAreas reports that searchBean has areas at that
        // level.
        if (!com.google.firebase.AppHelpers.hasNoAreas(bean, "suburb")) put("suburbId", SuburbUtils.getSearchIds(bean.list, "suburb"))
        if (!com.google.firebase.AppHelpers.hasNoAreas(bean, "district")) put("districtId", SuburbUtils.getSearchIds(bean.list, "district"))
        if (!com.google.firebase.AppHelpers.hasNoAreas(bean, "region")) put("regionId", SuburbUtils.getSearchIds(bean.list, "region"))
        if (!TextUtils.isEmpty(bean.categoryId)) put("categoryId", bean.categoryId)
        if (!TextUtils.isEmpty(bean.bedrooms)) put("bedrooms", bean.bedrooms)
        if (!TextUtils.isEmpty(bean.bathrooms)) put("bathrooms", bean.bathrooms)
        if (!TextUtils.isEmpty(bean.carspaces)) put("carspaces", bean.carspaces)
        if (!TextUtils.isEmpty(bean.price)) {
            val price = bean.price
            // A literal '+' in the price range is sent pre-encoded
            if (price.contains("+")) {
                // For example "1000000+" is sent as "1000000%2b".
                put("price", price.replace("+", "%2b"))
            } else {
                put("price", price)
            }
        }

        // Any one of the three area levels is enough to mark the location button as active.
        val isLocation = containsKey("suburbId") || containsKey("districtId") || containsKey("regionId")
        if (isLocation) {
            locationButton.setTextColor(BaseApplication.getResColor(R.color.secondaryColor))
            locationButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrows_bottom_secondary, 0)
        } else {
            locationButton.setTextColor(BaseApplication.getResColor(R.color.colorGrayMore))
            locationButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrows_bottom_gray, 0)
        }

        val isPrice = containsKey("price")
        if (isPrice) {
            priceButton.setTextColor(BaseApplication.getResColor(R.color.secondaryColor))
            priceButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrows_bottom_secondary, 0)
        } else {
            priceButton.setTextColor(BaseApplication.getResColor(R.color.colorGrayMore))
            priceButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrows_bottom_gray, 0)
        }

        // The rooms button covers category, bedrooms, bathrooms and car spaces.
        val isRooms = containsKey("categoryId") || containsKey("bedrooms") || containsKey("bathrooms") || containsKey("carspaces")
        if (isRooms) {
            roomsButton.setTextColor(BaseApplication.getResColor(R.color.secondaryColor))
            roomsButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrows_bottom_secondary, 0)
        } else {
            roomsButton.setTextColor(BaseApplication.getResColor(R.color.colorGrayMore))
            roomsButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrows_bottom_gray, 0)
        }
    }

    /**
     * The popup is anchored below locationButton whichever button opened it; the flags choose
     * which section it shows.
     */
    private fun showFilterPopup(priceSelected: Boolean, roomsSelected: Boolean) {
        if (filterPopup == null) {
            filterPopup = PopBuilderFilter(this).apply {
                setListener(object : OnBuilderFilterListener {
                    // Once the popup reports back, the list reloads from page 0 with the changed
                    // searchBean.
                    override fun onBack() { refreshLayout.autoRefresh() }
                })
            }
            filterPopup?.setOnDismissListener { onFilterDismissed() }
        }
        filterPopup?.let {
            // A second tap while the popup is open only closes it; the dismiss listener then
            // resets the buttons through buildRequestParams.
            if (it.isShowing) { it.dismiss(); return }
            it.showPopupWindow(locationButton)
            val price = priceSelected
            val rooms = roomsSelected
            it.notifyView(price, rooms)
            // The popup gets the shared searchBean, so its edits apply directly to the next
            // request.
            it.setData(searchBean)
        }
        // An upward arrow marks the button whose popup is open; the buttons go back to downward
        // arrows on dismiss.
        if (priceSelected) {
            priceButton.setTextColor(BaseApplication.getResColor(R.color.secondaryColor))
            priceButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrows_top_secondary, 0)
        }
        if (roomsSelected) {
            roomsButton.setTextColor(BaseApplication.getResColor(R.color.secondaryColor))
            roomsButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrows_top_secondary, 0)
        }
    }

    // Rebuilding the params restores the filter buttons' colours and arrows
    private fun onFilterDismissed() { buildRequestParams() }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For request code 56 with RESULT_OK, the returned bean's area list replaces the current
        // one.
        if (requestCode == 56 && resultCode == Activity.RESULT_OK) {
            (data?.getSerializableExtra("searchBean") as? MainSearchBean)?.let { bean ->
                searchBean.setList(bean.list)
                refreshLayout.autoRefresh()
            }
        }
        // This branch checks only resultCode 40, whatever the request code, and rebuilds the area
        // list from the returned SuburbBean items.
        if (resultCode == 40 && data != null) {
            val list = data.getSerializableExtra("list") as? List<SuburbBean>
            if (list != null) {
                searchBean.list.clear()
                list.forEach {
                    searchBean.list.add(SearchAreaDb(it.id, it.label, it.level, it.lng, it.lat))
                }
                refreshLayout.autoRefresh()
            }
        }
    }

    companion object {
        fun start(mContext: Context?, id: String, name: String) {
            // A null context does nothing; the opening animation runs only when the caller is a
            // BaseActivity.
            mContext?.let {
                val intent = Intent(it, BuildersPlanList::class.java)
                intent.putExtra("id", id)
                intent.putExtra("name", name)
                it.startActivity(intent)
                (it as? BaseActivity)?.openActivityAnim()
            }
        }
    }
}
