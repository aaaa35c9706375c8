/*
 * Serialisable record of the folder's origin: an id, display name and avatar reference, read and
 * written through plain accessors. Unset fields read back as null.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * Where a shared folder came from.
 */
public class FolderSourceBean implements Serializable {
    private String id;
    private String name;
    private String avatar;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
