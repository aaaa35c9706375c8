/*
 * Describes one filter group: an alias, a label, a count, whether multiple choices are allowed,
 * and its child options. It also carries expand and hide-expand flags for display, and isSelected
 * reports whether any child option is chosen.
 */
package com.obtalor.baseutils.bean;

import java.util.List;

public class HouseListFilterBean {
    private String alias;
    private String label;
    private String num;
    /**
     * This field has no SerializedName, so Gson reads it only from the key "is_multiple".
     */
    private boolean is_multiple;
    private List<HouseFilterDetailsBean> children;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public List<HouseFilterDetailsBean> getChildren() {
        return children;
    }

    public void setChildren(List<HouseFilterDetailsBean> children) {
        this.children = children;
    }

    /**
     * Display-only flags that start as false and change only through their setters or matching
     * JSON keys.
     */
    private boolean isExpand = false;//默认false
    private boolean hideExpand = false;//默认false

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public boolean isHideExpand() {
        return hideExpand;
    }

    public void setHideExpand(boolean hideExpand) {
        this.hideExpand = hideExpand;
    }

    public boolean isIs_multiple() {
        return is_multiple;
    }

    public void setIs_multiple(boolean is_multiple) {
        this.is_multiple = is_multiple;
    }

    /**
     * Scans the children and returns true at the first one that is selected. It returns false when
     * children is null or empty, or when no child is selected.
     */
    public boolean isSelected(){
        if (getChildren() != null) {
            for (HouseFilterDetailsBean detailsBean : getChildren()) {
                if (detailsBean.isSelected()) {
                    return true;
                }
            }
        }
        return false;
    }
}
