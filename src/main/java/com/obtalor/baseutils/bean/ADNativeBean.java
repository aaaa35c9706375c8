/*
 * Holds the display text and image references of one native ad together with the ad object itself,
 * all set and read through plain accessors with no checks.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * A loaded native ad placed into a house list. The ad object itself is not serialised.
 */
public class ADNativeBean implements Serializable {
    private String title;
    private String content;
    private String icon;
    private String advertiser;
    private String choicesIcon;
    /**
     * Marked transient, so after Java serialisation and deserialisation this reads back as null
     * while the text fields survive. A restored bean cannot be assumed to still hold its ad. Typed
     * as Object, so readers cast it back to whatever class was stored.
     */
    private transient Object ad;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public void setAdvertiser(String advertiser) {
        this.advertiser = advertiser;
    }

    public String getChoicesIcon() {
        return choicesIcon;
    }

    public void setChoicesIcon(String choicesIcon) {
        this.choicesIcon = choicesIcon;
    }

    public Object getAd() {
        return ad;
    }

    public void setAd(Object ad) {
        this.ad = ad;
    }
}
