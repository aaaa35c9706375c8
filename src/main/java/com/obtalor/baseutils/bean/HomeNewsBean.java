/*
 * Holds one teaser's display text, cover image and three possible targets: a link, a news id and a
 * house id. Which target applies is not decided here. Every field is a nullable string, so the
 * caller must check which target is filled before opening anything.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * A news or reward teaser of the home page; it opens a news item, a house or a link.
 */
public class HomeNewsBean implements Serializable {
    private String id;
    private String title;
    private String sub_title;
    private String cover;
    /**
     * First of the three target fields; nothing in this holder enforces that only one of link,
     * news_id and house_id is filled.
     */
    private String link;
    private String news_id;
    private String house_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getHouse_id() {
        return house_id;
    }

    public void setHouse_id(String house_id) {
        this.house_id = house_id;
    }
}
