/*
 * LitePal row for a saved suburb search. serverId holds the bean's id and is the value
 * AgentSearchSuburbDbUtils deduplicates and evicts by, while label, level and the lat/lng strings
 * are copied from the search bean.
 */
package com.obtalor.baseutils.db;

import org.litepal.crud.LitePalSupport;

public class AgentSearchSuburbDb extends LitePalSupport {

    private String label;
    private String level;
    private String serverId;
    private String lat;
    private String lng;

    public String getLabel() {
        return label;
    }

    public String getLat() {
        return lat;
    }

    public String getLevel() {
        return level;
    }

    public String getLng() {
        return lng;
    }

    public String getServerId() {
        return serverId;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
}
