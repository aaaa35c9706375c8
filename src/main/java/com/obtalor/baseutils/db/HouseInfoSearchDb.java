/*
 * LitePal row for one search history entry. It holds an id, a display label, a level and string
 * coordinates, plus a type tag that HouseInfoSearchDbUtils writes as "suburb" or "property".
 */
package com.obtalor.baseutils.db;

import org.litepal.crud.LitePalSupport;

public class HouseInfoSearchDb extends LitePalSupport {

    private String searchId;
    private String lat;
    private String lng;
    private String label;
    private String level;
    // 类型是房源还是区域
    private String type;

    /**
     * No-argument constructor used by HouseInfoSearchDbUtils, which fills the fields through
     * setters.
     */
    public HouseInfoSearchDb() {
    }

    /**
     * Leaves type unset, so a row built this way has no type until setType is called.
     */
    public HouseInfoSearchDb(String searchId, String lat, String lng, String label, String level) {
        this.searchId = searchId;
        this.lat = lat;
        this.lng = lng;
        this.label = label;
        this.level = level;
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

    public String getSearchId() {
        return searchId;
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

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
