/*
 * Serialisable list entry of id, name, avatar and a size label, all strings with plain accessors.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * A user a folder was shared with; dataSize holds the "+n" label of the last cell instead.
 */
public class FolderShareListBean implements Serializable {
    private String id;
    private String name;
    private String avatar;
    /**
     * Holds text such as "+3" for the last cell. Nothing here keeps it apart from the user fields,
     * so a reader decides the cell kind from which fields are set.
     */
    private String dataSize;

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

    public String getDataSize() {
        return dataSize;
    }

    public void setDataSize(String dataSize) {
        this.dataSize = dataSize;
    }
}
