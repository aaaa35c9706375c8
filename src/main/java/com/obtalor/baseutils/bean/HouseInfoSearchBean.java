/*
 * Wraps one row of a search result list for a multi-type adapter. itemType selects TITLE, SUBURB
 * or PROPERTY and defaults to PROPERTY, title holds header text, and data holds an untyped payload
 * that the caller must cast to suit the item type.
 */
package com.obtalor.baseutils.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class HouseInfoSearchBean implements MultiItemEntity {
    public static final int TITLE = 1;
    public static final int SUBURB = 2;
    public static final int PROPERTY = 3;

    private int itemType = PROPERTY;
    private String title;
    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
