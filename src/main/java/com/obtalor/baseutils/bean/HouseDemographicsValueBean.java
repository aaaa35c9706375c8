/*
 * One row of a demographic comparison: a label and category, with the suburb's value next to the
 * national one, plus the row kind that the adapter library reads through getItemType.
 */
package com.obtalor.baseutils.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class HouseDemographicsValueBean implements MultiItemEntity, Serializable {

    /**
     * Row kinds for itemType; itemType itself starts at 0, which matches none of them, so it must
     * be set for a row to take one of these kinds.
     */
    public static final int Age = 1;
    public static final int Ethnicity = 2;
    public static final int Residence = 3;
    public static final int Income = 4;


    private String category;
    private int itemType;
    private String label;
    /**
     * Both values are kept as received strings; comparing them, such as "35" against "38", needs
     * parsing by the caller.
     */
    private String national_value;
    private String suburb_value;

    public String getCategory() {
        return category;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getLabel() {
        return label;
    }

    public String getNational_value() {
        return national_value;
    }

    public String getSuburb_value() {
        return suburb_value;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setNational_value(String national_value) {
        this.national_value = national_value;
    }

    public void setSuburb_value(String suburb_value) {
        this.suburb_value = suburb_value;
    }
}
