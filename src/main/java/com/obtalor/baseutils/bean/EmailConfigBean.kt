/*
 * Gson model for one email configuration option: three fixed strings plus a mutable selected flag.
 */
package com.obtalor.baseutils.bean

import com.google.gson.annotations.SerializedName

class EmailConfigBean(
    @SerializedName("bold") val bold: String,
    @SerializedName("slug") val slug: String,
    @SerializedName("light") val light: String,
    @SerializedName("selected") var selected: Boolean
)
