/*
 * Groups search results by kind: properties use HouseInfoSearchPropertyBean, while regions,
 * streets and suburbs share HouseInfoSearchSuburbBean. Each list is stored and returned by
 * reference with no default, so it stays null until set.
 */
package com.obtalor.baseutils.bean;

import java.util.List;

public class HouseInfoSearchGroupBean {
    /**
     * A caller that merges these lists into one result must check each list for null before
     * iterating it.
     */
    private List<HouseInfoSearchPropertyBean> properties;
    private List<HouseInfoSearchSuburbBean> regions;
    private List<HouseInfoSearchSuburbBean> streets;
    private List<HouseInfoSearchSuburbBean> suburbs;

    public List<HouseInfoSearchPropertyBean> getProperties() {
        return properties;
    }

    public void setProperties(List<HouseInfoSearchPropertyBean> properties) {
        this.properties = properties;
    }

    public List<HouseInfoSearchSuburbBean> getRegions() {
        return regions;
    }

    public void setRegions(List<HouseInfoSearchSuburbBean> regions) {
        this.regions = regions;
    }

    public List<HouseInfoSearchSuburbBean> getStreets() {
        return streets;
    }

    public void setStreets(List<HouseInfoSearchSuburbBean> streets) {
        this.streets = streets;
    }

    public List<HouseInfoSearchSuburbBean> getSuburbs() {
        return suburbs;
    }

    public void setSuburbs(List<HouseInfoSearchSuburbBean> suburbs) {
        this.suburbs = suburbs;
    }
}
