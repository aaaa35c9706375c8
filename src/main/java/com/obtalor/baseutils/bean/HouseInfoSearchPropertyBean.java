/*
 * Holds one search hit: two separate identifiers, a display label and a plain label, and a
 * coordinate kept as latitude and longitude strings. Every field is a nullable string, and the
 * coordinate must be parsed before it can be placed on a map.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * A property found by the property search.
 */
public class HouseInfoSearchPropertyBean implements Serializable {
    private String id;
    /**
     * Stored independently of id; nothing here links the two identifiers or checks that both are
     * present.
     */
    private String houseId;
    private String label;
    /**
     * Plain counterpart of label, kept alongside it so either form can be shown.
     */
    private String pureLabel;
    private String lat;
    private String lng;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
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
