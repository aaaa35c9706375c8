/*
 * Holds the whole route's points string as one value; nothing here decodes or validates it, and it
 * may be null.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * Encoded overview polyline of a route.
 */
public class GooglePlacesRouteLineBean implements Serializable {
    private String points;

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }
}
