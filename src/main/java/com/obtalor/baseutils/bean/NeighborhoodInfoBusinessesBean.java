/*
 * Holds one selectable neighbourhood entry with a title, value and label. The selection flag
 * defaults to false and changes only through setSelect; the class has no other logic.
 */
package com.obtalor.baseutils.bean;

public class NeighborhoodInfoBusinessesBean {
    private String title;
    private String value;
    private String label;
    private boolean isSelect = false;

    public String getLabel() {
        return label;
    }

    public String getTitle() {
        return title;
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

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
