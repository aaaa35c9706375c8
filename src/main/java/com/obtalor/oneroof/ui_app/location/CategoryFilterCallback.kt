/*
 * Recomputes the category label and filter value from the screen's list after a category choice,
 * then refreshes the data.
 */
package com.obtalor.oneroof.ui_app.location

import com.obtalor.baseutils.bean.MainSearchBean
import com.obtalor.baseutils.utils.HouseListUtils

internal class CategoryFilterCallback(private val location: SearchByLocation) :
    (MainSearchBean) -> Unit {

    /**
     * The passed bean is unused; both values come from location.list.
     */
    override fun invoke(it: MainSearchBean) {
        location.searchBean.filterCategoryLabel = HouseListUtils.getFilterCategoryLabel(location.list)
        location.searchBean.filter = HouseListUtils.getFilterValue(location.list)
        location.refreshData()
    }

}
