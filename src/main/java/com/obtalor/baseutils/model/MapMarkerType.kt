/*
 * Each marker kind carries a lowercase alias; HOUSE_LIST alone uses camel case.
 */
package com.obtalor.baseutils.model

enum class MapMarkerType(val alias: String) {
    RENT("rent"),
    HOUSE("house"),
    HOUSE_LIST("houseList"),
    PROPERTY("property"),
    SCHOOL("school"),
    SHOP("shop")
}
