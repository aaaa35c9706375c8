/*
 * Serialisable place record shaped like a nearby-search result: geometry, name, place id, rating,
 * address text, opening hours and a photo list, plus an extra type label. All fields use plain
 * accessors with no checks, and the underscore names keep the search result's key spelling.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A place of a Google Places nearby search. type is set by the app to the searched type.
 */
public class GoogleNearbyListBean implements Serializable {
    private GooglePlacesGeometryBean geometry;
    private String name;
    private String place_id;
    /**
     * The rating is kept as text, so callers parse it before sorting or comparing and must handle
     * null when it is unset.
     */
    private String rating;
    private String vicinity;
    /**
     * A nested object, so it stays null when absent. Check it before calling isOpen_now.
     */
    private OpeningHours opening_hours;
    /**
     * May be null when unset. The setter stores the given list reference and the getter returns it
     * as is, so changes made through either are shared.
     */
    private List<GooglePlacesOpenPhotoBean> photos;
    /**
     * Not read from the result fields like the others. It stays null until a caller sets it
     * explicitly.
     */
    private String type;

    public GooglePlacesGeometryBean getGeometry() {
        return geometry;
    }

    public void setGeometry(GooglePlacesGeometryBean geometry) {
        this.geometry = geometry;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlace_id() {
        return place_id;
    }

    public void setPlace_id(String place_id) {
        this.place_id = place_id;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getVicinity() {
        return vicinity;
    }

    public void setVicinity(String vicinity) {
        this.vicinity = vicinity;
    }

    public OpeningHours getOpening_hours() {
        return opening_hours;
    }

    public void setOpening_hours(OpeningHours opening_hours) {
        this.opening_hours = opening_hours;
    }

    public List<GooglePlacesOpenPhotoBean> getPhotos() {
        return photos;
    }

    public void setPhotos(List<GooglePlacesOpenPhotoBean> photos) {
        this.photos = photos;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * A static nested class, so it can be created and serialised without an outer
     * GoogleNearbyListBean instance.
     */
    public static class OpeningHours implements Serializable {
        /**
         * A primitive boolean, so a missing open_now reads as false, the same as closed.
         */
        private boolean open_now;

        public boolean isOpen_now() {
            return open_now;
        }

        public void setOpen_now(boolean open_now) {
            this.open_now = open_now;
        }
    }
}
