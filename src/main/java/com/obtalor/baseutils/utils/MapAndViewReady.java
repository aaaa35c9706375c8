/*
 * Waits for two independent events, the map arriving and the view having a size, and calls deliver
 * only when the later of the two happens. Subclasses call waitForLayout and then feed mapReady
 * from the map SDK's callback. Each flag is only ever set to true, and the layout listener removes
 * itself on its first call, so deliver runs a single time.
 */
package com.obtalor.baseutils.utils;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Holds a map until both the map and the view that shows it have been laid out, then hands it on
 * once, so the receiver can size the camera to the view. Shared by the Google and Mapbox listeners.
 */
abstract class MapAndViewReady<M> implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View mapView;
    private boolean isViewReady = false;
    private boolean isMapReady = false;
    private M map;

    MapAndViewReady(View mapView) {
        this.mapView = mapView;
    }

    /** The view counts as ready at once when it already has a size (or there is none to wait for). */
    final void waitForLayout() {
        if (mapView == null || (mapView.getWidth() != 0 && mapView.getHeight() != 0)) {
            isViewReady = true;
        } else {
            // Until the first layout pass isViewReady stays false, and onGlobalLayout sets it; if
            // waitForLayout is never called, the view never counts as ready and deliver never
            // runs.
            mapView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    final void mapReady(M map) {
        this.map = map;
        isMapReady = true;
        fireCallbackIfReady();
    }

    @Override
    public void onGlobalLayout() {
        // Removed on the first pass so later layouts cannot deliver again; mapView is non-null
        // here because only a non-null view registers this listener.
        mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        isViewReady = true;
        fireCallbackIfReady();
    }

    private void fireCallbackIfReady() {
        if (isViewReady && isMapReady) {
            deliver(map);
        }
    }

    abstract void deliver(M map);
}
