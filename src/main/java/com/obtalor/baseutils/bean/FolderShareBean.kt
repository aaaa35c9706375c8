/*
 * Gson model pairing a shared folder with its house items and counts.
 */
package com.obtalor.baseutils.bean

import com.google.gson.annotations.SerializedName

data class FolderShareBean(
    @SerializedName(value = "offlineNum", alternate = ["offline_num"]) var offlineNum: String?,
    @SerializedName(value = "recentAddNum", alternate = ["recent_add_num"]) var recentAddNum: String?,
    @SerializedName(value = "recentOfflineNum", alternate = ["recent_offline_num"]) var recentOfflineNum: String?,
    @SerializedName("folder") var folder: FolderListBean?,
    @SerializedName("items") var items: MutableList<HouseListBean>?,
)
