/*
 * Adapts Mapbox to MapAndViewReady in the same way as the Google listener. The fragment's view
 * size is checked and then the map is requested, and the caller's callback runs once the view has
 * a size and the map has arrived.
 */
package com.obtalor.baseutils.utils;

import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.SupportMapFragment;

/**
 * Calls onMapReady once both the Mapbox map and the fragment's view have been laid out, so the
 * callback can size the camera to the view.
 */
public class OnMapBoxAndViewReadyListener extends MapAndViewReady<MapboxMap> implements OnMapReadyCallback {

    public interface OnGlobalLayoutAndMapReadyListener {
        void onMapReady(MapboxMap googleMap);
    }

    private final OnGlobalLayoutAndMapReadyListener callback;

    public OnMapBoxAndViewReadyListener(SupportMapFragment mapFragment, OnGlobalLayoutAndMapReadyListener callback) {
        // A fragment without a view yet gives null, which counts as a view that is already laid
        // out.
        super(mapFragment == null ? null : mapFragment.getView());
        this.callback = callback;
        // No fragment means no map request, so the callback is never called.
        if (mapFragment == null) {
            return;
        }
        // Runs before getMapAsync so the view flag is known before the map can be handed over.
        waitForLayout();
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(MapboxMap googleMap) {
        mapReady(googleMap);
    }

    @Override
    void deliver(MapboxMap map) {
        if (callback != null) {
            callback.onMapReady(map);
        }
    }
}
