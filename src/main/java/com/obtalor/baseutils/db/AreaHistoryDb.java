/*
 * LitePal row for a visited area: areaId identifies it, label and level describe it, and lat and
 * lng keep its coordinates as strings. It has only getters and setters, and LitePal maps each
 * field to a column of the same name.
 */
package com.obtalor.baseutils.db;

import org.litepal.crud.LitePalSupport;

public class AreaHistoryDb extends LitePalSupport {

    private String areaId;
    private String label;
    private String level;
    private String lat;
    private String lng;

    public String getAreaId() {
        return areaId;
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

    public void setAreaId(String areaId) {
        this.areaId = areaId;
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
}
