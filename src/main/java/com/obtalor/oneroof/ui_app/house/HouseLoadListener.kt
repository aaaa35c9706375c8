/*
 * Handles a house map response. It drops the response if the fragment is detached, otherwise it
 * hides the loading indicator and clears the markers of the tag held in `tagRef`. It then records
 * the new house ids, merges the beans, and builds marker options at the current zoom. Options that
 * pass `filterMarker` are added to the map and stored under that tag. `tagRef` is read when the
 * callback runs, so if it holds null the old markers stay and new markers are drawn without being
 * tracked.
 */
package com.obtalor.oneroof.ui_app.house

import com.obtalor.baseutils.bean.HouseMapBean
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.utils.MapUtilsNew
import kotlin.jvm.internal.Ref
import okhttp3.Headers

internal class HouseLoadListener(
    private val owner: FragmentHouseMap,
    private val tagRef: Ref.ObjectRef<FragmentHouseMap.DATA_TAG?>,
) : HttpListener {

    override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, body: Any?) {
        if (owner.activity == null || owner.view == null) {
            return
        }
        owner.hideMapLoading()
        tagRef.element?.let { tag ->
            owner.markersGet(tag).let { markerSet ->
                for (marker in markerSet) {
                    marker.remove()
                }
                markerSet.clear()
            }
        }

        // A body of any other type returns here after the old markers are already gone, which
        // leaves this layer empty.
        val res = body as? Array<HouseMapBean> ?: return
        val ids = arrayListOf<String>()
        res.forEach {
            ids.add(it.id)
        }
        tagRef.element?.let { owner.idsAdd(it, ids) }
        val list = MapUtilsNew.listMergeFromHouse(res.toMutableList())
        // Zoom falls back to 0 when there is no map, but in that case `addMarker` below is skipped
        // as well.
        val zoom = owner.googleMap?.cameraPosition?.zoom ?: 0f
        MapUtilsNew.createMarkerOptions(list, zoom)
            .filter { owner.filterMarker(it) }
            .map {
                owner.googleMap?.addMarker(it)?.let { marker ->
                    tagRef.element?.let {tag ->
                        owner.markersAdd(tag, marker)
                    }
                }
            }
    }

    override fun HttpFail(flag: Int) {
        owner.hideMapLoading()
    }
}
