/*
 * Holds one display home's details as Gson maps them from JSON keys, with nested opening-hour
 * entries; both classes implement Serializable so instances can be carried whole through Java
 * serialization.
 */
package com.obtalor.baseutils.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Counts, areas and coordinates stay as strings exactly as received; only openHours and ossImages
 * are declared nullable.
 */
data class DisplayHomeBean(
    @SerializedName("address")
    var address: String,
    @SerializedName("bathrooms")
    var bathrooms: String,
    @SerializedName("bedrooms")
    var bedrooms: String,
    @SerializedName("car_spaces")
    var carSpaces: String,
    @SerializedName("email")
    var email: String,
    @SerializedName("floor_area")
    var floorArea: String,
    @SerializedName("id")
    var id: String,
    @SerializedName("land_area")
    var landArea: String,
    @SerializedName("lat")
    var lat: String,
    @SerializedName("lng")
    var lng: String,
    @SerializedName("open_hours")
    var openHours: List<OpenHour>?,
    @SerializedName("oss_images")
    var ossImages: List<String>?,
    @SerializedName("sub_title")
    var subTitle: String,
    @SerializedName("title")
    var title: String
) : Serializable {
    /**
     * One opening-hours entry, with its label and week day kept as text.
     */
    data class OpenHour(
        @SerializedName("id")
        var id: String,
        @SerializedName("label")
        var label: String,
        @SerializedName("week_day")
        var weekDay: String
    ) : Serializable
}
