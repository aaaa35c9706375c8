/*
 * Maps a home tag to a default filter tab and keeps one stored filter tab row per tag through
 * LitePal. A stored tag has its row updated in place; a new tag gets a row inserted.
 */
package com.obtalor.baseutils.db

import android.content.ContentValues
import android.text.TextUtils
import org.litepal.LitePal

object FilterTabUtils {

    /**
     * Builds the default in memory without touching the database, so any unlisted tag, including
     * an empty one, gets typeId "1" with the HOUSE history type.
     */
    fun get(homeTags: String): FilterTabDb {
        return when (homeTags) {
            "new_homes" -> FilterTabDb(homeTags, "1", SearchHistoryType.NEW_HOMES)
            "farm" -> FilterTabDb(homeTags, "3", SearchHistoryType.HOUSE)
            "commercial" -> FilterTabDb(homeTags, "2", SearchHistoryType.HOUSE)
            else -> FilterTabDb(homeTags, "1", SearchHistoryType.HOUSE)
        }
    }

    fun isExistHomeTag(homeTags: String?): Boolean {
        return LitePal.isExist(FilterTabDb::class.java, "homeTags = ?", homeTags)
    }

    fun add(homeTags: String?, typeId: String?, historyType: String?) {
        // Empty tags and typeIds "3" or "4" are never stored, so an existing row keeps its
        // previous values in those cases.
        if (TextUtils.isEmpty(homeTags) || TextUtils.equals(typeId, "4") || TextUtils.equals(typeId, "3")) {
            return
        }
        if (isExistHomeTag(homeTags)) {
            LitePal.updateAll(FilterTabDb::class.java, ContentValues().apply {
                put("typeId", typeId ?: "")
                put("historyType", historyType ?: "")
            }, "homeTags = ?", homeTags)
        } else {
            // The empty check above has already returned on a null tag, so the non-null assertion
            // holds here.
            FilterTabDb(homeTags!!, typeId ?: "", historyType ?: "").save()
        }
    }
}
