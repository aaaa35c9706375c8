/*
 * Holds the full profile of one agent as read from JSON, including an OfficeBean, statistics
 * beans, testimonial beans and several lists of strings. Most members are plain accessors, but two
 * getters apply rules on read: getRate_stat() hides the rating when hide_raa is true, and
 * getShareLink() falls back to the residential and then the rental link when the main link is
 * empty. The setters always store raw values, so those rules take effect only at read time and in
 * any order of setter calls.
 */
package com.obtalor.baseutils.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance succeeds only if the nested OfficeBean, AgentStatsBean,
 * AgentRateStatBean, AgentTestimonialBean and the list objects are serializable too; otherwise it
 * throws NotSerializableException at run time.
 */
public class AgentDetailsBean implements Serializable {

    private OfficeBean office;
    private String id;
    private String user_id;
    private String name;
    private String job_title;
    private String language;
    private String email;
    private String phone_number;
    private String bio;
    private String icon;
    private String bg_pic;
    private String hero_pic;
    private String bg_color;
    private String font_color;
    private String underline_color;
    private boolean is_vip;
    private String offline_house_num;
    private String house_num;
    private String recent_sold_num;
    private String sold_num;
    private String experience;
    private String days_on_market;
    private String sold_value;
    /**
     * Coordinates are kept as Strings, so any map or distance use must parse them and handle null
     * or non-numeric text itself.
     */
    private String lat;
    private String lng;
    private String suburb_name;
    private String suburb_house_num;
    private String twitter_link;
    private String linkedin_link;
    private String facebook_link;
    private String instagram_link;
    private String video;
    private String slug;
    /**
     * A single stats bean kept apart from the stats list further down; nothing in this class links
     * the two, so setting one never changes the other.
     */
    private AgentStatsBean selectStats;
    private List<String> skills;
    private List<String> awards;
    private List<String> languages;
    private List<String> serviced_suburbs;
    /**
     * Plain strings, distinct from the testimonial list of AgentTestimonialBean below; each has
     * its own getter and setter and they are not synchronised.
     */
    private List<String> testimonials;
    private List<AgentStatsBean> stats;
    private List<AgentTestimonialBean> testimonial;
    /**
     * With Gson, value is the key used when writing and both value and alternate are accepted when
     * reading, so either is_package or isPackage fills this field; being a boxed Boolean, it stays
     * null when neither key is present, which is different from false.
     */
    @SerializedName(value = "is_package", alternate = "isPackage")
    private Boolean is_package;
    /**
     * Read from rate_stat or rateStat; getRate_stat() may return null for it even when a value is
     * stored, see hide_raa.
     */
    @SerializedName(value = "rate_stat", alternate = "rateStat")
    private AgentRateStatBean rate_stat;
    /**
     * Boxed so that an absent key gives null; only Boolean.TRUE hides rate_stat, and both null and
     * false leave it visible.
     */
    @SerializedName(value = "hide_raa", alternate = "hideRaa")
    private Boolean hide_raa;
    /**
     * The three share links are read from either snake_case or camelCase keys; only the first is
     * subject to the fallback in getShareLink().
     */
    @SerializedName(value = "share_link", alternate = "shareLink")
    private String shareLink;
    @SerializedName(value = "share_link_rental", alternate = "shareLinkRental")
    private String shareLinkRental;
    @SerializedName(value = "share_link_residential", alternate = "shareLinkResidential")
    private String shareLinkResidential;

    public List<String> getAwards() {
        return awards;
    }

    public String getBg_color() {
        return bg_color;
    }

    public String getBg_pic() {
        return bg_pic;
    }

    public String getBio() {
        return bio;
    }

    public String getDays_on_market() {
        return days_on_market;
    }

    public String getEmail() {
        return email;
    }

    public String getExperience() {
        return experience;
    }

    public String getFacebook_link() {
        return facebook_link;
    }

    public String getFont_color() {
        return font_color;
    }

    public String getHero_pic() {
        return hero_pic;
    }

    public Boolean getHide_raa() {
        return hide_raa;
    }

    public String getHouse_num() {
        return house_num;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getInstagram_link() {
        return instagram_link;
    }

    public Boolean getIs_package() {
        return is_package;
    }

    public String getJob_title() {
        return job_title;
    }

    public String getLanguage() {
        return language;
    }

    public List<String> getLanguages() {
        return languages;
    }

    public String getLat() {
        return lat;
    }

    public String getLinkedin_link() {
        return linkedin_link;
    }

    public String getLng() {
        return lng;
    }

    public String getName() {
        return name;
    }

    public OfficeBean getOffice() {
        return office;
    }

    public String getOffline_house_num() {
        return offline_house_num;
    }

    public String getPhone_number() {
        return phone_number;
    }

    /**
     * Boolean.TRUE.equals(...) compares without unboxing, so a null hide_raa does not throw and
     * counts as not hidden. Example: hide_raa null, rate_stat set gives the stored bean; hide_raa
     * true gives null even though the field still holds the bean. Gson and Java serialization
     * write the field itself, not this getter, so a serialized copy still carries the hidden
     * rating.
     */
    public AgentRateStatBean getRate_stat() {
        if (Boolean.TRUE.equals(getHide_raa())) {
            return null;
        }
        return rate_stat;
    }

    public String getRecent_sold_num() {
        return recent_sold_num;
    }

    public AgentStatsBean getSelectStats() {
        return selectStats;
    }

    public List<String> getServiced_suburbs() {
        return serviced_suburbs;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike. Order of choice: shareLink if non-empty, else
     * shareLinkResidential if non-empty, else shareLinkRental if non-empty, else the original
     * shareLink (null or ""). Example: shareLink "", residential null, rental "r" gives "r"; all
     * three null gives null.
     */
    public String getShareLink() {
        if (TextUtils.isEmpty(shareLink)) {
            if (!TextUtils.isEmpty(shareLinkResidential)) {
                return shareLinkResidential;
            } else if (!TextUtils.isEmpty(shareLinkRental)) {
                return shareLinkRental;
            }
        }
        return shareLink;
    }

    /**
     * Returns the raw field, with no fallback, unlike getShareLink().
     */
    public String getShareLinkRental() {
        return shareLinkRental;
    }

    public String getShareLinkResidential() {
        return shareLinkResidential;
    }

    public List<String> getSkills() {
        return skills;
    }

    public String getSlug() {
        return slug;
    }

    public String getSold_num() {
        return sold_num;
    }

    public String getSold_value() {
        return sold_value;
    }

    public List<AgentStatsBean> getStats() {
        return stats;
    }

    public String getSuburb_house_num() {
        return suburb_house_num;
    }

    public String getSuburb_name() {
        return suburb_name;
    }

    public List<AgentTestimonialBean> getTestimonial() {
        return testimonial;
    }

    public List<String> getTestimonials() {
        return testimonials;
    }

    public String getTwitter_link() {
        return twitter_link;
    }

    public String getUnderline_color() {
        return underline_color;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getVideo() {
        return video;
    }

    /**
     * Primitive boolean, so the result is false whenever the key was missing from the input.
     */
    public boolean is_vip() {
        return is_vip;
    }

    public void setAwards(List<String> awards) {
        this.awards = awards;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    public void setBg_pic(String bg_pic) {
        this.bg_pic = bg_pic;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setDays_on_market(String days_on_market) {
        this.days_on_market = days_on_market;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public void setFacebook_link(String facebook_link) {
        this.facebook_link = facebook_link;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    public void setHero_pic(String hero_pic) {
        this.hero_pic = hero_pic;
    }

    /**
     * Changes only the flag; the stored rate_stat is kept, so setting this back to false or null
     * makes getRate_stat() return the earlier bean again.
     */
    public void setHide_raa(Boolean hide_raa) {
        this.hide_raa = hide_raa;
    }

    public void setHouse_num(String house_num) {
        this.house_num = house_num;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInstagram_link(String instagram_link) {
        this.instagram_link = instagram_link;
    }

    public void setIs_package(Boolean is_package) {
        this.is_package = is_package;
    }

    public void setIs_vip(boolean is_vip) {
        this.is_vip = is_vip;
    }

    public void setJob_title(String job_title) {
        this.job_title = job_title;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLanguages(List<String> languages) {
        this.languages = languages;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLinkedin_link(String linkedin_link) {
        this.linkedin_link = linkedin_link;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOffice(OfficeBean office) {
        this.office = office;
    }

    public void setOffline_house_num(String offline_house_num) {
        this.offline_house_num = offline_house_num;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    /**
     * Always stores the value, even while hide_raa is true; the getter decides whether it is
     * shown.
     */
    public void setRate_stat(AgentRateStatBean rate_stat) {
        this.rate_stat = rate_stat;
    }

    public void setRecent_sold_num(String recent_sold_num) {
        this.recent_sold_num = recent_sold_num;
    }

    public void setSelectStats(AgentStatsBean selectStats) {
        this.selectStats = selectStats;
    }

    public void setServiced_suburbs(List<String> serviced_suburbs) {
        this.serviced_suburbs = serviced_suburbs;
    }

    /**
     * Stores the raw link; an empty value here is what lets getShareLink() fall back to the
     * residential or rental link.
     */
    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public void setShareLinkRental(String shareLinkRental) {
        this.shareLinkRental = shareLinkRental;
    }

    public void setShareLinkResidential(String shareLinkResidential) {
        this.shareLinkResidential = shareLinkResidential;
    }

    public void setSkills(List<String> skills) {
        this.skills = skills;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setSold_num(String sold_num) {
        this.sold_num = sold_num;
    }

    public void setSold_value(String sold_value) {
        this.sold_value = sold_value;
    }

    public void setStats(List<AgentStatsBean> stats) {
        this.stats = stats;
    }

    public void setSuburb_house_num(String suburb_house_num) {
        this.suburb_house_num = suburb_house_num;
    }

    public void setSuburb_name(String suburb_name) {
        this.suburb_name = suburb_name;
    }

    public void setTestimonial(List<AgentTestimonialBean> testimonial) {
        this.testimonial = testimonial;
    }

    public void setTestimonials(List<String> testimonials) {
        this.testimonials = testimonials;
    }

    public void setTwitter_link(String twitter_link) {
        this.twitter_link = twitter_link;
    }

    public void setUnderline_color(String underline_color) {
        this.underline_color = underline_color;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setVideo(String video) {
        this.video = video;
    }

}
