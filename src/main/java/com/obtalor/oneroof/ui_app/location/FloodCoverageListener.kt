/*
 * Replaces the overlays on an AboutAreaFromMapBox with those in the list it is given. Current
 * overlays are hidden and removed first, then each (alias, url) pair is shown through showCoverage
 * and written to the chat log.
 */
package com.obtalor.oneroof.ui_app.location

import com.obtalor.baseutils.print.LogUtils

/**
 * AboutAreaFromMapBox 图层回调：清除并显示覆盖层
 */
internal class FloodCoverageListener(private val h: AboutAreaFromMapBox): (List<Pair<String, String>>) -> Unit {
    override fun invoke(it: List<Pair<String, String>>) {
        // Existing overlays are cleared first, so the list replaces them. An empty list leaves no
        // overlays shown.
        h.hideAllCoverage()
        h.removeAllCoverage()
        for (pair in it) {
            h.showCoverage(pair.first, pair.second)
            LogUtils.logChat("mMap--> functionView.setDevelopmentChangeListener-->alias:${pair.first},url:${pair.second}")
        }
    }

}
