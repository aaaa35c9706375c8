/*
 * Serializable labelled series made of a label string and a list of HousePropertyGraphDataBean
 * points. Each field stays null until set and is returned exactly as stored.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;
import java.util.List;

public class HousePropertyGraphBean implements Serializable {

    private List<HousePropertyGraphDataBean> data;

    private String label;

    public List<HousePropertyGraphDataBean> getData() {
        return data;
    }

    public String getLabel() {
        return label;
    }

    public void setData(List<HousePropertyGraphDataBean> data) {
        this.data = data;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
