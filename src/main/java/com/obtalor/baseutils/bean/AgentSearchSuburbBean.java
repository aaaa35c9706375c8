/*
 * Describes one suburb or location search result with id, label, coordinates, slug and level, all
 * as text. getPureLabel() is the only method with logic: when pureLabel is null or empty it
 * returns label instead, so callers get a non-empty label whenever either one is set.
 */
package com.obtalor.baseutils.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class AgentSearchSuburbBean {

    private String id;
    private String label;
    private String lat;
    private String lng;
    private String slug;
    /**
     * Read from pure_label or pureLabel; written as pure_label.
     */
    @SerializedName(value = "pure_label", alternate = "pureLabel")
    private String pureLabel;
    private String level;

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getLat() {
        return lat;
    }

    public String getLevel() {
        return level;
    }

    public String getLng() {
        return lng;
    }

    /**
     * TextUtils.isEmpty covers both null and "". Example: pureLabel null and label "A" gives "A";
     * pureLabel "B" gives "B" whatever label holds; both null gives null.
     */
    public String getPureLabel() {
        if (TextUtils.isEmpty(pureLabel)) {
            return label;
        }
        return pureLabel;
    }

    public String getSlug() {
        return slug;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    /**
     * Stores the raw value; an empty string here makes getPureLabel() fall back to label.
     */
    public void setPureLabel(String pureLabel) {
        this.pureLabel = pureLabel;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }
}
