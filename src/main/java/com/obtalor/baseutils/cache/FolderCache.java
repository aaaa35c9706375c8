/*
 * Saves and reads one string in the ACache store named "JSON" under key
 * "folder_cache_folder_list". The two folderList overloads differ only by their argument.
 */
package com.obtalor.baseutils.cache;

import android.text.TextUtils;

import com.obtalor.baseutils.utils.ACache;

public class FolderCache {

    // folder list
    public static void folderList(String folderList) {
        // A null or empty argument removes the entry instead of storing an empty value.
        if (TextUtils.isEmpty(folderList)) {
            ACache.get("JSON").remove("folder_cache_folder_list");
        } else {
            ACache.get("JSON").put("folder_cache_folder_list", folderList);
        }
    }

    public static String folderList() {
        return ACache.get("JSON").getAsString("folder_cache_folder_list");
    }
}
