/*
 * LitePal row and Serializable value for a searched area. It carries an id, label, level and
 * string coordinates, plus a school type id and a search history id, and two helpers sort the
 * entry by its level string.
 */
package com.obtalor.baseutils.db;

import android.text.TextUtils;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class SearchAreaDb extends LitePalSupport implements Serializable {
    private String areaId;
    private String label;
    private String level;
    private String lng;
    private String lat;


    private String schoolTypeId;
    private long searchHistoryId;

    public SearchAreaDb() {
    }

    /**
     * The parameters put lng before lat, so callers pass longitude fourth and latitude fifth.
     */
    public SearchAreaDb(String id, String label, String level,String lng,String lat) {
        this.areaId = id;
        this.label = label;
        this.level = level;
        this.lng = lng;
        this.lat = lat;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getSchoolTypeId() {
        return schoolTypeId;
    }

    public void setSchoolTypeId(String schoolTypeId) {
        this.schoolTypeId = schoolTypeId;
    }

    public long getSearchHistoryId() {
        return searchHistoryId;
    }

    public void setSearchHistoryId(long searchHistoryId) {
        this.searchHistoryId = searchHistoryId;
    }

    /**
     * True only when level is exactly "location"; a null level gives false.
     */
    public boolean isCurrentLocation(){
        return TextUtils.equals(level,"location");
    }

    /**
     * True for level "suburb", "district" or "region". "location" gives false here, so this check
     * and isCurrentLocation never both hold.
     */
    public boolean isLocation(){
        return TextUtils.equals(level,"suburb") || TextUtils.equals(level,"district") || TextUtils.equals(level,"region");
    }
}
