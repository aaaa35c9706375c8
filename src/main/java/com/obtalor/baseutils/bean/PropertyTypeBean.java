/*
 * A serializable id/label record with two flags. The no-argument constructor leaves every field
 * null or false, and the two-argument one sets only id and label.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

public class PropertyTypeBean implements Serializable {

    private String id;
    private String label;
    /**
     * isSelect starts as false and changes only through setSelect. has_child stays false until
     * setHas_child is called.
     */
    private boolean isSelect = false;
    private boolean has_child;

    public PropertyTypeBean() {
    }

    public PropertyTypeBean(String id, String label) {
        this.id = id;
        this.label = label;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isHas_child() {
        return has_child;
    }

    public void setHas_child(boolean has_child) {
        this.has_child = has_child;
    }
}
