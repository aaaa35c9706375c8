/*
 * Hosts a PropertyMap child fragment under a search bar and keeps the bar's label in step with the
 * map's location. Setup restores the last viewed location from PropertyUtils, creates the map only
 * if no tagged child survived, and attaches it to map_property under the tag propertyMap.
 * initViews must run before initData, so that a restored child is reused rather than replaced.
 * Tapping the bar opens PropertySearch with this fragment as the target. onActivityResult parses
 * the result and passes it to the map through setNewData.
 */
package com.obtalor.oneroof.ui_app.main

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.obtalor.baseutils.activity.BaseFragment
import com.obtalor.baseutils.analyze.AnalyzeUtils
import com.obtalor.baseutils.bean.MainSearchBean
import com.obtalor.baseutils.db.PropertyUtils
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.baseutils.view.StatusBar
import com.obtalor.oneroof.ui_app.property.PropertyMap
import com.obtalor.oneroof.ui_app.property.PropertySearch
import com.obtalor.uikit.R

class MainHomeProperty : BaseFragment() {
    private lateinit var statusBar: StatusBar

    private lateinit var tips_location: TextView

    /**
     * Null until initViews finds a restored child or initData creates one, so every later use goes
     * through ?. and skips a missing map.
     */
    private var propertyMap: PropertyMap? = null

    override fun getLayoutId(): Int = R.layout.fragment_main_property

    override fun initViews(saveInstanceState: Bundle?) {

        statusBar = findView(R.id.statusBar)
        tips_location = findView(R.id.tips_location_name)

        // Android recreates child fragments after a configuration change or a process restore, so
        // the tagged instance is looked up first to keep its state.
        val fragment = childFragmentManager.findFragmentByTag("propertyMap")
        if (fragment is PropertyMap) {
            propertyMap = fragment
        }

    }

    override fun initData(saveInstanceState: Bundle?) {

        val lastView = PropertyUtils.getLastView()
        // An empty or null label from the last view falls back to the default question.
        val tipsNameText =
            if (TextUtils.isEmpty(lastView.label)) "How much is your home worth?" else lastView.label
        tips_location.text = tipsNameText
        if (propertyMap == null) {
            propertyMap = PropertyMap.newInstance(
                lastView.searchId,
                lastView.lat,
                lastView.lng,
                lastView.label,
                lastView.level,
                "suburb",
                null,
                true
            )
        }
        propertyMap?.let {
            // commitAllowingStateLoss lets the transaction go through even after state was saved,
            // but the change can then be lost on restore.
            childFragmentManager.beginTransaction().replace(R.id.map_property, it, "propertyMap").commitAllowingStateLoss()
        }

        // wait for the status bar to be measured before padding the map console
        statusBar.postDelayed({ updateConsolePadding(this) }, 300)

    }

    override fun initListeners() {

        statusBar.notifyHeight()
        // Tablets use the shared pad margin and phones use 15dp. onConfigurationChanged repeats
        // this call so the margin follows a rotation or a resize.
        setHorizontalMargin(R.id.v_left, if (ScreenUtil.isPad()) ScreenUtil.getPadMargin() else ScreenUtil.getPxByDp(15))

        debounceClick(findView<View>(R.id.v_left)) {
            PropertySearch.start(activity, true, this@MainHomeProperty)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val def = "How much is your home worth?"
        when (resultCode) {
            // This result code carries a JSON MainSearchBean under searchBean. The map receives it
            // as the last argument, with all the location fields null.
            4097 -> {
                val bean = HouGardenHttpUtils.getBean(data?.getStringExtra("searchBean"), MainSearchBean::class.java)
                if (bean != null) {
                    val title = if (TextUtils.isEmpty(bean.title)) def else bean.title
                    tips_location.text = title
                    propertyMap?.setNewData(null, null, null, null, null, null, bean)
                }
            }

            else -> {
                // Other results carry separate string extras, and an empty label falls back to the
                // default title. When data is null, the label and the map stay unchanged.
                if (data != null) {
                    val id = data.getStringExtra("id")
                    val lat = data.getStringExtra("lat")
                    val lng = data.getStringExtra("lng")
                    val type = data.getStringExtra("type")
                    val label = data.getStringExtra("label")
                    val level = data.getStringExtra("level")
                    val title = if (TextUtils.isEmpty(label)) def else label
                    tips_location.text = title
                    propertyMap?.setNewData(id, lat, lng, label, level, type, null)
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setHorizontalMargin(R.id.v_left, if (ScreenUtil.isPad()) ScreenUtil.getPadMargin() else ScreenUtil.getPxByDp(15))
    }

    override fun screenAnalyze() {
        super.screenAnalyze()
        // Each visible child that is a BaseFragment logs its own screen view.
        val baseFragments = childFragmentManager.fragments.filter { it.isVisible }
        baseFragments.forEach { (it as? BaseFragment)?.screenAnalyze() }
        // only log this screen itself when no visible child reports its own
        if (baseFragments.isEmpty()) {
            AnalyzeUtils.logViewedScreen("valuation", "valuation", "homepage")
        }
    }

    companion object {

        const val TAG = "MainHomeProperty"

        fun newInstance(): MainHomeProperty {
            return MainHomeProperty()
        }

        /**
         * Runs from the delayed post in initData. It returns early if the activity or view has
         * gone by then, or if no map exists. Example: a 72px status bar plus 65dp (195px at 3x
         * density) gives 267px of top padding.
         */
        internal fun updateConsolePadding(fragment: MainHomeProperty) {
            if (fragment.activity == null || fragment.view == null) return
            val map = fragment.propertyMap ?: return
            val statusHeight = fragment.statusBar.measuredHeight
            map.setConsoleTopPadding(statusHeight + ScreenUtil.getPxByDp(65))
        }

    }

}
