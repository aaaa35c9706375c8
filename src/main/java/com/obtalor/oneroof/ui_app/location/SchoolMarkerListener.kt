/*
 * Moves the owner's camera to a set of school zones and redraws the SCHOOL markers. A list of two
 * or more schools is fitted to the bounds of its parseable coordinates. A single school is centred
 * at zoom 16. The markers are then merged, built for the current zoom, and swapped in. The swap
 * also runs for an empty list.
 */
package com.obtalor.oneroof.ui_app.location

import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.obtalor.baseutils.bean.SchoolBean
import com.obtalor.baseutils.model.MapMarkerType
import com.obtalor.baseutils.utils.MapUtils
import com.obtalor.baseutils.utils.MapUtilsNew
import com.obtalor.baseutils.utils.ScreenUtil

class SchoolMarkerListener(private val owner: AboutAreaFromMapBox) : (List<SchoolBean>) -> Unit {
    override fun invoke(schoolZoneList: List<SchoolBean>) {
        // For an empty list the camera is not moved, but the markers below are still cleared and
        // rebuilt.
        if (!schoolZoneList.isNullOrEmpty()) {
            if (schoolZoneList.size > 1) {
                //构造所有坐标点关联列表
                val points = ArrayList<LatLng>().also { temp ->
                    schoolZoneList.filter {
                        // Schools whose lat or lng does not parse as a number are skipped. For
                        // example, three schools where one has a lat of "abc" give two points; map
                        // is used only for its side effect of filling temp.
                        it.lat.toDoubleOrNull() != null && it.lng.toDoubleOrNull() != null
                    }.map {
                        temp.add(LatLng(it.lat.toDouble(), it.lng.toDouble()))
                    }
                }
                //计算点列表中最小的lat和lng
                val minLatLng = MapUtils.getMapboxMixLatlng(points)
                //计算点列表中最大的lat和lng
                val maxLatLng = MapUtils.getMapboxMaxLatlng(points)
                // If no bounds can be derived, for example when every coordinate was skipped, the
                // camera stays where it is. Otherwise the max point is the north-east corner and
                // the min point the south-west corner, with 20 dp of padding.
                if (minLatLng != null && maxLatLng != null) {
                    //根据两个点的坐标来构造一个边界框
                    owner.mapboxMap?.animateCamera(
                        CameraUpdateFactory.newLatLngBounds(
                            LatLngBounds.from(
                                maxLatLng.latitude,
                                maxLatLng.longitude,
                                minLatLng.latitude,
                                minLatLng.longitude
                            ),
                            ScreenUtil.getPxByDp(20)
                        )
                    )
                }
            } else {
                // An unparseable coordinate becomes 0.0, so a single school with a lat of "x"
                // centres at latitude 0.
                val lat = schoolZoneList.first().lat.toDoubleOrNull() ?: 0.0
                val lng = schoolZoneList.first().lng.toDoubleOrNull() ?: 0.0
                owner.mapboxMap?.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        LatLng(lat, lng), 16.0
                    )
                )
            }
        }
        val list = MapUtilsNew.listMergeFromSchoolZone(schoolZoneList)
        // The zoom is read just after an animation may have started, so it is the camera zoom at
        // that moment, not the animation's target; it is 0.0 when there is no map.
        val zoom = owner.mapboxMap?.cameraPosition?.zoom ?: 0.0
        val markerList = MapUtilsNew.createMapboxMarkerOptions(list, zoom)
        //清除旧点位
        owner.clearMarkers(MapMarkerType.SCHOOL)
        //绘制
        owner.addMarker(MapMarkerType.SCHOOL, markerList)
    }
}
