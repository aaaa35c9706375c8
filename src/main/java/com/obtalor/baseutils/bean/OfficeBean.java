/*
 * Holds one office's id, name, icon, address, phone and email as nullable strings. Every object
 * that embeds an office shares this one shape, so changing these fields affects all of them.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * An agency office as embedded in agents, houses and enquiries.
 */
public class OfficeBean implements Serializable {
    private String id;
    private String name;
    private String icon;
    private String address;
    /**
     * Phone and email are stored as given; no formatting or validation happens here.
     */
    private String phone;
    private String email;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
