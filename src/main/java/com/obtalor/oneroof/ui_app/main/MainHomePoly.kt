/*
 * Builds the home screen from search cards, a Buy/Estimate switch and a hub page loaded for
 * homeTags. isEstimate is the shared switch: the type popup sets it, and the new-developments card
 * and both search cards read it. They use it to choose between a map and a list screen and to fill
 * the MainSearchBean they pass on. Pulling to refresh cancels pending requests and reloads the hub
 * page, and the pull is only allowed while the app bar is fully expanded. The first screen-view
 * event for the residential home is not logged.
 */
package com.obtalor.oneroof.ui_app.main

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.google.android.material.appbar.AppBarLayout
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.activity.BaseFragment
import com.obtalor.baseutils.analyze.AnalyzeUtils
import com.obtalor.baseutils.bean.MainSearchBean
import com.obtalor.baseutils.db.FilterTabDb
import com.obtalor.baseutils.db.FilterTabUtils
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout
import com.obtalor.oneroof.dialog.PopHomeTypeSelect
import com.obtalor.oneroof.ui_app.house.HouseListFuture
import com.obtalor.oneroof.ui_app.location.SearchByLocation
import com.obtalor.oneroof.ui_app.location.SearchSuburbNew
import com.obtalor.oneroof.ui_app.property.HouseInfoMap
import com.obtalor.oneroof.view.HubPageView
import com.obtalor.uikit.R
import io.reactivex.functions.Consumer

class MainHomePoly : BaseFragment() {

    companion object {
        const val TAG = "MainHomePoly"

        fun newInstance(): MainHomePoly {
            val fragment = MainHomePoly()
            return fragment
        }
    }

    private var isFirstLoad = true

    /**
     * True after Estimate is picked in the type popup and false for Buy. Read by
     * openNewDevelopments and buildSearchBean to choose what to open and which search fields to
     * set.
     */
    var isEstimate = false

    /**
     * Both are only set here, so Residential and "residential" are what every load, search bean
     * and analytics check in this class uses.
     */
    private var homeIndex = MainHomeConfig.Index.Residential
    private var homeTags = "residential"

    private lateinit var btnType: TextView
    private lateinit var hubPageView: HubPageView
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var refreshLayout: MySwipeRefreshLayout

    override fun getLayoutId(): Int {
        return R.layout.layout_main_next_fragment_poly
    }

    override fun initViews(savedInstanceState: Bundle?) {
        btnType = findViewById<TextView>(R.id.btnType)
        hubPageView = findViewById<HubPageView>(R.id.mHubPageView)
        appBarLayout = findViewById<AppBarLayout>(R.id.appBarLayout)
        refreshLayout = findViewById<MySwipeRefreshLayout>(R.id.refreshLayout)
    }

    override fun initData(savedInstanceState: Bundle?) {
        refreshLayout.autoRefresh()
    }

    override fun initListeners() {
        lifecycle.addObserver(hubPageView)

        findViewById<View>(R.id.cardSearchSuburb).debounceClick(
            Consumer { openSuburbSearch() }
        )
        findViewById<View>(R.id.cardSearchLocation).debounceClick(
            Consumer { openLocationSearch() }
        )
        findViewById<View>(R.id.cardNewDevelopments).debounceClick(
            Consumer { openNewDevelopments() }
        )
        btnType.debounceClick(
            Consumer { showTypeSelect() }
        )

        refreshLayout.setOnRefreshListener { reloadData() }
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                if (view == null || activity == null) {
                    return
                }
                // verticalOffset is 0 when the app bar is fully expanded and negative while it
                // collapses. So an offset of -40 disables the pull, and returning to 0 enables it
                // again.
                refreshLayout.setIsEnabled(!(verticalOffset < 0))
            }

        })
    }

    private fun reloadData() {
        if (activity == null || view == null) {
            return
        }

        cancelHttpRequest()
        // The search widget is reloaded only when the tags are "residential".
        hubPageView.loadData(
            slug = "app-home",
            tags = homeTags,
            tabId = "oneroof_homepage",
            isReloadSearchWidget = TextUtils.equals(homeTags, "residential")
        )
        // The spinner is cleared right after loadData is called, not from a load callback as on
        // the news page.
        refreshLayout.isRefreshing = false
    }

    // 单击事件/////////////////////////////////////////////////////////////////////////////////////

    fun showTypeSelect() {
        activity?.let {
            // The popup receives the current mode and hands back the chosen one, and the button
            // label and the widget's visibility then follow it.
            PopHomeTypeSelect(it).show(btnType, isEstimate) { isEstimateTab ->
                isEstimate = isEstimateTab
                btnType.text = if (isEstimate) "Estimate" else "Buy"

                // the home widget that the hub page adds; not there until the page has loaded
                findViewById<View>(R.id.mWidgetView)?.visibility = if (isEstimate) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
        }
    }

    fun openNewDevelopments() {
        // Estimate mode opens a map centred on fixed coordinates with the new-developments title.
        // Buy mode opens a list for homeTags with typeId "1" and historyType "0".
        if (isEstimate) {
            HouseInfoMap.start(
                context,
                null,
                "-42.07371595030725",
                "172.90881905704734",
                BaseApplication.getResString(R.string.new_developments_all_nz),
                null,
                null,
                null
            )
        } else {
            val mainSearchBean = MainSearchBean()
            mainSearchBean.homeTags = homeTags
            mainSearchBean.typeId = "1"
            mainSearchBean.historyType = "0"
            mainSearchBean.title = BaseApplication.getResString(R.string.new_developments_all_nz)

            HouseListFuture.start(activity, mainSearchBean)
        }
    }

    fun openSuburbSearch() {
        SearchSuburbNew.start(activity, buildSearchBean(), true)
    }

    fun openLocationSearch() {
        SearchByLocation.start(context, buildSearchBean())
    }

    /**
     * Estimate mode only sets historyType "3". Otherwise the saved filter tab for homeTags
     * supplies typeId and historyType, or, for the Business index, a FilterTabDb built from the
     * tags, "4" and "0" does. A historyType of "3" from that tab is replaced by typeId "1" and
     * historyType "0". For example, a saved ("2", "0") is copied as is, while ("5", "3") becomes
     * ("1", "0").
     */
    private fun buildSearchBean(): MainSearchBean {
        val mainSearchBean = MainSearchBean()
        mainSearchBean.homeTags = homeTags
        if (isEstimate) {
            mainSearchBean.historyType = "3"
        } else {
            val filterTabDb = if (homeIndex == MainHomeConfig.Index.Business) {
                FilterTabDb(mainSearchBean.homeTags, "4", "0")
            } else {
                FilterTabUtils.get(mainSearchBean.homeTags)
            }
            if (TextUtils.equals("3", filterTabDb.historyType)) {
                mainSearchBean.typeId = "1"
                mainSearchBean.historyType = "0"
            } else {
                mainSearchBean.typeId = filterTabDb.typeId
                mainSearchBean.historyType = filterTabDb.historyType
            }
        }
        return mainSearchBean
    }

    // ScreenAnalyze////////////////////////////////////////////////////////////////////////////////

    override fun screenAnalyze() {
        super.screenAnalyze()
        // The first call while on the residential home only clears isFirstLoad and logs nothing,
        // and every later call logs the buy homepage view.
        if (isFirstLoad && homeIndex == MainHomeConfig.Index.Residential) {
            isFirstLoad = false
            return
        }

        AnalyzeUtils.logViewedScreen("buy", "buy", "homepage")
    }
}
