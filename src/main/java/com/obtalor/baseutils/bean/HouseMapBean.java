/*
 * Carries the data for one map marker: latitude and longitude as doubles, price, valuation and
 * growth labels, school and type details, and allNum and allId strings. getTitle picks the text to
 * display from type_id, sold_price and price_label, reading a string resource through
 * BaseApplication when the sold price is empty. compareTo sorts beans by longitude, largest first,
 * and ignores every other field.
 */
package com.obtalor.baseutils.bean;

import android.text.TextUtils;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.R;

public class HouseMapBean implements Comparable<HouseMapBean> {

    private String avm_label;

    private String capital_growth;

    private String id;

    private double lat;

    private double lng;

    private String price_label;

    private String property_id;

    /**
     * Starts false and changes only through setShowAvmPrice; nothing here sets it from avm_label.
     */
    private boolean isShowAvmPrice = false;

    private String school_type_id;

    private String school_type;

    private String sold_price;

    private String type;

    private String type_id;

    private String allNum;

    private String allId;

    public String getAllId() {
        return allId;
    }

    public String getAllNum() {
        return allNum;
    }

    public String getAvm_label() {
        return avm_label;
    }

    public String getCapital_growth() {
        return capital_growth;
    }

    public String getId() {
        return id;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getPrice_label() {
        return price_label;
    }

    public String getProperty_id() {
        return property_id;
    }

    public String getSchool_type() {
        return school_type;
    }

    public String getSchool_type_id() {
        return school_type_id;
    }

    public String getSold_price() {
        return sold_price;
    }

    /**
     * Returns sold_price only when type_id is exactly "-99", using the R.string.unknown text if
     * that price is null or empty. Any other type_id, including null, returns price_label
     * unchanged, and that label may itself be null. TextUtils.equals with a null type_id gives
     * false, so the fallback branch is taken.
     */
    public String getTitle(){
        if(TextUtils.equals(getType_id(), "-99")){
            return TextUtils.isEmpty(getSold_price()) ?  BaseApplication.getResString(R.string.unknown) : getSold_price() ;

        }else{
            return getPrice_label();
        }
    }

    public String getType() {
        return type;
    }

    public String getType_id() {
        return type_id;
    }

    public boolean isShowAvmPrice() {
        return isShowAvmPrice;
    }

    public void setAllId(String allId) {
        this.allId = allId;
    }

    public void setAllNum(String allNum) {
        this.allNum = allNum;
    }

    public void setAvm_label(String avm_label) {
        this.avm_label = avm_label;
    }

    public void setCapital_growth(String capital_growth) {
        this.capital_growth = capital_growth;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setPrice_label(String price_label) {
        this.price_label = price_label;
    }

    public void setProperty_id(String property_id) {
        this.property_id = property_id;
    }

    public void setSchool_type(String school_type) {
        this.school_type = school_type;
    }

    public void setSchool_type_id(String school_type_id) {
        this.school_type_id = school_type_id;
    }

    public void setShowAvmPrice(boolean showAvmPrice) {
        isShowAvmPrice = showAvmPrice;
    }

    public void setSold_price(String sold_price) {
        this.sold_price = sold_price;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    /**
     * Reverses the natural order of lng, so a smaller longitude compares as greater. Example:
     * this.lng 10.0 against 20.0 returns 1, so sorting puts the 20.0 bean first. Beans with equal
     * longitudes return 0 even when their ids differ. A NaN longitude makes both tests false, so
     * it ties with everything.
     */
    @Override
    public int compareTo(HouseMapBean houseMapBean) {
        if (this.getLng() < houseMapBean.getLng()) {
            return 1;
        } else if (this.getLng() > houseMapBean.getLng()) {
            return -1;
        } else {
            return 0;
        }
    }
}
