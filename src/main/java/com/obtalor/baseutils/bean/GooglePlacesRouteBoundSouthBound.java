/*
 * Mirrors the north-east corner holder: latitude and longitude are nullable strings that need
 * parsing before being used as numbers.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * South-west corner of a route's bounds.
 */
public class GooglePlacesRouteBoundSouthBound implements Serializable {
    private String lat;
    private String lng;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
