/*
 * Describes who posted a listing: avatar, id, nickname, two phone-number strings and a netease_id.
 * Each is a plain String with no checks, and an instance hangs off ReleaseListBean through its
 * publisher field.
 */
package com.obtalor.baseutils.bean;

public class ReleasePublisherBean {

    private String avatar;
    private String id;
    /**
     * mobile_number and mobile_showed are separate fields and nothing here ties one to the other,
     * so each must be set on its own.
     */
    private String mobile_number;
    private String mobile_showed;
    private String netease_id;
    private String nickname;

    public String getAvatar() {
        return avatar;
    }

    public String getId() {
        return id;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public String getMobile_showed() {
        return mobile_showed;
    }

    public String getNetease_id() {
        return netease_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public void setMobile_showed(String mobile_showed) {
        this.mobile_showed = mobile_showed;
    }

    public void setNetease_id(String netease_id) {
        this.netease_id = netease_id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
