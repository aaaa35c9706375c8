/*
 * Keeps a capped, de-duplicated history of searched schools in the SchoolDb table.
 * addSearchHistory reads every row via getHistoryDbs and returns if the school id is already
 * there. Once ten rows exist it trims the table, then saves.
 */
package com.obtalor.baseutils.db;

import android.text.TextUtils;

import java.util.List;

import org.litepal.LitePal;

public class SchoolDbUtils {

    private static final int SearchSchoolHistoryMaxNum = 10;

    /**
     * Address is the only optional input; id, name, lat and lng must all be non-empty.
     */
    public static void addSearchHistory(String id, String schoolName, String address, String lat, String lng) {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(schoolName) || TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
            return;
        }
        List<SchoolDb> list = getHistoryDbs();
        if (list != null && !list.isEmpty()) {
            for (SchoolDb item : list) {
                if (TextUtils.equals(item.getSchoolId(), id)) {
                    return;
                }
            }
        }
        // At 10 or more rows, every row sharing the schoolId of the row LitePal.findFirst returns
        // is deleted first.
        if (list.size() >= SearchSchoolHistoryMaxNum) {
            SchoolDb schoolDb = LitePal.findFirst(SchoolDb.class);
            LitePal.deleteAll(SchoolDb.class, "schoolId = ?", schoolDb.getSchoolId());
        }

        SchoolDb schoolDb = new SchoolDb();
        schoolDb.setSchoolId(id);
        schoolDb.setSchoolName(schoolName);
        schoolDb.setSchoolAddress(address);
        schoolDb.setLat(lat);
        schoolDb.setLng(lng);

        schoolDb.save();
    }

    public static List<SchoolDb> getHistoryDbs() {
        return LitePal.findAll(SchoolDb.class);
    }

}
