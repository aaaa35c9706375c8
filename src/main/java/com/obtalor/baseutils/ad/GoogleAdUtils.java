/*
 * Picks the ad unit path string for a listing screen from its type ids. getHouseListAdUnit always
 * returns a path, but getOtherListAdUnit returns null for ids it doesn't match, so its callers
 * must handle a missing unit.
 */
package com.obtalor.baseutils.ad;

import android.text.TextUtils;

public class GoogleAdUtils {

    public static final int PAGE_SIZE_HOUSE_LIST = 10;
    public static final int PAGE_SIZE_HOUSE_LIST_START = 4;


    public static final String UNIT_ID_HOUSE_LIST_S6 = "/83069739/casey";
    public static final String UNIT_ID_SUBURB = "/83069739/oneroofapp/suburb";


    /**
     * TextUtils.equals accepts null, so a null typeId, like any id other than "5" or "-99", falls
     * through to the for-sale path.
     */
    public static String getHouseListAdUnit(String typeId){
        if (TextUtils.equals(typeId, "5")) {
            return "/83069739/oneroofapp/search/houses-for-rent";
        } else if (TextUtils.equals(typeId, "-99")) {
            return "/83069739/oneroofapp/search/sold";
        } else {
            return "/83069739/oneroofapp/search/houses-for-sale";
        }
    }

    /**
     * Type ids "-88888888" and "1" share one branch that splits on subTypeId: "1" gives the
     * house-and-land path, and any other value, null included, gives the apartments path.
     */
    public static String getOtherListAdUnit(String typeId,String subTypeId){
        if (TextUtils.equals(typeId,"-88888888") ||TextUtils.equals(typeId,"1")){
            if (TextUtils.equals(subTypeId,"1")){
                return "/83069739/oneroofapp/search/new-homes/house-and-land-package";

            }else {
                return "/83069739/oneroofapp/search/new-homes/new-apartments-and-terrace-housing";
            }
        }else if (TextUtils.equals(typeId,"2")){
            return "/83069739/oneroofapp/search/commercial/commercial-property-for-sale";
        }else if (TextUtils.equals(typeId,"6")){
            return "/83069739/oneroofapp/search/commercial/commercial-property-for-lease";
        }else if (TextUtils.equals(typeId,"4")){
            return "/83069739/oneroofapp/search/commercial/businesses-for-sale";
        }else {
            return null;
        }
    }

}
