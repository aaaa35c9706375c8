/*
 * Keeps a capped, de-duplicated history of new-home searches in NewHomeSearchDb. addSearchArea
 * unpacks a SearchAreaDb into addSearchHistory. That method loads every row, returns on a repeated
 * id, trims once the cap is reached and then saves the new row.
 */
package com.obtalor.baseutils.db;

import android.text.TextUtils;

import java.util.List;

import org.litepal.LitePal;

public class NewHomeSearchDbUtils {

    private static final int SearchAreaHistoryMaxNum = 20;
    /**
     * Maps areaId to searchId and ignores a null area. A SearchAreaDb that lacks an id, label or
     * coordinates is then dropped by addSearchHistory.
     */
    public static void addSearchArea(SearchAreaDb searchAreaDb){
        if(searchAreaDb ==null){
            return;
        }
        addSearchHistory(searchAreaDb.getAreaId(),searchAreaDb.getLabel(),searchAreaDb.getLat(),searchAreaDb.getLng(),searchAreaDb.getLevel());
    }

    /**
     * Level is optional; the other four values must be non-empty or nothing is saved.
     */
    public static void addSearchHistory(String searchId, String lable, String lat, String lng, String level) {
        if (TextUtils.isEmpty(searchId) || TextUtils.isEmpty(lable) || TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
            return;
        }
        List<NewHomeSearchDb> list = getHistoryDbs();
        if (list != null && !list.isEmpty()) {
            for (NewHomeSearchDb item : list) {
                // A repeated id returns without any change, so the earlier entry keeps its place
                // in the table.
                if (TextUtils.equals(item.getSearchId(), searchId)) {
                    return;
                }
            }
        }
        // At 20 or more rows, every row sharing the searchId of the row LitePal.findFirst returns
        // is deleted before saving.
        if (list.size() >= SearchAreaHistoryMaxNum) {
            NewHomeSearchDb areaHistoryDb = LitePal.findFirst(NewHomeSearchDb.class);
            LitePal.deleteAll(NewHomeSearchDb.class, "searchId = ?", areaHistoryDb.getSearchId());
        }

        NewHomeSearchDb graphQlLocationInfoSearchDb = new NewHomeSearchDb();
        graphQlLocationInfoSearchDb.setSearchId(searchId);
        graphQlLocationInfoSearchDb.setLabel(lable);
        graphQlLocationInfoSearchDb.setLat(lat);
        graphQlLocationInfoSearchDb.setLng(lng);
        if (!TextUtils.isEmpty(level)) {
            graphQlLocationInfoSearchDb.setLevel(level);
        }
        graphQlLocationInfoSearchDb.save();
    }

    public static List<NewHomeSearchDb> getHistoryDbs() {
        return LitePal.findAll(NewHomeSearchDb.class);
    }
}
