/*
 * Rebuilds the school marker layer from a server response using the fixed `SCHOOL` tag. Responses
 * arriving after the fragment is detached are ignored. Otherwise the loading indicator is hidden
 * and the old school markers are removed and untracked. The new beans are merged, turned into
 * marker options at the current zoom, and filtered through `filterMarker`, and the survivors are
 * drawn and tracked. Unlike the house and property listeners, no ids are recorded.
 */
package com.obtalor.oneroof.ui_app.house

import com.obtalor.baseutils.bean.SchoolMapBean
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.utils.MapUtilsNew
import okhttp3.Headers

internal class SchoolLoadListener(private val owner: FragmentHouseMap) : HttpListener {
    override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, body: Any?) {
        if (owner.activity == null || owner.view == null) {
            return
        }
        owner.hideMapLoading()
        owner.markersGet(FragmentHouseMap.DATA_TAG.SCHOOL).let { markerSet ->
            for (marker in markerSet) {
                marker.remove()
            }
            markerSet.clear()
        }
        // A body of another type returns after the old markers were cleared, so the school layer
        // ends up empty.
        val valueBeans = body as? Array<SchoolMapBean> ?: return

        val list = MapUtilsNew.listMergeFromSchool(valueBeans.toMutableList())

        val zoom = owner.googleMap?.cameraPosition?.zoom ?: 0f

        MapUtilsNew.createMarkerOptions(list, zoom)
            .filter { owner.filterMarker(it) }
            .map {
                // A marker is tracked only if the map exists and returns one, so a null map draws
                // nothing.
                owner.googleMap?.addMarker(it)?.let { marker ->
                    owner.markersAdd(FragmentHouseMap.DATA_TAG.SCHOOL, marker)
                }
            }
    }

    override fun HttpFail(flag: Int) {
        owner.hideMapLoading()
    }
}
