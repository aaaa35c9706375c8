/*
 * Wraps one row of the search-result list for a multi-type adapter: itemType picks the row kind
 * from the four constants, title holds heading text and data holds an untyped payload.
 */
package com.obtalor.baseutils.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class AgentSearchTypeBean implements MultiItemEntity {

    public static final int TITLE = 1;
    public static final int SUBURB = 2;
    public static final int AGENT = 3;
    public static final int OFFICE = 4;

    private String title;
    /**
     * Starts at 1, equal to TITLE, so a row whose type is never set is treated as a title row.
     */
    private int itemType = 1;
    /**
     * Untyped; readers cast it according to itemType, and nothing here enforces a match.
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
