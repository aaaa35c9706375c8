/*
 * Lowercase string keys naming what an enquiry concerns, from agents and offices to listings,
 * suburbs, rentals, houses and villages. Matches are exact and case-sensitive.
 */
package com.obtalor.baseutils.model;

public class EnquiryType {
    //agent
    public static final String agent = "agent";
    //office
    public static final String office = "office";
    //property
    public static final String property = "property";
    public static final String company = "company";
    //地区枚举值
    public static final String suburb = "suburb";
    public static final String rental = "rental";
    public static final String house = "house";
    public static final String village = "village";
}
