/*
 * A Gson-mapped, Serializable data model for a builder record, with a nested brand and a franchise
 * type. Each property is bound to a snake_case JSON key through @SerializedName. Serializable lets
 * instances, including the nested Brand, be passed whole as a serialized object.
 */
package com.obtalor.baseutils.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class NewHomesBuildersBean(
    @SerializedName("address")
    var address: String,
    @SerializedName("bg_color")
    var bgColor: String,
    @SerializedName("bio")
    var bio: String,
    @SerializedName("email")
    var email: String?,
    @SerializedName("fax")
    var fax: String,
    @SerializedName("font_color")
    var fontColor: String,
    @SerializedName("house_count")
    var houseCount: Int,
    @SerializedName("id")
    var id: String,
    @SerializedName("lat")
    var lat: String?,
    @SerializedName("lng")
    var lng: String?,
    @SerializedName("logo")
    var logo: String,
    @SerializedName("name")
    var name: String,
    @SerializedName("oss_images")
    var ossImages: List<String>?,
    @SerializedName("phone")
    var phone: String?,
    @SerializedName("under_color")
    var underColor: String,
    @SerializedName("video_id")
    var videoId: String,
    @SerializedName("video_url")
    var videoUrl: String,
    @SerializedName("website")
    var website: String,
    @SerializedName("brand")
    var brand: Brand?,
    var isSelect: Boolean
) : Serializable {

    /**
     * Takes the first entry of ossImages and falls back to an empty string when the list is null
     * or empty, so the result is never null. For example, ["a","b"] gives "a" and null gives "".
     */
    fun getCover(): String {
        return ossImages?.firstOrNull() ?: ""
    }

    /**
     * Brand repeats most builder keys but has no video_id. It also declares lat, lng and ossImages
     * as non-null.
     */
    data class Brand(
        @SerializedName("address")
        var address: String,
        @SerializedName("bg_color")
        var bgColor: String,
        @SerializedName("bio")
        var bio: String,
        @SerializedName("email")
        var email: String?,
        @SerializedName("fax")
        var fax: String,
        @SerializedName("font_color")
        var fontColor: String,
        @SerializedName("house_count")
        var houseCount: Int,
        @SerializedName("id")
        var id: String,
        @SerializedName("lat")
        var lat: String,
        @SerializedName("lng")
        var lng: String,
        @SerializedName("logo")
        var logo: String,
        @SerializedName("name")
        var name: String,
        @SerializedName("oss_images")
        var ossImages: List<String>,
        @SerializedName("phone")
        var phone: String?,
        @SerializedName("under_color")
        var underColor: String,
        @SerializedName("video_url")
        var videoUrl: String,
        @SerializedName("website")
        var website: String
    ) : Serializable

    /**
     * Franchise holds only an id and is not used by any property of the outer class.
     */
    data class Franchise(
        @SerializedName("id")
        var id: String
    ) : Serializable
}
