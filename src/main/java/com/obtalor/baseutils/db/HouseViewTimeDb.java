/*
 * LitePal row counting views of one house, holding a houseId, an integer viewTime and a viewDate
 * string.
 */
package com.obtalor.baseutils.db;

import org.litepal.crud.LitePalSupport;

public class HouseViewTimeDb extends LitePalSupport {
    private String houseId;
    private int viewTime;
    private String viewDate;

    /**
     * Argument order differs from field order: num becomes houseId, time becomes viewDate and
     * number becomes viewTime.
     */
    public HouseViewTimeDb(String num, String time, int number) {
        this.houseId = num;
        this.viewDate = time;
        this.viewTime = number;
    }

    public String getHouseId() {
        return houseId;
    }

    public String getViewDate() {
        return viewDate;
    }

    public int getViewTime() {
        return viewTime;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public void setViewDate(String viewDate) {
        this.viewDate = viewDate;
    }

    public void setViewTime(int viewTime) {
        this.viewTime = viewTime;
    }
}
