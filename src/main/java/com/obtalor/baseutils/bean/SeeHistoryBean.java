/*
 * Pairs a HouseListBean with viewing details kept as Strings, and carries an isSelect flag that
 * starts false. The view count and the last view time are text, so any counting, sorting or date
 * handling belongs to the caller. The house reference is null until setHouse is called.
 */
package com.obtalor.baseutils.bean;

public class SeeHistoryBean {

    private HouseListBean house;
    private String id;
    private String last_view_time;
    private String views;
    private boolean isSelect = false;

    public HouseListBean getHouse() {
        return house;
    }

    public String getId() {
        return id;
    }

    public String getLast_view_time() {
        return last_view_time;
    }

    public String getViews() {
        return views;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setHouse(HouseListBean house) {
        this.house = house;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLast_view_time(String last_view_time) {
        this.last_view_time = last_view_time;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setViews(String views) {
        this.views = views;
    }
}
