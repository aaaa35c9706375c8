/*
 * Holds one area's id, label, name, level and coordinate as strings, plus a selection flag.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * A region, district or suburb as picked in location filters; select is the picker's own state.
 */
public class SuburbBean implements Serializable {
    private String id;
    private String label;
    private String name;
    /**
     * Kept as text and says which tier the area belongs to; nothing here checks the value.
     */
    private String level;
    private String lat;
    private String lng;
    /**
     * Defaults to false, and because it is serialized with the data fields, a picked state is
     * carried along when the object is passed on as a Serializable.
     */
    private boolean select;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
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

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
