/*
 * Holds one tag entry parsed by Gson, with each field bound to the JSON key of the same name.
 */
package com.obtalor.baseutils.bean

import com.google.gson.annotations.SerializedName

/**
 * Every field is a nullable String, so absent keys stay null, and counts and flags like houseCount
 * and hasChild stay text.
 */
data class NewsTagBean(
    @SerializedName("filterAlias")
    var filterAlias: String?,
    @SerializedName("filterValue")
    var filterValue: String?,
    @SerializedName("hasChild")
    var hasChild: String?,
    @SerializedName("houseCount")
    var houseCount: String?,
    @SerializedName("id")
    var id: String?,
    @SerializedName("label")
    var label: String?,
    @SerializedName("originalLabel")
    var originalLabel: String?,
    @SerializedName("ossImage")
    var ossImage: String?
)
