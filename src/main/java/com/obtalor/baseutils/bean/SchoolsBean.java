/*
 * Groups SchoolBean lists into four separate categories plus one display flag, each reached
 * through its own getter and setter. The lists are held by reference and read as null until they
 * are set, so callers should check them before iterating.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;
import java.util.List;

public class SchoolsBean implements Serializable {

    private List<SchoolBean> early_childhood;
    private List<SchoolBean> none_zoned;
    private List<SchoolBean> out_zoned;
    private List<SchoolBean> zoned;
    /**
     * Defaults to true, unlike the boolean in SchoolBean, so it stays true unless
     * setShowZonedChange(false) is called.
     */
    private boolean showZonedChange = true;

    public List<SchoolBean> getEarly_childhood() {
        return early_childhood;
    }

    public List<SchoolBean> getNone_zoned() {
        return none_zoned;
    }

    public List<SchoolBean> getOut_zoned() {
        return out_zoned;
    }

    public List<SchoolBean> getZoned() {
        return zoned;
    }

    public boolean isShowZonedChange() {
        return showZonedChange;
    }

    public void setEarly_childhood(List<SchoolBean> early_childhood) {
        this.early_childhood = early_childhood;
    }

    public void setNone_zoned(List<SchoolBean> none_zoned) {
        this.none_zoned = none_zoned;
    }

    public void setOut_zoned(List<SchoolBean> out_zoned) {
        this.out_zoned = out_zoned;
    }

    public void setShowZonedChange(boolean showZonedChange) {
        this.showZonedChange = showZonedChange;
    }

    public void setZoned(List<SchoolBean> zoned) {
        this.zoned = zoned;
    }
}
