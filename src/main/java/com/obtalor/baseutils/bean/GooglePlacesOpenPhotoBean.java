/*
 * Plain serializable holder for a photo reference string and the photo's pixel size. The width and
 * height ints read 0 and the reference reads null when never set, so a caller cannot tell an unset
 * size from a real zero.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * A photo reference of a Google place.
 */
public class GooglePlacesOpenPhotoBean implements Serializable {
    private String photo_reference;
    private int width;
    private int height;

    public String getPhoto_reference() {
        return photo_reference;
    }

    public void setPhoto_reference(String photo_reference) {
        this.photo_reference = photo_reference;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
