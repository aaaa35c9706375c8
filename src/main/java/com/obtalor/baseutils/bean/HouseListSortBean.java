/*
 * Holds one sort option as a key and value pair, plus a selection flag that starts false and
 * changes only through setSelect.
 */
package com.obtalor.baseutils.bean;

public class HouseListSortBean {

    private String key;

    private String value;

    private boolean Select = false;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelect() {
        return Select;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSelect(boolean select) {
        Select = select;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
