/*
 * Holds the rental terms nested in ReleaseListBean's rental field: contact name and number,
 * flatmate count, furniture, identity and move-in date, all plain Strings with no parsing or
 * validation.
 */
package com.obtalor.baseutils.bean;

public class ReleaseRentalBean {

    private String contact_name;
    private String contact_no;
    /**
     * flatmate_no is a count kept as text and move_in_date is a date kept as text; readers must
     * parse both and must allow for null.
     */
    private String flatmate_no;
    private String furniture;
    private String identity;
    private String move_in_date;

    public String getContact_name() {
        return contact_name;
    }

    public String getContact_no() {
        return contact_no;
    }

    public String getFlatmate_no() {
        return flatmate_no;
    }

    public String getFurniture() {
        return furniture;
    }

    public String getIdentity() {
        return identity;
    }

    public String getMove_in_date() {
        return move_in_date;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public void setContact_no(String contact_no) {
        this.contact_no = contact_no;
    }

    public void setFlatmate_no(String flatmate_no) {
        this.flatmate_no = flatmate_no;
    }

    public void setFurniture(String furniture) {
        this.furniture = furniture;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setMove_in_date(String move_in_date) {
        this.move_in_date = move_in_date;
    }
}
