/*
 * Holds one node of a location tree read by Gson: coordinates, label, slug, a house count, images,
 * and the ids and names of the parent district and region. Nested nodes can arrive in either the
 * districts list or the children list, and getDistricts() picks children whenever it is non-null.
 * Selection flags and a checked-child counter sit on the same objects, so a picker can keep its
 * state on the data it shows. The class implements java.io.Serializable.
 */
package com.obtalor.baseutils.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RegionBean implements java.io.Serializable {

    private String id;
    private String level;
    private String lat;
    private String lng;
    private String label;
    private String slug;
    /**
     * house_count is a String, so a caller needing a number must parse it and must allow for null.
     */
    private String house_count;

    private List<String> images;

    /**
     * Gson reads either district_id or districtId into this field but always writes district_id;
     * the three annotated fields below work the same way with their own key pairs.
     */
    @SerializedName(value = "district_id", alternate = "districtId")
    private String districtId;
    /**
     * The keys speak of a district name while the field and its accessors say label; the JSON keys
     * decide what is bound here, not the Java name.
     */
    @SerializedName(value = "district_name", alternate = "districtName")
    private String districtLabel;
    @SerializedName(value = "region_id", alternate = "regionId")
    private String regionId;
    @SerializedName(value = "region_name", alternate = "regionName")
    private String regionName;

    /**
     * Defaults to false and changes only through setSelect, or when a payload carries an isSelect
     * key.
     */
    private boolean isSelect = false;
    /** 是否 为 选中全部的按钮 */
    private boolean isSelectAllButton = false;
    private List<RegionBean> districts;
    /** Takes precedence over districts in getDistricts() when set. */
    private List<RegionBean> children;
    /**
     * No logic keeps this count in step with the flags on children; it stays 0 until
     * setCheckChildNum is called, so the caller must keep it current.
     */
    private int checkChildNum;

    public int getCheckChildNum() {
        return checkChildNum;
    }

    public List<RegionBean> getChildren() {
        return children;
    }

    public String getDistrictId() {
        return districtId;
    }

    public String getDistrictLabel() {
        return districtLabel;
    }

    /**
     * children wins whenever it is non-null, even as an empty list: with children = [] and
     * districts = [a, b], the result is the empty list. districts is returned only when children
     * is null, and it may itself be null.
     */
    public List<RegionBean> getDistricts() {
        if (getChildren() != null) {
            return getChildren();
        }
        return districts;
    }

    public String getHouse_count() {
        return house_count;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the first URL in images, or null when the list is null or empty, so callers need no
     * bounds check but must handle null.
     */
    public String getImage() {
        if (images != null && !images.isEmpty()) {
            return images.get(0);
        }
        return null;
    }

    public List<String> getImages() {
        return images;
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

    public String getRegionId() {
        return regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getSlug() {
        return slug;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public boolean isSelectAllButton() {
        return isSelectAllButton;
    }

    public void setCheckChildNum(int checkChildNum) {
        this.checkChildNum = checkChildNum;
    }

    public void setChildren(List<RegionBean> children) {
        this.children = children;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public void setDistrictLabel(String districtLabel) {
        this.districtLabel = districtLabel;
    }

    public void setDistricts(List<RegionBean> districts) {
        this.districts = districts;
    }

    public void setHouse_count(String house_count) {
        this.house_count = house_count;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(List<String> images) {
        this.images = images;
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

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSelectAllButton(boolean selectAllButton) {
        isSelectAllButton = selectAllButton;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }
}
