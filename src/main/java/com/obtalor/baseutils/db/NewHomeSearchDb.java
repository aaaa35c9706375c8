/*
 * LitePal row for one new-home search history entry. searchId is the key NewHomeSearchDbUtils
 * deduplicates and evicts by, label and level describe the place, and lat and lng hold coordinates
 * as strings. No constructor is declared, so only the implicit no-argument one exists.
 */
package com.obtalor.baseutils.db;

import org.litepal.crud.LitePalSupport;

public class NewHomeSearchDb extends LitePalSupport {
    private String searchId;
    private String lat;
    private String lng;
    private String label;
    private String level;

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

}
