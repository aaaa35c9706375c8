/*
 * Callback that receives the house or property on the card now shown.
 */
package com.obtalor.oneroof.view

import com.obtalor.baseutils.bean.HouseListBean

interface MapHouseViewListener {
    fun onPageChange(bean: HouseListBean)
}
