/*
 * Adapts a string callback into loadPage on the group view, always passing true.
 */
package com.obtalor.oneroof.view

class GroupViewTextCallback(private val view: PropertyEstimateGroupView) : (String) -> Unit {
    override fun invoke(it: String) {
        view.loadPage(it, true)
    }
}
