/*
 * Holds one agent's row data for list screens: identity, contact details, counts, display styling,
 * an OfficeBean and a rating bean. Every getter returns its field unchanged except getRate_stat(),
 * which returns null when hide_raa is true, while the setters store raw values in any order.
 * Several fields accept either snake_case or camelCase JSON keys through @SerializedName.
 */
package com.obtalor.baseutils.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Java serialization works only if the nested OfficeBean and AgentRateStatBean are serializable as
 * well; otherwise writing an instance throws NotSerializableException.
 */
public class AgentListBean implements Serializable {

    private String id;
    private String user_id;
    private String name;
    private String job_title;
    private String language;
    private String email;
    private String phone_number;
    private String house_num;
    private String days_on_market;
    private String sold_num;
    private String sold_value;
    private String suburb_name;
    private String suburb_house_num;
    /**
     * premium, feature and is_vip are primitives, so each reads false when its key is absent,
     * unlike the boxed is_package and hide_raa, which read null.
     */
    private boolean premium;
    private boolean feature;
    private String slug;
    private boolean is_vip;
    private String icon;
    private String name_card_pic;
    private String bg_pic;
    private String bg_color;
    private String font_color;
    private String bg_text;
    private String underline_color;
    private OfficeBean office;
    /**
     * Gson writes the key is_package and reads either is_package or isPackage; the result is null
     * when neither is present.
     */
    @SerializedName(value = "is_package", alternate = "isPackage")
    private Boolean is_package;
    private String claim_type;
    /**
     * The order of value and alternate inside the annotation does not matter; rate_stat is written
     * and both spellings are read.
     */
    @SerializedName(alternate = "rateStat", value = "rate_stat")
    private AgentRateStatBean rate_stat;
    /**
     * Boxed Boolean read from hide_raa or hideRaa; null and false behave the same in
     * getRate_stat().
     */
    @SerializedName(value = "hide_raa", alternate = "hideRaa")
    private Boolean hide_raa;//光环不显示，也不返回rate_stat

    public String getBg_color() {
        return bg_color;
    }

    public String getBg_pic() {
        return bg_pic;
    }

    public String getBg_text() {
        return bg_text;
    }

    public String getClaim_type() {
        return claim_type;
    }

    public String getDays_on_market() {
        return days_on_market;
    }

    public String getEmail() {
        return email;
    }

    public String getFont_color() {
        return font_color;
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

    public Boolean getIs_package() {
        return is_package;
    }

    public String getJob_title() {
        return job_title;
    }

    public String getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }

    public String getName_card_pic() {

        return name_card_pic;
    }

    public OfficeBean getOffice() {
        return office;
    }

    /**
     * Returns the field declared at the end of the class; where a field is declared does not
     * affect Gson or Java serialization.
     */
    public String getOffline_house_num() {
        return offline_house_num;
    }

    public String getPhone_number() {
        return phone_number;
    }

    /**
     * Boolean.TRUE.equals avoids unboxing a null flag. Example: hide_raa true with a stored rating
     * returns null; hide_raa false or null returns the stored bean. The field itself is untouched,
     * so Gson output or a serialized copy still contains it.
     */
    public AgentRateStatBean getRate_stat() {
        if (Boolean.TRUE.equals(getHide_raa())) {
            return null;
        }
        return rate_stat;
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

    public String getSuburb_house_num() {
        return suburb_house_num;
    }

    public String getSuburb_name() {
        return suburb_name;
    }

    public String getUnderline_color() {
        return underline_color;
    }

    public String getUser_id() {
        return user_id;
    }

    public boolean isFeature() {
        return feature;
    }

    public boolean isIs_vip() {
        return is_vip;
    }

    public boolean isPremium() {
        return premium;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    public void setBg_pic(String bg_pic) {
        this.bg_pic = bg_pic;
    }

    public void setBg_text(String bg_text) {
        this.bg_text = bg_text;
    }

    public void setClaim_type(String claim_type) {
        this.claim_type = claim_type;
    }

    public void setDays_on_market(String days_on_market) {
        this.days_on_market = days_on_market;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFeature(boolean feature) {
        this.feature = feature;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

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

    public void setIs_package(Boolean is_package) {
        this.is_package = is_package;
    }

    public void setJob_title(String job_title) {
        this.job_title = job_title;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setName_card_pic(String name_card_pic) {
        this.name_card_pic = name_card_pic;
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

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    /**
     * Stores the rating even while hide_raa is true; it becomes visible through the getter once
     * the flag is no longer true.
     */
    public void setRate_stat(AgentRateStatBean rate_stat) {
        this.rate_stat = rate_stat;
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

    public void setSuburb_house_num(String suburb_house_num) {
        this.suburb_house_num = suburb_house_num;
    }

    public void setSuburb_name(String suburb_name) {
        this.suburb_name = suburb_name;
    }

    public void setUnderline_color(String underline_color) {
        this.underline_color = underline_color;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Declared after the methods but handled like every other private field; keys named
     * offline_house_num fill it.
     */
    private String offline_house_num;

}
