/*
 * Reacts to a filter change in the location search by recomputing searchBean.filter and reloading
 * the results. Both arguments go unused, so every change leads to a full rebuild of the filter.
 */
package com.obtalor.oneroof.ui_app.location

import com.obtalor.baseutils.bean.HouseFilterDetailsBean
import com.obtalor.baseutils.utils.HouseListUtils
import com.obtalor.oneroof.view.HouseFilterType

internal class BedFilterCallback(private val location: SearchByLocation) :
    (HouseFilterType?, List<HouseFilterDetailsBean>) -> Unit {

    /**
     * The filter value is rebuilt from location.list, not from the passed list, then results
     * reload.
     */
    override fun invoke(type: HouseFilterType?, mutableList: List<HouseFilterDetailsBean>) {
        location.searchBean.filter = HouseListUtils.getFilterValue(location.list)
        location.refreshData()
    }

}
