/*
 * Serialisable social profile holding id, names, email, gender and two image sources: a flat
 * avatar string and a nested picture object. Every field has a plain accessor with no checks, so
 * any field the sign-in flow leaves unset reads back as null.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * Profile of a social sign-in account (Facebook graph "me" fields, or filled from a Google account).
 */
public class FaceBookUserInfoBean implements Serializable {
    private String id;
    private String name;
    /**
     * Underscored names match the graph fields first_name and last_name, and the accessors keep
     * the underscores.
     */
    private String first_name;
    private String last_name;
    private String email;
    private String gender;
    /**
     * avatar and picture are independent, and nothing here copies the picture's URL into avatar,
     * so a reader must check both.
     */
    private String avatar;
    private FaceBookUserInfoPictureBean picture;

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

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public FaceBookUserInfoPictureBean getPicture() {
        return picture;
    }

    public void setPicture(FaceBookUserInfoPictureBean picture) {
        this.picture = picture;
    }
}
