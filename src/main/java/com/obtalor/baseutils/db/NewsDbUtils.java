/*
 * Tracks which news ids are stored in the NewsDb table, capped at 2000 rows. saveNewId checks
 * isHave and counts rows with getDbSize. When the cap is reached it calls remove before saving.
 */
package com.obtalor.baseutils.db;

import android.text.TextUtils;

import java.util.List;

import org.litepal.LitePal;

public class NewsDbUtils {

    private static final int max = 2000;

    /**
     * Stores a news id once. At 2000 stored ids, the id of the row LitePal.findFirst returns is
     * removed first.
     */
    public static void saveNewId(String newId) {
        if (TextUtils.isEmpty(newId)) {
            return;
        }
        if (!isHave(newId)) {
            int size = getDbSize();
            if (size >= max) {
                NewsDb newsDb = LitePal.findFirst(NewsDb.class);
                remove(newsDb.getNewId());
            }
            NewsDb db = new NewsDb();
            db.setNewId(newId);
            db.save();
        }
    }

    /**
     * Returns null rather than an empty list when the table has no rows, so callers need a null
     * check.
     */
    public static List<NewsDb> getDbList() {
        int size = getDbSize();
        List<NewsDb> arr = null;
        if (size > 0) {
            arr = LitePal.findAll(NewsDb.class);
        }
        return arr;
    }

    public static int getDbSize() {
        int size = 0;
        size = LitePal.count(NewsDb.class);
        return size;
    }

    /**
     * Null or empty ids give false without a query; otherwise the result is true when at least one
     * row has this newId.
     */
    public static boolean isHave(String newId) {
        boolean isHave = false;
        if (newId != null && !newId.equals("")) {
            int size = LitePal.where("newId = ?", newId).count(NewsDb.class);
            if (size > 0) {
                isHave = true;
            }
        }
        return isHave;
    }

    /**
     * Deletes every row with this newId, not just one. Null or empty ids do nothing.
     */
    public static void remove(String newId) {
        if (newId != null && !newId.equals("")) {
            LitePal.deleteAll(NewsDb.class, "newId = ?", newId);
        }
    }


}
