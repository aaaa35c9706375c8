/*
 * Holds the demographic profile of an area: five text values and eight lists of value beans, one
 * per topic such as age, income or transport. Each list entry pairs a suburb figure with a
 * national one and carries an itemType, so a multi-type adapter can show it. Getters return the
 * stored references, which stay null until set.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Being Serializable, writing it also writes all eight lists, so each must be a serializable List
 * implementation; the element bean itself is Serializable.
 */
public class HouseDemographicsBean implements Serializable {

    /**
     * Figures such as median age and income arrive as strings, not numbers, so parsing and
     * formatting are left to callers, and a blank or non-numeric value passes through unchanged.
     */
    private String average_turnover;
    private String description;
    private String label;
    private String median_age;
    private String median_income;
    /**
     * Every topic list uses the same element type, so adding a topic means one more list of
     * HouseDemographicsValueBean with its getter and setter; an element records which topic it
     * belongs to only through its own category and itemType fields.
     */
    private List<HouseDemographicsValueBean> age;
    private List<HouseDemographicsValueBean> ethnicity;
    private List<HouseDemographicsValueBean> income;
    private List<HouseDemographicsValueBean> occupation;
    private List<HouseDemographicsValueBean> ownership;
    private List<HouseDemographicsValueBean> residents;
    private List<HouseDemographicsValueBean> transport;
    private List<HouseDemographicsValueBean> turnover;

    public List<HouseDemographicsValueBean> getAge() {
        return age;
    }

    public String getAverage_turnover() {
        return average_turnover;
    }

    public String getDescription() {
        return description;
    }

    public List<HouseDemographicsValueBean> getEthnicity() {
        return ethnicity;
    }

    public List<HouseDemographicsValueBean> getIncome() {
        return income;
    }

    public String getLabel() {
        return label;
    }

    public String getMedian_age() {
        return median_age;
    }

    public String getMedian_income() {
        return median_income;
    }

    public List<HouseDemographicsValueBean> getOccupation() {
        return occupation;
    }

    public List<HouseDemographicsValueBean> getOwnership() {
        return ownership;
    }

    public List<HouseDemographicsValueBean> getResidents() {
        return residents;
    }

    public List<HouseDemographicsValueBean> getTransport() {
        return transport;
    }

    public List<HouseDemographicsValueBean> getTurnover() {
        return turnover;
    }

    public void setAge(List<HouseDemographicsValueBean> age) {
        this.age = age;
    }

    public void setAverage_turnover(String average_turnover) {
        this.average_turnover = average_turnover;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEthnicity(List<HouseDemographicsValueBean> ethnicity) {
        this.ethnicity = ethnicity;
    }

    public void setIncome(List<HouseDemographicsValueBean> income) {
        this.income = income;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMedian_age(String median_age) {
        this.median_age = median_age;
    }

    public void setMedian_income(String median_income) {
        this.median_income = median_income;
    }

    public void setOccupation(List<HouseDemographicsValueBean> occupation) {
        this.occupation = occupation;
    }

    public void setOwnership(List<HouseDemographicsValueBean> ownership) {
        this.ownership = ownership;
    }

    public void setResidents(List<HouseDemographicsValueBean> residents) {
        this.residents = residents;
    }

    public void setTransport(List<HouseDemographicsValueBean> transport) {
        this.transport = transport;
    }

    public void setTurnover(List<HouseDemographicsValueBean> turnover) {
        this.turnover = turnover;
    }

}
