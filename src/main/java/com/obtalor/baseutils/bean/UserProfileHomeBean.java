/*
 * Holds one home entry of the profile: a record id, a title and a type each kept as display text
 * plus an id, an address, a current marker, a contact's name, email and phone, the reason for
 * leaving and the move-in date. Every field is a nullable string, including current, which is not
 * a boolean.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * A current or previous home of the user profile.
 */
public class UserProfileHomeBean implements Serializable {
    private String id;
    /**
     * Display text of the title; title_id holds the matching id, and nothing here keeps the two in
     * step.
     */
    private String title;
    private String title_id;
    /**
     * Paired with type_id the same way title is paired with title_id.
     */
    private String type;
    private String type_id;
    private String address;
    /**
     * A string, so compare it as text when deciding whether this is the current home; no boolean
     * conversion happens here.
     */
    private String current;
    private String full_name;
    private String email;
    private String phone_number;
    private String leaving_reason;
    /**
     * A date kept as the received text; no parsing or format check happens here.
     */
    private String move_in_date;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_id() {
        return title_id;
    }

    public void setTitle_id(String title_id) {
        this.title_id = title_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getLeaving_reason() {
        return leaving_reason;
    }

    public void setLeaving_reason(String leaving_reason) {
        this.leaving_reason = leaving_reason;
    }

    public String getMove_in_date() {
        return move_in_date;
    }

    public void setMove_in_date(String move_in_date) {
        this.move_in_date = move_in_date;
    }
}
