/*
 * Turns a property map response into PROPERTY markers on the owning AboutAreaFromMapBox screen.
 * Both callbacks first hide the progress bar and clear the PROPERTY markers, so a failed or
 * unreadable response leaves no old properties on the map. On success, MapUtilsNew merges the
 * beans and builds marker options for the current zoom, and the owner then draws them.
 */
package com.obtalor.oneroof.ui_app.location

import com.obtalor.baseutils.bean.PropertyMapBean
import com.obtalor.baseutils.model.MapMarkerType
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.utils.MapUtilsNew
import okhttp3.Headers
import android.view.View

class LoadPropertyListener(private val owner: AboutAreaFromMapBox) : HttpListener {
    override fun HttpFail(flag: Int) {
        owner.apply {
            progressBar.visibility = View.GONE
            clearMarkers(MapMarkerType.PROPERTY)
        }
    }

    override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, objJson: Any?) {
        owner.apply {
            progressBar.visibility = View.GONE
            clearMarkers(MapMarkerType.PROPERTY)
            (objJson as? Array<PropertyMapBean>)?.let {
                val list = MapUtilsNew.listMergeFromProperty(it.toMutableList())
                //获取markerOptions
                val zoom = mapboxMap?.cameraPosition?.zoom ?: 0.0
                // The last flag is false here, while the house and rent listeners pass true; zoom
                // is 0.0 when there is no map.
                val markerList = MapUtilsNew.createMapboxMarkerOptions(list, zoom, false, false)
                //清除旧点位
                clearMarkers(MapMarkerType.PROPERTY)
                //绘制
                addMarker(MapMarkerType.PROPERTY, markerList)
            }
        }
    }
}
