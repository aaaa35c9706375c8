/*
 * Holds one suburb record that Gson fills by binding each property to its snake_case JSON key.
 * Counts, percentages, prices and coordinates are all stored as strings, so any arithmetic or map
 * placement needs parsing first. The metric and cover fields are nullable, while id, label, slug,
 * level, lat and lng are declared non-null.
 */
package com.obtalor.baseutils.bean

import com.google.gson.annotations.SerializedName

/**
 * As a data class with var properties, its equals, hashCode and copy cover every field, including
 * the mutable tracked flag.
 */
data class TrackSuburbBean(
    @SerializedName("builder_franchise_count")
    var builderFranchiseCount: String?,
    @SerializedName("capital_growth_percent")
    var capitalGrowthPercent: String?,
    @SerializedName("cover")
    var cover: String?,
    @SerializedName("cover_height")
    var coverHeight: String?,
    @SerializedName("cover_width")
    var coverWidth: String?,
    @SerializedName("has_promote_agents")
    var hasPromoteAgents: Boolean,
    @SerializedName("has_value_rents")
    var hasValueRents: Boolean,
    @SerializedName("house_count")
    var houseCount: String?,
    @SerializedName("id")
    var id: String,
    @SerializedName("images")
    var images: List<String>,
    @SerializedName("label")
    var label: String,
    @SerializedName("lat")
    var lat: String,
    @SerializedName("level")
    var level: String,
    @SerializedName("lng")
    var lng: String,
    @SerializedName("marks")
    var marks: List<String>,
    @SerializedName("median_rent")
    var medianRent: String?,
    @SerializedName("median_sale_price")
    var medianSalePrice: String?,
    @SerializedName("pure_label")
    var pureLabel: String?,
    @SerializedName("rental_yield_percent")
    var rentalYieldPercent: String?,
    @SerializedName("slug")
    var slug: String,
    @SerializedName("tracked")
    var tracked: Boolean
)
