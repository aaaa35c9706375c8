/*
 * Models one route from a directions-style response: its bounding box, its list of legs and an
 * overview polyline object. Each part is its own bean, and every field stays null when not set, so
 * callers must check before reading into bounds or legs.
 */
package com.obtalor.baseutils.bean;

import java.util.List;

public class GooglePlacesRouteBean {

    /**
     * bounds : {"northeast":{"lat":-28.126513,"lng":45.867466},"southwest":{"lat":-29.144879,"lng":45.804879}}
     * legs :
     * overview_polyline : {"points":":ih{CmxnMib@YqReVw\\qWgUuRm\\ua@cq@qo@\\o\\]aSu_@}\\g^cPoi@_@aN{g@wx@y{@_q@a"}
     */
    private GooglePlacesRouteBoundBean bounds;
    private List<GooglePlacesRouteLegBean> legs;
    private GooglePlacesRouteLineBean overview_polyline;

    public GooglePlacesRouteBoundBean getBounds() {
        return bounds;
    }

    public List<GooglePlacesRouteLegBean> getLegs() {
        return legs;
    }

    public GooglePlacesRouteLineBean getOverview_polyline() {
        return overview_polyline;
    }

    public void setBounds(GooglePlacesRouteBoundBean bounds) {
        this.bounds = bounds;
    }

    /**
     * Stores the list reference as given, without taking a copy.
     */
    public void setLegs(List<GooglePlacesRouteLegBean> legs) {
        this.legs = legs;
    }

    public void setOverview_polyline(GooglePlacesRouteLineBean overview_polyline) {
        this.overview_polyline = overview_polyline;
    }
}
