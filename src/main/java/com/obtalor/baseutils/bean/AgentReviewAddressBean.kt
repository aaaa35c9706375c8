/*
 * Pairs an address with its numeric property id, read from property_id or propertyId.
 */
package com.obtalor.baseutils.bean

import com.google.gson.annotations.SerializedName

data class AgentReviewAddressBean(
    val address: String?,
    @SerializedName(value = "property_id", alternate = ["propertyId"])
    val propertyId: Int
)
