/*
 * Maps one stored chat conversation to a LitePal table row: each instance field becomes a column,
 * and the whole conversation is kept as a JSON string next to the user, conversation and date
 * values it is looked up by.
 */
package com.obtalor.oneroof.chat.db;

import org.litepal.crud.LitePalSupport;

public class ChatConversationDb extends LitePalSupport {

    /**
     * Primary key that LitePal fills in when the row is saved; the constructor leaves it at 0.
     */
    private long id;
    private String userId;
    private String conversationId;
    private String msgStatus;
    private String msgDate;
    private String conversationJson;

    /**
     * Sets every column except msgStatus, which stays null until setMsgStatus is called.
     */
    public ChatConversationDb(String userId, String conversationId, String msgDate, String conversationJson) {
        this.userId = userId;
        this.conversationId = conversationId;
        this.msgDate = msgDate;
        this.conversationJson = conversationJson;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getConversationJson() {
        return conversationJson;
    }

    public void setConversationJson(String conversationJson) {
        this.conversationJson = conversationJson;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMsgDate() {
        return msgDate;
    }

    public void setMsgDate(String msgDate) {
        this.msgDate = msgDate;
    }

    public String getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(String msgStatus) {
        this.msgStatus = msgStatus;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
