/*
 * Makes the `HouseListFuture` host's console invisible while the map panel is open and visible
 * once it closes.
 */
package com.obtalor.oneroof.ui_app.house

import android.view.View

internal class ConsoleVisibilityListener(private val map: FragmentHouseMap) : (Boolean) -> Unit {

    override fun invoke(isOpen: Boolean) {
        (map.activity as? HouseListFuture)?.setConsoleVisibility(
            if (isOpen) View.INVISIBLE else View.VISIBLE
        )
    }
}
