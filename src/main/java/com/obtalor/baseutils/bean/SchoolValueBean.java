/*
 * The count is a string, so adding shares needs parsing first; for example, "120" and "80" only
 * add up to 200 after each is converted.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * One share of a school's roll (label and head count).
 */
public class SchoolValueBean implements Serializable {
    private String label;
    private String count;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
