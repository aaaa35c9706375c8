/*
 * Gson maps a school's id, lat/lng coordinates, name and type, reading snake_case keys into
 * schoolType and schoolTypeId.
 */
package com.obtalor.baseutils.bean

import com.google.gson.annotations.SerializedName

data class SchoolMapBean(
        @SerializedName("id")
        var id: String,
        @SerializedName("lat")
        var lat: Double,
        @SerializedName("lng")
        var lng: Double,
        @SerializedName("name")
        var name: String,
        @SerializedName("school_type")
        var schoolType: String,
        @SerializedName("school_type_id")
        var schoolTypeId: String
)
