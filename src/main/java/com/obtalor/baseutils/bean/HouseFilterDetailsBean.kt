/*
 * Gson model of one filter option: alias, labels, count and value, with mutable flags for
 * multi-select and whether it is selected.
 */
package com.obtalor.baseutils.bean

import com.google.gson.annotations.SerializedName

data class HouseFilterDetailsBean(
    @SerializedName("alias")
    var alias: String,
    @SerializedName("is_multiple")
    var isMultiple: Boolean,
    @SerializedName("label")
    var label: String,
    @SerializedName("show_label")
    var show_label: String,
    @SerializedName("num")
    var num: Int,
    @SerializedName("selected")
    var isSelected: Boolean,
    @SerializedName("value")
    var value: String
)
