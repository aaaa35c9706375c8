/*
 * Holds one selectable filter option with alias, label, count and value text, plus a selection
 * flag that starts false. Values are stored and returned unchanged, and num is text rather than a
 * number.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

public class AgentSearchFilterBean implements Serializable {

    private String alias;
    private String label;
    private String num;
    private String value;
    /**
     * Starts false; isSelect() and setSelect() read and write it, and input with an isSelect key
     * would also fill it.
     */
    private boolean isSelect = false;

    public String getAlias() {
        return alias;
    }

    public String getLabel() {
        return label;
    }

    public String getNum() {
        return num;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
