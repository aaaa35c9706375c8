/*
 * Holds one open-home filter option, with its label, value and count as strings and a selection
 * flag that starts as false.
 */
package com.obtalor.baseutils.bean;

public class HouseListOpenHomeBean {
    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    private String count;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * The flag changes only through setSelect or a JSON key named "isSelect". Nothing in this
     * class reads it except isSelect().
     */
    private boolean isSelect = false;
}
