/*
 * Holds one user's profile as a mutable value object with forty private fields. Each field has a
 * plain getter and setter that store or return the value unchanged. No method checks, converts or
 * links values, so nothing keeps related fields in step. The class implements Serializable and
 * every field is a String or a boolean, so the whole object goes through standard Java
 * serialization with no custom code.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * There is no constructor or initializer, so a new instance starts with every String field null
 * and every boolean false, and callers reading a field that was never set get those defaults.
 */
public class UserProfileBean implements Serializable {

    /**
     * Every field that is not a flag is a String, including dob, create_at and the _no and _id
     * fields. No format is checked anywhere in the class, so any parsing or arithmetic is left to
     * callers, and unparsable text passes through untouched.
     */
    private String avatar;
    private String country_code;
    private String create_at;
    private String criteria_no;
    private String dob;
    private String email;
    /**
     * Boolean flags default to false, so an unset flag reads the same as one explicitly set to
     * false; callers cannot tell "never set" from "false".
     */
    private boolean email_showed;
    private boolean facebook;
    private String facebook_account;
    private String fav_no;
    private String first_name;
    private String gender;
    private String gender_id;
    private boolean google;
    private String google_account;
    private String id;
    /**
     * Fields with the is_ prefix keep it in their own name. Their getters below are named exactly
     * after the field, while their setters use the setIs_ form.
     */
    private boolean is_current_home;
    private boolean is_current_job;
    private boolean is_email_verified;
    private boolean is_emergency_contact;
    private boolean is_identification;
    private boolean is_mobile_verified;
    private boolean is_set_password;
    private String last_name;
    private boolean linkedin;
    private String marital_status;
    private String marital_status_id;
    private String max_rental_no;
    private String mobile_number;
    private boolean mobile_showed;
    private String notification_no;
    private String occupation;
    private String published_rental_no;
    private boolean receive_push;
    private boolean smoking;
    private boolean student;
    private String suburb_id;
    private String suburb_name;
    private String title;
    private String title_id;

    /**
     * Getters return the stored reference itself, so a String field that was never set comes back
     * as null.
     */
    public String getAvatar() {
        return avatar;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getCreate_at() {
        return create_at;
    }

    public String getCriteria_no() {
        return criteria_no;
    }

    public String getDob() {
        return dob;
    }

    public String getEmail() {
        return email;
    }

    public String getFacebook_account() {
        return facebook_account;
    }

    public String getFav_no() {
        return fav_no;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getGender() {
        return gender;
    }

    public String getGender_id() {
        return gender_id;
    }

    public String getGoogle_account() {
        return google_account;
    }

    public String getId() {
        return id;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getMarital_status() {
        return marital_status;
    }

    public String getMarital_status_id() {
        return marital_status_id;
    }

    public String getMax_rental_no() {
        return max_rental_no;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public String getNotification_no() {
        return notification_no;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getPublished_rental_no() {
        return published_rental_no;
    }

    public String getSuburb_id() {
        return suburb_id;
    }

    public String getSuburb_name() {
        return suburb_name;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_id() {
        return title_id;
    }

    /**
     * Flags without the is_ prefix follow the usual isX getter form; for example, email_showed is
     * read through isEmail_showed().
     */
    public boolean isEmail_showed() {
        return email_showed;
    }

    public boolean isFacebook() {
        return facebook;
    }

    public boolean isGoogle() {
        return google;
    }

    public boolean isLinkedin() {
        return linkedin;
    }

    public boolean isMobile_showed() {
        return mobile_showed;
    }

    public boolean isReceive_push() {
        return receive_push;
    }

    public boolean isSmoking() {
        return smoking;
    }

    public boolean isStudent() {
        return student;
    }

    /**
     * For is_-prefixed flags the getter is named after the field, so is_current_home() pairs with
     * setIs_current_home(). Bean-introspection tools derive "_current_home" from the getter and
     * "is_current_home" from the setter, so code that maps this class by reflection sees them as
     * two different properties.
     */
    public boolean is_current_home() {
        return is_current_home;
    }

    public boolean is_current_job() {
        return is_current_job;
    }

    public boolean is_email_verified() {
        return is_email_verified;
    }

    public boolean is_emergency_contact() {
        return is_emergency_contact;
    }

    public boolean is_identification() {
        return is_identification;
    }

    public boolean is_mobile_verified() {
        return is_mobile_verified;
    }

    public boolean is_set_password() {
        return is_set_password;
    }

    /**
     * Setters store the argument as given, including null or empty strings, with no check.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public void setCriteria_no(String criteria_no) {
        this.criteria_no = criteria_no;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmail_showed(boolean email_showed) {
        this.email_showed = email_showed;
    }

    public void setFacebook(boolean facebook) {
        this.facebook = facebook;
    }

    public void setFacebook_account(String facebook_account) {
        this.facebook_account = facebook_account;
    }

    public void setFav_no(String fav_no) {
        this.fav_no = fav_no;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGender_id(String gender_id) {
        this.gender_id = gender_id;
    }

    public void setGoogle(boolean google) {
        this.google = google;
    }

    public void setGoogle_account(String google_account) {
        this.google_account = google_account;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The setIs_ setters are the counterparts of the getters named after is_-prefixed fields, such
     * as is_current_job().
     */
    public void setIs_current_home(boolean is_current_home) {
        this.is_current_home = is_current_home;
    }

    public void setIs_current_job(boolean is_current_job) {
        this.is_current_job = is_current_job;
    }

    public void setIs_email_verified(boolean is_email_verified) {
        this.is_email_verified = is_email_verified;
    }

    public void setIs_emergency_contact(boolean is_emergency_contact) {
        this.is_emergency_contact = is_emergency_contact;
    }

    public void setIs_identification(boolean is_identification) {
        this.is_identification = is_identification;
    }

    public void setIs_mobile_verified(boolean is_mobile_verified) {
        this.is_mobile_verified = is_mobile_verified;
    }

    public void setIs_set_password(boolean is_set_password) {
        this.is_set_password = is_set_password;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setLinkedin(boolean linkedin) {
        this.linkedin = linkedin;
    }

    public void setMarital_status(String marital_status) {
        this.marital_status = marital_status;
    }

    public void setMarital_status_id(String marital_status_id) {
        this.marital_status_id = marital_status_id;
    }

    public void setMax_rental_no(String max_rental_no) {
        this.max_rental_no = max_rental_no;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public void setMobile_showed(boolean mobile_showed) {
        this.mobile_showed = mobile_showed;
    }

    public void setNotification_no(String notification_no) {
        this.notification_no = notification_no;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setPublished_rental_no(String published_rental_no) {
        this.published_rental_no = published_rental_no;
    }

    public void setReceive_push(boolean receive_push) {
        this.receive_push = receive_push;
    }

    public void setSmoking(boolean smoking) {
        this.smoking = smoking;
    }

    public void setStudent(boolean student) {
        this.student = student;
    }

    /**
     * Setting suburb_id does not change suburb_name, and setting title_id does not change title.
     * Each pair is stored independently, so callers must keep the two values consistent.
     */
    public void setSuburb_id(String suburb_id) {
        this.suburb_id = suburb_id;
    }

    public void setSuburb_name(String suburb_name) {
        this.suburb_name = suburb_name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle_id(String title_id) {
        this.title_id = title_id;
    }
}
