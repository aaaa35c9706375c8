/*
 * Applies the map layer options response to the owning screen. On failure, or when the payload is
 * not a MapLayerOptionBean, the loading indicator is dismissed and the layer function is hidden.
 * On success the bean is stored, the first satellite layer URL is added as a hidden coverage, and
 * the tab at initialIndex is selected.
 */
package com.obtalor.oneroof.ui_app.location

import com.obtalor.baseutils.bean.MapLayerOptionBean
import com.obtalor.baseutils.okhttp.HttpListener
import okhttp3.Headers

class LoadMapLayerOptionsListener(private val owner: AboutAreaFromMapBox) : HttpListener {
    override fun HttpFail(flag: Int) {
        owner.apply {
            dismissLoading()
            hideMapLayerFunction()
        }
    }

    override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, objJson: Any?) {
        owner.apply {
            dismissLoading()
            (objJson as? MapLayerOptionBean)?.also {
                mapLayerOption = it

                val satellite = it.satellite.firstOrNull()

                satellite?.also { satelliteBean ->
                    val sourceId = "${satelliteBean.type}-${System.currentTimeMillis()}"
                    val nextLayerId = satelliteBean.nextLayerId
                    // The alias is set before addCoverage runs, so the visibility call below
                    // targets this new source.
                    styleCoverageAlias = sourceId
                    // Only the first layer URL is added, with nextLayerId passed as topId.
                    satelliteBean.layers.firstOrNull()?.also { url ->
                        addCoverage(url, sourceId, track = false, topId = nextLayerId)
                    }
                }

                // This also runs when there is no satellite entry, and then acts on the previous
                // styleCoverageAlias.
                setCoverageVisible(mutableListOf(styleCoverageAlias), false)

                selectTab(initialIndex)
            } ?: hideMapLayerFunction()
        }
    }
}
