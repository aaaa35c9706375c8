/*
 * Pairs a colour string with an outline geometry object. Either may be null, and the colour is
 * kept as unparsed text.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * Outline of a place (school zone etc.) with its colour.
 */
public class PlaceScopeBean implements Serializable {
    private String color;
    private PlaceScopeGeometryBean geometry;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public PlaceScopeGeometryBean getGeometry() {
        return geometry;
    }

    public void setGeometry(PlaceScopeGeometryBean geometry) {
        this.geometry = geometry;
    }
}
