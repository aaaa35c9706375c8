/*
 * Seven plain constants, one per filter, with no fields or methods.
 */
package com.obtalor.oneroof.view

/** Which filter of the results bar or the search form is meant. */
enum class HouseFilterType {
    BED, BATH, CAR, PRICE, CATEGORY, SORT, MORE
}
