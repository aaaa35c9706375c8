/*
 * String codes stored in historyType columns and passed to getSearchSavedDbs to select history
 * rows.
 */
package com.obtalor.baseutils.db

object SearchHistoryType {
    const val HOUSE = "0"
    const val AGENT_1 = "1"
    const val AGENT_2 = "2"
    const val PROPERTY = "3"
    const val NEW_HOMES = "4"
    const val NEW_HOMES_LAND = "5"
    const val NEW_HOMES_BUILDERS = "6"
    const val SUBURB = "7"
    const val HOUSE_DETAILS = "8"
}
