/*
 * Sections of the area detail screen, each with a title and tab icon; declaration order sets the
 * sorted tab order.
 */
package com.obtalor.oneroof.view

import androidx.annotation.DrawableRes
import com.obtalor.uikit.R

enum class HouseMapEntranceIndex(
    val title: String,
    @DrawableRes val icon: Int,
) {
    /**
     * No icon, since MAP opens from the map image and is left out of the tab row.
     */
    MAP("Map", 0),
    SCHOOL("Schools", R.mipmap.icon_house_school),
    UNDERGROUND("Underground services", R.mipmap.icon_house_underground),
    UNITARY_PLAN("Unitary plan", R.mipmap.icon_house_unitary_plan),
    STATISTICS("Statistics", R.mipmap.icon_house_statistics),
    COMMUTE("Commute", R.mipmap.icon_house_commute),
    FLOOD("Flood assessment services", R.mipmap.icon_house_flood),
    CONTOURS("Contours", R.mipmap.icon_house_contours),
}
