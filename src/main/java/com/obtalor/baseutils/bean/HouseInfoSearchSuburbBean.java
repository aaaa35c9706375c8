/*
 * Holds one place match from a search: id, label, level and coordinates as text, plus two fields,
 * pure_label and pureLabel, that both hold a plain label and are read through getPure_label.
 */
package com.obtalor.baseutils.bean;

import android.text.TextUtils;

public class HouseInfoSearchSuburbBean {

    private String id;
    private String label;
    private String level;
    private String pure_label;
    private String pureLabel;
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

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Prefers pureLabel when it is non-empty, and otherwise returns pure_label, which may itself
     * be null. Example: pureLabel "" and pure_label "Hillside" give "Hillside".
     */
    public String getPure_label() {
        if (!TextUtils.isEmpty(getPureLabel())) {
            return getPureLabel();
        }
        return pure_label;
    }

    public void setPure_label(String pure_label) {
        this.pure_label = pure_label;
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

    /**
     * Returns only the camel-case field, with no fallback; getPure_label is the read that combines
     * both fields.
     */
    public String getPureLabel() {
        return pureLabel;
    }

    public void setPureLabel(String pureLabel) {
        this.pureLabel = pureLabel;
    }
}
