/*
 * Routes Google Map callbacks and MapTouchView touch-ups back to a FragmentHouseMap and its host
 * activity. Info-window clicks read the marker snippet as JSON into HouseMarkerBean and open
 * details for its first house or property, chosen by which MapMarkerType alias the title matches.
 * Window closes and touch-ups go to the fragment, and map load asks whichever of the two host
 * activity classes is present to update its map location.
 */
package com.obtalor.oneroof.ui_app.house

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.bean.HouseMarkerBean
import com.obtalor.baseutils.model.MapMarkerType
import com.obtalor.baseutils.utils.MapTouchView
import com.obtalor.oneroof.ui_app.property.PropertyDetails

class HouseMapListener(val fragment: FragmentHouseMap): MapTouchView.OnMapTouchListener, GoogleMap.OnInfoWindowCloseListener,
	GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMapLoadedCallback {
	override fun onInfoWindowClick(marker: Marker) {
		marker.run {
			// A title matching neither alias does nothing, and a null parse result or null list
			// ends the ?.run chain silently.
			if (title == MapMarkerType.HOUSE.alias) {
				BaseApplication.getGson().fromJson(snippet, HouseMarkerBean::class.java)?.run {
					houses?.run {
						get(0)?.run {
							HouseDetails.start(fragment.context, id, type_id, property_id, null, null)
						}
					}
				}
			} else if (title == MapMarkerType.PROPERTY.alias) {
				BaseApplication.getGson().fromJson(snippet, HouseMarkerBean::class.java)?.run {
					property?.run {
						get(0)?.run {
							PropertyDetails.start(fragment.context, id, null, getHouseIdAsInt())
						}
					}
				}
			}
		}
	}

	override fun onInfoWindowClose(marker: Marker?) {
		fragment.onInfoWindowClosed(marker)
	}

	override fun onMapLoaded() {
		(fragment.activity as? HouseListNew)?.updateMapLocation()
		(fragment.activity as? HouseListFuture)?.updateMapLocation()
	}

	override fun onTouchUp(up: MutableList<LatLng>?) {
		fragment.onMapTouchUp(up)
	}
}
