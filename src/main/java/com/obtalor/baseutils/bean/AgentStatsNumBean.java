/*
 * One typed entry in the sold-count breakdown: a type id, its label and the count, all kept as
 * strings, so callers must parse value before doing arithmetic; a field that was never set reads
 * as null.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

public class AgentStatsNumBean implements Serializable {

    /**
     * type_id : 1
     * value : 32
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
