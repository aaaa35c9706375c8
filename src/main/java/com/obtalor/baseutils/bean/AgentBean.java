/*
 * Carries a short summary of one agent: identifiers, contact details, display colours and icons,
 * plus two boolean flags. Each getter returns its field unchanged and each setter overwrites it,
 * so the only rules the class keeps are the defaults of its fields.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * Field names are spelled with underscores, and a mapper that fills fields by their own names, as
 * Gson does by default, reads keys of exactly that spelling, so renaming a field changes which
 * input key fills it.
 */
public class AgentBean implements Serializable {

    private String id;
    private String user_id;
    private String name;
    private String job_title;
    private String language;
    private String email;
    private String phone_number;
    private String icon;
    private String bg_color;
    private String officeIcon;
    private String font_color;
    /**
     * Primitive boolean, so it reads false, never null, when no value was ever set or read in.
     */
    private boolean is_vip;
    /**
     * Starts as false, so is_showNumber() returns false for a new instance and for one filled from
     * input that lacks this key, until setIs_showNumber(true) is called.
     */
    private boolean is_showNumber = false;

    public String getBg_color() {
        return bg_color;
    }

    public String getEmail() {
        return email;
    }

    public String getFont_color() {
        return font_color;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getJob_title() {
        return job_title;
    }

    public String getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }

    public String getOfficeIcon() {
        return officeIcon;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getUser_id() {
        return user_id;
    }

    /**
     * Boolean getters are named is_showNumber() and is_vip() rather than isX/getX; mappers that
     * read fields directly are unaffected by these names.
     */
    public boolean is_showNumber() {
        return is_showNumber;
    }

    public boolean is_vip() {
        return is_vip;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_showNumber(boolean is_showNumber) {
        this.is_showNumber = is_showNumber;
    }

    public void setIs_vip(boolean is_vip) {
        this.is_vip = is_vip;
    }

    public void setJob_title(String job_title) {
        this.job_title = job_title;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOfficeIcon(String officeIcon) {
        this.officeIcon = officeIcon;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
