/*
 * Holds one identity document: the record id, a document type id, the document number, a path and
 * an expiry date, all as nullable strings.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * An identity document of the user profile.
 */
public class IdentificationBean implements Serializable {
    private String id;
    /**
     * The type is stored only as an id; this holder keeps no type name.
     */
    private String type_id;
    private String number;
    private String path;
    /**
     * Kept as text in whatever format it was received; no date parsing or range check happens
     * here.
     */
    private String expire_date;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public void setExpire_date(String expire_date) {
        this.expire_date = expire_date;
    }
}
