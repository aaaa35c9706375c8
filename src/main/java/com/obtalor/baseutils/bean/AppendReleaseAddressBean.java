/*
 * Serialisable pair of a suggestion's display text and its place identifier.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * Address suggestion (Google place prediction).
 */
public class AppendReleaseAddressBean implements Serializable {
    private String description;
    /**
     * Named with an underscore like the place_id field of a Google place prediction, and the
     * getter and setter keep that spelling.
     */
    private String place_id;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPlace_id() {
        return place_id;
    }

    public void setPlace_id(String place_id) {
        this.place_id = place_id;
    }
}
