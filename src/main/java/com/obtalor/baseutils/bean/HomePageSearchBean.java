/*
 * Wraps one row of the home-page search list, giving the adapter library its row kind through
 * getItemType alongside a title and a payload.
 */
package com.obtalor.baseutils.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class HomePageSearchBean implements MultiItemEntity {
    /**
     * Row kinds returned by getItemType; the values must stay distinct for rows to be told apart.
     */
    public static final int TITLE = 1;
    public static final int SUBURB = 2;
    public static final int HOUSE = 3;
    public static final int PROPERTY = 4;


    /**
     * Defaults to SUBURB (2), so a row built without setItemType is treated as a suburb row.
     */
    private int itemType = SUBURB;
    private String title;
    /**
     * Untyped payload; readers cast it themselves, and nothing checks that it matches itemType.
     */
    private Object data;

    public Object getData() {
        return data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getTitle() {
        return title;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
