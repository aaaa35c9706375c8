/*
 * A LitePal model: LitePalSupport supplies save and delete, so each saved instance becomes one row
 * holding a house id.
 */
package com.obtalor.baseutils.db;

import org.litepal.crud.LitePalSupport;

/**
 * Row of the viewed-house history: one house id.
 */
public class HouseHistoryDb extends LitePalSupport {

    private String houseId;

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }
}
