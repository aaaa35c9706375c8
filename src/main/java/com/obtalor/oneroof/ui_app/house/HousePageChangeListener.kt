/*
 * Sends each page change of the map house view to `FragmentHouseMap.changeProperty` with the bean
 * for that page.
 */
package com.obtalor.oneroof.ui_app.house

import com.obtalor.baseutils.bean.HouseListBean
import com.obtalor.oneroof.view.MapHouseViewListener

internal class HousePageChangeListener(private val owner: FragmentHouseMap) : MapHouseViewListener {
    override fun onPageChange(bean: HouseListBean) {
        owner.changeProperty(bean)
    }

}
