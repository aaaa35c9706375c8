/*
 * Maps one pushed socket message to a LitePal row: its push id, its raw JSON, whether it has been
 * shown, and a time value.
 */
package com.obtalor.oneroof.chat.db;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class SocketPushDb extends LitePalSupport {

    private long id;
    private String pushId;
    private String pushJson;
    private boolean isShowed;
    /**
     * Rows written without a time get 0 in this column; with no constructor, a new instance starts
     * with null pushId and pushJson, isShowed false and updateTime 0.
     */
    @Column(defaultValue = "0")
    private long updateTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getPushJson() {
        return pushJson;
    }

    public void setPushJson(String pushJson) {
        this.pushJson = pushJson;
    }

    public boolean isShowed() {
        return isShowed;
    }

    public void setShowed(boolean showed) {
        isShowed = showed;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

}
