/*
 * A mutable holder for one detail record. It keeps plain string fields, independent boolean flags,
 * a list of related NewListBean entries, a list of NewsTagBean tags and an optional VideoBean.
 * Every accessor only stores or returns its field, with two exceptions: getCarouselId and
 * getCarouselTitle return a fixed fallback when their field is null or empty. No setter validates
 * input or updates another field, so each caller keeps related fields consistent itself.
 */
package com.obtalor.baseutils.bean;

import android.text.TextUtils;

import java.util.List;

public class NewDetailsBean {

    /**
     * agreeCount, disagreeCount, newsCount, thumbNum and viewedNo are stored as strings and are
     * never parsed or range-checked here. A caller doing arithmetic must convert them and handle
     * null or non-numeric text itself.
     */
    private String agreeCount;
    private String author;
    private String body;
    private String brief;
    private String carouselId;
    private String carouselTitle;
    private String category;
    private String categoryId;
    private String coverAuthor;
    private String coverImg;
    private String id;
    private String newsCount;
    private String ownerAvatar;
    private String ownerName;
    private String publishAt;
    private String shareLink;
    private String slug;
    private String sponsorId;
    private String sponsorLogo;
    private String sponsorName;
    private String subject;
    private String thumbNum;
    /**
     * thumbed and thumbNum are separate fields, and setThumbed leaves thumbNum unchanged. Code
     * that toggles the flag must adjust the count string itself if the two are to stay in step.
     */
    private boolean thumbed;
    private String viewedNo;
    private String disagreeCount;
    private boolean loginView;

    /**
     * isSponsor, isAd, loginView and isVideo are plain flags that start as false. Nothing in this
     * class derives them from sponsorId, video or any other field.
     */
    private boolean isSponsor;

    private boolean isAd;

    public boolean isAd() {
        return isAd;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }

    public boolean isLoginView() {
        return loginView;
    }

    public void setLoginView(boolean loginView) {
        this.loginView = loginView;
    }

    /**
     * This flag is independent of the video object below. isVideo() reads only this boolean and
     * getVideo() reads only the object, so either can be set without the other.
     */
    private boolean isVideo;

    /**
     * The getters for relates and tags return the stored list itself, not a copy. Changes made
     * through one reference are seen by every holder of this object, and both lists are null until
     * set.
     */
    private List<NewListBean> relates;
    private List<NewsTagBean> tags;
    private VideoBean video;


    public String getAgreeCount() {
        return agreeCount;
    }

    public void setAgreeCount(String agreeCount) {
        this.agreeCount = agreeCount;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getCarouselId() {
        // TextUtils.isEmpty treats null and "" alike. For example, a carouselId of "" or null
        // returns "34", while "12" returns "12". The field itself is never overwritten by the
        // fallback.
        return TextUtils.isEmpty(carouselId) ? "34" : carouselId;
    }

    public void setCarouselId(String carouselId) {
        this.carouselId = carouselId;
    }

    public String getCarouselTitle() {
        // This uses the same empty-or-null rule as getCarouselId. An unset or "" title returns
        // "Chosen for you", and any non-empty title is returned unchanged.
        return TextUtils.isEmpty(carouselTitle) ? "Chosen for you" : carouselTitle;
    }

    public void setCarouselTitle(String carouselTitle) {
        this.carouselTitle = carouselTitle;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCoverAuthor() {
        return coverAuthor;
    }

    public void setCoverAuthor(String coverAuthor) {
        this.coverAuthor = coverAuthor;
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

    public String getNewsCount() {
        return newsCount;
    }

    public void setNewsCount(String newsCount) {
        this.newsCount = newsCount;
    }

    public String getOwnerAvatar() {
        return ownerAvatar;
    }

    public void setOwnerAvatar(String ownerAvatar) {
        this.ownerAvatar = ownerAvatar;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getPublishAt() {
        return publishAt;
    }

    public void setPublishAt(String publishAt) {
        this.publishAt = publishAt;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getSponsorId() {
        return sponsorId;
    }

    public void setSponsorId(String sponsorId) {
        this.sponsorId = sponsorId;
    }

    public String getSponsorLogo() {
        return sponsorLogo;
    }

    public void setSponsorLogo(String sponsorLogo) {
        this.sponsorLogo = sponsorLogo;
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

    public String getThumbNum() {
        return thumbNum;
    }

    public void setThumbNum(String thumbNum) {
        this.thumbNum = thumbNum;
    }

    public boolean isThumbed() {
        return thumbed;
    }

    public void setThumbed(boolean thumbed) {
        this.thumbed = thumbed;
    }

    public String getViewedNo() {
        return viewedNo;
    }

    public void setViewedNo(String viewedNo) {
        this.viewedNo = viewedNo;
    }


    public boolean isSponsor() {
        return isSponsor;
    }

    public void setSponsor(boolean sponsor) {
        isSponsor = sponsor;
    }

    public List<NewListBean> getRelates() {
        return relates;
    }

    public void setRelates(List<NewListBean> relates) {
        this.relates = relates;
    }

    public List<NewsTagBean> getTags() {
        return tags;
    }

    public void setTags(List<NewsTagBean> tags) {
        this.tags = tags;
    }

    public String getDisagreeCount() {
        return disagreeCount;
    }

    public void setDisagreeCount(String disagreeCount) {
        this.disagreeCount = disagreeCount;
    }

    public boolean isVideo() {
        return isVideo;
    }

    /**
     * setVideo is overloaded. This boolean form sets only the flag, while setVideo(VideoBean) sets
     * only the object. setVideo(null) resolves to the VideoBean form, because a boolean cannot be
     * null.
     */
    public void setVideo(boolean video) {
        isVideo = video;
    }

    public VideoBean getVideo() {
        return video;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }
}
