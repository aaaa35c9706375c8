/*
 * Holds one suburb search result as String fields with plain accessors, plus an isAdd flag that
 * starts false and changes only through setAdd. Unlike several sibling beans, it does not
 * implement Serializable, so it cannot be passed where Java serialization is required.
 */
package com.obtalor.baseutils.bean;

public class SearchSuburbBean {

    private String id;
    private String label;
    /**
     * Coordinates are kept as text, so a caller that places the suburb on a map must parse lat and
     * lng and decide how to treat null.
     */
    private String lat;
    private String level;
    private String lng;
    private String pure_label;
    private String slug;
    private boolean isAdd = false;

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getLat() {
        return lat;
    }

    public String getLevel() {
        return level;
    }

    public String getLng() {
        return lng;
    }

    public String getPure_label() {
        return pure_label;
    }

    public String getSlug() {
        return slug;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setPure_label(String pure_label) {
        this.pure_label = pure_label;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }
}
