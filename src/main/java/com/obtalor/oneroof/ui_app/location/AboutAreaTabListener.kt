/*
 * Reacts to tab changes on AboutAreaFromMapBox by matching the selected tab's text against
 * HouseMapEntranceIndex titles. It first sets each overlay's visibility from that match, then
 * shows, hides or lazily creates the statistics fragment, then runs per-tab work: an analytics
 * event, map padding, a camera move to the host's coordinates at zoom 16, and layer data from
 * mapLayerOption. All state lives on the host h, whose views, fragment manager and coordinates
 * must exist before any tab is selected.
 */
package com.obtalor.oneroof.ui_app.location

import android.text.TextUtils
import android.view.View

import com.google.android.material.tabs.TabLayout
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.obtalor.baseutils.analyze.AnalyzeUtils
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.R
import com.obtalor.oneroof.view.HouseMapEntranceIndex

/**
 * AboutAreaFromMapBox 标签切换：切换地图图层与统计面板
 */
internal class AboutAreaTabListener(private val h: AboutAreaFromMapBox): TabLayout.OnTabSelectedListener {
    /**
     * A null tab gives null text, so no title matches: every overlay is hidden, statistics is
     * hidden if present, and the when block does nothing.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        h.commuteView.visibility = if (TextUtils.equals(tab?.text, HouseMapEntranceIndex.COMMUTE.title)) View.VISIBLE else View.GONE
        // The school panel needs both its tab and isShowZonedChange() to be true, so selecting the
        // school tab can still leave it GONE.
        h.schoolZoneView.visibility = if (TextUtils.equals(tab?.text, HouseMapEntranceIndex.SCHOOL.title) && h.schoolZoneView.isShowZonedChange()) View.VISIBLE else View.GONE
        h.btn_houseType.visibility = if (TextUtils.equals(tab?.text, HouseMapEntranceIndex.MAP.title)) View.VISIBLE else View.GONE
        h.floodView.show(TextUtils.equals(tab?.text, HouseMapEntranceIndex.FLOOD.title))
        h.contourView.show(TextUtils.equals(tab?.text, HouseMapEntranceIndex.CONTOURS.title))
        h.undergroundView.show(TextUtils.equals(tab?.text, HouseMapEntranceIndex.UNDERGROUND.title))
        h.unitaryPlanView.show(TextUtils.equals(tab?.text, HouseMapEntranceIndex.UNITARY_PLAN.title))
        // Statistics only toggles the fragment and logs; it has no branch in the when below, so
        // padding and camera stay as the last tab left them.
        if (TextUtils.equals(tab?.text, HouseMapEntranceIndex.STATISTICS.title)) {
            AnalyzeUtils.logEvent(
                "click_about_the_area",                  // Event 名称
                mapOf("suburb_name" to h.suburbName, "view_type" to "view_statistics")
            )
            // The fragment is created once and then kept in h.statistics, so later visits show the
            // same instance instead of adding a second copy with the same tag.
            if (h.statistics != null) {
                h.supportFragmentManager.beginTransaction().show(h.statistics!!).commitAllowingStateLoss()
            } else {
                // newInstance reads houseId and demographics only at creation; later changes to
                // them on the host do not reach an existing fragment.
                h.statistics = AboutAreaStatistics.newInstance(h.houseId, h.demographics)
                h.supportFragmentManager.beginTransaction().add(R.id.statisticsLayout, h.statistics!!, "AboutAreaStatistics").commitAllowingStateLoss()
            }
        } else {
            // Hiding only when the fragment exists keeps tabs picked before any statistics visit
            // from touching a null fragment.
            if (h.statistics != null) {
                h.supportFragmentManager.beginTransaction().hide(h.statistics!!).commitAllowingStateLoss()
            }
        }
        // when compares the text with equals, unlike the TextUtils.equals checks above, so a tab
        // whose text is not a String may skip all branches even though its overlay was shown.
        when (tab?.text) {
            HouseMapEntranceIndex.MAP.title -> {
                AnalyzeUtils.logEvent(
                    "click_about_the_area",                  // Event 名称
                    mapOf("suburb_name" to h.suburbName, "view_type" to "view_map")
                )
                h.mapboxMap?.setPadding(0, 0, 0, 0)
                h.mapboxMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(h.latitude, h.longitude), 16.0))
            }
            HouseMapEntranceIndex.COMMUTE.title -> {
                AnalyzeUtils.logEvent(
                    "click_about_the_area",                  // Event 名称
                    mapOf("suburb_name" to h.suburbName, "view_type" to "view_commute")
                )
                // A 120dp top padding shifts the map's centre down, so the zoom-16 target lands
                // lower on screen; the school tab uses 60dp, and the other map tabs reset it to 0.
                h.mapboxMap?.setPadding(0, ScreenUtil.getPxByDp(120), 0, 0)
                // When firstClick() returns true the method returns here: padding is already set,
                // but the camera stays where it is.
                if (h.commuteView.firstClick()) {
                    return
                }
                h.mapboxMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(h.latitude, h.longitude), 16.0))
            }
            HouseMapEntranceIndex.SCHOOL.title -> {
                AnalyzeUtils.logEvent(
                    "click_about_the_area",                  // Event 名称
                    mapOf("suburb_name" to h.suburbName, "view_type" to "view_school")
                )
                h.mapboxMap?.setPadding(0, ScreenUtil.getPxByDp(60), 0, 0)
                if (h.schoolZoneView.firstClick()) {
                    return
                }
                h.mapboxMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(h.latitude, h.longitude), 16.0))
            }
            HouseMapEntranceIndex.UNITARY_PLAN.title -> {
                AnalyzeUtils.logEvent(
                    "click_about_the_area",                  // Event 名称
                    mapOf("suburb_name" to h.suburbName, "view_type" to "view_unitary_plan")
                )
                h.mapboxMap?.setPadding(0, 0, 0, 0)
                h.mapboxMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(h.latitude, h.longitude), 16.0))
                // If mapLayerOption is null, the view is still shown but no layer data is set.
                h.mapLayerOption?.let {
                    h.unitaryPlanView.setData(it.unitaryPlan)
                }
            }
            HouseMapEntranceIndex.UNDERGROUND.title -> {
                AnalyzeUtils.logEvent(
                    "click_about_the_area",                  // Event 名称
                    mapOf("suburb_name" to h.suburbName, "view_type" to "view_underground")
                )
                h.mapboxMap?.setPadding(0, 0, 0, 0)
                h.mapboxMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(h.latitude, h.longitude), 16.0))
                // As with unitary plan, a null mapLayerOption still shows the underground view,
                // only without new data.
                h.mapLayerOption?.let {
                    h.undergroundView.setData(it.pipe)
                }
            }
            HouseMapEntranceIndex.CONTOURS.title -> {
                AnalyzeUtils.logEvent(
                    "click_about_the_area",                  // Event 名称
                    mapOf("suburb_name" to h.suburbName, "view_type" to "view_contours")
                )
                h.mapboxMap?.setPadding(0, 0, 0, 0)
                h.mapboxMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(h.latitude, h.longitude), 16.0))
                h.mapLayerOption?.let {
                    h.contourView.setData(it.contour)
                }
            }
            HouseMapEntranceIndex.FLOOD.title -> {
                AnalyzeUtils.logEvent(
                    "click_about_the_area",                  // Event 名称
                    mapOf("suburb_name" to h.suburbName, "view_type" to "view_flood")
                )
                h.mapboxMap?.setPadding(0, 0, 0, 0)
                h.mapboxMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(h.latitude, h.longitude), 16.0))
                h.mapLayerOption?.let {
                    h.floodView.setData(it.flood)
                }
            }
        }
    }

    /**
     * Unselect and reselect do nothing; visibility for every view is recomputed on each selection
     * instead.
     */
    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

}
