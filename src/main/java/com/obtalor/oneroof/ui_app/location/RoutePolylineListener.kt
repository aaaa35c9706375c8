/*
 * Draws a route on the owner's Mapbox map from a list of points and fits the camera to it. A
 * single Polyline is kept in owner.polyline: the first non-empty route creates it, and later
 * routes replace its points. An empty route empties that polyline rather than removing it.
 */
package com.obtalor.oneroof.ui_app.location

import com.mapbox.mapboxsdk.annotations.PolylineOptions
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.utils.MapUtils
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.uikit.R

class RoutePolylineListener(private val owner: AboutAreaFromMapBox) : (List<LatLng>) -> Unit {
    override fun invoke(it: List<LatLng>) {
        // An empty list gives no bounds, so the camera stays where it is.
        if (it.isEmpty()) {
            owner.polyline?.points = mutableListOf()
        } else {
            val minLatLng = MapUtils.getMapboxMixLatlng(it)
            val maxLatLng = MapUtils.getMapboxMaxLatlng(it)
            if (minLatLng != null && maxLatLng != null) {
                // LatLngBounds.from takes north, east, south, west, so the max point is the
                // north-east corner and the min point the south-west corner, with 40 dp of
                // padding.
                owner.mapboxMap?.animateCamera(
                    CameraUpdateFactory.newLatLngBounds(
                        LatLngBounds.from(
                            maxLatLng.latitude, maxLatLng.longitude,
                            minLatLng.latitude, minLatLng.longitude
                        ),
                        ScreenUtil.getPxByDp(40)
                    )
                )
            }
            owner.polyline?.apply {
                points = it
            } ?: run {
                owner.polyline = owner.mapboxMap?.addPolyline(PolylineOptions().apply {
                    color(BaseApplication.getResColor(R.color.colorGreen))
                    width(3.0F)
                    addAll(it)
                })
            }
        }
    }
}
