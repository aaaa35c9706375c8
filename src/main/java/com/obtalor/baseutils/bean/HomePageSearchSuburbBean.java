/*
 * Carries one suburb, street or location result from the home-page search; Gson fills two of its
 * fields from either of two key spellings.
 */
package com.obtalor.baseutils.bean;

import android.text.Html;

import com.google.gson.annotations.SerializedName;
import com.obtalor.baseutils.model.UserConfig;

public class HomePageSearchSuburbBean {

    /**
     * Gson reads this field from "house_count" or "houseCount" and writes it back as
     * "house_count", so {"houseCount":"12"} gives getHouse_count() "12".
     */
    @SerializedName(value = "house_count", alternate = "houseCount")
    private String house_count;
    private String id;
    private String label;
    private String lat;
    private String level;
    private String lng;
    /**
     * Same dual-key rule: "pure_label" or "pureLabel" fills it, and output uses "pure_label".
     */
    @SerializedName(value = "pure_label", alternate = "pureLabel")
    private String pure_label;

    public String getHouse_count() {
        return house_count;
    }

    /**
     * label must be non-null here: unlike the house bean, there is no empty check before the
     * <mark> rewrite and Html.fromHtml.
     */
    public CharSequence getHtmlLabel() {
        return Html.fromHtml(label.replaceAll("<mark>", UserConfig.FONT_GRAY_MORE).replaceAll("</mark>", "</font>"));
    }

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

    public String getPure_label() {
        return pure_label;
    }

    public void setHouse_count(String house_count) {
        this.house_count = house_count;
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

    public void setPure_label(String pure_label) {
        this.pure_label = pure_label;
    }
}
