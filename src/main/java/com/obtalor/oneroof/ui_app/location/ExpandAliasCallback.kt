/*
 * Tracks which aliases are expanded in the screen's shared expandAlias collection.
 */
package com.obtalor.oneroof.ui_app.location

internal class ExpandAliasCallback(private val location: SearchByLocation) :
    (String, Boolean) -> Unit {

    override fun invoke(alias: String, isExpand: Boolean) {
        if (isExpand) {
            location.expandAlias.add(alias)
            // Scrolls only when expanding, and only after a 200 ms delay.
            location.recyclerView.postDelayed(ScrollTask(location, 1), 200)
        } else
            location.expandAlias.remove(alias)
    }

}
