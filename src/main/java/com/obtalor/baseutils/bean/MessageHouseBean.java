/*
 * Carries the listing summary attached to a message: room counts as strings, region and street, a
 * type id and the listing's agents. It is a serializable holder with getters and setters and no
 * logic of its own.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;
import java.util.List;

public class MessageHouseBean implements Serializable {

    private String bedrooms;
    private String bathrooms;
    private String carspaces;
    private String region;
    private String street;
    /**
     * Has no initializer, so getAgents returns null until setAgents is called.
     */
    private List<AgentBean> agents;
    private String type_id;

    public List<AgentBean> getAgents() {
        return agents;
    }

    public String getBathrooms() {
        return bathrooms;
    }

    public String getBedrooms() {
        return bedrooms;
    }

    public String getCarspaces() {
        return carspaces;
    }

    public String getRegion() {
        return region;
    }

    public String getStreet() {
        return street;
    }

    public String getType_id() {
        return type_id;
    }

    public void setAgents(List<AgentBean> agents) {
        this.agents = agents;
    }

    public void setBathrooms(String bathrooms) {
        this.bathrooms = bathrooms;
    }

    public void setBedrooms(String bedrooms) {
        this.bedrooms = bedrooms;
    }

    public void setCarspaces(String carspaces) {
        this.carspaces = carspaces;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }
}
