/*
 * Groups filter options under one label: the same alias, label, num and value strings as a single
 * option, plus a list of child AgentSearchFilterBean items. The type is marked deprecated and
 * carries no selection state of its own.
 */
package com.obtalor.baseutils.bean;

import java.util.List;

@Deprecated
public class AgentSearchFilterGroupBean {

    private String alias;
    /**
     * Null until set; each child keeps its own isSelect flag.
     */
    private List<AgentSearchFilterBean> children;
    private String label;
    private String num;
    private String value;

    public String getAlias() {
        return alias;
    }

    public List<AgentSearchFilterBean> getChildren() {
        return children;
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

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setChildren(List<AgentSearchFilterBean> children) {
        this.children = children;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
