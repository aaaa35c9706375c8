/*
 * Holds the full detail record for one property as mutable fields whose getters and setters store
 * and return values unchanged. The one derived value is getPrice, which combines the showAvm flag
 * with the nested HouseInfoEstimatesBean to build a display price. Nested beans and lists are
 * assigned directly by the setters and returned directly by the getters, so a change made through
 * a getter is seen by every holder of this object. Because the class is Serializable, any nested
 * object it holds must also be Serializable when written with Java serialization, or the write
 * throws NotSerializableException.
 */
package com.obtalor.baseutils.bean;

import _COROUTINE.StringConcatUtils;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class HouseInfoDetailsBean implements Serializable {

    /**
     * Nested estimate bean that getPrice reads for low, high, rv and avm, but only while showAvm
     * is true; it may be null, and getPrice checks for that before any read.
     */
    private HouseInfoEstimatesBean avm;
    private String address;
    private HouseDetailsBean house;
    private String id;
    private String street;
    private String region_id;
    private List<String> images;
    private HouseDemographicsBean demographics;
    private SuburbProfileBean suburb_profile;
    private String median_rent;
    private String rental_yield;
    private boolean tracked;
    private String oss_cover;
    private HouseRecordsBean public_records;
    private SchoolsBean schools;
    private String property_category;
    private String property_category_value;
    private String suburb_id;
    private String region;
    private String suburb;
    private String district;
    private String disclaimer;
    /**
     * Coordinates are kept as text; nothing here parses or checks them, so a caller that converts
     * them to numbers must handle null and non-numeric values.
     */
    private String lat;
    private String lng;
    /**
     * Outer list holds separate point lists, and each inner list is a run of LatLngBean; either
     * level can be null or empty because no default is filled in.
     */
    private List<List<LatLngBean>> boundaries;
    private String share_link;
    /**
     * Each entry's getItemType returns 1 or 0 depending on whether it has agents, so one list can
     * mix both kinds of entry.
     */
    private List<HouseInfoDetailsHistoryBean> histories;
    private List<HouseCrimesBean> crimes;
    private RecentSoldInfoBean soldInfo;
    private String property_type_filter;
    private String hero_cover_app;
    /**
     * Room and car park counts are strings rather than numbers, so null and "" are both possible
     * and no arithmetic happens in this class.
     */
    private String bedrooms;
    private String bathrooms;
    private String carparks;
    /**
     * Gate for getPrice: while false, which is the default for a new instance, getPrice returns ""
     * even if avm holds figures.
     */
    private boolean showAvm;
    private String property_bedroom_value;

    public String getProperty_bedroom_value() {
        return property_bedroom_value;
    }

    public void setProperty_bedroom_value(String property_bedroom_value) {
        this.property_bedroom_value = property_bedroom_value;
    }

    public boolean isShowAvm() {
        return showAvm;
    }

    public void setShowAvm(boolean showAvm) {
        this.showAvm = showAvm;
    }

    public List<HouseCrimesBean> getCrimes() {
        return crimes;
    }

    public void setCrimes(List<HouseCrimesBean> crimes) {
        this.crimes = crimes;
    }

    public List<HouseInfoDetailsHistoryBean> getHistories() {
        return histories;
    }

    public void setHistories(List<HouseInfoDetailsHistoryBean> histories) {
        this.histories = histories;
    }

    public String getShare_link() {
        return share_link;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    public HouseInfoEstimatesBean getAvm() {
        return avm;
    }

    public void setAvm(HouseInfoEstimatesBean avm) {
        this.avm = avm;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public HouseDetailsBean getHouse() {
        return house;
    }

    public void setHouse(HouseDetailsBean house) {
        this.house = house;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public HouseDemographicsBean getDemographics() {
        return demographics;
    }

    public void setDemographics(HouseDemographicsBean demographics) {
        this.demographics = demographics;
    }

    public SuburbProfileBean getSuburb_profile() {
        return suburb_profile;
    }

    public void setSuburb_profile(SuburbProfileBean suburb_profile) {
        this.suburb_profile = suburb_profile;
    }

    public String getMedian_rent() {
        return median_rent;
    }

    public void setMedian_rent(String median_rent) {
        this.median_rent = median_rent;
    }

    public String getRental_yield() {
        return rental_yield;
    }

    public void setRental_yield(String rental_yield) {
        this.rental_yield = rental_yield;
    }

    public boolean isTracked() {
        return tracked;
    }

    public void setTracked(boolean tracked) {
        this.tracked = tracked;
    }

    public String getOss_cover() {
        return oss_cover;
    }

    public void setOss_cover(String oss_cover) {
        this.oss_cover = oss_cover;
    }

    public HouseRecordsBean getPublic_records() {
        return public_records;
    }

    public void setPublic_records(HouseRecordsBean public_records) {
        this.public_records = public_records;
    }

    public SchoolsBean getSchools() {
        return schools;
    }

    public void setSchools(SchoolsBean schools) {
        this.schools = schools;
    }

    public String getProperty_category() {
        return property_category;
    }

    public void setProperty_category(String property_category) {
        this.property_category = property_category;
    }

    public String getProperty_category_value() {
        return property_category_value;
    }

    public void setProperty_category_value(String property_category_value) {
        this.property_category_value = property_category_value;
    }

    public String getSuburb_id() {
        return suburb_id;
    }

    public void setSuburb_id(String suburb_id) {
        this.suburb_id = suburb_id;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getSuburb() {
        return suburb;
    }

    public void setSuburb(String suburb) {
        this.suburb = suburb;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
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

    public List<List<LatLngBean>> getBoundaries() {
        return boundaries;
    }

    public void setBoundaries(List<List<LatLngBean>> boundaries) {
        this.boundaries = boundaries;
    }

    public RecentSoldInfoBean getSoldInfo() {
        return soldInfo;
    }

    public void setSoldInfo(RecentSoldInfoBean soldInfo) {
        this.soldInfo = soldInfo;
    }

    public String getProperty_type_filter() {
        return property_type_filter;
    }

    public void setProperty_type_filter(String property_type_filter) {
        this.property_type_filter = property_type_filter;
    }

    public String getHero_cover_app() {
        return hero_cover_app;
    }

    public void setHero_cover_app(String hero_cover_app) {
        this.hero_cover_app = hero_cover_app;
    }

    public String getBedrooms() {
        return bedrooms;
    }

    public void setBedrooms(String bedrooms) {
        this.bedrooms = bedrooms;
    }

    public String getBathrooms() {
        return bathrooms;
    }

    public void setBathrooms(String bathrooms) {
        this.bathrooms = bathrooms;
    }

    public String getCarparks() {
        return carparks;
    }

    public void setCarparks(String carparks) {
        this.carparks = carparks;
    }

    /**
     * Picks the first available form in a fixed order: a low-high range, then the raw rv, then the
     * formatted avm, then "". Example: with showAvm true, low and high both non-empty, the result
     * is StringConcatUtils.concat of low, "-" and high; with empty low but rv "850000" the result
     * is "850000" as stored.
     */
    public String getPrice() {
        // Both conditions are required; a null avm or showAvm false skips every branch and reaches
        // the final "".
        if (getAvm() != null && isShowAvm()) {
            // getLow and getHigh return values already passed through PriceUtils, so the range
            // uses formatted bounds, and the range is taken only when both bounds are non-empty.
            if (!TextUtils.isEmpty(getAvm().getLow()) && !TextUtils.isEmpty(getAvm().getHigh())) {
                return StringConcatUtils.concat(getAvm().getLow(),"-", getAvm().getHigh());
            } else if (!TextUtils.isEmpty(getAvm().getRv())) {
                // Unlike low, high and avm, getRv returns the rv text exactly as stored, without
                // PriceUtils formatting.
                return getAvm().getRv();
            } else if (!TextUtils.isEmpty(getAvm().getAvm())) {
                // Reached only when the range and rv are both unavailable; the value comes back
                // formatted by PriceUtils.
                return getAvm().getAvm();
            }
        }
        // Returns "" rather than null when nothing applies, so callers never get null from this
        // method.
        return "";
    }
}
