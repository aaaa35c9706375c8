/*
 * One selectable option made of a label and a value, with a selection flag that starts false and
 * changes only through setSelect.
 */
package com.obtalor.baseutils.bean;

public class FurnitureBean {
    private boolean isSelect = false;
    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
