/*
 * Wraps one tag string of a school; it stays null until set, and its content is not checked.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * A tag of a school.
 */
public class SchoolTagBean implements Serializable {
    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
