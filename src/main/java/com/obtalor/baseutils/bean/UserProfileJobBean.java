/*
 * Holds one job entry and also tells a multi-type list adapter which row type it is, through
 * MultiItemEntity.getItemType(). The item type is a plain int set by callers, defaulting to
 * Previous (2), with Current being 1. The job fields are independent Strings plus one boolean,
 * stored and returned as given.
 */
package com.obtalor.baseutils.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class UserProfileJobBean implements Serializable, MultiItemEntity {

    public static final int Current = 1;
    public static final int Previous = 2;
    /**
     * Starts as Previous, so an entry whose type is never set reports 2. setItemType accepts any
     * int, not only 1 or 2.
     */
    private int ItemType = Previous;

    /**
     * The adapter library calls this to choose the view type for the row.
     */
    @Override
    public int getItemType() {
        return ItemType;
    }

    public void setItemType(int itemType) {
        ItemType = itemType;
    }

    /**
     * These static accessors return the same constants as the fields, for callers that prefer a
     * method.
     */
    public static int getCurrent() {
        return Current;
    }

    public static int getPrevious() {
        return Previous;
    }

    /**
     * is_employed (a boolean) and isEmployed (a String) are separate fields. Setting one leaves
     * the other untouched, so both must be set if both are read.
     */
    private boolean is_employed;
    private String company_name;
    private String id;
    private String income;
    private String income_id;
    private String isEmployed;

    private String position;
    private String referencer_email;
    private String referencer_info;
    private String referencer_name;
    private String referencer_phone;
    private String salary;
    private String salary_value;
    private String source;
    private String start_date;

    public String getCompany_name() {
        return company_name;
    }

    public String getId() {
        return id;
    }

    public String getIncome() {
        return income;
    }

    public String getIncome_id() {
        return income_id;
    }

    public String getIsEmployed() {
        return isEmployed;
    }

    public String getPosition() {
        return position;
    }

    public String getReferencer_email() {
        return referencer_email;
    }

    public String getReferencer_info() {
        return referencer_info;
    }

    public String getReferencer_name() {
        return referencer_name;
    }

    public String getReferencer_phone() {
        return referencer_phone;
    }

    public String getSalary() {
        return salary;
    }

    public String getSalary_value() {
        return salary_value;
    }

    public String getSource() {
        return source;
    }

    public String getStart_date() {
        return start_date;
    }

    /**
     * isIs_employed() and is_employed() both return the is_employed boolean, never the isEmployed
     * String.
     */
    public boolean isIs_employed() {
        return is_employed;
    }

    public boolean is_employed() {
        return is_employed;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setIncome_id(String income_id) {
        this.income_id = income_id;
    }

    /**
     * Writes only the String field; setIs_employed writes the boolean.
     */
    public void setIsEmployed(String isEmployed) {
        this.isEmployed = isEmployed;
    }

    public void setIs_employed(boolean is_employed) {
        this.is_employed = is_employed;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setReferencer_email(String referencer_email) {
        this.referencer_email = referencer_email;
    }

    public void setReferencer_info(String referencer_info) {
        this.referencer_info = referencer_info;
    }

    public void setReferencer_name(String referencer_name) {
        this.referencer_name = referencer_name;
    }

    public void setReferencer_phone(String referencer_phone) {
        this.referencer_phone = referencer_phone;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public void setSalary_value(String salary_value) {
        this.salary_value = salary_value;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }
}
