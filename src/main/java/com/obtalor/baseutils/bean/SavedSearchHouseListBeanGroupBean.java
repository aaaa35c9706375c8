/*
 * Groups a list of HouseListBean entries under one title string; neither field is checked or
 * derived, so both stay null until set.
 */
package com.obtalor.baseutils.bean;

import java.util.List;

public class SavedSearchHouseListBeanGroupBean {

    private List<HouseListBean> houses;
    private String title;

    public List<HouseListBean> getHouses() {
        return houses;
    }

    public String getTitle() {
        return title;
    }

    public void setHouses(List<HouseListBean> houses) {
        this.houses = houses;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
