/*
 * A serializable wrapper for a list of OpenHomesBean; times stays null until setTimes is called.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;
import java.util.List;

public class OpenHomeBean implements Serializable {
    private List<OpenHomesBean> times;

    public List<OpenHomesBean> getTimes() {
        return times;
    }

    public void setTimes(List<OpenHomesBean> times) {
        this.times = times;
    }

}
