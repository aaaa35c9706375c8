/*
 * Holds one category's id, name, slug, link and hub page slug, plus a list of children of the same
 * type, so categories form a tree of any depth.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A news category; a category may have child categories, and expand is the list's own open state.
 */
public class NewCategoryBean implements Serializable {
    private String id;
    private String name;
    private String slug;
    private String link;
    private String hub_page_slug;
    /**
     * Null or empty on a leaf, so any walk over the tree must check for null before iterating at
     * each level.
     */
    private List<NewCategoryBean> child;
    /**
     * Starts false for every category, including children, and is written and read by Java
     * serialization along with the data fields.
     */
    private boolean expand;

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

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getHub_page_slug() {
        return hub_page_slug;
    }

    public void setHub_page_slug(String hub_page_slug) {
        this.hub_page_slug = hub_page_slug;
    }

    public List<NewCategoryBean> getChild() {
        return child;
    }

    public void setChild(List<NewCategoryBean> child) {
        this.child = child;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
