/*
 * Holds the summary data for a single property, filled by Gson from JSON, with plain getters and
 * setters. Two getters derive values instead of returning a field: getHouseId turns the string id
 * into an int, and getPrice picks one of three price fields according to type.
 */
package com.obtalor.baseutils.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HouseInfoSimpleDetailsBean implements Serializable {
    private String id;
    private String address;
    private String lat;
    private String lng;

    private String avm;
    private String avmLow;
    private String avmHigh;

    private String soldPrice;
    private String carSpaces;
    private String rv;
    private String bathrooms;
    private String bedrooms;
    private String floorArea;
    private String landArea;
    private String type;
    /**
     * The key can be "houseId" or "house_id". The value is kept as the raw string, and getHouseId
     * converts it on every call.
     */
    @SerializedName(value = "houseId", alternate = {"house_id"})
    private String houseId;
    /**
     * Selection flag for the user interface. It defaults to false and changes only through
     * setSelect or Gson.
     */
    private boolean isSelect = false;
    private List<String> images;
    /**
     * A list of rings, each one a list of points. Both the outer list and the inner lists can be
     * null if the JSON leaves them out.
     */
    private List<List<LatLngBean>> boundaries;

    public String getAddress() {
        return address;
    }

    public String getAvm() {
        return avm;
    }

    public String getAvmHigh() {
        return avmHigh;
    }

    public String getAvmLow() {
        return avmLow;
    }

    public String getBathrooms() {
        return bathrooms;
    }

    public String getBedrooms() {
        return bedrooms;
    }

    public List<List<LatLngBean>> getBoundaries() {
        return boundaries;
    }

    public String getCarSpaces() {
        return carSpaces;
    }

    public String getFloorArea() {
        return floorArea;
    }

    /**
     * Parses houseId on each call. A null or non-numeric value, such as "12a", throws, the stack
     * trace is printed, and the method returns 0. A real id of "0" therefore looks the same as a
     * failed parse.
     */
    public int getHouseId() {
        try {
            return Integer.parseInt(houseId);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    public String getId() {
        return id;
    }
    public List<String> getImages() {
        return images;
    }

    public String getLandArea() {
        return landArea;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    /**
     * Chooses the price by type with a case-sensitive match. "sold" returns soldPrice and "avm"
     * returns avm. Anything else, including null or "Sold", falls through to rv.
     */
    public String getPrice() {
        if(TextUtils.equals("sold",getType())){
            return getSoldPrice();
        }else if(TextUtils.equals("avm",getType())){
            return getAvm();
        }else {
            return getRv();
        }
    }

    public String getRv() {
        return rv;
    }

    public String getSoldPrice() {
        return soldPrice;
    }

    public String getType() {
        return type;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAvm(String avm) {
        this.avm = avm;
    }

    public void setAvmHigh(String avmHigh) {
        this.avmHigh = avmHigh;
    }

    public void setAvmLow(String avmLow) {
        this.avmLow = avmLow;
    }

    public void setBathrooms(String bathrooms) {
        this.bathrooms = bathrooms;
    }

    public void setBedrooms(String bedrooms) {
        this.bedrooms = bedrooms;
    }

    public void setBoundaries(List<List<LatLngBean>> boundaries) {
        this.boundaries = boundaries;
    }

    public void setCarSpaces(String carSpaces) {
        this.carSpaces = carSpaces;
    }

    public void setFloorArea(String floorArea) {
        this.floorArea = floorArea;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setLandArea(String landArea) {
        this.landArea = landArea;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setRv(String rv) {
        this.rv = rv;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSoldPrice(String soldPrice) {
        this.soldPrice = soldPrice;
    }

    public void setType(String type) {
        this.type = type;
    }
}
