/*
 * Maps one chat message to a LitePal table row, keeping the message body as a JSON string
 * alongside the ids, status, date and read flag used to find and mark it.
 */
package com.obtalor.oneroof.chat.db;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class ChatMessageDb extends LitePalSupport {

    private long id;
    private String userId;
    private String msgId;
    private String conversationId;
    private String msgStatus;
    private String msgDate;
    private String msgJson;
    /**
     * Gives the column a default of false for rows written without this value; a fresh Java object
     * already holds false as well.
     */
    @Column(defaultValue = "false")
    private boolean msgRead;

    /**
     * Argument order differs from field order, and six of the seven arguments are Strings, so
     * swapped arguments compile without error; the order is msgId, msgDate, msgStatus, the read
     * flag, userId, conversationId, then msgJson.
     */
    public ChatMessageDb(String msgId, String msgDate, String msgStatus, boolean msgRead, String userId, String conversationId, String msgJson) {
        this.msgId = msgId;
        this.msgDate = msgDate;
        this.msgStatus = msgStatus;
        this.msgRead = msgRead;
        this.userId = userId;
        this.conversationId = conversationId;
        this.msgJson = msgJson;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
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

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgJson() {
        return msgJson;
    }

    public void setMsgJson(String msgJson) {
        this.msgJson = msgJson;
    }

    public boolean isMsgRead() {
        return msgRead;
    }

    public void setMsgRead(boolean msgRead) {
        this.msgRead = msgRead;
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
