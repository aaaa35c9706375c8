/*
 * String codes for listing categories, mixing negative special codes with small positive numeric
 * ones, all kept as strings.
 */
package com.obtalor.baseutils.model;

public class HouseType {
    //这里注意不要改参数！！！！
    public static final String PROPERTY = "-100";
    public static final String SOLD = "-99";
    //以此作为recently sold agent(soldAgent)的差异
    public static final String SOLD_AGENT = "-99";
    public static final String ESTIMATE = "-666";
    //project
    @Deprecated
    public static final String NEW_HOME_PROJECT = "-88888888";
    //home
    @Deprecated
    public static final String NEW_HOME = "-77777777";
    @Deprecated
    public static final String NEW_DEVELOPMENT = "-101";
    public static final String BUY = "1";
    //business for sale
    public static final String BUSINESS_BUY = "2";
    //business for lease
    public static final String BUSINESS = "4";
    public static final String BUSINESS_RENT = "6";
    public static final String FARM = "3";
    public static final String RENT = "5";
    /**
     * Comma-joined pair holding RENT's code 5 followed by -1.
     */
    public static final String RENT_BACKEND = "5,-1";
    public static final String VILLAGE = "7";
}
