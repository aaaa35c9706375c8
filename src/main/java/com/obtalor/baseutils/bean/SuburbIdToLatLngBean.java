/*
 * Holds map positioning data: a list of LatLngBean bounds, a single LatLngBean point and a zoom
 * value. zoom is kept as a String, so callers must parse it before passing it on as a number.
 */
package com.obtalor.baseutils.bean;

import java.util.List;

public class SuburbIdToLatLngBean {

    private List<LatLngBean> bounds;
    private LatLngBean coor;
    private String zoom;

    public List<LatLngBean> getBounds() {
        return bounds;
    }

    public LatLngBean getCoor() {
        return coor;
    }

    public String getZoom() {
        return zoom;
    }

    public void setBounds(List<LatLngBean> bounds) {
        this.bounds = bounds;
    }

    public void setCoor(LatLngBean coor) {
        this.coor = coor;
    }

    public void setZoom(String zoom) {
        this.zoom = zoom;
    }
}
