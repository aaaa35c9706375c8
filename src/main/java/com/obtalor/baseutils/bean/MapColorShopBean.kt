/*
 * Holds one shop location parsed from JSON by Gson, with latitude and longitude kept as strings
 * and opening hours as a list of lines. Several fields accept either snake_case or camelCase keys.
 */
package com.obtalor.baseutils.bean

import com.google.gson.annotations.SerializedName

/**
 * Gson reads the primary key name and also accepts each alternate. For example, shopName matches
 * shopname, shop_name or shopName. If several are present, the last one read wins, and
 * serialization always writes the primary name.
 */
data class MapColorShopBean(
    @SerializedName("city")
    val city: String?,
    @SerializedName(value = "color_consultant", alternate = ["colorConsultant"])
    val colorConsultant: Boolean,
    @SerializedName("country")
    val country: String?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("island")
    val island: String?,
    @SerializedName("lat")
    val lat: String?,
    @SerializedName("lng")
    val lng: String?,
    @SerializedName("notes")
    val notes: String?,
    @SerializedName(value = "opening_hours", alternate = ["openingHours"])
    val openingHours: List<String>?,
    @SerializedName(value = "paint_wise", alternate = ["paintWise"])
    val paintWise: Boolean,
    @SerializedName("phone")
    val phone: String?,
    @SerializedName("region")
    val region: String?,
    @SerializedName(value = "shopname", alternate = ["shop_name", "shopName"])
    val shopName: String?,
    @SerializedName("sort")
    val sort: String?,
    @SerializedName("street")
    val street: String?,
    @SerializedName("suburb")
    val suburb: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("webmap")
    val webmap: String?
)
