/*
 * Gson-mapped record holding an id, a type and a url as immutable non-null strings.
 */
package com.obtalor.baseutils.bean

import com.google.gson.annotations.SerializedName

data class WebJumpBean(
    @SerializedName("id")
    val id: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("url")
    val url: String
)
