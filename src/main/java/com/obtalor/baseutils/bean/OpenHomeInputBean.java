/*
 * A serializable input record of five strings and an int index. The constructor fills every field
 * except serveId, and each field can be replaced later through its setter.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

public class OpenHomeInputBean implements Serializable {

    private String type;

    private String houseId;

    private String start;

    private String end;

    /**
     * The constructor does not set serveId, so it stays null until setServeId is called.
     */
    private String serveId;

    /**
     * openHomeIndex is supplied only through the constructor or setter, and no range check is made
     * here.
     */
    private int openHomeIndex;

    /**
     * This is the only constructor, so every instance needs all five values up front. Null strings
     * are stored as given.
     */
    public OpenHomeInputBean(String type, String houseId, String start, String end, int openHomeIndex) {
        this.type = type;
        this.houseId = houseId;
        this.start = start;
        this.end = end;
        this.openHomeIndex = openHomeIndex;
    }


    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public int getOpenHomeIndex() {
        return openHomeIndex;
    }

    public void setOpenHomeIndex(int openHomeIndex) {
        this.openHomeIndex = openHomeIndex;
    }

    public String getServeId() {
        return serveId;
    }

    public void setServeId(String serveId) {
        this.serveId = serveId;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
