/*
 * Holds one suburb's agent statistics: the suburb name, a day count and a total, all as strings,
 * plus two lists that break down sold counts and sold prices by type. The class implements
 * Serializable, so everything in those lists must be serializable too; both element types are.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;
import java.util.List;

public class AgentStatsBean implements Serializable {

    /**
     * suburb : Albany
     * days : 298
     * totalNum:1000
     */

    private String suburb;
    private String days;
    private String totalNum;
    private List<AgentStatsNumBean> sold_num;
    private List<AgentStatsPriceBean> sold_price;
    /**
     * Defaults to false and changes only through setSelect.
     */
    private boolean isSelect = false;

    public String getDays() {
        return days;
    }

    public List<AgentStatsNumBean> getSold_num() {
        return sold_num;
    }

    public List<AgentStatsPriceBean> getSold_price() {
        return sold_price;
    }

    public String getSuburb() {
        return suburb;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Stores the given list reference as it is, so later changes to that list show through
     * getSold_num.
     */
    public void setSold_num(List<AgentStatsNumBean> sold_num) {
        this.sold_num = sold_num;
    }

    public void setSold_price(List<AgentStatsPriceBean> sold_price) {
        this.sold_price = sold_price;
    }

    public void setSuburb(String suburb) {
        this.suburb = suburb;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }
}
