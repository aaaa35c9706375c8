/*
 * Holds one crime category as a Serializable bean: its alias, its label and a list of data
 * entries.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of this bean also writes the data list and its entries, so the list and
 * HouseCrimesDataBean must be serializable too or writing fails.
 */
public class HouseCrimesBean implements Serializable {

    private String alias;
    private String label;
    private List<HouseCrimesDataBean> data;

    public String getAlias() {
        return alias;
    }

    public List<HouseCrimesDataBean> getData() {
        return data;
    }

    public String getLabel() {
        return label;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setData(List<HouseCrimesDataBean> data) {
        this.data = data;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
