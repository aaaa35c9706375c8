/*
 * Holds one tag with its id, label and user details, all as Strings, and implements Serializable.
 * The user ids and the user names are each a single String rather than a list, so splitting them
 * into individual users, and parsing user_count, is left to the caller.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

public class TagListBean implements Serializable {

    private String id;
    private String label;
    private String user_count;
    private String user_names;
    private String user_ids;

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getUser_count() {
        return user_count;
    }

    public String getUser_ids() {
        return user_ids;
    }

    public String getUser_names() {
        return user_names;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setUser_count(String user_count) {
        this.user_count = user_count;
    }

    public void setUser_ids(String user_ids) {
        this.user_ids = user_ids;
    }

    public void setUser_names(String user_names) {
        this.user_names = user_names;
    }
}
