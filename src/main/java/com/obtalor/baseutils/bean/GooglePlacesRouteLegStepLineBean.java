/*
 * Wraps one step's points string as received; nothing here decodes or checks it, and it stays null
 * until set.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * Encoded polyline of a route step.
 */
public class GooglePlacesRouteLegStepLineBean implements Serializable {
    private String points;

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }
}
