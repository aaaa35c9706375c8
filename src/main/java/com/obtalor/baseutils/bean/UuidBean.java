/*
 * Holds three String identifiers, prospect_user_id, user_id and uuid, each null until set and
 * reached through plain accessors. Unlike UserProfileBean and VideoBean, it is not Serializable.
 */
package com.obtalor.baseutils.bean;

public class UuidBean {
    private String prospect_user_id;
    private String user_id;
    private String uuid;

    public String getProspect_user_id() {
        return prospect_user_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setProspect_user_id(String prospect_user_id) {
        this.prospect_user_id = prospect_user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
