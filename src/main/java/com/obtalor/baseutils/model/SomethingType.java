/*
 * Lowercase string keys for topic categories: nearby, school, affordability, commute, investment
 * and new homes. The investment value is singular.
 */
package com.obtalor.baseutils.model;

public class SomethingType {
    //附近、suburb等
    public static final String SOMETHING_TYPE_NEARBY = "nearby";
    public static final String SOMETHING_TYPE_SCHOOL = "school";
    public static final String SOMETHING_TYPE_AFFORDABILITY = "affordability";
    public static final String SOMETHING_TYPE_COMMUTE = "commute";
    //新西兰投资
    public static final String SOMETHING_TYPE_INVESTMENTS = "investment";
    public static final String SOMETHING_TYPE_NEW_HOMES = "new_homes";
}
