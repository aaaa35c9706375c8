/*
 * Holds one map marker's kind, coordinates and optional payloads (houses, school, properties,
 * school zone or shop), each null by default.
 */
package com.obtalor.baseutils.bean

import com.obtalor.baseutils.model.MapMarkerType

data class HouseMarkerBean(
        val type: MapMarkerType,
        val lat: Double,
        val lng: Double,
        val houses: List<HouseMapBean>? = null,
        val school: SchoolMapBean? = null,
        val property: List<PropertyMapBean>? = null,
        val schoolZone: SchoolBean? = null,
        val shop: MapColorShopBean? = null
)
