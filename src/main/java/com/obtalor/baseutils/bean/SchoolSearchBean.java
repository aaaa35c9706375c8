/*
 * Holds one school hit: id, two labels, an address and a coordinate, all as nullable strings.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * A school found by the school search (label may hold highlight markup, pureLabel not).
 */
public class SchoolSearchBean implements Serializable {
    private String id;
    private String label;
    /**
     * Use this plain form wherever markup cannot be rendered; label keeps the highlighted form for
     * styled text.
     */
    private String pureLabel;
    private String address;
    /**
     * Latitude and longitude are strings, so both must be parsed before the school can be placed
     * on a map; a null in either means there is no position.
     */
    private String lat;
    private String lng;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPureLabel() {
        return pureLabel;
    }

    public void setPureLabel(String pureLabel) {
        this.pureLabel = pureLabel;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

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
