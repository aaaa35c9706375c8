/*
 * Coordinate holder whose points make up the street outlines in StreetBean. Latitude, longitude
 * and zoom are all strings.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * A coordinate as strings, with an optional map zoom.
 */
public class LatLngBean implements Serializable {
    private String lat;
    private String lng;
    /**
     * Null when no zoom was given, since nothing here supplies a default level.
     */
    private String zoom;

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

    public String getZoom() {
        return zoom;
    }

    public void setZoom(String zoom) {
        this.zoom = zoom;
    }
}
