/*
 * Seven plain constants with no fields or methods.
 */
package com.obtalor.oneroof.view

/** The kind of chip shown in HouseFilterFlowView; removing a chip clears that part of the search. */
enum class HouseFilterFlowType {
    LOCATION, PRICE, CATEGORY, BEDROOM, BATHROOM, CARSPACES, SAVED
}
