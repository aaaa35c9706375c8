/*
 * Carries one property result from the home-page search: its place ids, coordinates, level and
 * label. getHouseId and getHtmlLabel adjust values on read, while the other getters return what
 * was set.
 */
package com.obtalor.baseutils.bean;

import android.text.Html;
import android.text.TextUtils;

import com.obtalor.baseutils.model.UserConfig;

public class HomePageSearchPropertyBean {

    private String districtId;
    private String regionId;
    private String suburbId;
    private String houseId;
    private String id;
    private String label;
    /**
     * Coordinates are kept as strings; callers parse them, and a malformed value only shows up
     * there.
     */
    private String lat;
    private String level;
    private String lng;
    private String pureLabel;


    public String getDistrictId() {
        return districtId;
    }

    /**
     * Treats "0" as no house: houseId "0" gives "", "123" gives "123", and null stays null because
     * TextUtils.equals(null, "0") is false.
     */
    public String getHouseId() {
        if (TextUtils.equals(houseId, "0")) {
            return "";
        }
        return houseId;
    }

    /**
     * Applies the same <mark> rewrite as the house bean but without its empty check, so label must
     * be non-null before this is called.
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

    public String getPureLabel() {
        return pureLabel;
    }

    public String getRegionId() {
        return regionId;
    }

    public String getSuburbId() {
        return suburbId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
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

    public void setPureLabel(String pureLabel) {
        this.pureLabel = pureLabel;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setSuburbId(String suburbId) {
        this.suburbId = suburbId;
    }
}
