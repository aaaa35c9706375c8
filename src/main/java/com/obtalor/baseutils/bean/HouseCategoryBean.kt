/*
 * Gson model of a house category with its id, labels, house count, image and filter alias and
 * value; only hasChild, id and label are declared non-null.
 */
package com.obtalor.baseutils.bean

import com.google.gson.annotations.SerializedName

/**
 * Gson sets fields by reflection, so id and label can still be null if the JSON omits them.
 */
data class HouseCategoryBean(
        @SerializedName("has_child")
        var hasChild: Boolean,
        @SerializedName("house_count")
        var houseCount: String?,
        @SerializedName("id")
        var id: String,
        @SerializedName("label")
        var label: String,
        @SerializedName("original_label")
        var originalLabel: String?,
        @SerializedName("oss_image")
        var ossImage: String?,
        @SerializedName("filter_alias")
        var filter_alias: String?,
        @SerializedName("filter_value")
        var filter_value: String?
)
