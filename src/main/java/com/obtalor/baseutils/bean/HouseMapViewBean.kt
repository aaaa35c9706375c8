/*
 * Wraps a shop, house or property entry as a multi-type list item for the adapter.
 */
package com.obtalor.baseutils.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class HouseMapViewBean(
    val shop: MapColorShopBean? = null,
    val house: HouseListBean? = null,
    val property: HouseListBean? = null
) : MultiItemEntity {
    /**
     * Shop outranks property; if all three are null, the item counts as HOUSE.
     */
    override fun getItemType(): Int = when {
            shop != null -> SHOP
            property != null -> PROPERTY
            else -> HOUSE
        }

    companion object {
        const val SHOP = 0
        const val HOUSE = 1
        const val PROPERTY = 2
    }
}
