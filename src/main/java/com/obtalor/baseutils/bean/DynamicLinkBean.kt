/*
 * Gson model for a dynamic link: a type string plus a Value holding the link's details, where
 * every field is nullable, so any key missing from the JSON stays null.
 */
package com.obtalor.baseutils.bean

import com.google.gson.annotations.SerializedName

data class DynamicLinkBean(
    @SerializedName("type") var type: String?,
    @SerializedName("value") var value: Value?
) {

    /**
     * Coordinates, zoom, level, order and flags such as isProject are all kept as strings, so
     * callers must parse them and handle null or non-numeric text themselves.
     */
    data class Value(
        @SerializedName("id") var id: String?,
        @SerializedName(value = "typeId", alternate = ["type_id"]) var typeId: String?,
        @SerializedName("filter") var filter: String?,
        @SerializedName("locations") var locations: List<LocationToSuburbBean>?,
        @SerializedName("key") var key: String?,
        @SerializedName("url") var url: String?,
        @SerializedName("slug") var slug: String?,
        @SerializedName("uuid") var uuid: String?,
        @SerializedName("token") var token: String?,
        @SerializedName("lat") var lat: String?,
        @SerializedName("lng") var lng: String?,
        @SerializedName("label") var label: String?,
        @SerializedName("level") var level: String?,
        @SerializedName("order") var order: String?,
        @SerializedName("surrounding") var surrounding: String?,
        @SerializedName("rect") var rect: String?,
        @SerializedName("zoom") var zoom: String?,
        @SerializedName("description") var description: String?,

        @SerializedName("isProject") var isProject: String?,
        @SerializedName("isLandHome") var isLandHome: String?,

    )
}
