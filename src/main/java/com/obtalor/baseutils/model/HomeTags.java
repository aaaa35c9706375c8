/*
 * Deprecated set of uppercase tab labels. Several values differ from their constant names, and
 * some contain spaces, so match on the value text exactly.
 */
package com.obtalor.baseutils.model;

@Deprecated
public class HomeTags {
    //!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!   这里注意不要改参数！！！！
    //!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!   这里注意不要改参数！！！！
    //!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!   这里注意不要改参数！！！！
    public static final String BUY = "BUY";
    public static final String RENT = "RENT";
    public static final String SOLD = "SOLD";
    /**
     * The estimate tag's value is VALUATION, not ESTIMATE.
     */
    public static final String ESTIMATE = "VALUATION";
    //commercial for sale
    public static final String BUSINESS_BUY = "COMMERCIAL";
    //废弃以往的业务逻辑
    @Deprecated
    public static final String BUSINESS = "BUSINESSES FOR SALE";
    //废弃以往的业务逻辑
    @Deprecated
    public static final String BUSINESS_RENT = "COMMERCIAL FOR LEASE";
    /**
     * Labels with spaces, like FIND AGENT, must match including the space.
     */
    public static final String FIND_AGENT = "FIND AGENT";

    public static final String SUBURB = "SUBURB";
    public static final String NEW_HOMES = "NEW HOMES";

}
