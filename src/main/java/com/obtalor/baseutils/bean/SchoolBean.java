/*
 * Holds one school's record as plain fields, with a getter and a setter for each, so other code
 * can fill the object and read it back. Every scalar value is stored as a String, including the
 * ones named for coordinates, score and year, so a caller that needs a number must parse it and
 * handle null or bad text itself. Three lists hold nested beans, and one boolean flag has its own
 * default. The class implements Serializable, so instances can be written out with Java
 * serialization.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance succeeds only when every non-null nested element, such as the
 * SchoolValueBean, SchoolTagBean and SchoolCoordinateBean items, is itself Serializable. Otherwise
 * writing throws NotSerializableException.
 */
public class SchoolBean implements Serializable {

    private String address;
    private String email;
    private String fax;
    private String gender;
    private String group_id;
    private String group_label;
    private String icon;
    private String id;
    /**
     * lat and lng are kept as text, and nothing here checks that they parse or lie in a range.
     */
    private String lat;
    private String level;
    private String lng;
    private String name;
    private String post_address;
    private String school_type;
    private String school_type_id;
    /**
     * score is text, so it must be parsed before schools are compared by it; compared as strings,
     * "10" sorts before "9".
     */
    private String score;
    private String state;
    private String telephone;
    private String type;
    private String website;
    private String year;

    /**
     * Each list is stored and returned by reference, so a caller that changes the returned list
     * also changes this bean's state. A list that was never set reads as null, not as empty.
     */
    private List<SchoolValueBean> rolling_info;
    private List<SchoolTagBean> tags;
    /**
     * This is a list of lists: each inner list is a separate sequence of SchoolCoordinateBean
     * items, and either level may be null or empty.
     */
    private List<List<SchoolCoordinateBean>> coordinates;
    /**
     * Starts false and changes only through setZoned. Under JavaBeans naming, the accessors
     * isZoned and setZoned describe a property called zoned.
     */
    private boolean isZoned = false;

    public String getAddress() {
        return address;
    }

    public List<List<SchoolCoordinateBean>> getCoordinates() {
        return coordinates;
    }

    public String getEmail() {
        return email;
    }

    public String getFax() {
        return fax;
    }

    public String getGender() {
        return gender;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getGroup_label() {
        return group_label;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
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

    public String getName() {
        return name;
    }

    public String getPost_address() {
        return post_address;
    }

    public List<SchoolValueBean> getRolling_info() {
        return rolling_info;
    }

    public String getSchool_type() {
        return school_type;
    }

    public String getSchool_type_id() {
        return school_type_id;
    }

    public String getScore() {
        return score;
    }

    public String getState() {
        return state;
    }

    public List<SchoolTagBean> getTags() {
        return tags;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getType() {
        return type;
    }

    public String getWebsite() {
        return website;
    }

    public String getYear() {
        return year;
    }

    public boolean isZoned() {
        return isZoned;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCoordinates(List<List<SchoolCoordinateBean>> coordinates) {
        this.coordinates = coordinates;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setGroup_label(String group_label) {
        this.group_label = group_label;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setPost_address(String post_address) {
        this.post_address = post_address;
    }

    public void setRolling_info(List<SchoolValueBean> rolling_info) {
        this.rolling_info = rolling_info;
    }

    public void setSchool_type(String school_type) {
        this.school_type = school_type;
    }

    public void setSchool_type_id(String school_type_id) {
        this.school_type_id = school_type_id;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTags(List<SchoolTagBean> tags) {
        this.tags = tags;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setZoned(boolean zoned) {
        isZoned = zoned;
    }
}
