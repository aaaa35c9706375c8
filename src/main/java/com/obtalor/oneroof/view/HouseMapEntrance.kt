/*
 * Shows a static map image for a property with a row of shortcut tabs, each opening the area
 * detail screen on a chosen section. setData caches the location, school, demographic and source
 * data. It then either hides the view when coordinates are missing, or requests the map image and
 * rebuilds the tab row. Clicks on the image and on tabs both go through openAboutArea, which
 * forwards the cached values, so setData must run before any click. isDestroy guards both the call
 * and the asynchronous image callback.
 */
package com.obtalor.oneroof.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.bumptech.glide.request.RequestOptions
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.api.PlaceApi
import com.obtalor.baseutils.bean.HouseDemographicsBean
import com.obtalor.baseutils.bean.MapShortcutBean
import com.obtalor.baseutils.bean.SchoolsBean
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.glide.GlideLoadUtils
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.ui_app.location.AboutAreaFromMapBox
import com.obtalor.oneroof.view.adapter.HouseMapEntranceAdapter
import com.obtalor.uikit.R
import okhttp3.Headers

@Suppress("DEPRECATION")
class HouseMapEntrance : BaseCustomView {
    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }

    private lateinit var mapImage: ImageView
    private lateinit var tabsView: MyRecyclerView
    private var latitude: String? = null
    private var longitude: String? = null
    private var houseId: String? = null
    private var schools: SchoolsBean? = null
    private var demographics: HouseDemographicsBean? = null
    private var suburbName: String? = null
    private var source: String? = null
    /**
     * Sections the detail screen may show; setData replaces this with the caller's list, which it
     * then sorts in place.
     */
    private var showTabs = mutableListOf<HouseMapEntranceIndex>()

    private fun init(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.layout_house_map_entrance, this, true)
        mapImage = findViewById(R.id.mapImage)!!
        tabsView = findViewById(R.id.tabsView)!!
        // Stays hidden until setData gets usable coordinates.
        isVisible = false
        mapImage.debounceClick {
            onMapClick(this@HouseMapEntrance)
        }
        setDynamicConfig()
    }

    /**
     * Schools goes through Gson even when null and becomes the text null, while null demographics
     * is passed on as null.
     */
    private fun openAboutArea(index: HouseMapEntranceIndex) {
        AboutAreaFromMapBox.start(
            context,
            index,
            latitude,
            longitude,
            houseId,
            BaseApplication.getGson().toJson(schools),
            demographics?.let {
                BaseApplication.getGson().toJson(it)
            },
            suburbName,
            source,
            showTabs
        )
    }

    /**
     * Ties the image height to its width; the tablet ratio has twice the width term of the phone
     * ratio, so on tablets the image is half as tall for the same width.
     */
    private fun setDynamicConfig() {
        val layoutParams = (mapImage.layoutParams as? ConstraintLayout.LayoutParams)
        if (layoutParams != null) {
            layoutParams.dimensionRatio = if (ScreenUtil.isPad()) {
                "H,690:125"
            } else {
                "H,345:125"
            }
            mapImage.layoutParams = layoutParams
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        setDynamicConfig()
    }

    fun setData(
        lat: String?,
        lng: String?,
        houseId: String?,
        schools: SchoolsBean?,
        demographics: HouseDemographicsBean?,
        suburbName: String?,
        showTabs: MutableList<HouseMapEntranceIndex>,
        source: String?,
    ) {
        // Every value is stored before the checks below, so a hidden or destroyed view still holds
        // the latest data for openAboutArea.
        this.latitude = lat
        this.longitude = lng
        this.source = source
        this.houseId = houseId
        this.schools = schools
        this.demographics = demographics
        this.showTabs = showTabs
        this.suburbName = suburbName
        // isDestroy comes from BaseCustomView; once it reports true, nothing is shown or
        // requested.
        if (isDestroy()) return
        // Only null, empty or the exact text 0 count as missing, so a value such as 0.0 passes and
        // is requested.
        if (lat.isNullOrEmpty() || lng.isNullOrEmpty() || lat.equals("0") || lng.equals(
                "0"
            )
        ) {
            isVisible = false
            return
        }
        // An enum's natural order is its declaration order, so tabs follow HouseMapEntranceIndex;
        // the caller's list is sorted, and it is the same list stored above.
        showTabs.sort()
        isVisible = true
        PlaceApi.getMapImage(
            0,
            "14",
            lng,
            lat,
            "690",
            "250",
            MapShortcutBean::class.java,
            object : HttpListener {
                override fun HttpSucceed(
                    flag: Int,
                    data: String?,
                    reponse: Headers?,
                    obj: Any?
                ) {
                    // The response can arrive after the view is destroyed, so this is checked
                    // again before loading.
                    if (isDestroy()) return
                    // Any other result object is ignored, and the image keeps its current content.
                    val mapShortcutBean: MapShortcutBean = obj as? MapShortcutBean ?: return
                    GlideLoadUtils.getInstance()
                        .load(
                            context,
                            mapShortcutBean.link,
                            mapImage,
                            RequestOptions()
                                .placeholder(R.mipmap.icon_house_info_map_loading)
                                .error(R.mipmap.icon_house_info_map_loading)
                        )
                }

                // A failed request changes nothing, and the view stays visible with whatever the
                // image already shows.
                override fun HttpFail(flag: Int) {
                }

            })

        // The map itself is opened from the image, so it is left out of the tab row.
        val tabList = mutableListOf<HouseMapEntranceIndex>()
        showTabs.filter {
            it != HouseMapEntranceIndex.MAP
        }.map {
            tabList.add(it)
        }
        // One to four tabs get one grid column each so they share a single row; SCHOOL, FLOOD and
        // CONTOURS give three columns. No tabs, or five and more, fall back to a horizontal list.
        if (tabList.isNotEmpty() && tabList.size < 5) {
            tabsView.setGridLayout(tabList.size)
        } else {
            tabsView.setHorizontal()
        }
        // A new adapter is built on each call, and its positions index the filtered list, not
        // showTabs.
        tabsView.adapter = HouseMapEntranceAdapter(tabList).also {
            it.setOnItemClickListener { _, _, position ->
                onTabClick(this, it, position)
            }
        }
    }

    /**
     * Changes only what the next open passes on; nothing is redrawn.
     */
    fun setSchoolData(schools: SchoolsBean?) {
        this.schools = schools
    }

    companion object {
        fun onTabClick(
            view: HouseMapEntrance,
            adapter: HouseMapEntranceAdapter,
            position: Int
        ) {
            // position indexes the filtered tab list, so the entry here is never MAP.
            view.openAboutArea(adapter.data[position])
        }

        private fun onMapClick(view: HouseMapEntrance) {
            view.openAboutArea(HouseMapEntranceIndex.MAP)
        }
    }
}
