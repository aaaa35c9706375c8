/*
 * Keeps a capped, de-duplicated search history in the HouseInfoSearchDb table and tags each entry
 * as a suburb or a property. addSearchHistory reads every row via getHistoryDbs and stops on a
 * repeated searchId. Once the cap is reached it trims the table, then inserts.
 */
package com.obtalor.baseutils.db;

import android.text.TextUtils;

import java.util.List;

import org.litepal.LitePal;

public class HouseInfoSearchDbUtils {

    private static final int SearchAreaHistoryMaxNum = 20;

    /**
     * searchId, label and both coordinates must be non-empty. An empty level is allowed and is
     * simply left unset.
     */
    public static void addSearchHistory(String searchId, String lable, String lat, String lng, String level, int type) {
        if (TextUtils.isEmpty(searchId) || TextUtils.isEmpty(lable) || TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
            return;
        }
        List<HouseInfoSearchDb> list = getHistoryDbs();
        if (list != null && !list.isEmpty()) {
            for (HouseInfoSearchDb item : list) {
                // TextUtils.equals compares by content and treats two nulls as equal.
                if (TextUtils.equals(item.getSearchId(), searchId)) {
                    return;
                }
            }
        }
        // At 20 or more rows, every row sharing the searchId of the row LitePal.findFirst returns
        // is deleted first.
        if (list.size() >= SearchAreaHistoryMaxNum) {
            HouseInfoSearchDb areaHistoryDb = LitePal.findFirst(HouseInfoSearchDb.class);
            LitePal.deleteAll(HouseInfoSearchDb.class, "searchId = ?", areaHistoryDb.getSearchId());
        }

        HouseInfoSearchDb graphQlLocationInfoSearchDb = new HouseInfoSearchDb();
        graphQlLocationInfoSearchDb.setSearchId(searchId);
        graphQlLocationInfoSearchDb.setLabel(lable);
        graphQlLocationInfoSearchDb.setLat(lat);
        graphQlLocationInfoSearchDb.setLng(lng);
        if (!TextUtils.isEmpty(level)) {
            graphQlLocationInfoSearchDb.setLevel(level);
        }
        //1、房源  2、区域
        if (type ==2) {
            graphQlLocationInfoSearchDb.setType("suburb");
        }else {
            graphQlLocationInfoSearchDb.setType("property");
        }

        graphQlLocationInfoSearchDb.save();
    }

    public static List<HouseInfoSearchDb> getHistoryDbs() {
        return LitePal.findAll(HouseInfoSearchDb.class);
    }
}
