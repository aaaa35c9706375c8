/*
 * Six location level names as lowercase string constants, inlined at compile time.
 */
package com.obtalor.baseutils.model

object LocationLevel {
    const val REGION = "region"

    const val SUBURB = "suburb"

    const val STREET = "street"

    const val PROPERTY = "property"

    const val SCHOOL = "school"

    const val DISTRICT = "district"
}
