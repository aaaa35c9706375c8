/*
 * Enables pull-to-refresh on config's refresh layout only while the app bar is fully expanded, and
 * ignores offsets once config has no view or activity.
 */
package com.obtalor.oneroof.ui_app.main

import com.google.android.material.appbar.AppBarLayout

class MainHomeConfigOffsetListener(private val config: MainHomeConfig) :
    AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        if (config.view == null || config.activity == null) {
            return
        }
        config.refreshLayout.setIsEnabled(verticalOffset >= 0)
    }
}
