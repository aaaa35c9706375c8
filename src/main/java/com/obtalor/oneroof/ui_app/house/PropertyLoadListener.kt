/*
 * Rebuilds the property marker layer from a server response while keeping the currently selected
 * marker where possible. All tracked property markers except `selectedMarker` are removed from the
 * map, and the set is cleared. New options are built from the merged beans and filtered through
 * `filterMarker`. An option at the selected marker's position reuses that marker instead of
 * creating a new one. If no option lands there, the selected marker is removed and cleared. Any
 * exception is printed and the layer is left as it was at that point.
 */
package com.obtalor.oneroof.ui_app.house

import com.obtalor.baseutils.bean.HouseMarkerBean
import com.obtalor.baseutils.bean.PropertyMapBean
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.utils.MapUtilsNew
import okhttp3.Headers

internal class PropertyLoadListener(private val owner: FragmentHouseMap) : HttpListener {

    override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, body: Any?) {
        if (owner.activity == null || owner.view == null) {
            return
        }
        owner.hideMapLoading()
        try {
            owner.markersGet(FragmentHouseMap.DATA_TAG.PROPERTY).let { markerSet ->
                for (marker in markerSet) {
                    // The selected marker stays on the map through the reload. It leaves the set
                    // with everyone else and returns to it only if the new data still contains its
                    // position.
                    if (marker != owner.selectedMarker) {
                        marker.remove()
                    }
                }
                markerSet.clear()
            }
            // On an unexpected body type the selected marker remains on the map but is no longer
            // in the property set.
            val valueBeans = body as? Array<PropertyMapBean> ?: return
            val ids = ArrayList<String>()
            valueBeans.forEach {
                ids.add(it.id)
            }
            owner.idsAdd(FragmentHouseMap.DATA_TAG.PROPERTY, ids)
            val list = MapUtilsNew.listMergeFromProperty(valueBeans.toMutableList())
            // This flag is true when no new option matched the selected marker. Example: the
            // selected marker is at P and the options include one at P, so the flag becomes false
            // and the marker is kept. With no option at P it stays true and the marker is dropped.
            var hasSelected = true
            val zoom = owner.googleMap?.cameraPosition?.zoom ?: 0f
            MapUtilsNew.createMarkerOptions(list, zoom)
                .filter { owner.filterMarker(it) }
                .map { markerOption ->
                    owner.selectedMarker?.let { select ->
                        if (select.position == markerOption.position) {
                            hasSelected = false
                            // The marker's snippet is parsed back into a `HouseMarkerBean` so its
                            // icon can be redrawn for the current zoom with the `false` flag
                            // passed to `createIcon`.
                            val propertyMapBean = HouGardenHttpUtils.getBean(select.snippet, HouseMarkerBean::class.java, false)
                            (propertyMapBean as? HouseMarkerBean)?.let {
                                select.setIcon(
                                    MapUtilsNew.createIcon(
                                        it,
                                        owner.googleMap?.cameraPosition?.zoom ?: 0f,
                                        false
                                    )
                                )
                            }
                            owner.markersAdd(FragmentHouseMap.DATA_TAG.PROPERTY, select)
                            // Skips `addMarker` so that no second marker is drawn on top of the
                            // reused one.
                            return@map
                        }
                    }
                    owner.googleMap?.addMarker(markerOption)?.apply {
                        this@PropertyLoadListener.owner.markersAdd(FragmentHouseMap.DATA_TAG.PROPERTY, this)
                    }
                }
            // When `selectedMarker` is already null this does nothing beyond setting it to null
            // again.
            if (hasSelected) {
                owner.selectedMarker?.remove()
                owner.selectedMarker = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun HttpFail(flag: Int) {
        // Unlike the house and school listeners, a failure arriving after detachment leaves the
        // loading indicator untouched.
        if (owner.activity == null || owner.view == null) {
            return
        }
        owner.hideMapLoading()
    }
}
