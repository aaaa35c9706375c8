/*
 * Holds a route's bounding box as two corner objects, northeast and southwest, as in the sample.
 * The two corners use different bean types, so code that handles both must use each type's own
 * getters.
 */
package com.obtalor.baseutils.bean;

public class GooglePlacesRouteBoundBean {

    /**
     * northeast : {"lat":-28.126513,"lng":45.867466}
     * southwest : {"lat":-29.144879,"lng":45.804879}
     */

    private GooglePlacesRouteBoundNorthBean northeast;
    private GooglePlacesRouteBoundSouthBound southwest;

    public GooglePlacesRouteBoundNorthBean getNortheast() {
        return northeast;
    }

    public GooglePlacesRouteBoundSouthBound getSouthwest() {
        return southwest;
    }

    public void setNortheast(GooglePlacesRouteBoundNorthBean northeast) {
        this.northeast = northeast;
    }

    public void setSouthwest(GooglePlacesRouteBoundSouthBound southwest) {
        this.southwest = southwest;
    }
}
