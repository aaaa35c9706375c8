/*
 * Describes one district-level region with its id, level, label, slug, coordinates, house count
 * and the suburbs below it, plus a selection flag and a selected-suburb count. Suburbs can arrive
 * in two lists, children and suburbs, and getSuburbs picks one by preference instead of merging
 * them. The class is marked @Deprecated, so code that uses it is flagged.
 */
package com.obtalor.baseutils.bean;

import java.util.List;

/**
 * 行政区划层级
 */
@Deprecated
public class DistrictBean {

    /**
     * id : 1
     * level : district
     * label : Auckland
     * slug : auckland
     * lat : -29.757000
     * lng : 45.425000
     * house_count : 100
     * children
     */

    private String id;
    private String level;
    private String label;
    private String slug;
    private String lat;
    private String lng;
    private String house_count;
    private List<SuburbBean> children;
    private List<SuburbBean> suburbs;//区域按钮点击所获得的数据
    private boolean isSelect = false;
    /**
     * The count is held as a string; nothing here derives it from the selected suburbs, so callers
     * must keep it in step.
     */
    private String checkSuburbNum;//选中Sub区域的数量

    public String getCheckSuburbNum() {
        return checkSuburbNum;
    }

    public List<SuburbBean> getChildren() {
        return children;
    }

    public String getHouse_count() {
        return house_count;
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

    public String getSlug() {
        return slug;
    }

    public List<SuburbBean> getSuburbs() {
        // Returns children whenever it is non-null, even when it is empty, and falls back to
        // suburbs only when children is null. For example, children = [A, B] with suburbs = [C]
        // gives [A, B]; children = [] gives []; children = null gives [C]; both null gives null.
        return getChildren() == null ? suburbs : getChildren();
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setCheckSuburbNum(String checkSuburbNum) {
        this.checkSuburbNum = checkSuburbNum;
    }

    public void setChildren(List<SuburbBean> children) {
        this.children = children;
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

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setSuburbs(List<SuburbBean> suburbs) {
        this.suburbs = suburbs;
    }
}
