/*
 * LitePal row for one contact of one logged-in user. ContactDao writes and queries it using
 * currentUserId and contactUserId as the lookup pair. isFriend is a string flag, and rows saved
 * without setting it get "0" from the column default.
 */
package com.obtalor.baseutils.db;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class ContactDB extends LitePalSupport {
    /**
     * Row id that LitePal manages as the primary key.
     */
    private long id;
    private String currentUserId; //当前UserId
    private String contactUserId;
    private String contactUserIcon;
    private String contactUserName;
    /**
     * Holds the alias copied from the contact bean.
     */
    private String contactUserRemark;
    /**
     * Chat id copied from the bean's getNetease_id; ContactDao.getContactFromChatId searches on
     * it.
     */
    private String contactChatId;

    /**
     * The default applies only when a row is saved with this field unset;
     * ContactDao.getContactList filters on the value "0".
     */
    @Column(defaultValue = "0")
    private String isFriend; //0:不是好友  1:好友


    public String getContactChatId() {
        return contactChatId;
    }

    public void setContactChatId(String contactChatId) {
        this.contactChatId = contactChatId;
    }

    public String getContactUserIcon() {
        return contactUserIcon;
    }

    public void setContactUserIcon(String contactUserIcon) {
        this.contactUserIcon = contactUserIcon;
    }

    public String getContactUserId() {
        return contactUserId;
    }

    public void setContactUserId(String contactUserId) {
        this.contactUserId = contactUserId;
    }

    public String getContactUserName() {
        return contactUserName;
    }

    public void setContactUserName(String contactUserName) {
        this.contactUserName = contactUserName;
    }

    public String getContactUserRemark() {
        return contactUserRemark;
    }

    public void setContactUserRemark(String contactUserRemark) {
        this.contactUserRemark = contactUserRemark;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(String isFriend) {
        this.isFriend = isFriend;
    }
}
