/*
 * LitePal row for a saved filter tab. typeId, homeTags and historyType are strings set together by
 * the single constructor, and id is the LitePal key.
 */
package com.obtalor.baseutils.db;

import org.litepal.crud.LitePalSupport;

public class FilterTabDb extends LitePalSupport {
    private long id;
    private String typeId;
    private String homeTags;
    private String historyType;
    /**
     * The first argument, named id, goes into homeTags and the second into typeId. The id field is
     * never touched here and is left for LitePal to assign on save.
     */
    public FilterTabDb(String id, String filterStr, String historyType) {
        this.typeId = filterStr;
        this.homeTags = id;
        this.historyType = historyType;
    }

    public String getHistoryType() {
        return historyType;
    }

    public String getHomeTags() {
        return homeTags;
    }

    public void setHistoryType(String historyType) {
        this.historyType = historyType;
    }

    public void setHomeTags(String homeTags) {
        this.homeTags = homeTags;
    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
