/*
 * Serializable journey entry that also implements the adapter library's MultiItemEntity, so a
 * multi-type list adapter picks the row layout from getItemType. Each entry carries start and end
 * strings, a HouseListBean, id and type fields, tip text, an order number and three status flags.
 */
package com.obtalor.baseutils.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class JourneyCalendarDataBean implements MultiItemEntity, Serializable {

    /**
     * These are the three view-type codes that getItemType can report. A new entry reports HOUSE
     * (0) until setItemType is called.
     */
    public final static int HOUSE = 0;

    public final static int TIME = 1;

    public final static int HOUSE_TIME = 2;

    private int itemType = HOUSE;

    private String end;

    private boolean expired;

    private HouseListBean house;

    private String id;

    /**
     * UI selection flag that starts false. It is separate from expired and is_validate, which are
     * false until set.
     */
    private boolean isSelect = false;

    private boolean is_validate;

    private String start;

    private String tip;

    private String trafficOrderNumber;

    private String type;

    private String type_id;

    public String getEnd() {
        return end;
    }

    public HouseListBean getHouse() {
        return house;
    }

    public String getId() {
        return id;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getStart() {
        return start;
    }

    public String getTip() {
        return tip;
    }

    public String getTrafficOrderNumber() {
        return trafficOrderNumber;
    }

    public String getType() {
        return type;
    }

    public String getType_id() {
        return type_id;
    }

    public boolean isExpired() {
        return expired;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public boolean is_validate() {
        return is_validate;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public void setHouse(HouseListBean house) {
        this.house = house;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_validate(boolean is_validate) {
        this.is_validate = is_validate;
    }

    /**
     * Stores any int without checking it against HOUSE, TIME or HOUSE_TIME, and the adapter
     * receives whatever value is stored.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setTrafficOrderNumber(String trafficOrderNumber) {
        this.trafficOrderNumber = trafficOrderNumber;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

}
