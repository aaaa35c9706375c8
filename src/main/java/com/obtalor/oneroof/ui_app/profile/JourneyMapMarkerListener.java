/*
 * Forwards Google Map events for one JourneyMap to its static helpers: a map load calls
 * refreshMap, a marker tap calls selectMarker, an info-window close calls resetMarkerIcon, and an
 * info-window tap opens HouseDetails.
 */
package com.obtalor.oneroof.ui_app.profile;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.obtalor.baseutils.bean.JourneyCalendarDataBean;
import com.obtalor.oneroof.ui_app.house.HouseDetails;

public final class JourneyMapMarkerListener implements GoogleMap.OnMarkerClickListener, GoogleMap.OnMapLoadedCallback, GoogleMap.OnInfoWindowCloseListener, GoogleMap.OnInfoWindowClickListener {

    public final JourneyMap map;

    public JourneyMapMarkerListener(JourneyMap map) {
        this.map = map;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Only markers tagged with a JourneyCalendarDataBean that has a house open details; other
        // taps do nothing.
        if (marker.getTag() != null && marker.getTag() instanceof JourneyCalendarDataBean) {
            JourneyCalendarDataBean tag = (JourneyCalendarDataBean) marker.getTag();
            if (tag.getHouse() != null) {
                HouseDetails.start(map, tag.getHouse().getId());
            }
        }
    }

    @Override
    public void onInfoWindowClose(Marker marker) {
        JourneyMap.resetMarkerIcon(map, marker);
    }

    @Override
    public void onMapLoaded() {
        JourneyMap.refreshMap(map);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        JourneyMap.selectMarker(map, marker);
        // Returning true consumes the tap, so the Maps SDK skips its default of moving the camera
        // and showing the info window.
        return true;
    }
}
