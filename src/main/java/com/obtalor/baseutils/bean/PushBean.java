/*
 * Holds a notification's own id, an object kind, that object's id and a url, all as nullable
 * strings.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * Payload of a push notification.
 */
public class PushBean implements Serializable {
    private String pushId;
    /**
     * Names the kind of thing objectId refers to; the two are read as a pair, and nothing here
     * checks that they match.
     */
    private String object;
    private String objectId;
    private String url;

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
