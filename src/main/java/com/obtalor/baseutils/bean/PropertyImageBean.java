/*
 * Wraps a single image url string; it stays null until set, and its form is not checked.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * Image url returned for a property.
 */
public class PropertyImageBean implements Serializable {
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
