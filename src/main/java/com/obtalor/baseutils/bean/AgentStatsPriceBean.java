/*
 * One typed entry in the sold-price breakdown, shaped like the sold-count entry: type id, label
 * and value as strings; value must be parsed before any sum or comparison and reads as null if
 * never set.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

public class AgentStatsPriceBean implements Serializable {

    /**
     * type_id : 1
     * value : 98
     * type_label : auction
     */

    private String type_id;
    private String value;
    private String type_label;

    public String getType_id() {
        return type_id;
    }

    public String getType_label() {
        return type_label;
    }

    public String getValue() {
        return value;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public void setType_label(String type_label) {
        this.type_label = type_label;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
