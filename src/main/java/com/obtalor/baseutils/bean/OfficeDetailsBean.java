/*
 * A serializable holder for one record of about two dozen fields. These cover text, contact
 * details, counts, colours, coordinates, a video string, two share links and a single boolean
 * flag. Every accessor only stores or returns its field, with no parsing, defaults or checks
 * between fields. Accessor names keep the snake_case field names, so renaming a field also renames
 * methods that callers use.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding, removing or
 * retyping a field makes previously serialized instances unreadable.
 */
public class OfficeDetailsBean implements Serializable {

    private String address;
    /**
     * agent_num, house_num, lease_num, sold_num and rent_num are strings, not numbers. Any numeric
     * use needs the caller to parse them and handle null or non-numeric text.
     */
    private String agent_num;
    /**
     * bg_color, font_color and underline_color are raw strings. Their format is not checked here,
     * so a parse by the caller can fail on bad input.
     */
    private String bg_color;
    private String branch;
    private String des;
    private String email;
    private String font_color;
    private String hero_pic;
    private String house_num;
    private String icon;
    private String id;
    /**
     * lat and lng are kept as text, and this class never converts or range-checks them.
     */
    private String lat;
    private String lease_num;
    private String lng;
    private String name;
    private String phone_number;
    private String slug;
    private String sold_num;
    private String underline_color;
    private String website;
    /**
     * In this class video is a plain string, unlike the VideoBean object held in NewDetailsBean.
     */
    private String video;
    /**
     * The rental and residential share links are separate fields, and neither falls back to the
     * other when empty.
     */
    private String share_link_rental;
    private String share_link_residential;
    /**
     * The accessors for this flag are named isIs_consultant and setIs_consultant. It defaults to
     * false until set.
     */
    private boolean is_consultant;
    private String rent_num;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAgent_num() {
        return agent_num;
    }

    public void setAgent_num(String agent_num) {
        this.agent_num = agent_num;
    }

    public String getBg_color() {
        return bg_color;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFont_color() {
        return font_color;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    public String getHero_pic() {
        return hero_pic;
    }

    public void setHero_pic(String hero_pic) {
        this.hero_pic = hero_pic;
    }

    public String getHouse_num() {
        return house_num;
    }

    public void setHouse_num(String house_num) {
        this.house_num = house_num;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLease_num() {
        return lease_num;
    }

    public void setLease_num(String lease_num) {
        this.lease_num = lease_num;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getSold_num() {
        return sold_num;
    }

    public void setSold_num(String sold_num) {
        this.sold_num = sold_num;
    }

    public String getUnderline_color() {
        return underline_color;
    }

    public void setUnderline_color(String underline_color) {
        this.underline_color = underline_color;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getShare_link_rental() {
        return share_link_rental;
    }

    public void setShare_link_rental(String share_link_rental) {
        this.share_link_rental = share_link_rental;
    }

    public String getShare_link_residential() {
        return share_link_residential;
    }

    public void setShare_link_residential(String share_link_residential) {
        this.share_link_residential = share_link_residential;
    }

    public boolean isIs_consultant() {
        return is_consultant;
    }

    public void setIs_consultant(boolean is_consultant) {
        this.is_consultant = is_consultant;
    }

    public String getRent_num() {
        return rent_num;
    }

    public void setRent_num(String rent_num) {
        this.rent_num = rent_num;
    }

}
