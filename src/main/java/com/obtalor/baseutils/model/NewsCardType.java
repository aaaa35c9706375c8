/*
 * String keys naming news card kinds, from market insight maps to listings, offices, agents,
 * carousels, estimates and price charts. Match on these exact camelCase or lowercase literals.
 */
package com.obtalor.baseutils.model;

public class NewsCardType {
    //地图碎房价
    public static final String MARKET_INSIGHT_SUBURB = "marketinsightSuburb";
    //地图枚举值
    public static final String MARKET_INSIGHT_ENUM_VALUE_RENTS =
            "marketinsightEnumValueRents";
    //租
    public static final String MARKET_INSIGHT_SUBURB_VALUE_RENTS =
            "marketinsightSuburbValueRents";

    public static final String HOUSE = "house";
    public static final String SOLD = "sold";
    public static final String OFFICE = "office";
    public static final String AGENT = "agent";
    public static final String CAROUSEL = "carousel";
    public static final String ESTIMATE = "estimate";

    //ai价格图表消息
    public static final String PRICE_INTERACTIVE_DATE = "priceInteractiveData";
    public static final String PRICE_INTERACTIVE_SUBURB = "priceInteractiveSuburb";
}
