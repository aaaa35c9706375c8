/*
 * Holds one row of a listing feed: bathroom, bedroom and car-space counts, price text split into
 * bold and light parts, address and region text, flags, media, and two nested objects for the
 * publisher and the rental terms. Every scalar is a String, so counts and flags must be parsed or
 * compared as text by whoever reads them. The accessors only read and write fields; nothing is
 * derived, checked or defaulted, so every field is null until it is set.
 */
package com.obtalor.baseutils.bean;

import java.util.List;

/**
 * This class does not implement Serializable, unlike ReleaseImagesBean and RegionBean, so writing
 * an instance to an ObjectOutputStream throws NotSerializableException.
 */
public class ReleaseListBean {

    private String ad;
    private String bathrooms;
    private String bedrooms;
    private String carspaces;
    private String category;
    private String code;
    private String id;
    private List<String> images;
    /**
     * is_favourite, is_viewed and new_listing are flags held as text; the spelling of true and
     * false comes from whoever sets them, not from this class.
     */
    private String is_favourite;
    private String is_viewed;
    private String new_listing;
    /**
     * Price is kept as two display strings, with no numeric value to sort or compare on.
     */
    private String price_bold;
    private String price_light;
    private String publish_address;
    private String region;
    private String status;
    private String teaser;
    private String type;
    private String type_id;
    private String market_time;
    /**
     * publisher and rental stay null when never set, so the results of getPublisher() and
     * getRental() need a null check before their fields are read.
     */
    private ReleasePublisherBean publisher;
    private ReleaseRentalBean rental;
    private String street;
    private String video;
    /**
     * self_listing is another flag held as text, and nothing in this class parses it.
     */
    private String self_listing;


    public String getAd() {
        return ad;
    }

    public String getBathrooms() {
        return bathrooms;
    }

    public String getBedrooms() {
        return bedrooms;
    }

    public String getCarspaces() {
        return carspaces;
    }

    public String getCategory() {
        return category;
    }

    public String getCode() {
        return code;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the stored list itself, so a caller that changes it also changes this bean.
     */
    public List<String> getImages() {
        return images;
    }

    public String getIs_favourite() {
        return is_favourite;
    }

    public String getIs_viewed() {
        return is_viewed;
    }

    public String getMarket_time() {
        return market_time;
    }

    public String getNew_listing() {
        return new_listing;
    }

    public String getPrice_bold() {
        return price_bold;
    }

    public String getPrice_light() {
        return price_light;
    }

    public String getPublish_address() {
        return publish_address;
    }

    public ReleasePublisherBean getPublisher() {
        return publisher;
    }

    public String getRegion() {
        return region;
    }

    public ReleaseRentalBean getRental() {
        return rental;
    }

    public String getSelf_listing() {
        return self_listing;
    }

    public String getStatus() {
        return status;
    }

    public String getStreet() {
        return street;
    }

    public String getTeaser() {
        return teaser;
    }

    public String getType() {
        return type;
    }

    public String getType_id() {
        return type_id;
    }

    public String getVideo() {
        return video;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public void setBathrooms(String bathrooms) {
        this.bathrooms = bathrooms;
    }

    public void setBedrooms(String bedrooms) {
        this.bedrooms = bedrooms;
    }

    public void setCarspaces(String carspaces) {
        this.carspaces = carspaces;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setIs_favourite(String is_favourite) {
        this.is_favourite = is_favourite;
    }

    public void setIs_viewed(String is_viewed) {
        this.is_viewed = is_viewed;
    }

    public void setMarket_time(String market_time) {
        this.market_time = market_time;
    }

    public void setNew_listing(String new_listing) {
        this.new_listing = new_listing;
    }

    public void setPrice_bold(String price_bold) {
        this.price_bold = price_bold;
    }

    public void setPrice_light(String price_light) {
        this.price_light = price_light;
    }

    public void setPublish_address(String publish_address) {
        this.publish_address = publish_address;
    }

    public void setPublisher(ReleasePublisherBean publisher) {
        this.publisher = publisher;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRental(ReleaseRentalBean rental) {
        this.rental = rental;
    }

    public void setSelf_listing(String self_listing) {
        this.self_listing = self_listing;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setTeaser(String teaser) {
        this.teaser = teaser;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
