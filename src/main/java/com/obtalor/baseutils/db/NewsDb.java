/*
 * A LitePal model with newId as its one column; saving an instance records one read news id.
 */
package com.obtalor.baseutils.db;

import org.litepal.crud.LitePalSupport;

/**
 * Row of the read-news list: one news id.
 */
public class NewsDb extends LitePalSupport {

    private String newId;

    public String getNewId() {
        return newId;
    }

    public void setNewId(String newId) {
        this.newId = newId;
    }
}
