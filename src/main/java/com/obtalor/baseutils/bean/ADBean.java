/*
 * Plain serialisable holder for one ad slot. Every field is a private String reached only through
 * its getter and setter, with no validation, defaults or derived values, so an unset field reads
 * back as null.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * Advertisement slot of a news list: an image banner (img, url, type/id for the in-app link) or a Google ad unit (code, width, height).
 */
public class ADBean implements Serializable {
    private String id;
    private String type;
    private String url;
    private String img;
    private String code;
    /**
     * Width and height are kept as text, not numbers. A caller that needs pixel sizes must parse
     * them and deal with null or non-numeric values itself.
     */
    private String width;
    private String height;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}
