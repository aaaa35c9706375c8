/*
 * String codes "1" to "3" for new development kinds.
 */
package com.obtalor.baseutils.model;

public class NewDevelopmentsType {
    //apartment
    public static final String APARTMENT = "1";
    //house
    public static final String HOUSE = "2";
    //land
    public static final String LAND = "3";
}
