/*
 * Lets the user build a set of search areas as tags and pick suburbs, streets, listings or
 * property estimates from a type-ahead dropdown, then passes the edited MainSearchBean on. The
 * bean arrives as JSON in the launching intent. Tag edits, dropdown clicks, the near-suburbs
 * switch, a location lookup or a result from another screen change it in place, and it leaves
 * through finishWithResult. With an empty query the list shows a fixed "All of NZ" row plus
 * suggestions built from stored search areas; a non-empty query replaces that with grouped server
 * results. Where the bean goes next depends on the isCallBack and isFromPoly extras that start
 * sets.
 */
package com.obtalor.oneroof.ui_app.location

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.activity.BaseActivity
import com.obtalor.baseutils.activity.BaseFragment
import com.obtalor.baseutils.analyze.AnalyzeUtils
import com.obtalor.baseutils.api.HouseApi
import com.obtalor.baseutils.api.PlaceApi
import com.obtalor.baseutils.bean.HomePageSearchBean
import com.obtalor.baseutils.bean.HomePageSearchGroupBean
import com.obtalor.baseutils.bean.HomePageSearchHouseBean
import com.obtalor.baseutils.bean.HomePageSearchPropertyBean
import com.obtalor.baseutils.bean.HomePageSearchSuburbBean
import com.obtalor.baseutils.bean.LocationToSuburbBean
import com.obtalor.baseutils.bean.MainSearchBean
import com.obtalor.baseutils.db.SearchAreaDb
import com.obtalor.baseutils.db.SearchHistoryDb
import com.obtalor.baseutils.db.SearchHistoryDbUtils
import com.obtalor.baseutils.db.SearchHistoryNewUtils
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.listener.HougardenLocationListener
import com.obtalor.baseutils.model.ToolBarConfig
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.permission.BaseMPermission
import com.obtalor.baseutils.permission.MPermission
import com.obtalor.baseutils.permission.annotation.OnMPermissionDenied
import com.obtalor.baseutils.permission.annotation.OnMPermissionGranted
import com.obtalor.baseutils.permission.annotation.OnMPermissionNeverAskAgain
import com.obtalor.baseutils.print.ToastUtil
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.tagedittext.TagEditTextNew
import com.obtalor.baseutils.utils.ShSwitchView
import com.obtalor.baseutils.utils.SuburbUtils
import com.obtalor.baseutils.view.LocationHelper
import com.obtalor.oneroof.ui_app.house.HouseDetails
import com.obtalor.oneroof.ui_app.house.HouseListFuture
import com.obtalor.oneroof.ui_app.location.adapter.SearchSuburbNewAdapter
import com.obtalor.oneroof.ui_app.property.HouseInfoMap
import com.obtalor.uikit.R

import okhttp3.Headers

class SearchSuburbNew : BaseActivity() {
    /**
     * From the isCallBack extra. When true, finishWithResult returns the bean to the caller
     * through setResult instead of opening another screen.
     */
    private var callBack = false

    /**
     * From the isFromPoly extra. It relabels the confirm button and sends finishWithResult to the
     * map or house-list screens.
     */
    private var fromPoly = false

    /**
     * Dropdown header holding the current-location row, the near-suburbs switch and the refine and
     * clear buttons. It stays null until initListener inflates it, so every lookup through it uses
     * safe calls.
     */
    private var headerView: View? = null

    /**
     * Working copy of the caller's search. Its list of SearchAreaDb entries is what tag removals,
     * dropdown picks and the location lookup edit.
     */
    lateinit var searchBean: MainSearchBean
    /**
     * Each row's itemType sets its kind: 1 is a section title, 2 a suburb, street or other
     * location, 3 a listing and 4 a property estimate; onDropdownItemClick switches on the same
     * values.
     */
    val adapter = SearchSuburbNewAdapter(ArrayList())

    override fun playCloseAnim() {
        closeActivityAnimVertical()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_suburb_new
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val toolBarConfig = ToolBarConfig()
        toolBarConfig.isChangeStatusBarTextColor = true
        toolBarConfig.backgroundDrawableResource = R.color.colorWhite
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite
        return toolBarConfig
    }

    /**
     * Shows the selected areas as tags above a text field. Its tags, not searchBean.list, decide
     * whether the confirm button is enabled.
     */
    lateinit var editTag: TagEditTextNew
    private lateinit var btnConfirm: TextView
    private lateinit var recyclerView: MyRecyclerView

    override fun initView(savedInstanceState: Bundle?) {
        editTag = findViewById(R.id.editTag)!!
        btnConfirm = findViewById(R.id.btn_confirm)!!
        recyclerView = findViewById(R.id.recyclerView)!!
    }

    /**
     * Reads the launch extras and seeds the tags and switch from the bean. If the searchBean extra
     * is missing or cannot be parsed, an error toast is shown, the activity closes and the method
     * returns before the bean is used.
     */
    override fun initData(savedInstanceState: Bundle?) {
        fromPoly = intent.getBooleanExtra("isFromPoly", false)
        callBack = intent.getBooleanExtra("isCallBack", false)

        HouGardenHttpUtils.getBean<MainSearchBean>(
            intent.getStringExtra("searchBean"),
            MainSearchBean::class.java
        ).let {
            if (it != null) {
                searchBean = it
            } else {
                ToastUtil.show(R.string.tips_error)
                closeActivity()
            }
        }

        if (!this::searchBean.isInitialized) {
            ToastUtil.show(R.string.tips_error)
            closeActivity()
            return
        }

        if (fromPoly) {
            btnConfirm.text = "Search"
        }

        // Only entries flagged isLocation become tags. Other entries stay in the bean without a
        // visible tag.
        for (db in searchBean.list.filter { it.isLocation }) {
            editTag.addTag(db.label)
        }

        // The switch starts on only when surrounding is exactly "1"; null or any other value
        // leaves it off.
        headerView?.findViewById<ShSwitchView>(R.id.switch_near_suburbs)?.setOn(
            TextUtils.equals(
                searchBean.surrounding,
                "1"
            )
        )

        btnConfirm.setBackgroundResource(R.drawable.oval_secondary_4)

        // Runs after the tags are added, so the enabled state and the near-suburbs row match the
        // starting selection.
        updateConfirmButton()

        loadHistory()
    }

    override fun initListener() {
        recyclerView.setVertical()
        headerView =
            LayoutInflater.from(this@SearchSuburbNew).inflate(R.layout.item_suburb_header, null)
        adapter.addHeaderView(headerView)
        // The empty view stays off until a search succeeds, so the history list never shows it.
        adapter.isUseEmpty(false)
        adapter.setHeaderAndEmpty(false)
        headerView?.findViewById<View>(R.id.btn_refine)?.debounceClick { applyRefine() }
        headerView?.findViewById<View>(R.id.btn_clear_all)?.debounceClick { clearAllTags() }
        // Taps on the current-location row go to SearchSuburbActionConsumer with code 1 instead of
        // a lambda on this class.
        headerView?.findViewById<View>(R.id.ll_current_location)?.debounceClick(SearchSuburbActionConsumer(this, 1))
        adapter.setOnItemClickListener { _, _, position -> onDropdownItemClick(position) }
        recyclerView.adapter = adapter

        val editText = editTag.editText
        editText.requestFocus()
        editText.setOnSearchListener { performSearch() }
        editTag.setOnTagChangeListener(object : TagEditTextNew.OnTagChangeListener {
            override fun onTagAdd(tag: String) {
                updateConfirmButton()
            }

            // Removes every entry whose label equals the removed tag, so duplicate labels all go.
            // Matching is by label only, not by area id.
            override fun onTagRemove(tag: String) {
                searchBean.list.filter { TextUtils.equals(tag, it.label) }.let {
                    for (textTag in it) {
                        searchBean.list.remove(textTag)
                    }
                }
                updateConfirmButton()
            }

            // Any bulk removal clears the whole list, whatever tags are passed in.
            override fun onTagRemoveList(tags: List<String>) {
                searchBean.list.clear()
                updateConfirmButton()
            }
        })
        findViewById<View>(R.id.btn_back)!!.debounceClick { finish() }
        findViewById<View>(R.id.btn_select_location)!!.debounceClick { openLocationSelect() }
        btnConfirm.debounceClick { finishWithResult() }
        findViewById<View>(R.id.v_gap)!!.debounceClick { showInput() }
    }

    /**
     * position indexes adapter.data, which does not include header views. Rows whose data is not
     * the expected bean type are ignored through the safe casts.
     */
    private fun onDropdownItemClick(position: Int) {
        val bean = adapter.data[position]
        when (bean.itemType) {
            2 -> {
                val suburb = bean.data as? HomePageSearchSuburbBean ?: return
                // Matches the sentinel row that loadHistory builds with id "-1".
                if (TextUtils.equals(suburb.id, "-1")) {
                    // "All of NZ" entry: drop every selected area
                    searchBean.list.clear()
                    finishWithResult()
                } else if (TextUtils.equals(suburb.level, "street")) {
                    val db = SearchHistoryDb().apply {
                        historyType = "3"
                        title = suburb.pure_label
                        categoryId = "suburb"
                    }
                    SearchHistoryDbUtils.addSearchHistory(
                        db,
                        mutableListOf(SearchAreaDb(suburb.id, suburb.pure_label, suburb.level, suburb.lng, suburb.lat))
                    )
                    HouseInfoMap.start(this, suburb.id, suburb.lat, suburb.lng, suburb.pure_label, suburb.level, "suburb")
                } else if (!editTag.tags.contains(suburb.pure_label)) {
                    val areaDb = SearchAreaDb(suburb.id, suburb.pure_label, suburb.level, suburb.lng, suburb.lat)
                    searchBean.list.add(areaDb)
                    SearchHistoryDbUtils.addSearchArea(areaDb)
                    // The picked row leaves the list. The notify position adds headerLayoutCount
                    // because adapter positions count header views and adapter.data does not: with
                    // one header, data index 2 is adapter position 3.
                    adapter.data.removeAt(position)
                    adapter.notifyItemRemoved(position + adapter.headerLayoutCount)
                    if (!TextUtils.isEmpty(suburb.pure_label)) {
                        editTag.addTag(suburb.pure_label)
                    }
                    // Clears the typed query after a pick; the list itself is not reloaded here.
                    if (!TextUtils.isEmpty(editTag.editText.text)) {
                        editTag.editText.setText(null)
                    }
                }
            }
            3 -> {
                AnalyzeUtils.logEventFromPerformSearch("select_from_dropdown")
                val house = bean.data as? HomePageSearchHouseBean ?: return
                // A listing with a propertyId but no listing id is stored as a property-area
                // record. Any other listing is stored whole, as JSON, under history type "8". Both
                // cases then open HouseDetails.
                if (!TextUtils.isEmpty(house.propertyId) && TextUtils.isEmpty(house.id)) {
                    val db = SearchHistoryDb().apply {
                        historyType = "3"
                        title = house.pure_label
                        categoryId = "property"
                    }
                    SearchHistoryDbUtils.addSearchHistory(
                        db,
                        mutableListOf(SearchAreaDb(house.propertyId, house.pure_label, "property", null, null))
                    )
                } else {
                    val db = SearchHistoryDb().apply {
                        historyType = "8"
                        title = house.pure_label
                        extension = BaseApplication.getGson().toJson(house)
                    }
                    SearchHistoryDbUtils.addSearchHistory(db, null)
                }
                HouseDetails.start(this, house.id, house.typeId, house.propertyId, null, null)
                finish()
            }
            4 -> {
                AnalyzeUtils.logEventFromPerformSearch("select_from_dropdown")
                val property = bean.data as? HomePageSearchPropertyBean ?: return
                // An estimate linked to a listing (houseId set) is stored as JSON and opens
                // HouseDetails. Otherwise it is stored as a property area and opens HouseInfoMap
                // at its coordinates. In both cases this screen finishes.
                if (!TextUtils.isEmpty(property.houseId)) {
                    val db = SearchHistoryDb().apply {
                        historyType = "8"
                        title = property.pureLabel
                        extension = BaseApplication.getGson().toJson(property)
                    }
                    SearchHistoryDbUtils.addSearchHistory(db, null)
                    HouseDetails.start(this, property.houseId, null, property.id, null, null)
                } else {
                    val db = SearchHistoryDb().apply {
                        historyType = "3"
                        title = property.pureLabel
                        categoryId = "property"
                    }
                    SearchHistoryDbUtils.addSearchHistory(
                        db,
                        mutableListOf(SearchAreaDb(property.id, property.pureLabel, "property", property.lng, property.lat))
                    )
                    HouseInfoMap.start(this, property.id, property.lat, property.lng, property.pureLabel, null, "property")
                }
                finish()
            }
        }
    }

    /**
     * Runs when the search action fires. An empty query restores the history view; any other text
     * queries the server and rebuilds the list from the grouped response.
     */
    private fun performSearch() {
        cancelHttpRequest()
        val key = editTag.editText.text.toString()
        // The current-location row shows only while the query box is empty.
        headerView?.findViewById<View>(R.id.ll_current_location)?.visibility =
            if (TextUtils.isEmpty(key)) View.VISIBLE else View.GONE
        if (TextUtils.isEmpty(key)) {
            adapter.isUseEmpty(false)
            loadHistory()
        } else {
            val map: MutableMap<String, String> = LinkedHashMap<String, String>()
            map["isMix"] = "1"
            map["key"] = key
            // typeId falls back to "1" when the bean has none.
            map["typeId"] = searchBean.typeId ?: "1"
            // historyType "4" marks a project search, and "5" marks a project and land-home
            // search; loadHistory sends the same flags.
            if (TextUtils.equals(searchBean.historyType, "4")) {
                map["isProject"] = "1"
            } else if (TextUtils.equals(searchBean.historyType, "5")) {
                map["isProject"] = "1"
                map["isLandHome"] = "1"
            }

            HouseApi.searchSuburbAndHouse(
                0,
                map,
                HomePageSearchGroupBean::class.java,
                object : HttpListener {
                    // On failure the list falls back to the history view instead of keeping stale
                    // results.
                    override fun HttpFail(typeId: Int) {
                        adapter.isUseEmpty(false)
                        loadHistory()
                    }

                    override fun HttpSucceed(
                        typeId: Int,
                        response: String?,
                        headers: Headers?,
                        data: Any?
                    ) {
                        // The empty view is turned on so a successful search that returns nothing
                        // shows it.
                        adapter.isUseEmpty(true)
                        val items = ArrayList<HomePageSearchBean>()
                        val group = data as? HomePageSearchGroupBean
                        if (group != null) {
                            // Lets streets share the Location title. For example, 2 locations and
                            // 1 street give one title followed by three type-2 rows.
                            var hasLocationTitle = false
                            if (!group.locations.isNullOrEmpty()) {
                                HomePageSearchBean().apply {
                                    itemType = 1
                                    title = "Location"
                                    items.add(this)
                                }
                                for (location in group.locations) {
                                    HomePageSearchBean().apply {
                                        itemType = 2
                                        this.data = location
                                        items.add(this)
                                    }
                                }
                                hasLocationTitle = true
                            }
                            if (!group.streets.isNullOrEmpty()) {
                                if (!hasLocationTitle) {
                                    HomePageSearchBean().apply {
                                        itemType = 1
                                        title = "Location"
                                        items.add(this)
                                    }
                                }
                                for (street in group.streets) {
                                    HomePageSearchBean().apply {
                                        itemType = 2
                                        this.data = street
                                        items.add(this)
                                    }
                                }
                            }
                            if (!group.surrounding_suburbs.isNullOrEmpty()) {
                                HomePageSearchBean().apply {
                                    itemType = 1
                                    title = "Suggested suburbs to add"
                                    items.add(this)
                                }
                                // Suggestions whose label is already a tag are left out, but the
                                // section title is still added.
                                val filter =
                                    group.surrounding_suburbs.filter { !editTag.tags.contains(it.label) }
                                for (suburb in filter) {
                                    HomePageSearchBean().apply {
                                        itemType = 2
                                        this.data = suburb
                                        items.add(this)
                                    }
                                }
                            }
                            if (!group.listings.isNullOrEmpty()) {
                                HomePageSearchBean().apply {
                                    itemType = 1
                                    title = "Properties for sale"
                                    items.add(this)
                                }
                                for (listing in group.listings) {
                                    HomePageSearchBean().apply {
                                        itemType = 3
                                        this.data = listing
                                        items.add(this)
                                    }
                                }
                            }
                            if (!group.properties.isNullOrEmpty()) {
                                HomePageSearchBean().apply {
                                    itemType = 1
                                    title = "Property estimates"
                                    items.add(this)
                                }
                                for (property in group.properties) {
                                    HomePageSearchBean().apply {
                                        itemType = 4
                                        this.data = property
                                        items.add(this)
                                    }
                                }
                            }
                        }
                        // Replaces the whole list, including the history rows loadHistory built.
                        adapter.setNewData(items)
                    }
                })
        }
    }

    /**
     * The switch is read only while the near-suburbs row is visible. Otherwise surrounding keeps
     * whatever value the bean arrived with.
     */
    internal fun applyRefine() {
        if (headerView?.findViewById<View>(R.id.rl_near_suburbs)?.visibility == View.VISIBLE) {
            headerView?.findViewById<ShSwitchView>(R.id.switch_near_suburbs)?.let {
                searchBean.surrounding = if (it.isOn) "1" else null
            }
        }
        AnalyzeUtils.logEventFromPerformSearch("refine_search")
        finishWithResult()
    }

    internal fun clearAllTags() {
        editTag.removeAllTag()
    }

    internal fun showInput() {
        showSoftInput(editTag.editText)
    }

    /**
     * A reply with result code 4096 and a searchBean extra is handled in onActivityResult.
     */
    internal fun openLocationSelect() {
        SelectLocationNew.start(this, searchBean)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only result code 4096 is acted on. A missing or unparsable bean is ignored and the
        // screen stays open. super runs in every case.
        if (resultCode == 4096) {
            HouGardenHttpUtils.getBean<MainSearchBean>(
                if (data != null) data.getStringExtra("searchBean") else null,
                MainSearchBean::class.java
            )?.let {
                searchBean = it
                finishWithResult()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Created on first use in onBasicPermissionSuccess and registered then as an observer of this
     * activity's lifecycle. On failure it hides the loading dialog shown there.
     */
    private val locationHelper by lazy {
        LocationHelper().apply {
            lifecycle.addObserver(this)
            setLocationListener(object : HougardenLocationListener {
                override fun fail() {
                    dismissLoading()
                    ToastUtil.show(R.string.tips_error)
                }

                override fun succeed(latitude: Double, longitude: Double) {
                    locationToSuburb(latitude, longitude)
                }
            })
        }
    }

    /**
     * Turns coordinates into one area and opens SearchByLocation in map mode. If either coordinate
     * is exactly 0.0, the fixed fallback pair is used at level "region"; for example, (0.0, 174.7)
     * falls back. Any other pair is looked up at level "suburb".
     */
    private fun locationToSuburb(la: Double, ln: Double) {
        var latitude = la
        var longitude = ln
        var level = ""
        if (latitude == 0.0 || longitude == 0.0) {
            // no position available: fall back to the whole country
            latitude = -42.07371595030725
            longitude = 172.90881905704734
            level = "region"
        } else {
            level = "suburb"
        }

        PlaceApi.LatLngToArea(
            0,
            level,
            latitude.toString(),
            longitude.toString(),
            LocationToSuburbBean::class.java,
            object : HttpListener {
                override fun HttpFail(typeId: Int) {
                    ToastUtil.show(R.string.tips_error)
                    dismissLoading()
                }

                override fun HttpSucceed(
                    typeId: Int,
                    response: String,
                    headers: Headers,
                    data: Any?
                ) {
                    val bean = data as? LocationToSuburbBean ?: kotlin.run {
                        ToastUtil.show(R.string.tips_error)
                        return
                    }
                    // An area returned without coordinates is rejected, and the screen stays open.
                    if (TextUtils.isEmpty(bean.lat) || TextUtils.isEmpty(bean.lng)) {
                        ToastUtil.show(R.string.tips_error)
                        return
                    }
                    val areaDb = SearchAreaDb()
                    areaDb.areaId = bean.id
                    areaDb.lat = bean.lat
                    areaDb.lng = bean.lng
                    areaDb.label = bean.label
                    areaDb.level = bean.level
                    // The bean's centre comes from the queried coordinates (device or fallback),
                    // while the area entry takes the coordinates the server returned.
                    searchBean.lat = latitude.toString()
                    searchBean.lng = longitude.toString()
                    searchBean.zoom = "14"
                    searchBean.title = bean.label
                    // The lookup result replaces the whole selection instead of being added to it.
                    searchBean.list.clear()
                    searchBean.list.add(areaDb)
                    searchBean.showType = "map"
                    SearchByLocation.start(this@SearchSuburbNew, searchBean)
                    finish()
                }
            })
    }

    /**
     * Sets the title and hands the bean on. With no areas, the title is the map-area string if
     * rect is set and the all-NZ string if it is not. With areas, SuburbUtils builds the title
     * from the list.
     */
    private fun finishWithResult() {
        if (searchBean.list.isEmpty()) {
            if (!TextUtils.isEmpty(searchBean.rect)) {
                searchBean.title = BaseApplication.getResString(R.string.house_list_map_area)
            } else {
                searchBean.title =
                    BaseApplication.getResString(R.string.new_developments_all_nz)
            }
        } else {
            searchBean.title = SuburbUtils.getTitle(searchBean.list)
        }
        // A caller-driven launch gets the bean back as JSON with result code 4097 and no further
        // navigation.
        if (callBack) {
            AnalyzeUtils.logEventFromPerformSearch("show_properties")
            val intent = Intent()
            intent.putExtra("searchBean", BaseApplication.getGson().toJson(searchBean))
            setResult(4097, intent)
            closeActivity()
        } else if (fromPoly) {
            // For historyType "3", one area opens its own map view, several areas open the map
            // with the whole bean, and no areas open the fixed coordinate pair under the all-NZ
            // title.
            if (TextUtils.equals(searchBean.historyType, "3")) {
                if (!searchBean.list.isNullOrEmpty()) {
                    if (searchBean.list.size == 1) {
                        searchBean.list[0].let {
                            HouseInfoMap.start(this, it.areaId, it.getLat(), it.getLng(), it.label, it.level, "suburb")
                        }
                    } else {
                        HouseInfoMap.start(
                            this,
                            null,
                            null,
                            null,
                            SuburbUtils.getTitle(searchBean.list),
                            null,
                            null,
                            searchBean
                        )
                    }
                } else {
                    HouseInfoMap.start(
                        this,
                        null,
                        "-42.07371595030725",
                        "172.90881905704734",
                        BaseApplication.getResString(R.string.new_developments_all_nz),
                        null,
                        null,
                        null
                    )
                }
                // History is written only when at least one area is selected.
                if (!searchBean.list.isNullOrEmpty()) {
                    val db = SearchHistoryDb().apply {
                        historyType = "3"
                        title = SuburbUtils.getTitle(searchBean.list)
                        categoryId = "suburb"
                    }
                    SearchHistoryDbUtils.addSearchHistory(db, searchBean.list)
                }
            } else {
                // Other history types are saved through createSavedDb. dbId is copied back only
                // when addSearchHistory reports success, so HouseListFuture receives it only in
                // that case.
                val db: SearchHistoryDb = SearchHistoryNewUtils.createSavedDb(searchBean)
                if (SearchHistoryDbUtils.addSearchHistory(db, searchBean.list, false)) {
                    searchBean.dbId = db.id
                }
                HouseListFuture.start(this, searchBean)
            }
            finish()
        } else {
            // A plain launch opens SearchByLocation with the bean and closes this screen.
            SearchByLocation.start(this, searchBean)
            finish()
        }
    }

    /**
     * Enables confirm when at least one tag exists and dims it to 0.4 alpha otherwise. The
     * near-suburbs row shows only if the list holds a "suburb"-level entry, historyType is "0" and
     * typeId is "1", "5" or "-99". For example, one suburb with typeId "2" keeps the row hidden.
     */
    private fun updateConfirmButton() {
        btnConfirm.isEnabled = editTag.tags.isNotEmpty()
        btnConfirm.alpha = if (editTag.tags.isEmpty()) 0.4f else 1f
        val show =
            searchBean.list.count { TextUtils.equals(it.level, "suburb") } > 0 && TextUtils.equals(
                searchBean.historyType,
                "0"
            ) &&
                    (TextUtils.equals(searchBean.typeId, "1") || TextUtils.equals(
                        searchBean.typeId,
                        "5"
                    ) || TextUtils.equals(searchBean.typeId, "-99"))
        headerView?.findViewById<View>(R.id.rl_near_suburbs)?.also {
            if (show) it.visibility = View.VISIBLE else it.visibility = View.GONE
        }
    }

    /**
     * Request code 100 granted: shows the loading dialog and starts locating. The dialog is hidden
     * on location or lookup failure.
     */
    @OnMPermissionGranted(100)
    fun onBasicPermissionSuccess() {
        showDialogLoading()
        locationHelper.start()
    }

    /**
     * Used for both denial and never-ask-again. The dialog's positive button opens this app's
     * system settings page.
     */
    @OnMPermissionDenied(100)
    @OnMPermissionNeverAskAgain(100)
    fun onBasicPermissionFailed() {
        AlertDialog.Builder(this)
            .setTitle(BaseApplication.getResString(R.string.warn))
            .setMessage(
                BaseApplication.getResString(R.string.tips_location_permissions)
            )
            .setPositiveButton(
                BaseApplication.getResString(R.string.location_permissions_setting_go)
            ) { _, _ ->
                startActivity(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", packageName, null)
                    )
                )
            }
            .setNegativeButton(BaseApplication.getResString(R.string.cancel), null)
            .show();
    }

    /**
     * Each key-down of the delete key calls removeLast on the tag view before the default key
     * handling runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL && event != null && event.action == KeyEvent.ACTION_DOWN) {
            editTag.removeLast()
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Builds the history view in two stages. The Location title and the all-NZ row are set first
     * so they show at once; suggestions for the stored search areas are appended later when the
     * server replies.
     */
    private fun loadHistory() {
        val list = ArrayList<HomePageSearchBean>()

        HomePageSearchBean().apply {
            itemType = 1
            title = "Location"
            list.add(this)
        }

        val data = HomePageSearchSuburbBean()
        // "-1" is the sentinel that onDropdownItemClick treats as clearing every selected area.
        data.id = "-1"
        data.label = BaseApplication.getResString(R.string.new_developments_all_nz)
        data.pure_label = BaseApplication.getResString(R.string.new_developments_all_nz)
        HomePageSearchBean().apply {
            itemType = 2
            this.data = data
            list.add(this)
        }

        adapter.setNewData(list)

        val searchAreaDbs = SearchHistoryDbUtils.getSearchAreaDbs()

        if (searchAreaDbs.isNotEmpty()) {
            val areaList = ArrayList<Any>()
            for (db in searchAreaDbs) {
                // Each stored area is sent as an id/lvl map, so two stored areas become a JSON
                // array of two objects.
                areaList.add(mutableMapOf("id" to db.areaId, "lvl" to db.level))
            }

            val map: MutableMap<String, String> = LinkedHashMap<String, String>()
            map["locationJson"] = BaseApplication.getGson().toJson(areaList)
            // typeId is sent only when present, unlike performSearch, which defaults it to "1".
            if (!TextUtils.isEmpty(searchBean.typeId)) {
                map["typeId"] = searchBean.typeId
            }
            if (TextUtils.equals(searchBean.historyType, "4")) {
                map["isProject"] = "1"
            } else if (TextUtils.equals(searchBean.historyType, "5")) {
                map["isProject"] = "1"
                map["isLandHome"] = "1"
            }

            HouseApi.homeSuburb(
                0,
                map,
                Array<HomePageSearchSuburbBean>::class.java,
                object : HttpListener {
                    // Failure leaves only the two base rows in place.
                    override fun HttpFail(typeId: Int) {}
                    override fun HttpSucceed(
                        typeId: Int,
                        response: String?,
                        headers: Headers?,
                        data: Any?
                    ) {
                        val items = ArrayList<HomePageSearchBean>()
                        HomePageSearchBean().apply {
                            itemType = 1
                            title = "Suggested suburbs to add"
                            items.add(this)
                        }
                        val result = data as? Array<HomePageSearchSuburbBean>
                        if (result != null) {
                            // Suggestions already shown as tags are dropped; the title row is
                            // appended even if none remain.
                            val filter =
                                result.filter { it -> !editTag.tags.contains(it.label) }
                            for (item in filter) {
                                HomePageSearchBean().apply {
                                    itemType = 2
                                    // pure_label is filled from label because the click handler
                                    // tags and compares pure_label.
                                    item.pure_label = item.label
                                    this.data = item
                                    items.add(this)
                                }
                            }
                        }
                        adapter.addData(items)
                    }
                })
        }
    }

    /**
     * Forwards results to MPermission. onBasicPermissionSuccess and onBasicPermissionFailed carry
     * its annotations for request code 100.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
        BaseMPermission.printMPermissionResult(true, this, permissions)
    }

    companion object {
        /**
         * Does nothing unless mContext is a BaseActivity. isCallBack is true when launched from
         * SearchByLocation or HouseListFuture, or with a fragment, so finishWithResult returns a
         * result instead of navigating. The bean travels as JSON, and request code 0 is used
         * whether the launch goes through the fragment or the activity.
         */
        fun start(
            mContext: Context?,
            searchBean: MainSearchBean,
            isFromPoly: Boolean = false,
            fragment: BaseFragment? = null
        ) {
            var mBaseActivity: BaseActivity? = null
            if (mContext is BaseActivity) {
                mBaseActivity = mContext
            }
            if (mBaseActivity != null) {
                val intent = Intent(mBaseActivity, SearchSuburbNew::class.java)
                intent.putExtra(
                    "isCallBack",
                    mContext is SearchByLocation || mContext is HouseListFuture || fragment != null
                )
                intent.putExtra("isFromPoly", isFromPoly)
                intent.putExtra("searchBean", BaseApplication.getGson().toJson(searchBean))
                if (fragment != null) {
                    mBaseActivity.startActivityFromFragment(fragment, intent, 0)
                } else {
                    mBaseActivity.startActivityForResult(intent, 0)
                }
                mBaseActivity.openActivityAnimVertical()
            }
        }
    }
}
