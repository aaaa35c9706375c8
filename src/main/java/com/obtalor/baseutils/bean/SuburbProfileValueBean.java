/*
 * Holds a list of SuburbProfileValueDataBean points together with a dataType label and a growth
 * figure. growth is a String, so any arithmetic or formatting on it needs parsing by the caller.
 */
package com.obtalor.baseutils.bean;

import java.util.List;

public class SuburbProfileValueBean {

    private List<SuburbProfileValueDataBean> data;
    private String dataType;
    private String growth;

    public List<SuburbProfileValueDataBean> getData() {
        return data;
    }

    public String getDataType() {
        return dataType;
    }

    public String getGrowth() {
        return growth;
    }

    public void setData(List<SuburbProfileValueDataBean> data) {
        this.data = data;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setGrowth(String growth) {
        this.growth = growth;
    }
}
