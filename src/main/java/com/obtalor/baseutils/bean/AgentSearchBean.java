/*
 * Groups the results of an agent search into four typed lists: locations, agents, offices and
 * suburbs. Locations and suburbs share the AgentSearchSuburbBean element type. Each list is null
 * until it is set or read from input, so callers must check for null as well as for empty.
 */
package com.obtalor.baseutils.bean;

import java.util.List;

/**
 * Does not implement Serializable, unlike most sibling beans, so it cannot be written by Java
 * serialization.
 */
public class AgentSearchBean {

    private List<AgentSearchSuburbBean> locations;
    private List<AgentSearchAgentBean> agents;
    private List<AgentSearchOfficeBean> offices;
    private List<AgentSearchSuburbBean> suburbs;

    public List<AgentSearchAgentBean> getAgents() {
        return agents;
    }

    public List<AgentSearchSuburbBean> getLocations() {
        return locations;
    }

    public List<AgentSearchOfficeBean> getOffices() {
        return offices;
    }

    public List<AgentSearchSuburbBean> getSuburbs() {
        return suburbs;
    }

    public void setAgents(List<AgentSearchAgentBean> agents) {
        this.agents = agents;
    }

    public void setLocations(List<AgentSearchSuburbBean> locations) {
        this.locations = locations;
    }

    public void setOffices(List<AgentSearchOfficeBean> offices) {
        this.offices = offices;
    }

    public void setSuburbs(List<AgentSearchSuburbBean> suburbs) {
        this.suburbs = suburbs;
    }
}
