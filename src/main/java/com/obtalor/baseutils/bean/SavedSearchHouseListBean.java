/*
 * Wraps either a house or a time label as one item of a mixed list, and getItemType() tells the
 * list adapter which kind of row the item is.
 */
package com.obtalor.baseutils.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SavedSearchHouseListBean implements MultiItemEntity {

    public final static int TIME = 1;
    public final static int HOUSE = 0;

    /**
     * itemType starts at 0, which equals HOUSE, so an item whose type is never set is treated as a
     * house row.
     */
    private int itemType;

    private HouseListBean house;
    private String time;

    public HouseListBean getHouse() {
        return house;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getTime() {
        return time;
    }

    public void setHouse(HouseListBean house) {
        this.house = house;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
