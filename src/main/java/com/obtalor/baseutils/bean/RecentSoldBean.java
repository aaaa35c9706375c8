/*
 * A serializable holder for a single record. It has string fields for room counts, location,
 * prices and identifiers, a list of image strings and a nested RecentSoldInfoBean. Every accessor
 * only stores or returns its field. Any label built from the nested data comes from
 * RecentSoldInfoBean.getSoldLabel, not from this class.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;
import java.util.List;

public class RecentSoldBean implements Serializable {
    /**
     * bathrooms, bedrooms and carspaces are strings. They are never parsed here, so callers must
     * handle null or non-numeric values before counting.
     */
    private String bathrooms;
    private String bedrooms;
    private String carspaces;
    private String category;
    private String district;
    private String id;
    /**
     * lat and lng are kept as text, with no conversion or range check in this class.
     */
    private String lat;
    private String lng;
    /**
     * price_bold and price_light are two independent strings. This class never joins them or falls
     * back from one to the other.
     */
    private String price_bold;
    private String price_light;
    private String property_id;
    private String region;
    private String street;
    private String suburb;
    private String teaser;
    private String type_id;
    private String claim_by;
    /**
     * For the whole object to serialize, the list held here must itself be of a serializable type.
     * getImages returns the stored reference, not a copy.
     */
    private List<String> images;
    /**
     * RecentSoldInfoBean implements Serializable, which Java serialization of this object
     * requires. A non-serializable type here would make writing this object throw
     * NotSerializableException, unless the field were transient.
     */
    private RecentSoldInfoBean sold_info;

    public String getBathrooms() {
        return bathrooms;
    }

    public void setBathrooms(String bathrooms) {
        this.bathrooms = bathrooms;
    }

    public String getBedrooms() {
        return bedrooms;
    }

    public void setBedrooms(String bedrooms) {
        this.bedrooms = bedrooms;
    }

    public String getCarspaces() {
        return carspaces;
    }

    public void setCarspaces(String carspaces) {
        this.carspaces = carspaces;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getPrice_bold() {
        return price_bold;
    }

    public void setPrice_bold(String price_bold) {
        this.price_bold = price_bold;
    }

    public String getPrice_light() {
        return price_light;
    }

    public void setPrice_light(String price_light) {
        this.price_light = price_light;
    }

    public String getProperty_id() {
        return property_id;
    }

    public void setProperty_id(String property_id) {
        this.property_id = property_id;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }


    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getSuburb() {
        return suburb;
    }

    public void setSuburb(String suburb) {
        this.suburb = suburb;
    }

    public String getTeaser() {
        return teaser;
    }

    public void setTeaser(String teaser) {
        this.teaser = teaser;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getClaim_by() {
        return claim_by;
    }

    public void setClaim_by(String claim_by) {
        this.claim_by = claim_by;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public RecentSoldInfoBean getSold_info() {
        return sold_info;
    }

    public void setSold_info(RecentSoldInfoBean sold_info) {
        this.sold_info = sold_info;
    }
}
