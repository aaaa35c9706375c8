/*
 * A serializable list-level holder with a subset of OfficeDetailsBean's fields under the same
 * snake_case names, plus two display flags. It has no link to OfficeDetailsBean and no conversion
 * to or from it. Every getter and setter reads or writes one field only.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * Like OfficeDetailsBean, this class declares no serialVersionUID. Changing its fields changes the
 * computed one and breaks reading of earlier serialized copies.
 */
public class OfficeListBean implements Serializable {

    private String address;
    /**
     * agent_num, house_num, lease_num and sold_num are stored as strings. Numeric use requires
     * parsing by the caller.
     */
    private String agent_num;
    /**
     * The colour fields are unvalidated strings, and no colour is parsed in this class.
     */
    private String bg_color;
    private String branch;
    private String des;
    private String email;
    private String font_color;
    private String house_num;
    private String icon;
    private String id;
    private String lease_num;
    private String name;
    private String phone_number;
    private String slug;
    private String sold_num;
    private String underline_color;
    private String website;
    /**
     * Both flags start as false; the explicit initialisers match the Java default. Only
     * setHideSaleNum and setShowEmail change them, and no other setter touches them.
     */
    private boolean isHideSaleNum = false;
    private boolean isShowEmail = false;


    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAgent_num() {
        return agent_num;
    }

    public void setAgent_num(String agent_num) {
        this.agent_num = agent_num;
    }

    public String getBg_color() {
        return bg_color;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFont_color() {
        return font_color;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    public String getHouse_num() {
        return house_num;
    }

    public void setHouse_num(String house_num) {
        this.house_num = house_num;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLease_num() {
        return lease_num;
    }

    public void setLease_num(String lease_num) {
        this.lease_num = lease_num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getSold_num() {
        return sold_num;
    }

    public void setSold_num(String sold_num) {
        this.sold_num = sold_num;
    }

    public String getUnderline_color() {
        return underline_color;
    }

    public void setUnderline_color(String underline_color) {
        this.underline_color = underline_color;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    /**
     * The accessors drop the "is" prefix of the field names: isHideSaleNum/setHideSaleNum and
     * isShowEmail/setShowEmail.
     */
    public boolean isHideSaleNum() {
        return isHideSaleNum;
    }

    public void setHideSaleNum(boolean hideSaleNum) {
        isHideSaleNum = hideSaleNum;
    }

    public boolean isShowEmail() {
        return isShowEmail;
    }

    public void setShowEmail(boolean showEmail) {
        isShowEmail = showEmail;
    }
}
