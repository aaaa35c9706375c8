/*
 * A list-row record for a multi-item list adapter. It holds display strings, an optional ADBean,
 * image URLs and flags, and getItemType tells the adapter which row layout to use. That method
 * returns an explicitly set itemType if there is one. Otherwise it derives the type in a fixed
 * order: ad object, then sponsor flag, then typeId.
 */
package com.obtalor.baseutils.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class NewListBean implements MultiItemEntity {
    /**
     * These are the values getItemType hands to the adapter. NEW_LIST_AD shares 0 with the unset
     * itemType, and the derivation never produces NEW_LIST_TABLET, so that type appears only
     * through setItemType.
     */
    public static final int NEW_LIST_COMMON = 1;
    public static final int NEW_LIST_IMAGES = 3;
    public static final int NEW_LIST_VIDEO = 2;
    public static final int NEW_LIST_TABLET = 4;
    public static final int NEW_LIST_AD = 0;
    public static final int NEW_LIST_SPONSOR = 5;


    private ADBean ad;

    private String author;
    private String brief;
    private String category;
    private int commentNo;
    private String coverImg;
    private String id;
    private List<String> images;

    /**
     * A value of 0 means no type has been set, and getItemType then derives one. Because
     * NEW_LIST_AD is also 0, setItemType(NEW_LIST_AD) cannot force the ad layout; the derivation
     * runs instead.
     */
    private int itemType = 0;

    private String ownerAvatar;
    private String publishAt;
    private String sponsorId;
    private String sponsorName;
    private String subject;
    private String viewedNo;
    private String typeId;

    private boolean isSponsor;

    /**
     * isAd and isVideo are plain flags that getItemType never reads. It picks the ad type from the
     * ad object and the video type from typeId.
     */
    private boolean isAd;

    private boolean isVideo;

    public ADBean getAd() {
        return ad;
    }

    public void setAd(ADBean ad) {
        this.ad = ad;
    }

    public boolean isAd() {
        return isAd;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }

    public String getAuthor() {
        return getAuthor(false);
    }

    /**
     * isAddBy is a boxed Boolean and is unboxed in the condition, so passing null throws
     * NullPointerException. For example, with author "Desk", true gives "By Desk" and false gives
     * "Desk". getAuthor() passes false.
     */
    public String getAuthor(Boolean isAddBy) {
        return isAddBy ? "By " + author : author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getCommentNo() {
        return commentNo;
    }

    public void setCommentNo(int commentNo) {
        this.commentNo = commentNo;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    @Override
    public int getItemType() {
        // First matching rule wins. For example, with itemType 0 and ad null: a sponsor returns
        // NEW_LIST_SPONSOR (5) whatever typeId is; otherwise typeId "5" returns NEW_LIST_IMAGES
        // (3), "2" or "4" returns NEW_LIST_VIDEO (2), and anything else returns NEW_LIST_COMMON
        // (1). TextUtils.equals returns false for a null typeId, so a null typeId also falls to
        // NEW_LIST_COMMON.
        if (itemType != 0)
            return itemType;
        if (getAd() != null) {
            return NEW_LIST_AD;
        } else if (isSponsor()) {
            return NEW_LIST_SPONSOR;
        } else if (TextUtils.equals(getTypeId(), "5")) {
            return NEW_LIST_IMAGES;
        } else if (TextUtils.equals(getTypeId(), "2") || TextUtils.equals(getTypeId(), "4")) {
            return NEW_LIST_VIDEO;
        }
        return NEW_LIST_COMMON;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getOwnerAvatar() {
        return ownerAvatar;
    }

    public void setOwnerAvatar(String ownerAvatar) {
        this.ownerAvatar = ownerAvatar;
    }

    public String getPublishAt() {
        return publishAt;
    }

    public void setPublishAt(String publishAt) {
        this.publishAt = publishAt;
    }

    public String getSponsorId() {
        return sponsorId;
    }

    public void setSponsorId(String sponsorId) {
        this.sponsorId = sponsorId;
    }

    public String getSponsorName() {
        return sponsorName;
    }

    public void setSponsorName(String sponsorName) {
        this.sponsorName = sponsorName;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getViewedNo() {
        return viewedNo;
    }

    public void setViewedNo(String viewedNo) {
        this.viewedNo = viewedNo;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public boolean isSponsor() {
        return isSponsor;
    }

    public void setSponsor(boolean sponsor) {
        isSponsor = sponsor;
    }


    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

}
