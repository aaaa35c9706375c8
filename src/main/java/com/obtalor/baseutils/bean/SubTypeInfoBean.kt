/*
 * Gson maps a subtype's label and logo, both nullable strings.
 */
package com.obtalor.baseutils.bean

import com.google.gson.annotations.SerializedName

data class SubTypeInfoBean(
        @SerializedName("label")
        var label: String?,
        @SerializedName("logo")
        var logo: String?
)
