/*
 * Map layer kind names plus an underscore delimiter constant.
 */
package com.obtalor.baseutils.model

object MapLayerType {
    const val delimiter = "_"

    const val BBOX = "bbox"

    const val RASTER = "raster"

    const val MAPBOX = "mapbox"
}
