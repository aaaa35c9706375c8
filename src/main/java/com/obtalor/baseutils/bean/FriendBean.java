/*
 * Holds one contact's profile: id, names, region, mobile, email, avatar, a chat registration flag,
 * two chat service ids, a contact status id, tags and a remark object. Contact state comes from
 * contact_status_id through isContact, which compares it with one fixed code. The class is
 * Serializable, so the tag and remark bean types must be serializable too for an instance to be
 * written.
 */
package com.obtalor.baseutils.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 好友数据封装
 */

public class FriendBean implements Serializable {

    /**
     * id : 10
     * first_name
     * last_name
     * region : AU
     * mobile
     * email
     * avatar
     * chat_registered : false
     * twilio_sid
     * contact_status_id : 1
     * <p>
     * contact_status_id  0 - 删除, 1 - 发出邀请, 2 - 收到邀请, 3 - 好友
     */

    private String id;
    private String first_name;
    private String last_name;
    private String region;
    private String mobile;
    private String email;
    private String avatar;
    /**
     * False until set; it does not depend on the two id fields next to it.
     */
    private boolean chat_registered;
    private String twilio_sid;
    private String netease_id;
    /**
     * The status code is kept as a string and isContact compares it as text, so a numeric variant
     * such as 03 does not count.
     */
    private String contact_status_id;
    private boolean isContact = false;
    private List<TagListBean> tags;
    private FriendRemarkBean remark;

    public String getAvatar() {
        return avatar;
    }

    public String getContact_status_id() {
        return contact_status_id;
    }

    public String getEmail() {
        return email;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getId() {
        return id;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNetease_id() {
        return netease_id;
    }

    public String getRegion() {
        return region;
    }

    /**
     * Returns the nested remark object, or null when none was set.
     */
    public FriendRemarkBean getRemark() {
        return remark;
    }

    public List<TagListBean> getTags() {
        return tags;
    }

    public String getTwilio_sid() {
        return twilio_sid;
    }

    public boolean isChat_registered() {
        return chat_registered;
    }

    /**
     * Computed from contact_status_id on every call with the null-safe TextUtils.equals: "3" gives
     * true, while null, "1" or "2" give false.
     */
    public boolean isContact() {
        if (TextUtils.equals(getContact_status_id(), "3"))
            return true;
        else
            return false;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setChat_registered(boolean chat_registered) {
        this.chat_registered = chat_registered;
    }

    public void setContact_status_id(String contact_status_id) {
        this.contact_status_id = contact_status_id;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNetease_id(String netease_id) {
        this.netease_id = netease_id;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRemark(FriendRemarkBean remark) {
        this.remark = remark;
    }

    /**
     * Keeps the caller's tag list as given, without copying it.
     */
    public void setTags(List<TagListBean> tags) {
        this.tags = tags;
    }

    public void setTwilio_sid(String twilio_sid) {
        this.twilio_sid = twilio_sid;
    }
}
