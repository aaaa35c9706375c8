/*
 * Holds one labelled value together with its year, all as strings, so both value and year need
 * parsing before charting or numeric ordering.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * One value of a suburb statistics series.
 */
public class SuburbProfileValueDataBean implements Serializable {
    private String label;
    private String value;
    private String year;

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

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
