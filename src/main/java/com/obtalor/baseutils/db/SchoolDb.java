/*
 * A LitePal model whose columns hold a searched school's id, name, address and coordinate, all as
 * strings. LitePalSupport supplies saving, deleting and querying.
 */
package com.obtalor.baseutils.db;

import org.litepal.crud.LitePalSupport;

/**
 * Row of the school search history.
 */
public class SchoolDb extends LitePalSupport {

    /**
     * No unique constraint is declared here, so saving the same school twice stores two rows
     * unless the caller checks first.
     */
    private String schoolId;
    private String schoolName;
    private String schoolAddress;
    /**
     * The coordinate is kept as text, like the search results, so it must be parsed before use on
     * a map.
     */
    private String lat;
    private String lng;

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSchoolAddress() {
        return schoolAddress;
    }

    public void setSchoolAddress(String schoolAddress) {
        this.schoolAddress = schoolAddress;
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
}
