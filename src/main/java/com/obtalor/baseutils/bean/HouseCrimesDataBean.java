/*
 * Holds one crime record's category, activity and date as plain strings. The date is kept as
 * preformatted text, not a parsed date, so sorting on it compares characters rather than points in
 * time.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * One reported crime near a house.
 */
public class HouseCrimesDataBean implements Serializable {
    private String category;
    private String activity;
    private String date_string;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getDate_string() {
        return date_string;
    }

    public void setDate_string(String date_string) {
        this.date_string = date_string;
    }
}
