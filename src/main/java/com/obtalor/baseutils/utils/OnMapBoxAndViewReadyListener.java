package com.obtalor.baseutils.utils;

import android.view.View;
import android.view.ViewTreeObserver;

import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.SupportMapFragment;

/**
 * Calls onMapReady once both the Mapbox map and the fragment's view have been laid out, so the
 * callback can size the camera to the view.
 */
public class OnMapBoxAndViewReadyListener implements ViewTreeObserver.OnGlobalLayoutListener, OnMapReadyCallback {

    public interface OnGlobalLayoutAndMapReadyListener {
        void onMapReady(MapboxMap googleMap);
    }

    private final SupportMapFragment mapFragment;
    private final View mapView;
    private final OnGlobalLayoutAndMapReadyListener callback;
    private boolean isViewReady = false;
    private boolean isMapReady = false;
    private MapboxMap map;

    public OnMapBoxAndViewReadyListener(SupportMapFragment mapFragment, OnGlobalLayoutAndMapReadyListener callback) {
        this.mapFragment = mapFragment;
        this.mapView = mapFragment == null ? null : mapFragment.getView();
        this.callback = callback;
        if (mapFragment == null) {
            return;
        }
        registerListeners();
    }

    private void registerListeners() {
        if (mapView == null || (mapView.getWidth() != 0 && mapView.getHeight() != 0)) {
            // Already laid out (or no view to wait for).
            isViewReady = true;
        } else {
            mapView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(MapboxMap googleMap) {
        map = googleMap;
        isMapReady = true;
        fireCallbackIfReady();
    }

    @Override
    public void onGlobalLayout() {
        mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        isViewReady = true;
        fireCallbackIfReady();
    }

    private void fireCallbackIfReady() {
        if (isViewReady && isMapReady && callback != null) {
            callback.onMapReady(map);
        }
    }
}
