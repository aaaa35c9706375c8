/*
 * Holds a suburb's basic profile as String fields with accessors, plus two booleans and a list of
 * image strings. Most getters return their field directly, but getCover and getHouse_count choose
 * among several fields, so the value read back can differ from what the matching setter stored.
 * Emptiness is tested with TextUtils.isEmpty, which treats both null and the empty string as
 * missing. The class implements Serializable, so instances can be written out with Java
 * serialization.
 */
package com.obtalor.baseutils.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class SuburbProfileBasicBean implements Serializable {

    private String builder_franchise_count;
    private String cover;
    private String cover_app;
    private String description;
    private String district_name;
    private boolean has_value_rents;
    private String house_count;
    private String id;
    private String label;
    private String lat;
    private String level;
    private String lng;
    private String original_label;
    private String oss_image;
    private String parent_cover;
    private String parent_cover_app;
    private String region_name;
    private String suburb_name;
    private String teaser;
    private boolean tracked;

    private List<String> images;

    public String getBuilder_franchise_count() {
        return builder_franchise_count;
    }

    /**
     * Returns the first non-empty source in this order: cover_app, parent_cover_app, then cover.
     * Only when cover is empty does it fall back to parent_cover, then oss_image, then the first
     * element of images. For example, with cover_app empty, parent_cover_app null, cover "a" and
     * parent_cover "b", the result is "a". If every source is empty and images is null or empty,
     * it returns cover itself, which is then null or the empty string. A value passed to setCover
     * is therefore hidden whenever either app field is non-empty.
     */
    public String getCover() {
        if (!TextUtils.isEmpty(getCover_app())) return getCover_app();
        if (!TextUtils.isEmpty(getParent_cover_app())) return getParent_cover_app();
        if (TextUtils.isEmpty(cover)) {
            if (!TextUtils.isEmpty(getParent_cover())) return getParent_cover();
            if (!TextUtils.isEmpty(getOss_image())) return getOss_image();
            // images.get(0) is returned as it is, without checking that the first element is
            // non-empty.
            if (images != null && !images.isEmpty())
                return images.get(0);
        }
        return cover;
    }

    public String getCover_app() {
        return cover_app;
    }

    public String getDescription() {
        return description;
    }

    public String getDistrict_name() {
        return district_name;
    }

    /**
     * builder_franchise_count takes priority over house_count. With builder_franchise_count "12"
     * and house_count "40", this returns "12". Only a null or empty builder_franchise_count lets
     * house_count through, and house_count may itself be null.
     */
    public String getHouse_count() {
        if (!TextUtils.isEmpty(builder_franchise_count)) return builder_franchise_count;
        return house_count;
    }

    public String getId() {
        return id;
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

    public String getOriginal_label() {
        return original_label;
    }

    public String getOss_image() {
        return oss_image;
    }

    public String getParent_cover() {
        return parent_cover;
    }

    public String getParent_cover_app() {
        return parent_cover_app;
    }

    public String getRegion_name() {
        return region_name;
    }

    public String getSuburb_name() {
        return suburb_name;
    }

    public String getTeaser() {
        return teaser;
    }

    public boolean isHas_value_rents() {
        return has_value_rents;
    }

    public boolean isTracked() {
        return tracked;
    }

    public void setBuilder_franchise_count(String builder_franchise_count) {
        this.builder_franchise_count = builder_franchise_count;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCover_app(String cover_app) {
        this.cover_app = cover_app;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    public void setHas_value_rents(boolean has_value_rents) {
        this.has_value_rents = has_value_rents;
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

    public void setOriginal_label(String original_label) {
        this.original_label = original_label;
    }

    public void setOss_image(String oss_image) {
        this.oss_image = oss_image;
    }

    public void setParent_cover(String parent_cover) {
        this.parent_cover = parent_cover;
    }

    public void setParent_cover_app(String parent_cover_app) {
        this.parent_cover_app = parent_cover_app;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public void setSuburb_name(String suburb_name) {
        this.suburb_name = suburb_name;
    }

    public void setTeaser(String teaser) {
        this.teaser = teaser;
    }

    public void setTracked(boolean tracked) {
        this.tracked = tracked;
    }
}
