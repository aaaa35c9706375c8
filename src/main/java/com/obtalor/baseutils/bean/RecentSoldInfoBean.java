/*
 * A serializable holder for five string fields. getSoldLabel turns three of them into one display
 * string by taking the first non-empty one in a fixed order. sold_image and sold_method are only
 * stored and returned.
 */
package com.obtalor.baseutils.bean;

import android.text.TextUtils;

import com.obtalor.baseutils.utils.DateUtils;

import java.io.Serializable;

public class RecentSoldInfoBean implements Serializable {

    private String sold_date;
    private String sold_image;
    private String sold_method;
    private String sold_method_label;
    private String sold_price;

    public String getSold_date() {
        return sold_date;
    }

    public void setSold_date(String sold_date) {
        this.sold_date = sold_date;
    }

    public String getSold_image() {
        return sold_image;
    }

    public void setSold_image(String sold_image) {
        this.sold_image = sold_image;
    }

    public String getSold_method() {
        return sold_method;
    }

    public void setSold_method(String sold_method) {
        this.sold_method = sold_method;
    }

    public String getSold_method_label() {
        return sold_method_label;
    }

    public void setSold_method_label(String sold_method_label) {
        this.sold_method_label = sold_method_label;
    }

    public String getSold_price() {
        return sold_price;
    }

    public void setSold_price(String sold_price) {
        this.sold_price = sold_price;
    }

    /**
     * Precedence runs price, then method label, then date, and TextUtils.isEmpty treats null and
     * "" alike. For example, with sold_price "" and sold_method_label null, a non-empty sold_date
     * goes to DateUtils.getRuleTime with the month-and-year pattern "MMM yyyy". If all three are
     * empty, the method returns "" rather than null.
     */
    public String getSoldLabel() {
        if (!TextUtils.isEmpty(getSold_price())) {
            return getSold_price();
        } else if (!TextUtils.isEmpty(getSold_method_label())) {
            return getSold_method_label();
        } else if (!TextUtils.isEmpty(getSold_date())) {
            return DateUtils.getRuleTime(getSold_date(), "MMM yyyy");
        } else {
            return "";
        }
    }
}
