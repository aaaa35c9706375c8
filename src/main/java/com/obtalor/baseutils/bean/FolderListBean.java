/*
 * Describes one folder: its id, name, home count and description as strings, share and favourite
 * flags, a single cover and a list of covers, a recent share list and a source object, plus
 * deletable and itemType values. The flags default to false and itemType to 0 when not set.
 * Nothing here keeps cover in step with covers, or home_count with the size of any list.
 */
package com.obtalor.baseutils.bean;

import java.util.List;

public class FolderListBean {

    /**
     * id : 1
     * name : target list
     * home_count : 20
     * is_share : false
     * description:""
     */

    private String id;
    private String name;
    /**
     * The home count is stored as a string, such as 20, so it must be parsed before any numeric
     * comparison.
     */
    private String home_count;
    private boolean is_share;
    private boolean is_fav;
    private String description;
    private String cover;
    private List<String> covers;
    private List<FolderShareListBean> share_list;//最近分享列表
    private FolderSourceBean source;//来源

    private boolean deletable;
    /**
     * A plain int that defaults to 0; it is set only through setItemType.
     */
    private int itemType;


    public String getCover() {
        return cover;
    }

    public List<String> getCovers() {
        return covers;
    }

    public String getDescription() {
        return description;
    }

    public String getHome_count() {
        return home_count;
    }

    public String getId() {
        return id;
    }

    public int getItemType() {
        return itemType;
    }

    public String getName() {
        return name;
    }

    public List<FolderShareListBean> getShare_list() {
        return share_list;
    }

    public FolderSourceBean getSource() {
        return source;
    }

    public boolean isDeletable() {
        return deletable;
    }

    public boolean isIs_fav() {
        return is_fav;
    }

    public boolean isIs_share() {
        return is_share;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCovers(List<String> covers) {
        this.covers = covers;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHome_count(String home_count) {
        this.home_count = home_count;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_fav(boolean is_fav) {
        this.is_fav = is_fav;
    }

    public void setIs_share(boolean is_share) {
        this.is_share = is_share;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stores the list reference directly, so later edits to that list are seen through
     * getShare_list.
     */
    public void setShare_list(List<FolderShareListBean> share_list) {
        this.share_list = share_list;
    }

    public void setSource(FolderSourceBean source) {
        this.source = source;
    }
}
