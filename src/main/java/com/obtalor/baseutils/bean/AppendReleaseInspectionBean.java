/*
 * Serialisable start and end of one time slot, both kept as strings.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * An inspection time of a rental listing; times are Unix seconds.
 */
public class AppendReleaseInspectionBean implements Serializable {
    /**
     * Stored as text rather than long, so callers parse before comparing. Nothing here checks that
     * endTime comes after startTime.
     */
    private String startTime;
    private String endTime;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
