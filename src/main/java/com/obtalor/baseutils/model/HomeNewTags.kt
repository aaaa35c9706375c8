/*
 * Six lowercase, underscore-joined string tags held as compile-time constants, which are inlined
 * where they are used.
 */
package com.obtalor.baseutils.model

object HomeNewTags {
    const val NEWS = "news"
    const val RESIDENTIAL = "residential"
    const val COMMERCIAL = "commercial"
    const val FARM = "farm"
    const val NEW_HOMES = "new_homes"
    const val FIND_AGENT = "find_agent"
}
