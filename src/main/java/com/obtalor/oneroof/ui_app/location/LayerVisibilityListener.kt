/*
 * Once the map style has loaded, sets each listed layer to visible or hidden, and skips any layer
 * id the style lacks.
 */
package com.obtalor.oneroof.ui_app.location

import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.PropertyFactory

class LayerVisibilityListener(private val layerIds: List<String>, private val visible: Boolean) : Style.OnStyleLoaded {
    override fun onStyleLoaded(style: Style) {
        layerIds.forEach { layerId ->
            style.getLayer(layerId)?.setProperties(PropertyFactory.visibility(if (visible) "visible" else "none"))
        }
    }
}
