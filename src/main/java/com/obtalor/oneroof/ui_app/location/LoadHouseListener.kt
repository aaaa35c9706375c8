/*
 * Turns a house map response into HOUSE markers on the owning AboutAreaFromMapBox screen. Both
 * callbacks first hide the progress bar and clear the HOUSE markers, so a failed or unreadable
 * response leaves no old houses on the map. On success, MapUtilsNew merges the beans and builds
 * marker options for the current zoom, and the owner then draws them.
 */
package com.obtalor.oneroof.ui_app.location

import android.view.View
import com.obtalor.baseutils.bean.HouseMapBean
import com.obtalor.baseutils.model.MapMarkerType
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.utils.MapUtilsNew
import okhttp3.Headers

class LoadHouseListener(private val owner: AboutAreaFromMapBox) : HttpListener {
    override fun HttpFail(flag: Int) {
        owner.apply {
            progressBar.visibility = View.GONE
            clearMarkers(MapMarkerType.HOUSE)
        }
    }

    override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, objJson: Any?) {
        owner.apply {
            progressBar.visibility = View.GONE
            clearMarkers(MapMarkerType.HOUSE)
            (objJson as? Array<HouseMapBean>)?.let {
                //获取merge后的点位
                val list = MapUtilsNew.listMergeFromHouse(it.toMutableList())
                //获取markerOptions
                val zoom = mapboxMap?.cameraPosition?.zoom ?: 0.0
                // When mapboxMap is null the zoom falls back to 0.0, and the options are built for
                // that zoom.
                val markerList = MapUtilsNew.createMapboxMarkerOptions(list, zoom, false, true)
                //清除旧点位
                clearMarkers(MapMarkerType.HOUSE)
                //绘制
                addMarker(MapMarkerType.HOUSE, markerList)
            }
        }
    }
}
