/*
 * Updates the search filter after a filter-details change and refreshes the location screen's
 * data.
 */
package com.obtalor.oneroof.ui_app.location

import android.text.TextUtils
import com.obtalor.baseutils.bean.HouseFilterDetailsBean
import com.obtalor.baseutils.utils.HouseListUtils

internal class FilterDetailsCallback(private val location: SearchByLocation) :
    (HouseFilterDetailsBean?) -> Unit {

    override fun invoke(bean: HouseFilterDetailsBean?) {
        // Only the "tua" alias rebuilds the tag label; a null bean gives a null alias, so it skips
        // this step.
        if (TextUtils.equals(bean?.alias, "tua")) {
            location.searchBean.filterTagLabel = HouseListUtils.getFilterTagLabel(location.list)
        }
        location.searchBean.filter = HouseListUtils.getFilterValue(location.list)
        location.refreshData()
    }

}
