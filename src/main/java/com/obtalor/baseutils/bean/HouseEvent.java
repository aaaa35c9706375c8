/*
 * Carries a house id, property id and house type as three independent strings with getters and
 * setters; nothing here checks or links the values, so callers fill whichever they need.
 */
package com.obtalor.baseutils.bean;

public class HouseEvent {

    private String houseId;

    private String propertyId;

    private String houseType;

    public String getHouseId() {
        return houseId;
    }

    public String getHouseType() {
        return houseType;
    }

    public String getPropertyId() {
        return propertyId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public void setPropertyId(String propertyId) {
        this.propertyId = propertyId;
    }
}
