/*
 * Pairs a display string with its raw value. The value is kept as a string too, so comparing or
 * summing legs needs parsing first, and either field may be null.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * Distance or duration of a route leg: text to show and value in metres or seconds.
 */
public class GooglePlacesRouteLegDurationBean implements Serializable {
    private String text;
    private String value;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
