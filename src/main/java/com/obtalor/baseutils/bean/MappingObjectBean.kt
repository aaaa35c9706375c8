/*
 * Gson model pairing a display name with a slug, both nullable.
 */
package com.obtalor.baseutils.bean

import com.google.gson.annotations.SerializedName

data class MappingObjectBean(
    @SerializedName("name")
    val name: String?,
    @SerializedName("slug")
    val slug: String?
)
