/*
 * Delegates each Mapbox marker and info window callback to the matching AboutAreaFromMapBox
 * method. A marker click goes to handleInfoWindowClick, and an info window click goes to
 * handleInfoWindowAction. Both return true, so the event counts as handled. The info window view
 * itself comes from createInfoWindow, and closing the window dismisses the marker view.
 */
package com.obtalor.oneroof.ui_app.location;

import android.view.View;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.maps.MapboxMap;

/**
 * Forwards marker and info window events to AboutAreaFromMapBox.
 */
public final class MarkerInfoWindowListener implements MapboxMap.OnMarkerClickListener, MapboxMap.InfoWindowAdapter, MapboxMap.OnInfoWindowClickListener, MapboxMap.OnInfoWindowCloseListener {
    public final AboutAreaFromMapBox aboutArea;

    public MarkerInfoWindowListener(AboutAreaFromMapBox aboutArea) {
        this.aboutArea = aboutArea;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        aboutArea.handleInfoWindowClick(marker);
        return true;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return aboutArea.createInfoWindow(marker);
    }

    @Override
    public boolean onInfoWindowClick(Marker marker) {
        aboutArea.handleInfoWindowAction(marker);
        return true;
    }

    @Override
    public void onInfoWindowClose(Marker marker) {
        aboutArea.dismissMarkerView(marker);
    }
}
