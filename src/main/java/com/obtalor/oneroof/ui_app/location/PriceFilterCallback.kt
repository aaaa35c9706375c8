/*
 * After a price choice, copies the price layout's labels and the list-derived filter value into
 * the search bean, then refreshes.
 */
package com.obtalor.oneroof.ui_app.location

import com.obtalor.baseutils.bean.HouseFilterDetailsBean
import com.obtalor.baseutils.utils.HouseListUtils

internal class PriceFilterCallback(private val location: SearchByLocation) :
    (List<HouseFilterDetailsBean>) -> Unit {

    /**
     * The list argument is ignored.
     */
    override fun invoke(it: List<HouseFilterDetailsBean>) {
        location.searchBean.filterPriceLabel = location.layout_price.getLabels()
        location.searchBean.filter = HouseListUtils.getFilterValue(location.list)
        location.refreshData()
    }

}
