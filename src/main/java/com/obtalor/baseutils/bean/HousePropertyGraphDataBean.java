/*
 * Both time and value are strings, so a graph must parse each point; for example, a time of "3600"
 * only becomes the number 3600 after parsing.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * One point of a property graph: time in Unix seconds and its value.
 */
public class HousePropertyGraphDataBean implements Serializable {
    private String time;
    private String value;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
