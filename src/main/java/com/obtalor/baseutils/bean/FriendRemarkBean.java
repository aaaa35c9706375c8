/*
 * Serialisable wrapper around one alias string, set and read through a plain getter and setter.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * The user's own note on a contact.
 */
public class FriendRemarkBean implements Serializable {
    private String alias;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
