/*
 * Holds a user account's data: names, avatar, email and mobile details with verification flags,
 * chat and websocket tokens, notification counters and title, a UserEmailBean setting and a
 * MessageBean for the last notification. Most getters return fields exactly as stored. First and
 * last name are turned into empty strings when missing, so getUserName can build a display name
 * that never contains null text. Nothing here validates values.
 */
package com.obtalor.baseutils.bean;

import android.text.TextUtils;

public class LoginBean{

    private String avatar;

    private String email;

    private UserEmailBean email_setting;

    private String first_name;

    private String id;

    /**
     * These boolean flags are false until a setter runs, so a missing value reads the same as an
     * explicit false.
     */
    private boolean is_email_verified;

    private boolean is_mobile_verified;

    private boolean is_receive_biz_email;

    private String last_name;

    private MessageBean last_notification;

    private String mobile_number;

    private String mobile_showed;

    private String netease_id;

    private String netease_token;

    private String nickname;

    /**
     * Counts and times are kept as strings, so any arithmetic or comparison needs parsing first
     * and must handle null.
     */
    private String notification_no;

    private String notification_time;

    private String notification_title;

    private boolean property_profile_completed;

    private String unread_mail_no;

    private String uuid;

    private String ws_token;

    public String getAvatar() {
        return avatar;
    }

    public String getEmail() {
        return email;
    }

    public UserEmailBean getEmail_setting() {
        return email_setting;
    }

    /**
     * Maps both null and "" to "", so callers never get null; getUserName relies on this.
     */
    public String getFirst_name() {
        return TextUtils.isEmpty(first_name) ? "" : first_name;
    }

    public String getId() {
        return id;
    }

    /**
     * Uses the same rule as getFirst_name: a null or empty last name becomes "".
     */
    public String getLast_name() {
        return TextUtils.isEmpty(last_name) ? "" : last_name;
    }

    public MessageBean getLast_notification() {
        return last_notification;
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

    public String getNetease_token() {
        return netease_token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNotification_no() {
        return notification_no;
    }

    public String getNotification_time() {
        return notification_time;
    }

    public String getNotification_title() {
        return notification_title;
    }

    public String getUnread_mail_no() {
        return unread_mail_no;
    }

    /**
     * Joins first and last name with one space when a first name exists, and otherwise returns the
     * last name alone. Examples: "Ann" and "Lee" give "Ann Lee"; null and "Lee" give "Lee"; "Ann"
     * and null give "Ann " with a trailing space; both null give "". Because both getters never
     * return null, neither does this.
     */
    public String getUserName(){
        return TextUtils.isEmpty(getFirst_name()) ? getLast_name() : getFirst_name() + " " + getLast_name();
    }

    public String getUuid() {
        return uuid;
    }

    public String getWs_token() {
        return ws_token;
    }

    public boolean isIs_receive_biz_email() {
        return is_receive_biz_email;
    }

    public boolean isProperty_profile_completed() {
        return property_profile_completed;
    }

    public boolean is_email_verified() {
        return is_email_verified;
    }

    public boolean is_mobile_verified() {
        return is_mobile_verified;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmail_setting(UserEmailBean email_setting) {
        this.email_setting = email_setting;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_email_verified(boolean is_email_verified) {
        this.is_email_verified = is_email_verified;
    }

    public void setIs_mobile_verified(boolean is_mobile_verified) {
        this.is_mobile_verified = is_mobile_verified;
    }

    public void setIs_receive_biz_email(boolean is_receive_biz_email) {
        this.is_receive_biz_email = is_receive_biz_email;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setLast_notification(MessageBean last_notification) {
        this.last_notification = last_notification;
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

    public void setNetease_token(String netease_token) {
        this.netease_token = netease_token;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNotification_no(String notification_no) {
        this.notification_no = notification_no;
    }

    public void setNotification_time(String notification_time) {
        this.notification_time = notification_time;
    }

    public void setNotification_title(String notification_title) {
        this.notification_title = notification_title;
    }

    public void setProperty_profile_completed(boolean property_profile_completed) {
        this.property_profile_completed = property_profile_completed;
    }

    public void setUnread_mail_no(String unread_mail_no) {
        this.unread_mail_no = unread_mail_no;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setWs_token(String ws_token) {
        this.ws_token = ws_token;
    }

}
