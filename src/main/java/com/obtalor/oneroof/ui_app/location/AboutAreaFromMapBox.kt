/*
 * Shows a Mapbox map centred on a coordinate passed in by start(), with optional tabs, listing
 * markers for the visible region and raster or image coverage overlays switched on by the function
 * views. The flow runs start() → initData, which reads the extras, closes on a missing coordinate,
 * and creates or reshows HouseMapBoxFragment. A posted initMapFragment then leads to onMapReady
 * and onMapViewReady, which store the map and view, set the style and listeners and select the
 * initial tab. Every camera idle calls reloadMarkers, which sends one request per enabled marker
 * group with buildQueryParams. Coverages are added as source plus layer pairs keyed by alias, and
 * markers carry a JSON snippet that handle parses.
 */
package com.obtalor.oneroof.ui_app.location

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.mapbox.mapboxsdk.annotations.IconFactory
import com.mapbox.mapboxsdk.annotations.Marker
import com.mapbox.mapboxsdk.annotations.MarkerOptions
import com.mapbox.mapboxsdk.annotations.Polyline
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngQuad
import com.mapbox.mapboxsdk.maps.MapFragment
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.MapboxMapOptions
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager
import com.mapbox.mapboxsdk.style.layers.Property
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.RasterLayer
import com.mapbox.mapboxsdk.style.sources.ImageSource
import com.mapbox.mapboxsdk.style.sources.RasterSource
import com.mapbox.mapboxsdk.style.sources.Source
import com.mapbox.mapboxsdk.style.sources.TileSet
import com.obtalor.baseutils.okhttp.OkHttpUtils
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.activity.BaseActivity
import com.obtalor.baseutils.api.HouseApi
import com.obtalor.baseutils.api.PlaceApi
import com.obtalor.baseutils.bean.HouseMapBean
import com.obtalor.baseutils.bean.HouseMarkerBean
import com.obtalor.baseutils.bean.MapLayerOptionBean
import com.obtalor.baseutils.bean.PropertyMapBean
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.model.MapMarkerType
import com.obtalor.baseutils.model.ToolBarConfig
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils
import com.obtalor.baseutils.print.LogUtils
import com.obtalor.baseutils.print.ToastUtil
import com.obtalor.baseutils.utils.CallUtils
import com.obtalor.baseutils.utils.OnMapBoxAndViewReadyListener
import com.obtalor.baseutils.view.CheckImageView
import com.obtalor.oneroof.fragment.HouseMapBoxFragment
import com.obtalor.oneroof.ui_app.house.HouseDetails
import com.obtalor.oneroof.ui_app.property.PropertyDetails
import com.obtalor.oneroof.ui_app.something.SchoolDetails
import com.obtalor.oneroof.ui_app.utils.WebActivity
import com.obtalor.oneroof.view.HouseMapEntranceIndex
import com.obtalor.oneroof.view.MapCommuteView
import com.obtalor.oneroof.view.MapFunctionContourView
import com.obtalor.oneroof.view.MapFunctionFloodView
import com.obtalor.oneroof.view.MapFunctionUndergroundView
import com.obtalor.oneroof.view.MapFunctionUnitaryPlanView
import com.obtalor.oneroof.view.MapSchoolZoneView
import com.obtalor.oneroof.view.PropertyTypeView
import com.obtalor.uikit.R
import java.io.Serializable
import java.lang.reflect.Type
import java.net.URI
import kotlin.math.roundToInt

class AboutAreaFromMapBox : BaseActivity(), OnMapBoxAndViewReadyListener.OnGlobalLayoutAndMapReadyListener,
    MapFragment.OnMapViewReadyCallback {
    companion object{
        /**
         * Extra keys shared by start() and initData; a key renamed in one place and not the other
         * makes initData fall back to its defaults.
         */
        private const val PARAMS_INDEX = "index"
        private const val PARAMS_SHOW_TABS = "showTabs"
        private const val PARAMS_LAT = "lat"
        private const val PARAMS_LNG = "lng"
        private const val PARAMS_SOURCE = "source"
        private const val PARAMS_SCHOOLS = "schools"
        private const val PARAMS_HOUSE_ID = "houseId"
        private const val PARAMS_DEMOGRAPHICS = "demographics"
        private const val PARAMS_suburbName = "suburbName"

        /**
         * Does nothing unless mContext is a BaseActivity. Null strings are not put into the
         * intent, so initData keeps its field defaults. A missing lat or lng parses to 0.0 there,
         * which shows the error toast and closes the screen.
         */
        fun start(
            mContext: Context?,
            index: HouseMapEntranceIndex,
            lat: String?,
            lng: String?,
            houseId: String?,
            schools: String?,
            demographics: String?,
            suburbName: String?,
            source: String?,
            showTabs: MutableList<HouseMapEntranceIndex> = mutableListOf(),
        ) {
            (mContext as? BaseActivity)?.let {
                val intent = Intent(it,
                    AboutAreaFromMapBox::class.java)
                intent.putExtra(PARAMS_INDEX, index)
                // initData reads this back with a cast to MutableList; an empty list, the default,
                // leaves no tabs and hides the tab layout.
                intent.putExtra(
                    PARAMS_SHOW_TABS,
                    showTabs as Serializable
                )
                lat?.let { p -> intent.putExtra(PARAMS_LAT, p) }
                lng?.let { p -> intent.putExtra(PARAMS_LNG, p) }
                source?.let { p -> intent.putExtra(PARAMS_SOURCE, p) }
                schools?.let { p -> intent.putExtra(PARAMS_SCHOOLS, p) }
                houseId?.let { p -> intent.putExtra(PARAMS_HOUSE_ID, p) }
                demographics?.let { p -> intent.putExtra(PARAMS_DEMOGRAPHICS, p) }
                suburbName?.let { p -> intent.putExtra(PARAMS_suburbName, p) }
                it.startActivity(intent)
                // Opens with the vertical animation; playCloseAnim uses the matching
                // closeActivityAnimVertical.
                it.openActivityAnimVertical()
            }
        }
        const val COLOR_SHOPS_WEBSITE = "https://paint-shop.example/"
        const val  DEFAULT_ZOOM = 16.0
        /**
         * Pairs with createLayerId: alias "raster-123" gives source "raster-123-source" and layer
         * "raster-123-layer", so removeCoverageLayer can rebuild both ids from the alias alone.
         */
        private fun sourceId(alias: String) = "$alias-source"
    }

    /**
     * The four show flags choose which requests reloadMarkers sends. initData sets them from the
     * source extra, and viewLoaded passes them to typeView.setCheck.
     */
    var showHouse = false//这个是房屋
    var showRent = false//这个是租房
    var showSold = false
    var showProperty = false

    /**
     * 0.0 in either coordinate is treated as missing by initData, which then closes the activity.
     */
    var latitude = 0.0//纬度
    var longitude = 0.0// 经度
    var houseId = ""
    var initialIndex = HouseMapEntranceIndex.MAP//这是初始的index
    private var schoolInfoView: View? = null
    var demographics = ""
    var suburbName = ""
    var polyline: Polyline? = null
    var mapboxMap: MapboxMap? = null
    private var mapView: MapView? = null
    private var mapFragment: HouseMapBoxFragment? = null
    var statistics: AboutAreaStatistics? = null
    private var symbolManager: SymbolManager? = null
    lateinit var progressBar: View
    /**
     * Only coverages added with track = true land here; removeAllCoverage removes exactly these
     * layers and sources.
     */
    private var coverages = ArrayList<Pair<String, String>>()//存储 coverage 的 alias 和 URL
    lateinit var btn_houseType: ImageView
    private lateinit var tabLayout: TabLayout//Tab Layout
    private lateinit var btn_style: CheckImageView//显示或隐藏地图样式
    private lateinit var typeView: PropertyTypeView//视图控制器，用于管理地图上的房屋和属性类型显示
    lateinit var commuteView: MapCommuteView //跟通勤相关的视图
    lateinit var schoolZoneView: MapSchoolZoneView//跟学校区域相关的视图
    lateinit var floodView: MapFunctionFloodView//跟洪水信息相关的视图
    lateinit var contourView: MapFunctionContourView//跟地形等高线相关的视图
    lateinit var undergroundView: MapFunctionUndergroundView//跟地下信息相关的视图
    lateinit var unitaryPlanView: MapFunctionUnitaryPlanView//跟单一规划相关的视图
    var mapLayerOption: MapLayerOptionBean? = null//地图图层选项
    private val houseTypeIds = ArrayList<String>()
    private val propertyTypeIds = ArrayList<String>()
    /**
     * Per-type lists filled by addMarker and emptied by clearMarkers; the map key stays after
     * clearing.
     */
    private val markers = mutableMapOf<MapMarkerType, MutableList<Marker>>()
    /**
     * Aliases last switched on through setCoverageVisible; hideAllCoverage hides these. Lists
     * containing styleCoverageAlias are never recorded.
     */
    private var visibleCoverages = ArrayList<String>()//存储当前可见的 coverage 列表
    /**
     * Filled by addCoverageLayer for every coverage built as an ImageSource, cleared by
     * removeAllCoverage.
     */
    private var imageCoverageUrls = ArrayList<String>()//ImageSource 类型 coverage 的 URL 列表
    /**
     * Alias of the layer that toggleStyle shows or hides; setCoverageVisible leaves it out of
     * visibleCoverages.
     */
    var styleCoverageAlias = ""//样式切换按钮对应的 coverage 别名
    /**
     * Removes every marker of one type from the map and empties its list; a type never added is a
     * no-op.
     */
    fun clearMarkers(type: MapMarkerType) {
       // 通过类型获取对应的 Marker 列表
        markers[type]?.let { typeMarkers ->
            // 循环遍历 markers 列表，移除每个 Marker
            typeMarkers.forEach { marker ->
                marker.remove()
            }
            // 清空该类型的标记列表
            typeMarkers.clear()

        }
    }
    /**
     * Builds the region query from the current camera. rect is nearLeft.lng, farRight.lng,
     * nearLeft.lat, farRight.lat, e.g. "174.70,174.80,-36.90,-36.80". zoom 15.6 is sent as "16".
     * With no map the result is empty; with no projection rect is an empty string.
     */
    private fun buildQueryParams(): LinkedHashMap<String, String> {
        val queryParams = LinkedHashMap<String, String>()
        mapboxMap?.let { map ->
            val rect = mutableListOf<String>()
            map.projection?.let { projection ->
                val nearLeft = projection.visibleRegion.nearLeft
                val farRight = projection.visibleRegion.farRight
                rect.add(nearLeft.longitude.toString())
                rect.add(farRight.longitude.toString())
                rect.add(nearLeft.latitude.toString())
                rect.add(farRight.latitude.toString())
            }
            queryParams["rect"] = TextUtils.join(",", rect)
            queryParams["zoom"] = map.cameraPosition.zoom.roundToInt().toString()

            // Compares the unrounded zoom, so 17.9 is sent as zoom "18" yet still gets dimension
            // and density.
            if (map.cameraPosition.zoom < 18) {
                queryParams["dimension"] = "6"
                queryParams["density"] = "1"
            }
        }
        return queryParams
    }
    /**
     * Acts only once mapLayerOption, mapboxMap and mapView are all set. It is called from both map
     * callbacks, so whichever arrives last with options loaded does the selecting. The match is on
     * tab text against index.title; no match selects nothing.
     */
    fun selectTab(index: HouseMapEntranceIndex) {
        mapLayerOption?.let { options ->
            mapboxMap?.let { map ->
                mapView?.let {
                    for (i in 0 until tabLayout.tabCount) {
                        tabLayout.getTabAt(i)?.let { tab ->
                            if (TextUtils.equals(tab.text, index.title)) {
                                tab.select()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends up to three independent requests, for rent, house and property markers, after
     * cancelHttpRequest. A group with no ids, including every group while btn_houseType is hidden,
     * clears its markers instead of requesting.
     */
    fun reloadMarkers() {
        cancelHttpRequest()

        houseTypeIds.clear()
        if (btn_houseType.visibility == View.VISIBLE) {
            if (showRent) {
                houseTypeIds.add("5")
            }
        }
        // With nothing to load, the old markers of this type are removed so stale pins do not stay
        // on the map.
        if (houseTypeIds.isEmpty()) {
            progressBar.visibility = View.GONE
            clearMarkers(MapMarkerType.RENT)
        } else {
            val queryParams = buildQueryParams()
            queryParams["typeId"] = TextUtils.join(",", houseTypeIds)
            progressBar.visibility = View.VISIBLE
            HouseApi.houseMap(0, queryParams, Array<HouseMapBean>::class.java,
                LoadRentListener(this)
            )
        }


        // The shared list must be cleared here, or the rent id "5" would be sent along with the
        // house request.
        houseTypeIds.clear()
        if (btn_houseType.visibility == View.VISIBLE) {
            if (showHouse) {
                houseTypeIds.add("1")
            }
        }
        if (houseTypeIds.isEmpty()) {
            progressBar.visibility = View.GONE
            clearMarkers(MapMarkerType.HOUSE)
        } else {
            val queryParams = buildQueryParams()
            queryParams["typeId"] = TextUtils.join(",", houseTypeIds)
            progressBar.visibility = View.VISIBLE
            HouseApi.houseMap(0, queryParams, Array<HouseMapBean>::class.java,
                LoadHouseListener(this)
            )
        }


        // Property markers use a different endpoint and the mapTypeIds key. Sold and property
        // together send "-99,-100,-104".
        propertyTypeIds.clear()
        if (btn_houseType.visibility == View.VISIBLE) {
            if (showSold) {
                propertyTypeIds.add("-99")
            }
            if (showProperty) {
                propertyTypeIds.add("-100")
                propertyTypeIds.add("-104")
            }
        }
        if (propertyTypeIds.isEmpty()) {
            progressBar.visibility = View.GONE
            clearMarkers(MapMarkerType.PROPERTY)
        } else {
            val queryParams = buildQueryParams()
            queryParams["mapTypeIds"] = TextUtils.join(",", propertyTypeIds)
            progressBar.visibility = View.VISIBLE
            HouseApi.houseInfoMap(0, queryParams, Array<PropertyMapBean>::class.java,
                LoadPropertyListener(this)
            )
        }
    }

    /**
     * Appends to the existing list for the type, creating it on first use, so repeated calls
     * without clearMarkers accumulate. Options for which addMarker returns null are skipped.
     */
    fun addMarker(type: MapMarkerType, list: List<MarkerOptions>) {
        for (options in list) {
            val typeMarkers = markers[type] ?: ArrayList()
            mapboxMap?.addMarker(options)?.let { typeMarkers.add(it) }
            markers[type] = typeMarkers
        }
    }

    fun createLayerId(alias: String) = "$alias-layer"

    /**
     * Passes visibleCoverages itself, so setCoverageVisible's removeAll empties that same list
     * once the layers are hidden.
     */
    fun hideAllCoverage() {
        setCoverageVisible(visibleCoverages, false)
    }

    fun hideMapLayerFunction() {
        btn_style.visibility = View.GONE
    }

    /**
     * Asks for the style once per tracked coverage and removes its layer and source. Both tracking
     * lists are then cleared.
     */
    fun removeAllCoverage() {
        for (pair in coverages) {
            val alias = pair.first
            mapboxMap?.getStyle { style ->
                removeCoverageLayer(alias, style)
            }
        }
        coverages.clear()
        imageCoverageUrls.clear()
    }

    /**
     * Dispatches on the coverage kind; an unknown type is ignored. The timestamp makes each bbox
     * or raster call a new alias, and two calls in the same millisecond share one, so the second
     * is skipped by addCoverageLayer's existence check.
     */
    fun showCoverage(type: String, url: String) {
        when (type) {
            "bbox" -> addCoverage(
                url.replace("{bbox}", "%s").replace("{size}", "%s"),
                "$type-${System.currentTimeMillis()}",
                plus = true
            )
            "raster" -> addCoverage(url, "$type-${System.currentTimeMillis()}")
            "mapbox" -> setCoverageVisible(url.split("_").toMutableList(), true)
        }
    }

    override fun playCloseAnim() {
        closeActivityAnimVertical()
    }

    override fun getLayoutId(): Int { return R.layout.activity_about_area_from_map_box }
    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            title = "About the area"
            isChangeStatusBarTextColor = true
            statusBarBackgroundColorRes = R.color.colorWhite
            navigateId = R.mipmap.icon_close_gray
            titleColorResId = R.color.colorGrayMore
            toolBarBackgroundColor = R.color.colorWhite
            backgroundDrawableResource = R.color.colorWhite
        }
    }

    /**
     * Each !! throws if the layout lacks the id. Fragments already present after recreation are
     * found again by tag instead of being added twice.
     */
    override fun initView(savedInstanceState: Bundle?) {
        typeView = findViewById(R.id.propertyTypeView)!!
        commuteView = findViewById(R.id.commuteView)!!
        schoolZoneView = findViewById(R.id.schoolZoneView)!!
        floodView = findViewById(R.id.floodMapView)!!
        contourView = findViewById(R.id.topMapView)!!
        undergroundView = findViewById(R.id.mapTypeUndergroundView)!!
        unitaryPlanView = findViewById(R.id.unitaryPlanView)!!
        btn_houseType = findViewById(R.id.imageViewControl)!!
        btn_style = findViewById(R.id.imageViewStyle)!!
        tabLayout = findViewById(R.id.tabLayout)!!
        progressBar = findViewById(R.id.progressBarStats)!!

        // 查找已经存在的 Fragment
        val fragmentMap = supportFragmentManager.findFragmentByTag("fragmentMap")
        (fragmentMap as? HouseMapBoxFragment)?.let { mapFragment = it }

        val aboutAreaStatistics = supportFragmentManager.findFragmentByTag("AboutAreaStatistics")
        (aboutAreaStatistics as? AboutAreaStatistics)?.let { statistics = it }
    }

    /**
     * Order matters here: extras are read first, the coordinate check runs before any map work,
     * and tabs are added before the tab layout visibility is decided.
     */
    override fun initData(savedInstanceState: Bundle?) {
        val showTabs: MutableList<HouseMapEntranceIndex> = mutableListOf<HouseMapEntranceIndex>()
        val schools = intent.getStringExtra(PARAMS_SCHOOLS)
        val source = intent.getStringExtra(PARAMS_SOURCE)
        houseId = intent.getStringExtra(PARAMS_HOUSE_ID) ?: houseId
        demographics = intent.getStringExtra(PARAMS_DEMOGRAPHICS) ?: demographics
        // A non-numeric string also yields 0.0 and so ends in the close path below.
        latitude = intent.getStringExtra(PARAMS_LAT)?.toDoubleOrNull() ?: 0.0
        longitude = intent.getStringExtra(PARAMS_LNG)?.toDoubleOrNull() ?: 0.0
        initialIndex =
            intent.getSerializableExtra(PARAMS_INDEX) as? HouseMapEntranceIndex ?: initialIndex
        (intent.getSerializableExtra(PARAMS_SHOW_TABS) as? MutableList<HouseMapEntranceIndex>)?.let {
            showTabs.addAll(it)
        }
        suburbName = intent.getStringExtra(PARAMS_suburbName) ?: suburbName
        if (latitude == 0.0 || longitude == 0.0) {
            ToastUtil.show(R.string.tips_error)
            closeActivity()
            return
        }
        // "house" turns on rent and house, and "property" turns on house and property. Any other
        // source leaves every flag false, so reloadMarkers only clears markers. showSold is never
        // set here.
        if (TextUtils.equals(source, "house")) {
            showRent = true
            showHouse = showRent
        } else if (TextUtils.equals(source, "property")) {
            showHouse = true
            showProperty = true
        }

        if (showTabs.isNotEmpty()) {
            for (tab in showTabs) {
                // Tabs are added unselected; selectTab picks one once the map and options are
                // ready.
                tabLayout.addTab(tabLayout.newTab().setText(tab.title), false)
            }
        }
        commuteView.setDestination("$latitude,$longitude")
        schoolZoneView.setData(schools)
        // A restored fragment is only shown; the new-fragment branch also posts initMapFragment.
        mapFragment?.let { fragment ->
            supportFragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss()
        } ?: run {
            // The camera starts on the passed coordinate at DEFAULT_ZOOM (16), with zoom, tilt and
            // rotate gestures off.
            val options = MapboxMapOptions.createFromAttributes(this)
            options.logoEnabled(false)
            options.compassEnabled(false)
            options.attributionEnabled(false)
            options.zoomGesturesEnabled(false)
            options.tiltGesturesEnabled(false)
            options.rotateGesturesEnabled(false)
            options.camera(
                CameraPosition.Builder().target(LatLng(latitude, longitude)).zoom(DEFAULT_ZOOM).build()
            )

            mapFragment = HouseMapBoxFragment.newInstance(options)
            mapFragment?.onAttach(this as Context)
            supportFragmentManager.beginTransaction()
                .add(R.id.containerFragment, mapFragment!!, "fragmentMap").commitAllowingStateLoss()

            // Posting defers the map hookup until the container has been laid out; initMapFragment
            // then checks that the activity is still alive.
            findViewById<View?>(R.id.containerFragment)?.post { initMapFragment() }
        }
        // [] or [MAP] hides the tab layout, and [MAP, another] shows it.
        tabLayout.visibility =
            if (showTabs.isEmpty() || (showTabs.size == 1 && (showTabs[0] == HouseMapEntranceIndex.MAP))) View.GONE else View.VISIBLE ///如果 显示的tab为空 或者 （showTags size ==1 ）并且显示的第一个是 map 就隐藏 否则显示
        // The layer-options request uses the tag "mapLayerOptionsTag", which onDestroy cancels by
        // the same tag.
        showDialogLoading()
        PlaceApi.mapLayerOptions(
            "mapLayerOptionsTag",
                MapLayerOptionBean::class.java,
            LoadMapLayerOptionsListener(this)
        )
    }

    /**
     * Registers the function views as lifecycle observers and wires every listener to this
     * activity. setCheck reads the flags that initData set.
     */
    override fun viewLoaded() {
        lifecycle.run {
            addObserver(typeView)
            addObserver(commuteView)
            addObserver(schoolZoneView)
            addObserver(floodView)
            addObserver(contourView)
            addObserver(undergroundView)
            addObserver(unitaryPlanView)
        }
        btn_houseType.debounceClick { updateTypeView() }
        btn_style.debounceClick { toggleStyle() }
        commuteView.setMapboxListener(RoutePolylineListener(this))
        schoolZoneView.setListener(SchoolMarkerListener(this))
        tabLayout.addOnTabSelectedListener(AboutAreaTabListener(this))
        floodView.setListener(FloodCoverageListener(this))
        contourView.setListener(ContourCoverageListener(this))
        undergroundView.setListener(UndergroundCoverageListener(this))
        unitaryPlanView.setListener(UnitaryPlanCoverageListener(this))
        typeView.setListener(VisibilityChangeListener(this))
        typeView.setCheck(showHouse, showRent, showSold, showProperty)
    }

    /**
     * Releases the symbol manager's annotations and cancels the pending layer-options request
     * before the base teardown.
     */
    override fun onDestroy() {
        coverages.clear()
        symbolManager?.deleteAll()
        symbolManager?.onDestroy()
        OkHttpUtils.getInstance().cancelTag("mapLayerOptionsTag")
        super.onDestroy()
    }
    /**
     * The googleMap parameter is the MapboxMap. Any old symbol manager is released first. A new
     * one is built from the loaded style only if the map view has already arrived; otherwise
     * onMapViewReady does it.
     */
    @SuppressLint("PotentialBehaviorOverride")
    override fun onMapReady(googleMap: MapboxMap?) {
        mapboxMap = googleMap
        googleMap?.uiSettings?.isLogoEnabled = false
        mapboxMap?.uiSettings?.isAttributionEnabled = false
        mapboxMap?.uiSettings?.isTiltGesturesEnabled = false
        mapboxMap?.uiSettings?.isRotateGesturesEnabled = false
        mapboxMap?.gesturesManager?.removeRotateGestureListener()
        symbolManager?.deleteAll()
        symbolManager?.onDestroy()
        if (mapView != null) {
            mapboxMap?.getStyle { style ->
                initSymbolManager(style)
            }
        }
        mapboxMap?.setStyle(Style.Builder().fromUri("mapbox://styles/example-user/YOUR_STYLE_ID")) //设置地图样式
        mapboxMap?.run {
            addOnCameraIdleListener { onCameraIdle() }
            // Returning true consumes the click, so the marker is selected explicitly in
            // handleInfoWindowClick, which also opens its info window.
            setOnMarkerClickListener { marker ->
                handleInfoWindowClick(marker)
                true
            }
            setInfoWindowAdapter { marker -> createInfoWindow(marker) }
            setOnInfoWindowClickListener { marker ->
                handleInfoWindowAction(marker)
                true
            }
            setOnInfoWindowCloseListener { marker -> dismissMarkerView(marker) }
        }
        // The current-location marker has no title, so createInfoWindow gives it the default
        // window and handleInfoWindowAction falls through to navigation.
        mapboxMap?.addMarker(MarkerOptions().position(LatLng(latitude, longitude))
            .icon(
                    IconFactory.getInstance(BaseApplication.getInstance()).fromResource(
                        R.mipmap.icon_current_location_marker
                    )
                ))
        selectTab(initialIndex)
    }

    /**
     * Mirror of onMapReady: whichever of the two callbacks comes second finds both map and view
     * present and builds the symbol manager.
     */
    override fun onMapViewReady(mapView: MapView?) {
        this.mapView = mapView
        symbolManager?.deleteAll()
        symbolManager?.onDestroy()
        if (this.mapView != null) {
            mapboxMap?.getStyle { style ->
               initSymbolManager(style)
            }
        }
        selectTab(initialIndex)
    }

    /**
     * Each camera stop closes the type panel and reloads markers for the new visible region.
     */
    private fun onCameraIdle() {
        typeView.close()
        reloadMarkers()
    }

    /**
     * Flips the button first, then applies its new state to the style coverage layer.
     */
    fun toggleStyle() {
        btn_style.isChecked = !btn_style.isChecked
        setCoverageVisible(listOf(styleCoverageAlias), btn_style.isChecked)
    }

    /**
     * Layers not in the style are skipped, but their aliases are still recorded below. addAll does
     * not remove duplicates, and removeAll drops every copy.
     */
    fun setCoverageVisible(
        aliases: List<String>,
        visible: Boolean
    ) {
        mapboxMap?.getStyle { style ->
            aliases.forEach {
                if (style.getLayer(createLayerId(it)) == null) return@forEach
                val visibility = if (visible) Property.VISIBLE else Property.NONE
                style.getLayer(createLayerId(it))?.setProperties(PropertyFactory.visibility(visibility))
            }
        }
        // Any list containing the style alias is left out of visibleCoverages entirely, so
        // hideAllCoverage never hides the style layer.
        if (aliases.contains(styleCoverageAlias)) return
         if (visible) {
            visibleCoverages.addAll(aliases)
        } else {
            visibleCoverages.removeAll(aliases)
        }
    }
    /**
     * Runs once the style is loaded. By default the coverage is tracked and uses tiles.
     */
    internal fun addCoverage(
        url: String,
        alias: String,
        track: Boolean = true,
        plus: Boolean = false,
        topId: String? = null
    ) {
        mapboxMap?.let { map ->
            map.getStyle { style ->
                addCoverageLayer(url, alias, plus, map, topId, track, style)
            }
        }
    }
    private fun addCoverageLayer(
        url: String,
        alias: String,
        plus: Boolean,//是否按可见区域加载为 ImageSource
        mMap: MapboxMap,// Mapbox 地图的实例
        topId: String? = null,//图层在哪个图层如上
        track: Boolean = true,//是否在 coverages 列表中存储别名和 URL，以便后续跟踪
        style: Style
    )
    {
        // An alias whose layer already exists is ignored, so neither source nor layer is added
        // twice.
        if (style.getLayer(createLayerId(alias)) != null) {
            return
        }
        // RasterSource对象
        val source: Source = if (plus || url.contains("wslgis.water.co.nz")) {
            // Chosen when plus is set or the URL contains one fixed host name. The image covers
            // only the viewport at this moment and does not follow later camera moves.
            imageCoverageUrls.add(url)
            val visibleRegion = mMap.projection.visibleRegion
            // Corners go top-left, top-right, bottom-right, bottom-left, the order LatLngQuad
            // expects.
            val coordinates = LatLngQuad(
                visibleRegion.farLeft,
                visibleRegion.farRight,
                visibleRegion.nearRight,
                visibleRegion.nearLeft
            )
            // West, north, east, south, e.g. "174.70,-36.80,174.80,-36.90"; size is the map width
            // and height, e.g. "1080,1920".
            val bbox = String.format(
                "%s,%s,%s,%s",
                visibleRegion.farLeft.longitude,
                visibleRegion.farLeft.latitude,
                visibleRegion.nearRight.longitude,
                visibleRegion.nearRight.latitude
            )
            val size = String.format("%s,%s", mMap.width, mMap.height)
            //ImageSource对象
            val imageSource = ImageSource(
                sourceId(alias),
                coordinates,
                URI(String.format(url, bbox, size))
            )
            LogUtils.logChat("mMap--> ImageSource-->coordinates:$coordinates,url:${URI(String.format(url, bbox, size))}")
            imageSource
        } else {
            // Tile template with tileset version 2.2.0 and 256-pixel tiles.
            RasterSource(sourceId(alias), TileSet("2.2.0", url), 256)
        }
        style.addSource(source)
        val layer = RasterLayer(createLayerId(alias), sourceId(alias))
        val above = topId
        //具体图层在哪个图层上，或者如下
        if (!TextUtils.isEmpty(above)) {
            style.addLayerAbove(layer, above ?: "")
        } else {
            val layerId = symbolManager?.layerId
            if (layerId != null) {
                style.addLayerBelow(layer, layerId)
            } else {
                style.addLayer(layer)
            }
        }
        //是否要存储 URL 和别名对
        if (track) {
            coverages.add(Pair(alias, url))
        }
        LogUtils.logChat("mMap--> addCoverage-->alias:$alias,coverages:${coverages.size}")
    }
    private fun removeCoverageLayer(alias: String, style: Style) {
        // The layer goes first because a source still used by a layer cannot be removed.
        style.removeLayer(createLayerId(alias))
        style.removeSource(sourceId(alias))
    }
    /**
     * Guards the posted call against a finished activity. It hands the fragment and this activity
     * to OnMapBoxAndViewReadyListener, whose callback interface this class implements.
     */
    internal fun initMapFragment() {
        if (!isDestroyed && !isFinishing) {
            mapFragment?.let { OnMapBoxAndViewReadyListener(it, this) }
        }
    }

    /**
     * The marker title holds its type alias, and the snippet holds its data. Property markers send
     * the ids joined plus a type derived from the first item: two items "a","b" of type "sold"
     * call loadPropertyData("a,b", "-99"). Other titles only select the marker and close the
     * panel.
     */
    fun handleInfoWindowClick(marker: Marker) {
        mapboxMap?.selectMarker(marker)
        typeView.close()
        when (marker.title) {
            MapMarkerType.SHOP.alias -> {
                marker.handle { _, content ->
                    content?.shop?.apply {
                        mapFragment?.setShopData(this)
                    }
                }
            }
            MapMarkerType.PROPERTY.alias -> {
                marker.handle { _, content ->
                    content?.property?.apply {
                        val ids = mutableListOf<String?>()
                        for (item in this) {
                            ids.add(item.id)
                        }
                        val first = firstOrNull()
                        mapFragment?.loadPropertyData(ids.joinToString(","),
                            if (TextUtils.equals(first?.type, "sold")) "-99" else if (TextUtils.equals(first?.type, "rv")) "-104" else "-100"
                        )
                    }
                }
            }
            MapMarkerType.HOUSE.alias, MapMarkerType.HOUSE_LIST.alias -> {
                marker.handle { _, content ->
                    content?.houses?.apply {
                        val ids = mutableListOf<String>()
                        for (house in this) {
                            ids.add(house.id)
                        }
                        mapFragment?.loadHouseData(ids.joinToString(","),
                            if (TextUtils.isEmpty(firstOrNull()?.type_id)) "1" else firstOrNull()?.type_id
                        )
                    }
                }
            }
        }
    }

    /**
     * Opens details by marker type. Any other title, including the untitled current-location
     * marker, starts navigation to this screen's centre coordinate rather than the marker's own
     * position.
     */
    fun handleInfoWindowAction(marker: Marker) {
        when (marker.title) {
            MapMarkerType.SHOP.alias -> WebActivity.start(this, COLOR_SHOPS_WEBSITE, null)
            MapMarkerType.SCHOOL.alias -> marker.handle { _, content ->
                content?.schoolZone?.let { SchoolDetails.start(this, it) }
            }
        MapMarkerType.PROPERTY.alias -> marker.handle { _, content ->
                content?.property?.firstOrNull()?.apply {
                    PropertyDetails.start(this@AboutAreaFromMapBox, id, null, getHouseIdAsInt())
                }
            }
            MapMarkerType.HOUSE.alias,
            MapMarkerType.RENT.alias,
            MapMarkerType.HOUSE_LIST.alias -> marker.handle { _, content ->
                content?.houses?.firstOrNull()?.apply {
                    HouseDetails.start(this@AboutAreaFromMapBox, id)
                }
            }
            else -> CallUtils.navigation(this, "$latitude", "$longitude")
        }
    }

    fun updateTypeView() {
        typeView.toggle(showHouse, showRent, showSold, showProperty)
    }

    /**
     * Untitled markers get the full house window. School markers reuse one cached view, filled
     * with the school name from the snippet. Shop, property, house and house-list markers get the
     * simplified window; any other title returns null.
     */
    fun createInfoWindow(marker: Marker): View? = when {
        TextUtils.isEmpty(marker.title) -> LayoutInflater.from(this)
            .inflate(R.layout.view_house_marker_info_window, null)
        marker.title == MapMarkerType.SCHOOL.alias -> {
            if (schoolInfoView == null) {
                schoolInfoView = LayoutInflater.from(this)
                    .inflate(R.layout.view_school_marker_info_window, null)
            }
            schoolInfoView?.apply {
                // handle calls back only when the snippet parses, so found tells whether the title
                // fallback is needed.
                var found = false
                marker.handle { _, content ->
                    content?.schoolZone?.let {
                        found = true
                        findViewById<TextView?>(R.id.textView)?.apply {
                            text = it.getName()
                        }
                    }
                }
                if (!found) {
                    findViewById<TextView?>(R.id.textView)?.apply {
                        text = marker.title
                    }
                }
            }
        }
        marker.title == MapMarkerType.SHOP.alias
                || marker.title == MapMarkerType.PROPERTY.alias
                || marker.title == MapMarkerType.HOUSE.alias
                || marker.title == MapMarkerType.HOUSE_LIST.alias -> LayoutInflater.from(this)
            .inflate(R.layout.view_house_marker_info_window_simplify, null)
        else -> null
    }

    fun dismissMarkerView(marker: Marker) {
        // Same four types that get the simplified window in createInfoWindow; closing one hides
        // the fragment's house view.
        if (marker.title == MapMarkerType.SHOP.alias
            || marker.title == MapMarkerType.PROPERTY.alias
            || marker.title == MapMarkerType.HOUSE.alias
            || marker.title == MapMarkerType.HOUSE_LIST.alias) {
            mapFragment?.hideHouseView()
        }
    }

    // 解析 marker 的 snippet，解析成功时回调
    private inline fun Marker.handle(
        error: ((data: String, content: HouseMarkerBean?) -> Unit)
    ) {
        // Despite its name, the callback runs only when the snippet parses into a non-null bean;
        // otherwise nothing happens.
        val data = snippet
        val b: HouseMarkerBean? = HouGardenHttpUtils.getBean(
            data,
            HouseMarkerBean::class.java as Type,
            false
        )
        if (b != null) {
            error.invoke(data ?: "", b)
        }
    }

    private fun initSymbolManager(style: Style) {
        // Called only after both the map view and the map have been stored. Overlap and
        // ignore-placement are set so icons and text are drawn even when they collide. Its layerId
        // is the anchor addCoverageLayer places coverages below.
        symbolManager = SymbolManager(mapView!!, mapboxMap!!, style)
        symbolManager?.textAllowOverlap = true
        symbolManager?.iconAllowOverlap = true
        symbolManager?.textIgnorePlacement = true
        symbolManager?.iconIgnorePlacement = true
    }
}
