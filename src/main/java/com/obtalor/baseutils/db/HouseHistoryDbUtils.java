/*
 * Records house ids in the HouseHistoryDb table at most once each, with no cap on the number of
 * rows.
 */
package com.obtalor.baseutils.db;

import android.text.TextUtils;

import org.litepal.LitePal;

public class HouseHistoryDbUtils {

    /**
     * Empty ids are ignored, and an id that is already stored is left as it is.
     */
    public static void addHouseId(String houseId) {
        if (TextUtils.isEmpty(houseId)) {
            return;
        }
        if (!isExistHouseId(houseId)) {
            HouseHistoryDb db = new HouseHistoryDb();
            db.setHouseId(houseId);
            db.save();
        }
    }

    /**
     * Returns false for an empty id without querying.
     */
    public static boolean isExistHouseId(String houseId) {
        if (TextUtils.isEmpty(houseId)) {
            return false;
        }
        boolean isExist = LitePal.isExist(HouseHistoryDb.class, "houseId = ?", houseId);
        return isExist;
    }

}
