/*
 * Shows the host's search as markers on a Google map and keeps them in step with the camera and
 * the console toggles. onMapReady stores the map and registers its listeners. Camera idle,
 * setCenter, moveToArea and a drawn area all end in updateData, which debounces into
 * runPostedTask; there each enabled layer gets its own request and each disabled one is cleared.
 * Loads start only after a setCenter call has set centered, so the host must centre the map once
 * it is ready.
 */
package com.obtalor.oneroof.ui_app.house

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.maps.android.PolyUtil
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.activity.BaseFragment
import com.obtalor.baseutils.api.HouseApi
import com.obtalor.baseutils.api.PlaceApi
import com.obtalor.baseutils.bean.HouseListBean
import com.obtalor.baseutils.bean.HouseMapBean
import com.obtalor.baseutils.bean.HouseMarkerBean
import com.obtalor.baseutils.bean.PropertyMapBean
import com.obtalor.baseutils.bean.SchoolMapBean
import com.obtalor.baseutils.bean.SuburbIdToLatLngBean
import com.obtalor.baseutils.db.SearchAreaDb
import com.obtalor.baseutils.model.MapMarkerType
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.utils.MapUtils
import com.obtalor.baseutils.utils.MapUtilsNew
import com.obtalor.baseutils.utils.OnMapAndViewReadyListener
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.baseutils.utils.SuburbUtils
import com.obtalor.baseutils.view.CheckImageView
import com.obtalor.oneroof.view.MapHouseView
import com.obtalor.oneroof.view.PropertyTypeView
import com.obtalor.uikit.R
import kotlin.jvm.internal.Ref
import okhttp3.Headers

/**
 * 房屋地图：搜索结果的地图模式。
 * Markers are kept per DATA_TAG and reloaded, debounced, whenever the camera settles or the
 * toggles of the console change. The host (HouseListFuture or HouseListNew) supplies the search.
 */
class FragmentHouseMap : BaseFragment(), OnMapAndViewReadyListener.OnGlobalLayoutAndMapReadyListener,
    GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener {

    /**
     * runPostedTask clears whichever of HOUSE and RENT the current search type does not use, so
     * the two groups do not pile up.
     */
    enum class DATA_TAG { HOUSE, RENT, SOLD, PROPERTY, SCHOOL }

    companion object {
        /**
         * Fallback centre, used at zoom 5.2 when no area is searched or the area lookup cannot be
         * turned into a position.
         */
        private const val DEFAULT_LAT = -42.07371595030725
        private const val DEFAULT_LNG = 172.90881905704734

        @JvmStatic
        fun newInstance(): FragmentHouseMap {
            return FragmentHouseMap()
        }
    }

    /**
     * Null until onMapReady; every method that needs it returns early before then.
     */
    var googleMap: GoogleMap? = null
    var selectedMarker: Marker? = null
    /**
     * Layer switches read by runPostedTask and passed to typeView.toggle; only the house layer is
     * on at first.
     */
    var showHouse = true
    var showProperty = false
    var showSchool = false
    var showSold = false

    /**
     * Markers placed per group; markersGet creates each list on first use, so lookups never yield
     * null.
     */
    private val markers = HashMap<DATA_TAG, MutableList<Marker>>()
    /**
     * Id lists stored by idsAdd, each replacing the last; only the PROPERTY entry is read here, as
     * the rIds of the next property request.
     */
    private val ids = HashMap<DATA_TAG, List<String>>()
    private val rectBuilder = StringBuilder()
    /**
     * One Runnable instance, so updateData can remove a pending post before posting again.
     */
    private val loadTask = DispatchRunnable(this, 0)
    // Camera moves before the host has centred the map are not the user's and load nothing.
    private var centered = false
    /**
     * The user's drawn outline, kept only with three or more points; null means no area filter.
     */
    private var drawnArea: List<LatLng>? = null
    private var areaPolygon: Polygon? = null

    private var loadingView: View? = null
    private lateinit var mapHouseView: MapHouseView
    private lateinit var typeView: PropertyTypeView
    private lateinit var mapTypeToggle: CheckImageView

    override fun getLayoutId(): Int {
        return R.layout.activity_valuation_map
    }

    override fun initViews(savedInstanceState: Bundle?) {
        loadingView = findView(R.id.fl_loading_view)
        mapHouseView = findView(R.id.mapView)
        typeView = findView(R.id.PropertyTypeView)
        mapTypeToggle = findView(R.id.cIV_map_type_toggle)
        mapHouseView.visibility = View.GONE
    }

    override fun initData(savedInstanceState: Bundle?) {
        showMapLoading()
        // An existing map fragment, such as one restored by the child fragment manager, is reused
        // rather than stacked under a second one; commitNow attaches a new one before the ready
        // listener is created.
        val mapFragment = childFragmentManager.findFragmentById(R.id.map) as? SupportMapFragment
            ?: SupportMapFragment.newInstance().also {
                childFragmentManager.beginTransaction().replace(R.id.map, it).commitNow()
            }
        OnMapAndViewReadyListener(mapFragment, this)
    }

    override fun initListeners() {
        lifecycle.addObserver(mapHouseView)
        lifecycle.addObserver(typeView)
        mapHouseView.setListener(HousePageChangeListener(this))
        typeView.setListener(FilterChangeListener(this))
        typeView.setShowListener(ConsoleVisibilityListener(this))
        setOnClickListener(R.id.iv_map_console) {
            typeView.toggle(showHouse, showProperty, showSchool, showSold)
        }
        // Of the two casts inside, only the one matching the host succeeds; the other yields null
        // and does nothing.
        setOnClickListener(R.id.cIV_map_location) {
            (activity as? HouseListFuture)?.startLocation()
            (activity as? HouseListNew)?.startLocation()
        }
        mapTypeToggle.setOnClickListener {
            // Before the map is ready the tap changes nothing, so the icon cannot drift from the
            // map type.
            val map = googleMap ?: return@setOnClickListener
            mapTypeToggle.toggle()
            map.mapType = if (mapTypeToggle.isChecked) GoogleMap.MAP_TYPE_SATELLITE else GoogleMap.MAP_TYPE_NORMAL
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        if (activity == null) return
        this.googleMap = googleMap
        val listener = HouseMapListener(this)
        googleMap.setOnInfoWindowClickListener(listener)
        googleMap.setOnInfoWindowCloseListener(listener)
        googleMap.setOnMapLoadedCallback(listener)
        googleMap.setOnMarkerClickListener(this)
        googleMap.setOnMapClickListener { closeHouseDetails() }
        googleMap.setOnCameraIdleListener(this)
        hideMapLoading()
    }

    override fun onCameraIdle() {
        val map = googleMap ?: return
        if (!centered) return
        val target = map.cameraPosition.target
        val zoom = map.cameraPosition.zoom.toString()
        val rect = MapUtils.getRect(rectBuilder, map)
        (activity as? HouseListFuture)?.updateMapArea(target.latitude.toString(), target.longitude.toString(), zoom, rect, false)
        (activity as? HouseListNew)?.updateMapArea(target.latitude.toString(), target.longitude.toString(), zoom, rect, false)
        updateData()
    }

    /** The search of the host plus the visible area of the map. */
    fun getRequestMap(): MutableMap<String, String> {
        // Insertion order is kept, and rect and zoom are written after the host's entries, so they
        // replace any the host set.
        val params = LinkedHashMap<String, String>()
        ((activity as? HouseListFuture)?.getRequestMap() ?: (activity as? HouseListNew)?.requestMap)?.let {
            params.putAll(it)
        }
        googleMap?.let { map ->
            MapUtils.getRect(rectBuilder, map)?.let { params["rect"] = it }
            // Zoom is rounded to a whole number: 12.6 is sent as 13 and 12.4 as 12.
            params["zoom"] = Math.round(map.cameraPosition.zoom).toString()
        }
        return params
    }

    /** Reloads the markers shortly after the last call, so a burst of changes loads once. */
    fun updateData() {
        // Without a view, before creation or after destruction, nothing is scheduled.
        val root = view ?: return
        // Each call restarts the 300 ms wait: three calls 100 ms apart give one load 300 ms after
        // the last.
        root.removeCallbacks(loadTask)
        root.postDelayed(loadTask, 300)
    }

    fun runPostedTask() {
        val map = googleMap ?: return
        if (activity == null || view == null) return
        cancelHttpRequest()
        val params = getRequestMap()
        // Below zoom 18 two extra keys are added. They go in before params is copied for the sold
        // request, which therefore gets them too, while the property request does not.
        if (map.cameraPosition.zoom < 18) {
            params["dimension"] = "6"
            params["density"] = "1"
        }
        val houseTag = Ref.ObjectRef<DATA_TAG?>()
        // A typeId starting with 5, such as 5 or 51, selects RENT; any other typeId, or a missing
        // one, selects HOUSE.
        houseTag.element = if (params["typeId"]?.startsWith("5") == true) DATA_TAG.RENT else DATA_TAG.HOUSE
        // Clears the group the current type does not use, so switching between sale and rent
        // leaves no old markers.
        clearMarkers(if (houseTag.element == DATA_TAG.RENT) DATA_TAG.HOUSE else DATA_TAG.RENT)
        if (showHouse) {
            showMapLoading()
            HouseApi.houseMap(0, params, Array<HouseMapBean>::class.java, HouseLoadListener(this, houseTag))
        } else {
            clearMarkers(DATA_TAG.HOUSE)
            clearMarkers(DATA_TAG.RENT)
        }
        if (showSold) {
            val soldTag = Ref.ObjectRef<DATA_TAG?>()
            soldTag.element = DATA_TAG.SOLD
            // A copy, so replacing typeId does not change params for the property and school
            // requests.
            val soldParams = LinkedHashMap(params)
            soldParams["typeId"] = "-99"
            showMapLoading()
            HouseApi.houseMap(0, soldParams, Array<HouseMapBean>::class.java, HouseLoadListener(this, soldTag))
        } else {
            clearMarkers(DATA_TAG.SOLD)
        }
        if (showProperty) {
            // Built from scratch: only the area, zoom, map types and earlier ids are sent, none of
            // the host's search filters.
            val propertyParams = LinkedHashMap<String, String>()
            params["rect"]?.let { propertyParams["rect"] = it }
            params["zoom"]?.let { propertyParams["zoom"] = it }
            propertyParams["mapTypeIds"] = "-100,-104"
            // The stored PROPERTY ids are sent comma-joined, so a and b become a,b; an absent or
            // empty list sends no rIds.
            ids[DATA_TAG.PROPERTY]?.takeIf { it.isNotEmpty() }?.let { propertyParams["rIds"] = TextUtils.join(",", it) }
            showMapLoading()
            HouseApi.houseInfoMap(0, propertyParams, Array<PropertyMapBean>::class.java, PropertyLoadListener(this))
        } else {
            clearMarkers(DATA_TAG.PROPERTY)
        }
        if (showSchool) {
            showMapLoading()
            // Only the visible rectangle is sent, which is null when getRect gave none.
            HouseApi.schoolMap(0, params["rect"], Array<SchoolMapBean>::class.java, SchoolLoadListener(this))
        } else {
            clearMarkers(DATA_TAG.SCHOOL)
        }
    }

    fun markersGet(tag: DATA_TAG): MutableList<Marker> {
        return markers.getOrPut(tag) { ArrayList() }
    }

    fun markersAdd(tag: DATA_TAG, marker: Marker) {
        markersGet(tag).add(marker)
    }

    fun idsAdd(tag: DATA_TAG, list: List<String>) {
        ids[tag] = list
    }

    private fun clearMarkers(tag: DATA_TAG) {
        // The selected marker is closed before it is removed, so its details card does not stay
        // open for a marker that has gone.
        markersGet(tag).let { list ->
            list.forEach { if (it == selectedMarker) closeHouseDetails(); it.remove() }
            list.clear()
        }
    }

    /** Inside a drawn area only the markers within it are shown. */
    fun filterMarker(options: MarkerOptions): Boolean {
        val area = drawnArea ?: return true
        // False draws straight edges between the points rather than geodesic ones.
        return PolyUtil.containsLocation(options.position, area, false)
    }

    fun onMapTouchUp(latLngs: List<LatLng>?) {
        areaPolygon?.remove()
        areaPolygon = null
        // A null list, or one of two points or fewer, clears the area filter.
        drawnArea = latLngs?.takeIf { it.size > 2 }
        drawnArea?.let {
            areaPolygon = googleMap?.addPolygon(
                PolygonOptions().addAll(it).strokeWidth(ScreenUtil.getPxByDp(2).toFloat())
                    .strokeColor(BaseApplication.getResColor(R.color.colorGreen)).fillColor(Color.TRANSPARENT)
            )
        }
        updateData()
    }

    fun onInfoWindowClosed(marker: Marker?) {
        if (marker != null && marker == selectedMarker) {
            closeHouseDetails()
        }
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        // Each marker's snippet holds its bean as JSON. A snippet that does not parse returns
        // false, which leaves the tap to the map's default handling.
        val bean = HouGardenHttpUtils.getBean(marker.snippet, HouseMarkerBean::class.java, false) ?: return false
        when (bean.type) {
            MapMarkerType.HOUSE, MapMarkerType.RENT -> {
                val houses = bean.houses ?: return false
                selectMarker(marker, bean)
                // Passes the ids of all houses on the marker comma-joined, with the first house's
                // type_id, or an empty string when the list is empty.
                mapHouseView.loadHouseData(TextUtils.join(",", houses.map { it.id }), houses.firstOrNull()?.type_id ?: "")
            }
            MapMarkerType.PROPERTY -> {
                val properties = bean.property ?: return false
                selectMarker(marker, bean)
                mapHouseView.loadPropertyData(TextUtils.join(",", properties.map { it.id }), "-100,-104")
            }
            else -> marker.showInfoWindow()
        }
        // Returning true stops the map's default of centring the camera on the marker.
        return true
    }

    /** The card pager moved to another listing: its marker becomes the selected one. */
    fun changeProperty(bean: HouseListBean) {
        // Parses every marker's snippet in turn. The first marker whose houses or properties
        // contain the id is selected and centred; with no match the selection stays as it was.
        for (list in markers.values) {
            for (marker in list) {
                val markerBean = HouGardenHttpUtils.getBean(marker.snippet, HouseMarkerBean::class.java, false) ?: continue
                if (markerBean.houses?.any { it.id == bean.id } == true || markerBean.property?.any { it.id == bean.id } == true) {
                    selectMarker(marker, markerBean)
                    googleMap?.animateCamera(CameraUpdateFactory.newLatLng(marker.position))
                    return
                }
            }
        }
    }

    private fun selectMarker(marker: Marker, bean: HouseMarkerBean) {
        val zoom = googleMap?.cameraPosition?.zoom ?: 0f
        unselectMarker()
        marker.setIcon(MapUtilsNew.createIcon(bean, zoom, true))
        selectedMarker = marker
    }

    private fun unselectMarker() {
        val marker = selectedMarker ?: return
        // Cleared before the icon reset, so it is null even if the marker's bean no longer parses
        // or setIcon throws.
        selectedMarker = null
        val bean = HouGardenHttpUtils.getBean(marker.snippet, HouseMarkerBean::class.java, false) ?: return
        try {
            marker.setIcon(MapUtilsNew.createIcon(bean, googleMap?.cameraPosition?.zoom ?: 0f, false))
        } catch (e: IllegalArgumentException) {
            // the marker was already removed from the map
        }
    }

    fun closeHouseDetails() {
        // Guarded because closeHouseDetails is public and can be reached before initViews assigns
        // the view.
        if (::mapHouseView.isInitialized) mapHouseView.visibility = View.GONE
        unselectMarker()
    }

    fun setCenter(center: LatLng, zoom: Float) {
        val map = googleMap ?: return
        // Set before the camera moves, so the onCameraIdle that follows reports the area and
        // loads.
        centered = true
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(center, zoom))
        updateData()
    }

    /** Frames the searched areas; without any, the whole country. */
    fun setCenter(list: List<SearchAreaDb>?) {
        if (googleMap == null) return
        if (list.isNullOrEmpty()) {
            setCenter(LatLng(DEFAULT_LAT, DEFAULT_LNG), 5.2f)
            return
        }
        showMapLoading()
        PlaceApi.suburbIdToLatLng(0, SuburbUtils.getSearchIds(list, "region"), SuburbUtils.getSearchIds(list, "district"),
            SuburbUtils.getSearchIds(list, "suburb"), SuburbIdToLatLngBean::class.java, object : HttpListener {
                override fun HttpFail(flag: Int) {
                    if (activity == null || view == null) return
                    hideMapLoading()
                    // On failure an empty bean leads moveToArea to the first searched area at zoom
                    // 14.
                    moveToArea(SuburbIdToLatLngBean(), list)
                }

                override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, body: Any?) {
                    if (activity == null || view == null) return
                    hideMapLoading()
                    moveToArea(body as? SuburbIdToLatLngBean ?: SuburbIdToLatLngBean(), list)
                }
            })
    }

    private fun moveToArea(bean: SuburbIdToLatLngBean, list: List<SearchAreaDb>) {
        val map = googleMap ?: return
        val coor = bean.coor
        val bounds = bean.bounds
        try {
            if (coor != null) {
                // coor.zoom wins when it is not empty, then bean.zoom, then 14. With coor.zoom
                // empty and bean.zoom 11 the map goes to 11, and a value that is not a number
                // gives 14.
                val zoom = (if (TextUtils.isEmpty(coor.zoom)) bean.zoom else coor.zoom)?.toFloatOrNull() ?: 14f
                setCenter(LatLng(coor.lat.toDouble(), coor.lng.toDouble()), zoom)
                return
            }
            if (bounds != null && bounds.size >= 2) {
                // This path bypasses setCenter, so it sets centered and calls updateData itself.
                centered = true
                val southwest = LatLng(bounds[0].lat.toDouble(), bounds[0].lng.toDouble())
                val northeast = LatLng(bounds[1].lat.toDouble(), bounds[1].lng.toDouble())
                // Frames the two corners with a padding of a third of the screen width.
                map.moveCamera(CameraUpdateFactory.newLatLngBounds(LatLngBounds(southwest, northeast), ScreenUtil.getScreenWidth() / 3))
                updateData()
                return
            }
            val first = list[0]
            setCenter(LatLng(first.lat.toDouble(), first.lng.toDouble()), 14f)
        } catch (e: Exception) {
            setCenter(LatLng(DEFAULT_LAT, DEFAULT_LNG), 5.2f)
        }
    }

    fun setCurrentLocation(lat: Double, lng: Double) {
        setCenter(LatLng(lat, lng), 14f)
    }

    private fun showMapLoading() {
        loadingView?.visibility = View.VISIBLE
    }

    fun hideMapLoading() {
        loadingView?.visibility = View.INVISIBLE
    }
}
