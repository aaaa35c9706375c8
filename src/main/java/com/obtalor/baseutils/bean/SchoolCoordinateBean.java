/*
 * Stores one zone point as doubles, which default to 0.0, so a point that was never set reads as
 * latitude 0, longitude 0 rather than as missing.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * One point of a school zone.
 */
public class SchoolCoordinateBean implements Serializable {
    private double lat;
    private double lng;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
