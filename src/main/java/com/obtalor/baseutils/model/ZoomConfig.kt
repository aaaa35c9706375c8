/*
 * Double zoom constants, rising from NEW_ZEALAND at 4.2 to PROPERTY at 18.0.
 */
package com.obtalor.baseutils.model

object ZoomConfig {
    const val NEW_ZEALAND = 4.2
    const val REGION = 12.0
    const val SUBURB = 14.0
    const val STREET = 16.0
    const val PROPERTY = 18.0
}
