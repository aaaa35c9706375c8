/*
 * Wraps the one link string to the map image; it stays null until set, and its form is not
 * checked.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * Static map image of the map entrance.
 */
public class MapShortcutBean implements Serializable {
    private String link;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
