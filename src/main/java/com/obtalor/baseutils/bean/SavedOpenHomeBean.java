/*
 * Holds a saved open-home slot: start and end text, a type, an expired flag, a validation flag, a
 * tip and the HouseListBean it belongs to, plus a flag for list selection. Nothing here compares
 * start or end with expired, so whatever sets expired must keep it in line with the times.
 */
package com.obtalor.baseutils.bean;

public class SavedOpenHomeBean {

    private String end;
    private boolean expired;
    private HouseListBean house;
    private String id;
    private String start;
    private String type;
    private boolean is_validate;
    private String tip;
    /**
     * Defaults to false and is independent of expired and is_validate; setting one never changes
     * another.
     */
    private boolean isSelect = false;

    public String getEnd() {
        return end;
    }

    public HouseListBean getHouse() {
        return house;
    }

    public String getId() {
        return id;
    }

    public String getStart() {
        return start;
    }

    public String getType() {
        return type;
    }

    public boolean isExpired() {
        return expired;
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

    public void setStart(String start) {
        this.start = start;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean is_validate() {
        return is_validate;
    }

    public void setIs_validate(boolean is_validate) {
        this.is_validate = is_validate;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

}
