/*
 * Keeps one location JSON string in the "JSON" ACache store under key "JSON_LOCATION".
 */
package com.obtalor.baseutils.cache;

import android.text.TextUtils;

import com.obtalor.baseutils.utils.ACache;

public class GlobalCache {

    // 定位信息的 json
    public static String getLocation() {
        return ACache.get("JSON").getAsString("JSON_LOCATION");
    }

    public static void updateLocation(String locationJson) {
        if (TextUtils.isEmpty(locationJson)) {
            ACache.get("JSON").remove("JSON_LOCATION");
        } else {
            // 604800 is 7 × 24 × 3600, so the lifetime argument is in seconds. A null or empty
            // argument removes the entry instead of storing it.
            ACache.get("JSON").put("JSON_LOCATION", locationJson, 604800); // 7 天有效期
        }
    }

}
