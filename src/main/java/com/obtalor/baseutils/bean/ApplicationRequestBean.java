/*
 * Carries the fields of one application request: the applicant's name and mobile, pet and parking
 * details, occupancy, a commencement date, year and month values, a question, and the status text
 * and id. Every value except the two flags is a String, so numbers such as pet_number or
 * car_number must be parsed by callers. With only String and boolean fields, an instance can be
 * written whole by Java serialization.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * 申请单房源详情
 */

public class ApplicationRequestBean implements Serializable{

    /**
     * first_name : f
     * last_name : Z
     * mobile_number : aaaa
     * has_pet : 1
     * pet_type : type
     * pet_number : 20
     * has_park : 1
     * park_type : type
     * car_number : 20
     * occupancy : 20
     * commence_date : 2017-01-05
     * year : 20
     * month : 20
     * question : a
     * status : 审核中
     * status_id : 2
     */

    private String id;
    private String first_name;
    private String last_name;
    private String mobile_number;
    private boolean has_pet;//true有宠物
    private String pet_type;
    private String pet_number;
    /**
     * Parking flag, false when never set; nothing here links it to park_type or car_number.
     */
    private boolean has_park;
    private String park_type;
    private String car_number;
    private String occupancy;
    /**
     * The date is kept as a string in the sample's year-month-day form, and nothing here parses or
     * validates it.
     */
    private String commence_date;
    /**
     * year and month are separate strings that nothing here combines or range-checks, so a month
     * value such as 20 from the sample passes through unchanged.
     */
    private String year;
    private String month;
    private String question;
    private String status;
    private String status_id;

    public String getCar_number() {
        return car_number;
    }

    public String getCommence_date() {
        return commence_date;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getId() {
        return id;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public String getMonth() {
        return month;
    }

    public String getOccupancy() {
        return occupancy;
    }

    public String getPark_type() {
        return park_type;
    }

    public String getPet_number() {
        return pet_number;
    }

    public String getPet_type() {
        return pet_type;
    }

    public String getQuestion() {
        return question;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_id() {
        return status_id;
    }

    public String getYear() {
        return year;
    }

    /**
     * The boolean getters add the is prefix to the field name, so the has_ flags read as
     * isHas_park and isHas_pet.
     */
    public boolean isHas_park() {
        return has_park;
    }

    public boolean isHas_pet() {
        return has_pet;
    }

    public void setCar_number(String car_number) {
        this.car_number = car_number;
    }

    public void setCommence_date(String commence_date) {
        this.commence_date = commence_date;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setHas_park(boolean has_park) {
        this.has_park = has_park;
    }

    /**
     * Sets only the flag; pet_type and pet_number keep their old values, so callers clear them
     * separately when needed.
     */
    public void setHas_pet(boolean has_pet) {
        this.has_pet = has_pet;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setOccupancy(String occupancy) {
        this.occupancy = occupancy;
    }

    public void setPark_type(String park_type) {
        this.park_type = park_type;
    }

    public void setPet_number(String pet_number) {
        this.pet_number = pet_number;
    }

    public void setPet_type(String pet_type) {
        this.pet_type = pet_type;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatus_id(String status_id) {
        this.status_id = status_id;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
