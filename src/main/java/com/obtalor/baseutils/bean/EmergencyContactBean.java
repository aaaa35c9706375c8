/*
 * Serialisable contact record of id, full name, phone, email and address. All are strings with
 * plain accessors and no validation or formatting.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * Emergency contact of the user profile.
 */
public class EmergencyContactBean implements Serializable {
    private String id;
    /**
     * Fields use underscore names, and the accessors keep that spelling, as in getFull_name,
     * instead of camel case. The phone number stays text, so leading zeros and a plus sign are
     * kept.
     */
    private String full_name;
    private String phone_number;
    private String email;
    private String address;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
