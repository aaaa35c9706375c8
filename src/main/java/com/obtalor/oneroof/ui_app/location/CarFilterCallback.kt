/*
 * Filter-change handler for the location search. The type and list it receives are ignored.
 * searchBean.filter is recomputed first and refreshData runs second, so the reload uses the new
 * filter.
 */
package com.obtalor.oneroof.ui_app.location

import com.obtalor.baseutils.bean.HouseFilterDetailsBean
import com.obtalor.baseutils.utils.HouseListUtils
import com.obtalor.oneroof.view.HouseFilterType

internal class CarFilterCallback(private val location: SearchByLocation) :
    (HouseFilterType?, List<HouseFilterDetailsBean>) -> Unit {

    /**
     * Same as the other value callbacks: rebuild the filter from location.list, then refresh.
     */
    override fun invoke(type: HouseFilterType?, mutableList: List<HouseFilterDetailsBean>) {
        location.searchBean.filter = HouseListUtils.getFilterValue(location.list)
        location.refreshData()
    }

}
