/*
 * Groups the results of one home-page search by category, each category a separate list of suburb,
 * house or property beans. Getters return the stored list itself, so changes made through it show
 * in the bean, and a category that was never set stays null rather than empty.
 */
package com.obtalor.baseutils.bean;

import java.util.List;

public class HomePageSearchGroupBean {

    /**
     * Listings and projects use the same house bean type, so which list an entry came from is not
     * recorded in the entry; its own isProject field is separate from this grouping.
     */
    private List<HomePageSearchHouseBean> listings;
    /**
     * Four lists here (locations, streets, suburbs, surrounding_suburbs) share the suburb bean
     * type, so every entry carries the same id, label, coordinate and count fields whatever its
     * list.
     */
    private List<HomePageSearchSuburbBean> locations;
    private List<HomePageSearchHouseBean> projects;
    /**
     * The only list of property beans, whose getHouseId maps "0" to an empty string.
     */
    private List<HomePageSearchPropertyBean> properties;
    private List<HomePageSearchSuburbBean> streets;
    private List<HomePageSearchSuburbBean> suburbs;
    private List<HomePageSearchSuburbBean> surrounding_suburbs;

    public List<HomePageSearchHouseBean> getListings() {
        return listings;
    }

    public List<HomePageSearchSuburbBean> getLocations() {
        return locations;
    }

    public List<HomePageSearchHouseBean> getProjects() {
        return projects;
    }

    public List<HomePageSearchPropertyBean> getProperties() {
        return properties;
    }

    public List<HomePageSearchSuburbBean> getStreets() {
        return streets;
    }

    public List<HomePageSearchSuburbBean> getSuburbs() {
        return suburbs;
    }

    public List<HomePageSearchSuburbBean> getSurrounding_suburbs() {
        return surrounding_suburbs;
    }

    public void setListings(List<HomePageSearchHouseBean> listings) {
        this.listings = listings;
    }

    public void setLocations(List<HomePageSearchSuburbBean> locations) {
        this.locations = locations;
    }

    public void setProjects(List<HomePageSearchHouseBean> projects) {
        this.projects = projects;
    }

    public void setProperties(List<HomePageSearchPropertyBean> properties) {
        this.properties = properties;
    }

    public void setStreets(List<HomePageSearchSuburbBean> streets) {
        this.streets = streets;
    }

    public void setSuburbs(List<HomePageSearchSuburbBean> suburbs) {
        this.suburbs = suburbs;
    }

    public void setSurrounding_suburbs(List<HomePageSearchSuburbBean> surrounding_suburbs) {
        this.surrounding_suburbs = surrounding_suburbs;
    }
}
