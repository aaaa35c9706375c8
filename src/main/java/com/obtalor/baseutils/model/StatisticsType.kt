/*
 * Pairs an English display label with a lowercase alias for each kind; the two can differ, as
 * RESIDENTS shows Occupancy.
 */
package com.obtalor.baseutils.model

enum class StatisticsType(val label: String,val alias:String) {
    AGE("Age group","age"),
    INCOME("Average household income","income"),
    OWNERSHIP("Ownership","ownership"),
    TURNOVER("Average time in house","turnover"),
    OCCUPATION("Occupation","occupation"),
    RESIDENTS("Occupancy","residents")
}
