/*
 * Serializable calendar day holding a date string, a date_int string and the list of
 * JourneyCalendarDataBean entries for that day, plus two UI flags.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;
import java.util.List;

public class JourneyCalendarBean implements Serializable {

    private List<JourneyCalendarDataBean> data;

    private String date;

    private String date_int;

    /**
     * Both flags start false. isHaveData is not derived from data, so it must be set separately to
     * match whether the list actually has entries.
     */
    private boolean isSelect = false;

    private boolean isHaveData = false;

    public List<JourneyCalendarDataBean> getData() {
        return data;
    }

    public String getDate() {
        return date;
    }

    public String getDate_int() {
        return date_int;
    }

    public boolean isHaveData() {
        return isHaveData;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setData(List<JourneyCalendarDataBean> data) {
        this.data = data;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDate_int(String date_int) {
        this.date_int = date_int;
    }

    public void setHaveData(boolean haveData) {
        isHaveData = haveData;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

}
