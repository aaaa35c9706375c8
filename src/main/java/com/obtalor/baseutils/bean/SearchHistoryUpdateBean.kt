/*
 * Gson maps a search history update's count and cover, both nullable strings.
 */
package com.obtalor.baseutils.bean

import com.google.gson.annotations.SerializedName

data class SearchHistoryUpdateBean(
        @SerializedName("count")
        var count: String?,
        @SerializedName("cover")
        var cover: String?,
        )
