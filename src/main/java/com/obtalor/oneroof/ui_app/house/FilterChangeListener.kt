/*
 * Pushes the four map layer toggles into `FragmentHouseMap`. When any toggle changes, all four are
 * stored, the map data is reloaded with `updateData`, and any open house details panel is closed.
 */
package com.obtalor.oneroof.ui_app.house

internal class FilterChangeListener(
    private val map: FragmentHouseMap
) : (Boolean, Boolean, Boolean, Boolean) -> Unit {

    override fun invoke(showHouse: Boolean, showProperty: Boolean, showSchool: Boolean, showSold: Boolean) {
        // 只在值变化时触发
        if (showHouse != map.showHouse || showProperty != map.showProperty ||
            showSchool != map.showSchool || showSold != map.showSold
        ) {
            map.showHouse = showHouse
            map.showProperty = showProperty
            map.showSchool = showSchool
            map.showSold = showSold
            map.updateData()
            map.closeHouseDetails()
        }
    }
}
