/*
 * Acts as a function of a HouseFilterType and filter details that writes a new filter into the
 * location's searchBean and then calls refreshData.
 */
package com.obtalor.oneroof.ui_app.location

import com.obtalor.baseutils.bean.HouseFilterDetailsBean
import com.obtalor.baseutils.utils.HouseListUtils
import com.obtalor.oneroof.view.HouseFilterType

internal class BathFilterCallback(private val location: SearchByLocation) :
    (HouseFilterType?, List<HouseFilterDetailsBean>) -> Unit {

    /**
     * The filter string is derived from location.list rather than the arguments before reloading.
     */
    override fun invoke(type: HouseFilterType?, mutableList: List<HouseFilterDetailsBean>) {
        location.searchBean.filter = HouseListUtils.getFilterValue(location.list)
        // Runs after the filter is set, so the reload uses the new value.
        location.refreshData()
    }

}
