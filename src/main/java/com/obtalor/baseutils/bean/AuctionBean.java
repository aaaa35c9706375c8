/*
 * Describes one auction: its address, its coordinates as latitude and longitude strings, a start
 * value, an id and an is_added flag.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

public class AuctionBean implements Serializable {
    private String auction_address;
    /**
     * auction_lat and auction_lng are strings, so they must be parsed, for example with
     * Double.parseDouble, before any map or distance use; a null or non-numeric value would then
     * throw.
     */
    private String auction_lat;
    private String auction_lng;
    private String start;
    private String id;
    private boolean is_added;

    public String getAuction_address() {
        return auction_address;
    }

    public String getAuction_lat() {
        return auction_lat;
    }

    public String getAuction_lng() {
        return auction_lng;
    }

    public String getId() {
        return id;
    }

    public String getStart() {
        return start;
    }

    /**
     * The getter for is_added is named after the field itself rather than the usual isIs_added.
     */
    public boolean is_added() {
        return is_added;
    }

    public void setAuction_address(String auction_address) {
        this.auction_address = auction_address;
    }

    public void setAuction_lat(String auction_lat) {
        this.auction_lat = auction_lat;
    }

    public void setAuction_lng(String auction_lng) {
        this.auction_lng = auction_lng;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_added(boolean is_added) {
        this.is_added = is_added;
    }

    public void setStart(String start) {
        this.start = start;
    }
}
