/*
 * Keeps one JSON string per user in its own ACache store, "JSON_HOUSE_CATEGORY", keyed by userId.
 */
package com.obtalor.baseutils.cache;

import android.text.TextUtils;

import com.obtalor.baseutils.utils.ACache;

public class HouseCategoryCache {

    public static String getJson(String userId) {
        // An empty or null userId has no key, so reads return null and updates do nothing. For
        // example, updateJson("", json) is ignored, while updateJson("42", "") removes the entry
        // for "42".
        if (TextUtils.isEmpty(userId)) return null;
        return ACache.get("JSON_HOUSE_CATEGORY").getAsString(userId);
    }

    public static void updateJson(String userId, String json) {
        if (TextUtils.isEmpty(userId)) return;
        if (TextUtils.isEmpty(json)) {
            ACache.get("JSON_HOUSE_CATEGORY").remove(userId);
        } else {
            ACache.get("JSON_HOUSE_CATEGORY").put(userId, json);
        }
    }
}
