/*
 * Two house status codes, held as digit strings rather than integers.
 */
package com.obtalor.baseutils.model

object HouseStatus {
    /**
     * 已售
     */
    const val SOLD = "2"

    /**
     * 下架
     */
    const val OFFLINE = "3"
}
