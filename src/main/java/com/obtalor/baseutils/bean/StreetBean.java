/*
 * Holds a street's id and label plus its outlines. Each inner list is one outline made of
 * coordinate points, and a street may have several.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A street with its outlines.
 */
public class StreetBean implements Serializable {
    private String id;
    private String label;
    /**
     * The outer list holds the outlines and each inner list holds one outline's points; either
     * level may be null or empty.
     */
    private List<List<LatLngBean>> boundaries;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<List<LatLngBean>> getBoundaries() {
        return boundaries;
    }

    public void setBoundaries(List<List<LatLngBean>> boundaries) {
        this.boundaries = boundaries;
    }
}
