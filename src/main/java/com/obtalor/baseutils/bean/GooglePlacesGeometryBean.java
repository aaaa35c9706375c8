/*
 * Keeps only the location of a geometry result; the viewport in the sample has no field here.
 */
package com.obtalor.baseutils.bean;

public class GooglePlacesGeometryBean {

    /**
     * viewport :
     * location : {"lat":-34.4640369,"lng":150.8880812}
     */

    private GooglePlacesLocationBean location;//坐标

    public GooglePlacesLocationBean getLocation() {
        return location;
    }

    public void setLocation(GooglePlacesLocationBean location) {
        this.location = location;
    }
}
