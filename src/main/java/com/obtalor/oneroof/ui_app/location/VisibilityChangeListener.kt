/*
 * Copies the four marker visibility flags into the owning screen and reloads the markers only when
 * something changed.
 */
package com.obtalor.oneroof.ui_app.location

class VisibilityChangeListener(private val owner: AboutAreaFromMapBox) : (Boolean, Boolean, Boolean, Boolean) -> Unit {
    override fun invoke(showHouse: Boolean, showRent: Boolean, showSold: Boolean, showProperty: Boolean) {
        owner.apply {
            // If all four flags match, nothing happens. All four are written before reloadMarkers
            // so the reload sees the new values.
            if (showHouse != this.showHouse
                || showRent != this.showRent
                || showSold != this.showSold
                || showProperty != this.showProperty
            ) {
                this.showHouse = showHouse
                this.showRent = showRent
                this.showSold = showSold
                this.showProperty = showProperty
                reloadMarkers()
            }
        }
    }
}
