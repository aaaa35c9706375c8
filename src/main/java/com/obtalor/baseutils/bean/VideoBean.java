/*
 * Holds two String values, china and overseas, with plain accessors. It is Serializable, and both
 * fields are Strings, so it serializes with no custom code.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

public class VideoBean implements Serializable {

    private String china;
    private String overseas;

    public String getChina() {
        return china;
    }

    public String getOverseas() {
        return overseas;
    }

    public void setChina(String china) {
        this.china = china;
    }

    public void setOverseas(String overseas) {
        this.overseas = overseas;
    }
}
