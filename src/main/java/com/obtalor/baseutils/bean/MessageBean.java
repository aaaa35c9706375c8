/*
 * Holds one inbox message as delivered with snake_case fields, plus a local selection flag.
 * getItemType derives one of four view types from the activity code for a multi-type list adapter.
 * getDisplay_message falls back to the plain message when no display text is set. An optional
 * MessageHouseBean carries the listing details for house-related messages.
 */
package com.obtalor.baseutils.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class MessageBean implements Serializable, MultiItemEntity {

    /**
     * The four view types getItemType can return; anything it does not recognise becomes
     * MESSAGE_TYPE_RECOMMEND (0).
     */
    public static final int MESSAGE_TYPE_RECOMMEND = 0;
    public static final int MESSAGE_TYPE_HOUSE = 1;
    public static final int MESSAGE_TYPE_SEARCH = 2;
    public static final int MESSAGE_TYPE_NEWS = 3;

    private String id;
    private String activity;
    private String type;
    private String cover_img;
    private String subject;
    private String message;
    private String url;
    private String display_message;
    private String high_light;
    private String sent_at;
    private boolean is_read;
    private String object_id;
    private MessageHouseBean house;
    /**
     * Starts false; only setSelect changes it.
     */
    private boolean isSelect = false;

    public String getActivity() {
        return activity;
    }

    public String getCover_img() {
        return cover_img;
    }

    /**
     * A null or empty display_message falls back to getMessage, which may itself return null.
     */
    public String getDisplay_message() {
        if (TextUtils.isEmpty(display_message)) {
            return getMessage();
        }
        return display_message;
    }

    public String getHigh_light() {
        return high_light;
    }

    public MessageHouseBean getHouse() {
        return house;
    }

    public String getId() {
        return id;
    }

    /**
     * Maps activity codes to view types. "9" gives news, "2" gives search, and "1", "4", "5" or
     * "6" give house. Any other value, including null, gives recommend.
     */
    @Override
    public int getItemType() {
        if (TextUtils.equals(getActivity(), "9")) {
            return MESSAGE_TYPE_NEWS;
        }
        if (TextUtils.equals(getActivity(), "2")) {
            return MESSAGE_TYPE_SEARCH;
        }
        if (TextUtils.equals(getActivity(), "1")
                || TextUtils.equals(getActivity(), "4")
                || TextUtils.equals(getActivity(), "5")
                || TextUtils.equals(getActivity(), "6")
        ) {
            return MESSAGE_TYPE_HOUSE;
        }
        return MESSAGE_TYPE_RECOMMEND;
    }

    public String getMessage() {
        return message;
    }

    public String getObject_id() {
        return object_id;
    }

    public String getSent_at() {
        return sent_at;
    }

    public String getSubject() {
        return subject;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public boolean is_read() {
        return is_read;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public void setDisplay_message(String display_message) {
        this.display_message = display_message;
    }

    public void setHigh_light(String high_light) {
        this.high_light = high_light;
    }

    public void setHouse(MessageHouseBean house) {
        this.house = house;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSent_at(String sent_at) {
        this.sent_at = sent_at;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
