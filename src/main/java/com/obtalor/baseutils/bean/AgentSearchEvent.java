/*
 * Carries one search request: which category to search (searchType), plus the search text, its
 * content type and an id. The integer constants name the seven category values that searchType is
 * compared against; the setter accepts any int and checks nothing.
 */
package com.obtalor.baseutils.bean;

public class AgentSearchEvent {

    /**
     * Category codes run from 0 (SALES) to 6 (BUSINESS); searchType is a plain int compared with
     * these values.
     */
    public static final int SALES = 0;
    public static final int RENTALS = 1;
    public static final int AGENCY = 2;
    public static final int AGENT_PREMIUM = 3;
    public static final int COMMERCIAL = 4;
    public static final int FARM = 5;
    public static final int BUSINESS = 6;

    /**
     * An unset event has searchType 0, which equals SALES, so a sales search is the default.
     */
    private int searchType;//0 sale 1 rental 2 agency 3 premium
    /**
     * Also 0 when unset; no constants for it are defined in this class.
     */
    private int searchContentType;
    private String searchContent;
    private String searchId;

    public String getSearchContent() {
        return searchContent;
    }

    public int getSearchContentType() {
        return searchContentType;
    }

    public String getSearchId() {
        return searchId;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    public void setSearchContentType(int searchContentType) {
        this.searchContentType = searchContentType;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }
}
