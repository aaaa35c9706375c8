/*
 * Wraps one row of a multi-type list: getItemType() tells the adapter which layout to use, data
 * holds the row payload as an untyped Object, and isSelect tracks selection, starting false.
 */
package com.obtalor.baseutils.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class AgentSearchListBean implements MultiItemEntity, Serializable {

    /**
     * Starts at 0 unless set; the adapter picks the layout by this value.
     */
    private int itemType;

    private boolean isSelect = false;

    /**
     * Untyped, so readers must cast it to the type matching itemType; nothing here checks that the
     * two agree.
     */
    private Object data;

    public Object getData() {
        return data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
