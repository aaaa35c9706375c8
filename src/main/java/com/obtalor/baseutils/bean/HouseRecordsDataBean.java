/*
 * Serializable single row holding a label, its value, an alias and an oss_image string. All four
 * are plain strings that stay null until set and are returned unchanged.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

public class HouseRecordsDataBean implements Serializable {

    private String alias;

    private String label;

    private String oss_image;

    private String value;

    public String getAlias() {
        return alias;
    }

    public String getLabel() {
        return label;
    }

    public String getOss_image() {
        return oss_image;
    }

    public String getValue() {
        return value;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOss_image(String oss_image) {
        this.oss_image = oss_image;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
