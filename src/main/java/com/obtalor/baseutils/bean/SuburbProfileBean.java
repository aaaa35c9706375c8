/*
 * Combines a suburb's basic profile, demographics, market information, a share link and a boundary
 * list into one Serializable object with plain accessors. Java serialization of it succeeds only
 * if each non-null nested object, including every LatLngBean in boundary, is also Serializable.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;
import java.util.List;

public class SuburbProfileBean implements Serializable {

    private SuburbProfileBasicBean basic;
    private HouseDemographicsBean demographics;
    private HousePropertyBean market_info;
    private String share_link;
    /**
     * The boundary list is stored and returned by reference, and it reads as null until
     * setBoundary is called.
     */
    private List<LatLngBean> boundary;

    public SuburbProfileBasicBean getBasic() {
        return basic;
    }

    public List<LatLngBean> getBoundary() {
        return boundary;
    }

    public HouseDemographicsBean getDemographics() {
        return demographics;
    }

    public HousePropertyBean getMarket_info() {
        return market_info;
    }

    public String getShare_link() {
        return share_link;
    }

    public void setBasic(SuburbProfileBasicBean basic) {
        this.basic = basic;
    }

    public void setBoundary(List<LatLngBean> boundary) {
        this.boundary = boundary;
    }

    public void setDemographics(HouseDemographicsBean demographics) {
        this.demographics = demographics;
    }

    public void setMarket_info(HousePropertyBean market_info) {
        this.market_info = market_info;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }
}
