/*
 * Shows property search results as either a list fragment or a map fragment, driven by one mutable
 * MainSearchBean read from the launching intent. initData either asks for location permission and
 * waits for a position, or switches straight to the bean's showType. A position goes from
 * LocationHelper to resolveLocation, then through PlaceApi.LatLngToArea to refreshData. Filter
 * popups, other screens (through onActivityResult) and keyword chips each change or replace
 * searchBean and then call refreshData, which redraws the current view, the toolbar and the
 * keyword chips. The fragments read the same bean back through getSearchBean and getRequestMap,
 * and history writes run on an io thread before the toolbar is refreshed on the main thread.
 */
package com.obtalor.oneroof.ui_app.house

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.gms.maps.model.LatLng
import com.google.android.material.appbar.AppBarLayout
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.activity.BaseActivity
import com.obtalor.baseutils.analyze.AnalyzeUtils
import com.obtalor.baseutils.api.PlaceApi
import com.obtalor.baseutils.bean.HouseFilterDetailsBean
import com.obtalor.baseutils.bean.LocationToSuburbBean
import com.obtalor.baseutils.bean.MainSearchBean
import com.obtalor.baseutils.bean.MessageEvent
import com.obtalor.baseutils.bean.SuburbBean
import com.obtalor.baseutils.db.SearchAreaDb
import com.obtalor.baseutils.db.SearchHistoryDbUtils
import com.obtalor.baseutils.db.SearchHistoryNewUtils
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.listener.HougardenLocationListener
import com.obtalor.baseutils.model.ToolBarConfig
import com.obtalor.baseutils.model.UserConfig
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.permission.MPermission
import com.obtalor.baseutils.permission.annotation.OnMPermissionDenied
import com.obtalor.baseutils.permission.annotation.OnMPermissionGranted
import com.obtalor.baseutils.permission.annotation.OnMPermissionNeverAskAgain
import com.obtalor.baseutils.print.ToastUtil
import com.obtalor.baseutils.utils.HouseListUtils
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.baseutils.utils.SuburbUtils
import com.obtalor.baseutils.view.LocationHelper
import com.obtalor.oneroof.R
import com.obtalor.oneroof.dialog.DialogSavedSearch
import com.obtalor.oneroof.dialog.DialogToast
import com.obtalor.oneroof.dialog.PopHouseFilter
import com.obtalor.oneroof.dialog.TipsSaved
import com.obtalor.oneroof.ui_app.location.SearchByLocation
import com.obtalor.oneroof.ui_app.location.SearchSuburbNew
import com.obtalor.oneroof.ui_app.profile.UserProfile
import com.obtalor.oneroof.ui_app.saved_search.SavedSearchInput
import com.obtalor.oneroof.utils.HouseSortUtils
import com.obtalor.oneroof.view.HouseFilterKeywordsView
import com.obtalor.oneroof.view.OnHouseFilterKeywordsListener
import com.obtalor.oneroof.view.HouseFilterType
import com.obtalor.oneroof.view.HouseFilterView
import com.rxjava.rxlife.life

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.lang.reflect.Type

import okhttp3.Headers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HouseListFuture : BaseActivity() {
    /**
     * Both fragments stay null until first shown, or until initView re-binds them by tag after
     * recreation; switchView hides both, then shows or adds exactly one.
     */
    private var mapFragment: FragmentHouseMap? = null
    private var listFragment: FragmentHouseList? = null
    /**
     * Set in initData from the intent, then replaced as a whole by onActivityResult and the filter
     * popup confirm; it is read before initData only through isInitialized guards.
     */
    private lateinit var searchBean: MainSearchBean
    private lateinit var tvSort: TextView
    private lateinit var btnSaved: TextView
    private lateinit var btnChange: TextView
    private lateinit var btnSort: LinearLayout
    private lateinit var layoutConsole: LinearLayout
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var houseFilterView: HouseFilterView
    private lateinit var keywordsView: HouseFilterKeywordsView
    /**
     * Added as a lifecycle observer in initListener and started only after the location permission
     * is granted.
     */
    private val locationHelper = LocationHelper()
    /**
     * Created lazily by the first showFilterPop and reused after that, so its confirm listener is
     * attached once.
     */
    private var popFilter: PopHouseFilter? = null

    fun loadAll() {
        // Clears the area list in place, so any holder of the same list object (such as a
        // fragment) sees it empty as well.
        searchBean.list.clear()
    }

    fun setConsoleVisibility(visibility: Int) {
        // Callers can reach this after the screen has begun finishing, so it returns before
        // touching views that belong to a dead activity.
        if (isFinishing || isDestroyed) return
        layoutConsole.visibility = visibility
    }

    /**
     * Any type other than "map" or "list" leaves both fragments hidden, yet the button text, sort
     * visibility and searchType still take their list values.
     */
    private fun switchView(type: String) {
        val transaction = supportFragmentManager.beginTransaction()
        if (mapFragment != null) {
            transaction.hide(mapFragment!!)
        }
        if (listFragment != null) {
            transaction.hide(listFragment!!)
        }
        val isShowList = TextUtils.equals(type, "list")
        // The app bar expands only for the list view and collapses for the map view.
        appBarLayout.setExpanded(isShowList, true)
        when (type) {
            "map" -> {
                if (mapFragment != null) {
                    transaction.show(mapFragment!!)
                    // Only an already existing map fragment is recentred here; a newly added one
                    // is not passed through updateMapLocation.
                    updateMapLocation()
                } else {
                    mapFragment = FragmentHouseMap.newInstance()
                    transaction.add(R.id.layout_content, mapFragment!!, "FRAGMENT_HOUSE_MAP")
                }
            }
            "list" -> {
                val fragment = listFragment
                if (fragment != null) {
                    transaction.show(fragment)
                    // An existing list fragment reloads from the current searchBean each time it
                    // is shown again.
                    fragment.updateData()
                } else {
                    listFragment = FragmentHouseList.newInstance()
                    transaction.add(
                        R.id.layout_content,
                        listFragment!!,
                        "FRAGMENT_HOUSE_LIST"
                    )
                }
            }
        }
        // State-loss commit lets the switch run from network callbacks and onActivityResult after
        // the state has been saved, at the cost that the change may not survive a restore.
        transaction.commitAllowingStateLoss()
        val isShowMap = TextUtils.equals(type, "map")
        btnChange.text = if (isShowMap) "Show list" else "Show map"
        val resId = if (isShowMap) com.obtalor.uikit.R.mipmap.icon_house_change_list else com.obtalor.uikit.R.mipmap.icon_house_change_map
        btnChange.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0)
        btnSort.visibility = if (isShowMap) View.GONE else View.VISIBLE
        // Overwrites searchType, so a "location" search becomes "map" or "list" after its first
        // switch.
        searchBean.searchType = if (isShowMap) "map" else "list"
    }

    fun getRequestMap(): MutableMap<String, String> {
        // Request parameters come entirely from searchBean, so every change to the bean reaches
        // the next keywordsView.loadData call.
        return HouseListUtils.getRequestMap(searchBean)
    }

    fun getSearchBean(): MainSearchBean? {
        // The return type is nullable, but the lateinit field throws if this is called before
        // initData has assigned it.
        return searchBean
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_house_list_new
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.isChangeStatusBarTextColor = true
        config.statusBarBackgroundColorRes = com.obtalor.uikit.R.color.colorWhite
        config.toolBarBackgroundColor = com.obtalor.uikit.R.color.colorWhite
        return config
    }

    override fun initView(savedInstanceState: Bundle?) {
        tvSort = findViewById(R.id.btn_sort_1)!!
        btnSaved = findViewById(R.id.btn_saved)!!
        btnSort = findViewById(R.id.layout_sort)!!
        btnChange = findViewById(R.id.btn_change)!!
        keywordsView = findViewById(R.id.keywords_view)!!
        appBarLayout = findViewById(R.id.layout_appbar)!!
        layoutConsole = findViewById(R.id.layout_console)!!
        houseFilterView = findViewById(R.id.view_filter)!!

        // After recreation the FragmentManager restores both fragments itself; binding them by tag
        // keeps switchView from adding duplicates.
        val mapItem = supportFragmentManager.findFragmentByTag("FRAGMENT_HOUSE_MAP")
        if (mapItem is FragmentHouseMap) {
            mapFragment = mapItem
        }
        val listItem = supportFragmentManager.findFragmentByTag("FRAGMENT_HOUSE_LIST")
        if (listItem is FragmentHouseList) {
            listFragment = listItem
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        val serializable = intent.getSerializableExtra("bean")
        val param = serializable as? MainSearchBean
        if (param != null) {
            searchBean = param
        } else {
            ToastUtil.show(com.obtalor.uikit.R.string.tips_error)
            // closeActivity does not return from this method, so the isInitialized check below is
            // what stops the rest of setup on a missing or wrong-typed extra.
            closeActivity()
        }

        if (!::searchBean.isInitialized) {
            ToastUtil.show(com.obtalor.uikit.R.string.tips_error)
            closeActivity()
            return
        }

        notifyToolBar()
        // A "location" search shows no fragment until a position or a fallback is resolved; every
        // other search shows showType, defaulting to the list.
        if (TextUtils.equals(searchBean.searchType, "location")) {
            startLocation()
        } else {
            switchView(searchBean.showType ?: "list")
        }

        // A title equal to the "undefined" resource string means the bean holds area ids without
        // labels, so the labels are fetched before the title is rebuilt.
        if (TextUtils.equals(
                searchBean.title,
                BaseApplication.getResString(com.obtalor.uikit.R.string.undefined)
            )
        ) {
            if (!searchBean.list.isNullOrEmpty()) {
                val suburbId = SuburbUtils.getSearchIds(searchBean.list, "suburb")
                val districtId =
                    SuburbUtils.getSearchIds(searchBean.list, "district")
                val regionId = SuburbUtils.getSearchIds(searchBean.list, "region")
                // The request goes out only if at least one of the three levels has ids; otherwise
                // the placeholder title stays as it is.
                if (!TextUtils.isEmpty(suburbId) || !TextUtils.isEmpty(districtId) || !TextUtils.isEmpty(
                        regionId
                    )
                ) {
                    showDialogLoading()
                    PlaceApi.locationLabel(
                        0,
                        suburbId,
                        districtId,
                        regionId,
                        null,
                        null,
                        Array<SuburbBean>::class.java,
                        object : HttpListener {
                            override fun HttpFail(i: Int) {
                                dismissLoading()
                            }

                            override fun HttpSucceed(i: Int, result: String, header: Headers, data: Any?) {
                                dismissLoading()
                                // Null data ends the callback right after the loading dialog is
                                // dismissed, and searchBean keeps its original list.
                                val dataArray = data as Array<SuburbBean?>? ?: return
                                val list: MutableList<SearchAreaDb> = ArrayList()
                                // Null entries are skipped; each remaining area is copied into a
                                // SearchAreaDb with its level, id, coordinates and label.
                                for (b in dataArray) {
                                    if (b == null) continue
                                    val item = SearchAreaDb()
                                    item.level = b.level
                                    item.areaId = b.id
                                    item.lng = b.lng
                                    item.lat = b.lat
                                    item.label = b.label
                                    list.add(item)
                                }
                                // The new list replaces the old one and the title is rebuilt from
                                // it; updateSearchHistory already calls notifyToolBar, so the
                                // toolbar is refreshed twice here.
                                searchBean.list = list
                                searchBean.title = SuburbUtils.getTitle(list)
                                updateSearchHistory()
                                notifyToolBar()
                            }
                        })
                }
            }
        }

        layoutConsole.setBackgroundResource(com.obtalor.uikit.R.drawable.oval_secondary_20)
        tvSort.setTextColor(BaseApplication.getResColor(com.obtalor.uikit.R.color.secondaryColor))
        tvSort.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            com.obtalor.uikit.R.mipmap.icon_arrows_bottom_secondary,
            0
        )

        // The first chip load uses the request map built from the intent's bean.
        keywordsView.loadData(getRequestMap())
        // Posted so that the tips popup is anchored only after btnSaved has been laid out.
        btnSaved.post { showSavedSearchTips() }
    }

    fun notifyCollectState(isCollect: Boolean) {
        // The text and the icon both follow the same saved flag, which notifyToolBar derives from
        // searchBean.type.
        btnSaved.text = if (isCollect) "Saved search" else "Save this search"
        val resId = if (isCollect) com.obtalor.uikit.R.mipmap.icon_house_future_saved_yes else com.obtalor.uikit.R.mipmap.icon_house_future_saved_no
        btnSaved.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0)
    }

    /**
     * Title precedence is an explicit title first, then the map-area string when rect is set, then
     * the all-regions string for an empty list, and otherwise a title built from the area list.
     */
    fun notifyToolBar() {
        if (!::searchBean.isInitialized) {
            return
        }
        if (TextUtils.isEmpty(searchBean.title)) {
            if (!TextUtils.isEmpty(searchBean.rect)) {
                setToolTitle(BaseApplication.getResString(com.obtalor.uikit.R.string.house_list_map_area))
            } else {
                if (searchBean.list.isNullOrEmpty()) {
                    setToolTitle(BaseApplication.getResString(com.obtalor.uikit.R.string.new_developments_all_nz))
                } else {
                    setToolTitle(SuburbUtils.getTitle(searchBean.list, true))
                }
            }
        } else {
            setToolTitle(searchBean.title)
        }
        notifyCollectState(TextUtils.equals(searchBean.type, "saved"))

        tvSort.text = HouseSortUtils.getLabel(searchBean.sort, searchBean.typeId)
        houseFilterView.update(searchBean)
        // The save button is hidden for typeId "-99", the type that onResume logs as sold.
        btnSaved.visibility =
            if (TextUtils.equals(searchBean.typeId, "-99")) View.GONE else View.VISIBLE
    }

    override fun initListener() {
        lifecycle.addObserver(locationHelper)
        locationHelper.setLocationListener(object : HougardenLocationListener {
            override fun fail() {
                dismissLoading()
                val dialog = DialogToast(this@HouseListFuture, com.obtalor.uikit.R.string.tips_location_error)
                dialog.show()
                // A failed fix is sent on as 0,0, which resolveLocation treats as having no
                // position and answers with a region lookup at fixed coordinates.
                runOnUiThread { resolveLocation(0.0, 0.0) }
            }

            override fun succeed(lat: Double, lng: Double) {
                dismissLoading()
                runOnUiThread { resolveLocation(lat, lng) }
            }

        })

        // Also called from onConfigurationChanged, so the sort bar layout follows screen changes.
        setDynamicConfig()
        lifecycle.addObserver(keywordsView)
        findViewById<View>(R.id.btn_change_suburb)!!.debounceClick { onLocationClick() }
        btnSaved.debounceClick { savedSearch() }
        btnChange.debounceClick { onShowListClick() }
        btnSort.debounceClick { onSortClick() }
        // MORE opens the full SearchByLocation screen with the current bean; every other filter
        // type opens the shared popup anchored to the tapped view.
        houseFilterView.setOnItemClickListener { view, type ->
            if (type == HouseFilterType.MORE) {
                SearchByLocation.start(this, searchBean)
            } else {
                showFilterPop(view, type)
            }
        }
        keywordsView.setListener(object : OnHouseFilterKeywordsListener {
            override fun loadSucceed(data: MutableList<HouseFilterDetailsBean>) {

            }

            override fun onSelect(filter: String, filterTagLabel: String) {
                // Stores the chosen filter and its label, then refreshData reloads the current
                // view, the toolbar and the chips from the updated bean.
                searchBean.filter = filter
                searchBean.filterTagLabel = filterTagLabel
                refreshData()
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A non-zero result without data shows an error; a zero result with null data passes this
        // check but matches none of the codes below.
        if (resultCode != 0 && data == null) {
            ToastUtil.show(com.obtalor.uikit.R.string.tips_error)
            return
        }
        // Cached popup lists are cleared before any result is handled, so the next popup rebuilds
        // them from the new bean.
        popFilter?.clearList()
        when (resultCode) {
            // Result 3 replaces the whole bean as returned; when the extra is missing, nothing
            // changes and nothing refreshes.
            3 -> {
                val bean = data?.getSerializableExtra("bean") as? MainSearchBean
                if (bean != null) {
                    searchBean = bean
                    refreshData()
                }
            }
            4 -> {
                val bean = data?.getSerializableExtra("bean") as? MainSearchBean
                if (bean != null) {
                    //清除地图区域
                    bean.lat = null
                    bean.lng = null
                    bean.rect = null
                    bean.zoom = null
                    searchBean = bean
                    refreshData()
                }
            }
            4097 -> {
                // Result 4097 returns the bean as a JSON string, which is parsed rather than read
                // as a Serializable.
                val bean = HouGardenHttpUtils.getBean(
                    data?.getStringExtra("searchBean"),
                    MainSearchBean::class.java as Type
                ) as MainSearchBean?
                if (bean != null) {
                    searchBean = bean
                    refreshData()
                }
            }
        }
    }

    /**
     * Delivered on the main thread; registration happens in onCreate and ends in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent<*>?) {
        if (messageEvent == null) return
        when (messageEvent.code) {
            55 -> {
                // Code 55 carries the request map; any other payload type is ignored.
                val map = messageEvent.data as? MutableMap<String, String> ?: return
                val dialog = DialogSavedSearch(this, searchBean, map) { onSavedSearchLoginAlt() }
                dialog.show()
            }
        }
    }

    internal fun onLocationClick() {
        SearchSuburbNew.start(this, searchBean)
    }

    /**
     * 登录后进行保存搜索的初始化设置，需要发送邮件
     */
    private fun onSavedSearchLogin() {
        // Setting type to "saved" makes notifyToolBar show the saved state and turns the next
        // savedSearch tap into a cancel.
        searchBean.type = "saved"
        notifyCollectState(true)
        UserConfig.tipsEmailVerify(this, UserProfile::class.java)
    }

    /**
     * 保存历史搜索
     */
    fun saveHistory() {
        // Searches for similar houses are never written to history.
        if (!TextUtils.isEmpty(searchBean.similarHouseId)) {
            return
        }
        // The DB write runs on the io scheduler, and the toolbar refresh runs on the main thread
        // afterwards; rxlife ties the subscription to this activity.
        Observable.create<String> { saveSearchHistory(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .life(this)
            .subscribe { notifyToolBar() }
    }

    /**
     * 保存搜索 后台线程
     */
    private fun saveSearchHistory(emitter: ObservableEmitter<String>) {
        val bean = SearchHistoryNewUtils.createSavedDb(searchBean)
        // On success the new row id goes into dbId, which savedSearch later passes to
        // cancelCollectSearchHistory; the emitter fires either way, so the toolbar always
        // refreshes.
        if (SearchHistoryDbUtils.addSearchHistory(bean, searchBean.list, false)) {
            searchBean.dbId = bean.id
        }
        emitter.onNext("")
        emitter.onComplete()
    }

    /**
     * 请求位置
     */
    fun startLocation() {
        // Request code 100 links this request to the annotated grant and denial handlers below.
        MPermission.with(this)
            .setRequestCode(100)
            .permissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, //网络定位
                Manifest.permission.ACCESS_FINE_LOCATION//GPS定位
            )
            .request()
    }

    /**
     * 请求位置成功
     */
    @OnMPermissionGranted(100)
    fun onBasicPermissionSuccess() {
        // The loading dialog is dismissed by the location listener's succeed or fail callback.
        showDialogLoading()
        locationHelper.start()
    }

    /**
     * 请求位置失败
     */
    @OnMPermissionDenied(100)
    @OnMPermissionNeverAskAgain(100)
    fun onBasicPermissionFailed() {
        // Each way out of this dialog (settings, cancel or back) ends in fallbackLocation, so a
        // location search still shows results without the permission.
        AlertDialog.Builder(this)
            .setTitle(BaseApplication.getResString(com.obtalor.uikit.R.string.warn))
            .setMessage(BaseApplication.getResString(com.obtalor.uikit.R.string.tips_location_permissions))
            .setPositiveButton(
                BaseApplication.getResString(com.obtalor.uikit.R.string.location_permissions_setting_go),
                DialogInterface.OnClickListener { _, _ ->
                    ScreenUtil.jumpToPermissionsSetting(this@HouseListFuture)
                    fallbackLocation()
                })
            .setNegativeButton(
                BaseApplication.getResString(com.obtalor.uikit.R.string.cancel),
                DialogInterface.OnClickListener { _, _ ->
                    fallbackLocation()
                })
            .setOnCancelListener { fallbackLocation() }
            .show()
    }

    private fun resolveLocation(lat: Double, lng: Double) {
        // When the map is already showing, the area list is cleared and the map only moves to the
        // point, with no area lookup.
        if (mapFragment?.isVisible == true) {
            searchBean.list.clear()
            mapFragment?.setCurrentLocation(lat, lng)
            return
        }
        var mLat = lat
        var mLng = lng
        val type: String
        // Either coordinate being exactly zero counts as no fix. The fixed fallback point is then
        // looked up at "region" level instead of "suburb".
        if (mLat == 0.0 || mLng == 0.0) {
            type = "region"
            mLat = -42.07371595030725
            mLng = 172.90881905704734
        } else {
            type = "suburb"
        }
        PlaceApi.LatLngToArea(
            0, type, mLat.toString(), mLng.toString(),
            LocationToSuburbBean::class.java,
            object : HttpListener {
                override fun HttpFail(i: Int) {
                    // On failure the map is shown with the bean left unchanged.
                    refreshData(true)
                }

                override fun HttpSucceed(i: Int, result: String, header: Headers, data: Any?) {
                    val bean = data as? LocationToSuburbBean ?: return
                    // An area without coordinates is treated like a failure: the map is shown and
                    // the bean is left as it is.
                    if (TextUtils.isEmpty(bean.lat) || TextUtils.isEmpty(bean.lng)) {
                        refreshData(true)
                        return
                    }
                    val item = SearchAreaDb()
                    item.areaId = bean.id
                    item.lat = bean.lat
                    item.lng = bean.lng
                    item.label = bean.label
                    item.level = bean.level
                    // The bean keeps the coordinates that were queried, not the area's own. For
                    // example, after a failed fix it stores the fallback point as strings, with
                    // zoom "14" and the area label as its title.
                    searchBean.lat = mLat.toString()
                    searchBean.lng = mLng.toString()
                    searchBean.zoom = "14"
                    searchBean.title = bean.label
                    searchBean.list.clear()
                    // The list is reduced to this single area before the map refresh and the
                    // history save.
                    searchBean.list.add(item)
                    refreshData(true)
                    saveHistory()
                }
            })
    }

    internal fun onSortClick() {
        // The sort popup is anchored to a dedicated anchor view rather than the tapped button.
        showFilterPop(findViewById(R.id.sort_anchor)!!, HouseFilterType.SORT)
    }

    /**
     * 切换 列表、地图
     */
    internal fun onShowListClick() {
        // Acts as a toggle: a visible list switches to the map, while a visible map, or no
        // fragment at all, switches to the list. Analytics are logged only on the way to the list.
        if (listFragment?.isVisible == true) {
            switchView("map")
            return
        }
        AnalyzeUtils.logViewedScreen(
            "buy", "buy", "search",
            mapOf("firebase_screen" to "show list")
        )
        switchView("list")
    }

    internal fun fallbackLocation() {
        // Acts only while neither fragment exists, meaning a deferred location search has shown
        // nothing yet; once a view is up, denying the permission changes nothing.
        if (listFragment == null && mapFragment == null) {
            runOnUiThread {
                resolveLocation(0.0, 0.0)
            }
        }
    }

    fun savedSearch() {
        // A location search whose area has not been resolved yet cannot be saved.
        if (TextUtils.equals(searchBean.searchType, "location") && searchBean.list.isEmpty()) return
        val map: MutableMap<String, String>
        if (listFragment?.isVisible == true) {
            // The list fragment's map is copied before showType is added, while the map fragment's
            // returned map is changed directly.
            map = listFragment!!.getRequestMap().toMutableMap()
            map["showType"] = "list"
        } else if (mapFragment?.isVisible == true) {
            map = mapFragment!!.getRequestMap()
            map["showType"] = "map"
        } else {
            return
        }
        // Price and category labels go into the map only when a filter string is set.
        if (!TextUtils.isEmpty(searchBean.filter)) {
            if (!TextUtils.isEmpty(searchBean.filterPriceLabel)) {
                map["priceContent"] = searchBean.filterPriceLabel!!
            }
            if (!TextUtils.isEmpty(searchBean.filterCategoryLabel)) {
                map["categoryContent"] = searchBean.filterCategoryLabel!!
            }
        }
        if (!UserConfig.isLogin()) {
            //未登录
            SavedSearchInput.start(this, searchBean, map)
            return
        }
        if (TextUtils.equals(searchBean.type, "saved")) {
            //执行取消保存搜索
            var id = searchBean.dbId
            val sid = searchBean.serverId
            // Cancelling passes both the local row id and the server id; the bean then returns to
            // "history" and the button goes back to its unsaved state.
            SearchHistoryDbUtils.cancelCollectSearchHistory(id, sid)
            searchBean.type = "history"
            notifyCollectState(false)
            return
        }
        // The dialog's callback marks the search as saved only after it reports back.
        val dialog = DialogSavedSearch(this, searchBean, map) { onSavedSearchLogin() }
        dialog.show()
    }

    internal fun showSavedSearchTips() {
        if (isFinishing || isDestroyed) return
        // The popup sits 40dp to the right of btnSaved and 140dp above it.
        if (searchBean.isShowWebSavedSearchTips) {
            val tipsSaved = TipsSaved(this)
            tipsSaved.showPopupWindowAsLocation(
                true, btnSaved,
                Gravity.LEFT, ScreenUtil.getPxByDp(40), -ScreenUtil.getPxByDp(140)
            )
        }
    }

    /**
     * 显示不限特征的弹框
     */
    private fun showFilterPop(anchor: View, type: HouseFilterType) {
        if (popFilter == null) {
            popFilter = PopHouseFilter(this)
            // A null bean from the popup keeps the current one, but the page still refreshes and
            // history is still saved.
            popFilter!!.setOnConfirmListener { bean ->
                if (bean != null) {
                    searchBean = bean
                }
                refreshData()
                saveHistory()
            }
        }
        // The popup receives the bean as JSON, so its edits come back as a new bean rather than
        // changing searchBean directly.
        popFilter?.show(anchor, type, BaseApplication.getGson().toJson(searchBean))
    }

    /**
     * 刷新页面
     *
     * @param showMap 刷新时定位，是否显示地图或者列表
     */
    fun refreshData(showMap: Boolean = false) {
        // Without showMap the current mode is kept (the map if it is visible, otherwise the list);
        // with showMap the map is forced, as the location paths need.
        if (!showMap) {
            if (mapFragment?.isVisible == true) {
                switchView("map")
            } else {
                switchView("list")
            }
        } else {
            switchView("map")
        }
        notifyToolBar()
        keywordsView.loadData(getRequestMap())
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        //将操作结果返回给我封装的请求工具
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    /**
     * 更新搜索历史
     */
    fun updateSearchHistory() {
        // Only the toolbar is refreshed; no history row is written here.
        notifyToolBar()
    }

    /**
     * 更新区域
     */
    fun updateMapArea(
        lat: String?, lng: String?, zoom: String?,
        rect: String?, isSavedData: Boolean,
    ) {
        // The map fragment reports each viewport here, and the bean keeps the strings exactly as
        // given.
        searchBean.lat = lat
        searchBean.lng = lng
        searchBean.zoom = zoom
        searchBean.rect = rect

        // searchType is forced to "map" before the checks below, so the map-area title is used
        // whenever the list has no suburbs or the title is empty.
        searchBean.searchType = "map"
        if (TextUtils.isEmpty(SuburbUtils.getSuburbs(searchBean.list))) {
            searchBean.title = BaseApplication.getResString(com.obtalor.uikit.R.string.house_list_map_area)
        }
        if (TextUtils.isEmpty(searchBean.title)) {
            searchBean.title = BaseApplication.getResString(com.obtalor.uikit.R.string.house_list_map_area)
        }
        if (TextUtils.equals(searchBean.searchType, "location")) {
            searchBean.searchType = "map"
        }
        // Every viewport change also writes a history entry.
        saveHistory()
    }

    /**
     * 地图定位到搜索条件的中心点，没有坐标时按区域定位
     */
    fun updateMapLocation() {
        val fragment = mapFragment ?: return
        // Centring by coordinates needs all three of lat, lng and zoom. For example, lat "-36.8",
        // lng "174.7" and zoom "14" give setCenter(LatLng(-36.8, 174.7), 14f); any missing value
        // centres on the area list instead.
        if (!TextUtils.isEmpty(searchBean.lng) && !TextUtils.isEmpty(searchBean.lat) && !TextUtils.isEmpty(searchBean.zoom)) {
            val center = LatLng(searchBean.lat.toDouble(), searchBean.lng.toDouble())
            fragment.setCenter(center, searchBean.zoom.toFloat())
            return
        }
        fragment.setCenter(searchBean.list)
    }

    private fun onSavedSearchLoginAlt() {
        // Same steps as onSavedSearchLogin, used by the dialog that the code 55 event opens.
        searchBean.type = "saved"
        notifyCollectState(true)
        UserConfig.tipsEmailVerify(this, UserProfile::class.java)
    }

    override fun onResume() {
        super.onResume()
        // Without a bean initData has already closed the screen.
        if (!::searchBean.isInitialized) return
        var screen: String
        var category: String
        // typeId is checked first; historyType is checked only when no typeId matches. For
        // example, typeId "6" logs screen "commercial" with category "commercial for lease".
        when {
            TextUtils.equals(searchBean.typeId, "-99") -> {
                screen = "sold"
                category = screen
            }//sold, sold, search
            TextUtils.equals(searchBean.typeId, "5") -> {
                screen = "rent"
                category = screen
            }//rent, rent, search
            TextUtils.equals(searchBean.typeId, "4") -> {
                screen = "commercial"
                category = "commercial for sale"
            }//commercial, commercial for sale, search
            TextUtils.equals(searchBean.typeId, "6") -> {
                screen = "commercial"
                category = "commercial for lease"
            }//commercial, commercial for lease, search
            TextUtils.equals(searchBean.typeId, "2") -> {
                screen = "commercial"
                category = "businesses for sale"
            }//commercial, businesses for sale, search
            TextUtils.equals(searchBean.typeId, "3") -> {
                screen = "rural"
                category = screen
            }//rural, rural, search
            TextUtils.equals(searchBean.historyType, "5") -> {
                screen = "new homes"
                category = "house & land"
            }//new homes, house & land, search
            TextUtils.equals(searchBean.historyType, "4") -> {
                screen = "new homes"
                category = "new apartments & terrace housing"
            }//new homes, new apartments & terrace housing, search
            else -> {
                screen = "buy"
                category = screen
            }//buy, buy, search
        }
        AnalyzeUtils.logViewedScreen(screen, category, "search")
    }

    companion object {
        fun start(mContext: Context?, bean: MainSearchBean? = null) {
            // A null context starts nothing. Without a bean the new screen shows an error and
            // closes itself in initData.
            if (mContext == null) return
            val intent = Intent(mContext, HouseListFuture::class.java)
            if (bean != null) {
                intent.putExtra("bean", bean)
            }
            mContext.startActivity(intent)
            (mContext as? BaseActivity)?.openActivityAnim()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so events are delivered only while the activity
        // exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setDynamicConfig()
    }

    private fun setDynamicConfig() {
        // Despite its name, this value is the sort bar's width: wrap-content on a tablet and full
        // width on a phone.
        val scrollFlags =
            if (ScreenUtil.isPad()) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
        val layoutParam = ConstraintLayout.LayoutParams(
            scrollFlags, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // On a tablet the sort bar sits inside layout_action, aligned to its right with no
        // background; on a phone it sits below layout_action on a white background.
        if (ScreenUtil.isPad()) {
            btnSort.setBackgroundResource(0)
            layoutParam.topToTop = R.id.layout_action
            layoutParam.bottomToBottom = R.id.layout_action
            layoutParam.rightToRight = R.id.layout_action
        } else {
            layoutParam.topToBottom = R.id.layout_action
            btnSort.setBackgroundResource(com.obtalor.uikit.R.color.colorWhite)
        }
        btnSort.layoutParams = layoutParam

        // Only tablets get the 10dp bottom padding on the action bar.
        findViewById<View>(R.id.layout_action)!!.setPadding(
            0, 0, 0,
            if (ScreenUtil.isPad()) ScreenUtil.getPxByDp(10) else 0
        )
    }
}
