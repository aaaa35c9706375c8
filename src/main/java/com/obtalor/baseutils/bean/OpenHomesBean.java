/*
 * Holds one open-home slot: an id, start and end times as strings, a link and a planner flag.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * One open-home time of a house; start and end are Unix seconds, is_added tells whether it is in the user's planner.
 */
public class OpenHomesBean implements Serializable {
    private String id;
    /**
     * Seconds held as text. For example, start "1600" and end "5200" describe a one-hour slot once
     * parsed, since 5200 - 1600 = 3600.
     */
    private String start;
    private String end;
    private String link;
    private boolean is_added;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * The getter keeps the field's own name, is_added(), rather than the isIs_added form that
     * would pair with setIs_added.
     */
    public boolean is_added() {
        return is_added;
    }

    public void setIs_added(boolean is_added) {
        this.is_added = is_added;
    }
}
