/*
 * Mutable Gson model for one new-homes category, holding builder, land-home and project flags, a
 * house count kept as a string, a label, an image reference and an optional filter alias.
 */
package com.obtalor.baseutils.bean

import com.google.gson.annotations.SerializedName

data class NewHomesTypeBean(
    @SerializedName("house_count")
    var houseCount: String,
    @SerializedName("is_builder")
    var isBuilder: Boolean,
    @SerializedName("is_land_home")
    var isLandHome: Boolean,
    @SerializedName("is_project")
    var isProject: Boolean,
    @SerializedName("label")
    var label: String,
    @SerializedName("oss_image")
    var ossImage: String,
    @SerializedName("filter_alias")
    var filter_alias: String? = null
)
