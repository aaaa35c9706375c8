/*
 * Handles a tab pick on the group view: it marks the tab selected, then sets the title and fills
 * the child view that matches that tab.
 */
package com.obtalor.oneroof.view

import com.obtalor.baseutils.BaseApplication
import com.obtalor.oneroof.view.PropertyEstimateGroupView.TAG
import com.obtalor.uikit.R

class TabSelectionCallback(private val view: PropertyEstimateGroupView) : (PropertyEstimateGroupView.TAG) -> Unit {
    override fun invoke(it: PropertyEstimateGroupView.TAG) {
        view.selectTab(it)
        when (it) {
            TAG.PROPERTY_ESTIMATE -> {
                view.titleText.text = BaseApplication.getResString(R.string.property_estimate_group_tab_estimate)
                // With no estimate loaded, the empty view gets the property id, coordinates and
                // address instead.
                view.estimateBean?.let { bean ->
                    view.estimateView.setData(bean)
                } ?: view.emptyEstimateView.setData(view.propertyId, view.propertyLat, view.propertyLng, view.suburbLat, view.suburbLng, view.address)
            }
            TAG.RATING_VALUATION -> {
                view.titleText.text = BaseApplication.getResString(R.string.property_estimate_group_tab_rating)
                // With no rating bean, only the title changes and the rating view keeps what it
                // showed before.
                view.ratingBean?.let { bean ->
                    view.ratingView.setData(bean)
                }
            }
            TAG.PROPERTY_OVER_TIME -> {
                view.titleText.text = BaseApplication.getResString(R.string.property_estimate_group_tab_over_time)
                // A null property id is passed as an empty string.
                view.overTimeView.loadData(view.propertyId ?: "")
            }
            else -> {
            }
        }
    }
}
