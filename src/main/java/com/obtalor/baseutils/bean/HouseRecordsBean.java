/*
 * Serializable holder for valuation figures kept as strings: improvement, land and rateable
 * values, each with a matching _change field, plus valuation and update timestamps and a list of
 * HouseRecordsDataBean rows. Nothing is parsed or checked. Each field is null until its setter
 * runs, and the getters return exactly what was stored.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;
import java.util.List;

public class HouseRecordsBean implements Serializable {

    /**
     * Detail rows for the record. The list reference is kept as given, so later changes the caller
     * makes to that list show through getData.
     */
    private List<HouseRecordsDataBean> data;

    /**
     * Each value field and its _change partner are stored independently, and nothing here keeps
     * the two consistent.
     */
    private String improvement_value;

    private String improvement_value_change;

    private String land_value;

    private String land_value_change;

    /**
     * Dates are raw strings with no format enforced, so callers must parse them themselves and
     * handle null.
     */
    private String last_valuation_at;

    private String rateable_value;

    private String rateable_value_change;

    private String update_at;

    private String valuation_at;

    public List<HouseRecordsDataBean> getData() {
        return data;
    }

    public String getImprovement_value() {
        return improvement_value;
    }

    public String getImprovement_value_change() {
        return improvement_value_change;
    }

    public String getLand_value() {
        return land_value;
    }

    public String getLand_value_change() {
        return land_value_change;
    }

    public String getLast_valuation_at() {
        return last_valuation_at;
    }

    public String getRateable_value() {
        return rateable_value;
    }

    public String getRateable_value_change() {
        return rateable_value_change;
    }

    public String getUpdate_at() {
        return update_at;
    }

    public String getValuation_at() {
        return valuation_at;
    }

    public void setData(List<HouseRecordsDataBean> data) {
        this.data = data;
    }

    public void setImprovement_value(String improvement_value) {
        this.improvement_value = improvement_value;
    }

    public void setImprovement_value_change(String improvement_value_change) {
        this.improvement_value_change = improvement_value_change;
    }

    public void setLand_value(String land_value) {
        this.land_value = land_value;
    }

    public void setLand_value_change(String land_value_change) {
        this.land_value_change = land_value_change;
    }

    public void setLast_valuation_at(String last_valuation_at) {
        this.last_valuation_at = last_valuation_at;
    }

    public void setRateable_value(String rateable_value) {
        this.rateable_value = rateable_value;
    }

    public void setRateable_value_change(String rateable_value_change) {
        this.rateable_value_change = rateable_value_change;
    }

    public void setUpdate_at(String update_at) {
        this.update_at = update_at;
    }

    public void setValuation_at(String valuation_at) {
        this.valuation_at = valuation_at;
    }
}
