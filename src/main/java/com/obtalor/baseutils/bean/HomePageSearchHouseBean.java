/*
 * Carries one house or project result from the home-page search, with its address parts, ids,
 * flags and highlighted label. getHtmlLabel turns the label into styled text for display; every
 * other member stores and returns values as set, with no checks.
 */
package com.obtalor.baseutils.bean;

import android.text.Html;
import android.text.TextUtils;

import com.obtalor.baseutils.model.UserConfig;

public class HomePageSearchHouseBean {

    private String address;
    private String district;
    private String id;
    private String label;
    private String location;
    private String suburb;
    private String region;
    /**
     * Boolean fields with an "is" prefix get accessors named isLandHome/setLandHome and
     * isProject/setProject, following the usual bean pattern for boolean properties.
     */
    private boolean isLandHome;
    private boolean isProject;
    private String propertyId;
    private String pure_label;
    private String street;
    private String typeId;
    private String listNo;  //房源编号


    public String getAddress() {
        return address;
    }

    public String getDistrict() {
        return district;
    }

    /**
     * Returns "" for a null or empty label, so callers can bind the result directly; otherwise
     * each <mark> becomes UserConfig.FONT_GRAY_MORE and each </mark> becomes </font>, and
     * Html.fromHtml parses the result. For example "<mark>Ne</mark>w Town" becomes the constant,
     * then "Ne</font>w Town", before parsing.
     */
    public CharSequence getHtmlLabel() {
        if (TextUtils.isEmpty(label)) {
            return "";
        }
        // replaceAll takes a regex, but these tags hold no special characters, so they match
        // literally; the two replacements touch different text, so their order does not change the
        // result.
        return Html.fromHtml(label.replaceAll("<mark>", UserConfig.FONT_GRAY_MORE).replaceAll("</mark>", "</font>"));
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getListNo() {
        return listNo;
    }

    public String getLocation() {
        return location;
    }

    public String getPropertyId() {
        return propertyId;
    }

    public String getPure_label() {
        return pure_label;
    }

    public String getRegion() {
        return region;
    }

    public String getStreet() {
        return street;
    }

    public String getSuburb() {
        return suburb;
    }

    public String getTypeId() {
        return typeId;
    }

    public boolean isLandHome() {
        return isLandHome;
    }

    public boolean isProject() {
        return isProject;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLandHome(boolean landHome) {
        isLandHome = landHome;
    }

    public void setListNo(String listNo) {
        this.listNo = listNo;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setProject(boolean project) {
        isProject = project;
    }

    public void setPropertyId(String propertyId) {
        this.propertyId = propertyId;
    }

    public void setPure_label(String pure_label) {
        this.pure_label = pure_label;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setSuburb(String suburb) {
        this.suburb = suburb;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
