/*
 * Holds one contact entry: names, avatar, description, chat ids and an optional FriendRemarkBean,
 * plus UI fields for selection and sort letters. getAlias falls back to the remark's alias when
 * the entry's own alias is empty. getUserName then builds the display name from that alias, then
 * userName, then first and last name joined by a tab.
 */
package com.obtalor.baseutils.bean;

import android.text.TextUtils;

public class MainContactAgentBean {

    /**
     * Starts false and changes only through setSelect.
     */
    private boolean isSelect = false;

    private String alias;

    private String avatar;

    private boolean chat_registered;

    private String description;

    private String first_name;

    private String id;

    private String last_name;

    private String netease_id;

    private FriendRemarkBean remark;

    /**
     * Stored and returned as given; nothing here derives it from the name fields.
     */
    private String sortLetters;

    private String twilio_sid;

    private String userName;

    /**
     * Returns the remark's alias only when alias is null or empty and a remark exists with a
     * non-empty alias. Otherwise it returns alias as stored, which may be null or "".
     */
    public String getAlias() {
        if(TextUtils.isEmpty(alias) && TextUtils.isEmpty(alias)){
            if(getRemark() != null && !TextUtils.isEmpty(getRemark().getAlias())){
                return getRemark().getAlias();
            }
        }
        return alias;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDescription() {
        return description;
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

    public String getNetease_id() {
        return netease_id;
    }

    public FriendRemarkBean getRemark() {
        return remark;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public String getTwilio_sid() {
        return twilio_sid;
    }

    /**
     * Tries getAlias first, so a remark alias also wins here, then userName, then first and last
     * name separated by a tab. Example: no alias, no remark, null userName, first "Ann" and last
     * "Lee" give "Ann\tLee". A null name part appears as the text "null", because plain
     * concatenation is used.
     */
    public String getUserName() {
        if(!TextUtils.isEmpty(getAlias())){
            return getAlias();
        }else{
            return TextUtils.isEmpty(userName) ? getFirst_name() + "\t" + getLast_name() : userName;
        }
    }

    public boolean isChat_registered() {
        return chat_registered;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setChat_registered(boolean chat_registered) {
        this.chat_registered = chat_registered;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public void setNetease_id(String netease_id) {
        this.netease_id = netease_id;
    }

    public void setRemark(FriendRemarkBean remark) {
        this.remark = remark;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public void setTwilio_sid(String twilio_sid) {
        this.twilio_sid = twilio_sid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
