/*
 * Pairs two nullable strings, old and new, in one immutable value object.
 */
package com.obtalor.baseutils.bean

data class HouseListUrlTransferBean(
        val old : String?,
        val new : String?
)
