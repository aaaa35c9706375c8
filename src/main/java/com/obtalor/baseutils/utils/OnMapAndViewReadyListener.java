/*
 * Adapts Google Maps to MapAndViewReady. The constructor checks the fragment's view size first and
 * then requests the map, and the SDK's onMapReady feeds the shared wait, so the caller's callback
 * runs once both the map and the view are ready.
 */
package com.obtalor.baseutils.utils;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

/**
 * Calls onMapReady once both the Google map and the fragment's view have been laid out, so the
 * callback can size the camera to the view.
 */
public class OnMapAndViewReadyListener extends MapAndViewReady<GoogleMap> implements OnMapReadyCallback {

    public interface OnGlobalLayoutAndMapReadyListener {
        void onMapReady(GoogleMap googleMap);
    }

    private final OnGlobalLayoutAndMapReadyListener callback;

    public OnMapAndViewReadyListener(SupportMapFragment mapFragment, OnGlobalLayoutAndMapReadyListener callback) {
        // A fragment whose view does not exist yet passes null, which waitForLayout treats as
        // already laid out.
        super(mapFragment == null ? null : mapFragment.getView());
        this.callback = callback;
        // With no fragment nothing is registered, and the callback never runs.
        if (mapFragment == null) {
            return;
        }
        // Called before getMapAsync so the view's state is settled before the map can arrive.
        waitForLayout();
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mapReady(googleMap);
    }

    @Override
    void deliver(GoogleMap map) {
        if (callback != null) {
            callback.onMapReady(map);
        }
    }
}
