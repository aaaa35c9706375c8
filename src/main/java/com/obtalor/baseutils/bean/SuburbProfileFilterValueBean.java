/*
 * Describes one filter option with a label, a value, an optional customValue and a default_select
 * flag.
 */
package com.obtalor.baseutils.bean;

public class SuburbProfileFilterValueBean {

    private String label;
    private String value;
    private String customValue;
    /**
     * This is a plain boolean, so an option whose default_select was never set reads as false.
     */
    private boolean default_select;
    @Deprecated
    private boolean isSelect = false;

    public String getCustomValue() {
        return customValue;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public boolean isDefault_select() {
        return default_select;
    }

    @Deprecated
    public boolean isSelect() {
        return isSelect;
    }

    public void setCustomValue(String customValue) {
        this.customValue = customValue;
    }

    public void setDefault_select(boolean default_select) {
        this.default_select = default_select;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Deprecated
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
