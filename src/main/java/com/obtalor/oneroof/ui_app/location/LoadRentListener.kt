/*
 * Turns a rental response into RENT markers on the owning AboutAreaFromMapBox screen. Rentals are
 * read as HouseMapBean and merged exactly like houses; only the marker type differs. Both
 * callbacks first hide the progress bar and clear the RENT markers, so a failed or unreadable
 * response leaves no old rentals on the map.
 */
package com.obtalor.oneroof.ui_app.location

import android.view.View
import com.obtalor.baseutils.bean.HouseMapBean
import com.obtalor.baseutils.model.MapMarkerType
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.utils.MapUtilsNew
import okhttp3.Headers

class LoadRentListener(private val owner: AboutAreaFromMapBox) : HttpListener {
    override fun HttpFail(flag: Int) {
        owner.apply {
            progressBar.visibility = View.GONE
            clearMarkers(MapMarkerType.RENT)
        }
    }

    override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, objJson: Any?) {
        owner.apply {
            progressBar.visibility = View.GONE
            clearMarkers(MapMarkerType.RENT)
            (objJson as? Array<HouseMapBean>)?.let {
                //获取merge后的点位
                val list = MapUtilsNew.listMergeFromHouse(it.toMutableList())
                //获取markerOptions
                val zoom = mapboxMap?.cameraPosition?.zoom ?: 0.0
                // With no map the zoom is 0.0, and the options are built for that zoom.
                val markerList = MapUtilsNew.createMapboxMarkerOptions(list, zoom, false, true)
                //清除旧点位
                clearMarkers(MapMarkerType.RENT)
                //绘制
                addMarker(MapMarkerType.RENT, markerList)
            }
        }
    }
}
