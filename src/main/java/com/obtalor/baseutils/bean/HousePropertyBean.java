/*
 * Serializable container that pairs a list of HousePropertyDataBean records with a list of
 * HousePropertyGraphBean series. Both lists start null and are stored and returned as the same
 * references.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;
import java.util.List;

public class HousePropertyBean implements Serializable {

    private List<HousePropertyDataBean> data ;

    private List<HousePropertyGraphBean> graph;

    public List<HousePropertyDataBean> getData() {
        return data;
    }

    public List<HousePropertyGraphBean> getGraph() {
        return graph;
    }

    public void setData(List<HousePropertyDataBean> data) {
        this.data = data;
    }

    public void setGraph(List<HousePropertyGraphBean> graph) {
        this.graph = graph;
    }
}
