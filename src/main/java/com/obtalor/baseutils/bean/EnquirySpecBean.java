/*
 * Holds one enquiry template option: a label, template text, a value and a default marker, plus a
 * local selection flag. It is Serializable and has only String and boolean fields.
 */
package com.obtalor.baseutils.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 常用问询模版
 */

public class EnquirySpecBean implements Serializable {

    /**
     * label : label
     * template : template
     * value : value
     * default : 0 - 不勾选 , 1 - 勾选
     */

    private String label;
    private String template;
    private String value;
    /**
     * default is a Java keyword, so the field is named _default and Gson maps the JSON key default
     * onto it.
     */
    @SerializedName("default")
    private String _default;

    /**
     * Starts false and is not set from _default here; callers who want the default applied must
     * copy it over.
     */
    private boolean isSelect = false;

    public String getLabel() {
        return label;
    }

    public String getTemplate() {
        return template;
    }

    public String getValue() {
        return value;
    }

    public String get_default() {
        return _default;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void set_default(String _default) {
        this._default = _default;
    }
}
