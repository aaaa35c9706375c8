/*
 * Holds one property point from a map result, with coordinates, price figures, and room and area
 * text. compareTo orders points by longitude. The type field, compared with TYPE_AVM, TYPE_RV and
 * TYPE_SOLD, chooses which price getPrice returns and whether getAvmPrice builds a range. Gson can
 * fill houseId and oss_cover from either naming form, and getHouseId turns the stored id text into
 * an int, falling back to 0.
 */
package com.obtalor.baseutils.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HouseInfoMapBean implements Comparable<HouseInfoMapBean> {
    private String id;
    private String address;
    private String lat;
    private String lng;
    /**
     * Gson reads this value from either "houseId" or "house_id".
     */
    @SerializedName(value = "houseId", alternate = {"house_id"})
    private String houseId;
    private String type;
    private String rv;
    private String avm;
    private String soldPrice;
    private String avmHigh;
    private String avmLow;
    private String bedrooms;
    private String bathrooms;
    private String carSpaces;
    private String floorArea;
    private String landArea;
    /**
     * Gson reads this value from either "ossCover" or "oss_cover".
     */
    @SerializedName(value = "ossCover", alternate = {"oss_cover"})
    private String oss_cover;
    private List<String> images;


    /**
     * getPrice and getAvmPrice compare type against these constants case-sensitively, so "AVM" or
     * "Sold" match none of them.
     */
    public static final String TYPE_AVM = "avm";
    public static final String TYPE_RV = "rv";
    public static final String TYPE_SOLD = "sold";

    public String getOss_cover() {
        return oss_cover;
    }

    public void setOss_cover(String oss_cover) {
        this.oss_cover = oss_cover;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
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

    public String getCarSpaces() {
        return carSpaces;
    }

    public void setCarSpaces(String carSpaces) {
        this.carSpaces = carSpaces;
    }

    public String getFloorArea() {
        return floorArea;
    }

    public void setFloorArea(String floorArea) {
        this.floorArea = floorArea;
    }

    public String getLandArea() {
        return landArea;
    }

    public void setLandArea(String landArea) {
        this.landArea = landArea;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRv() {
        return rv;
    }

    public void setRv(String rv) {
        this.rv = rv;
    }

    public String getAvm() {
        return avm;
    }

    public void setAvm(String avm) {
        this.avm = avm;
    }

    public int getHouseId() {
        // Integer.parseInt throws on null, on "", on text such as "12a" and on values past int
        // range such as "3000000000". Each of these is caught, its stack trace is printed and 0 is
        // returned, so a result of 0 can also mean the id did not parse.
        try {
            return Integer.parseInt(houseId);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getSoldPrice() {
        return soldPrice;
    }

    public void setSoldPrice(String soldPrice) {
        this.soldPrice = soldPrice;
    }

    /**
     * Sorts by longitude, largest first, so lng "174.9" comes before "174.7". Empty longitudes
     * sort last and compare equal to each other. A non-empty value that is not a number throws
     * NumberFormatException.
     */
    @Override
    public int compareTo(HouseInfoMapBean o) {
        if (!TextUtils.isEmpty(getLng()) && !TextUtils.isEmpty(o.getLng())) {
            if (Double.valueOf(getLng()) < Double.valueOf(o.getLng())) {
                return 1;
            } else if (Double.valueOf(getLng()) > Double.valueOf(o.getLng())) {
                return -1;
            } else {
                return 0;
            }
        } else if (TextUtils.isEmpty(getLng()) && TextUtils.isEmpty(o.getLng())) {
            return 0;
        } else {
            return TextUtils.isEmpty(getLng()) ? 1 : -1;
        }
    }

    public String getAvmPrice() {
        // Returns null unless both bounds are non-empty and type is "avm". Example: low "900K" and
        // high "1.1M" with type "avm" give "900K - 1.1M", with a space on each side of the dash.
        if (TextUtils.isEmpty(getAvmLow()) || TextUtils.isEmpty(getAvmHigh())) {
            return null;
        } else {
            if (TextUtils.equals(getType(), TYPE_AVM)) {
                return getAvmLow() + " - " + getAvmHigh();
            } else {
                return null;
            }
        }
    }

    public String getAvmLow() {
        return avmLow;
    }

    public void setAvmLow(String avmLow) {
        this.avmLow = avmLow;
    }

    public String getAvmHigh() {
        return avmHigh;
    }

    public void setAvmHigh(String avmHigh) {
        this.avmHigh = avmHigh;
    }

    public String getPrice() {
        // Tried in order: a sold type with a non-empty soldPrice, then an avm type with a
        // non-empty avm, else rv. Example: type "sold" with an empty soldPrice fails the avm test
        // too and returns rv, which may itself be null.
        if (TextUtils.equals(TYPE_SOLD, getType()) && !TextUtils.isEmpty(getSoldPrice())) {
            return getSoldPrice();
        } else if (TextUtils.equals(TYPE_AVM, getType()) && !TextUtils.isEmpty(getAvm())) {
            return getAvm();
        } else {
            return getRv();
        }
    }
}
