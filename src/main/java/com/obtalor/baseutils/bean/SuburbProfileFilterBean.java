/*
 * Holds four separate option lists of SuburbProfileFilterValueBean, one per filter dimension, each
 * with a plain getter and setter. The lists are kept by reference, so a flag changed on an element
 * is visible to every holder of the same list. Any list reads as null until it is set.
 */
package com.obtalor.baseutils.bean;

import java.util.List;

public class SuburbProfileFilterBean {

    private List<SuburbProfileFilterValueBean> bedrooms;
    private List<SuburbProfileFilterValueBean> dataType;
    private List<SuburbProfileFilterValueBean> propertyType;
    private List<SuburbProfileFilterValueBean> years;

    public List<SuburbProfileFilterValueBean> getBedrooms() {
        return bedrooms;
    }

    public List<SuburbProfileFilterValueBean> getDataType() {
        return dataType;
    }

    public List<SuburbProfileFilterValueBean> getPropertyType() {
        return propertyType;
    }

    public List<SuburbProfileFilterValueBean> getYears() {
        return years;
    }

    public void setBedrooms(List<SuburbProfileFilterValueBean> bedrooms) {
        this.bedrooms = bedrooms;
    }

    public void setDataType(List<SuburbProfileFilterValueBean> dataType) {
        this.dataType = dataType;
    }

    public void setPropertyType(List<SuburbProfileFilterValueBean> propertyType) {
        this.propertyType = propertyType;
    }

    public void setYears(List<SuburbProfileFilterValueBean> years) {
        this.years = years;
    }
}
