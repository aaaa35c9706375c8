/*
 * Holds a type key, an icon reference and a caption for one map icon. All three are nullable
 * strings, and nothing here checks that the type is a known one.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * A map icon of a house details page.
 */
public class HouseMapIconBean implements Serializable {
    private String type;
    private String icon;
    private String label;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
