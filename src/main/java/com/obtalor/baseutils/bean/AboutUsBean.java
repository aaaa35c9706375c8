/*
 * Serialisable pair of display strings, a label and its value, with plain accessors; both are null
 * until set.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * One row of the about-us list.
 */
public class AboutUsBean implements Serializable {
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
}
