/*
 * Shows a news hub page inside a pull-to-refresh layout. The slug given to newInstance travels
 * through the fragment arguments into slug. Each reload, from a pull or a tap on the
 * new-developments card, asks HubPageView to load that slug under the "news" tab. The hub page's
 * load listener stops the refresh spinner on success or failure. Side margins are set during setup
 * and again on each configuration change.
 */
package com.obtalor.oneroof.ui_app.main

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import com.obtalor.baseutils.activity.BaseFragment
import com.obtalor.baseutils.analyze.AnalyzeUtils
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.view.HubPageListener
import com.obtalor.oneroof.view.HubPageView
import com.obtalor.uikit.R
import io.reactivex.functions.Consumer

class MainHomeNews : BaseFragment() {

    companion object {
        const val TAG = "MainHomeNews"

        const val TAG_First_Home = "MainHomeNews_First_Home"
        const val TAG_Price_Report = "MainHomeNews_Price_Report"
        const val TAG_Property_Report = "MainHomeNews_Property_Report"

        fun newInstance(slug: String = "news"): MainHomeNews {
            val fragment = MainHomeNews()
            val bundle = Bundle()
            bundle.putString("slug", slug)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var slug = "news"

    private lateinit var hubPageView: HubPageView
    private lateinit var refreshLayout: MySwipeRefreshLayout

    override fun getLayoutId(): Int {
        return R.layout.layout_main_next_fragment_news
    }

    override fun initViews(savedInstanceState: Bundle?) {
        hubPageView = findViewById<HubPageView>(R.id.mHubPageView)
        refreshLayout = findViewById<MySwipeRefreshLayout>(R.id.refreshLayout)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Falls back to "news" when there are no arguments or no "slug" key, so a fragment built
        // without newInstance still loads the news slug.
        slug = arguments?.getString("slug", slug) ?: slug
        refreshLayout.autoRefresh()
    }

    override fun initListeners() {
        applyMargins()

        lifecycle.addObserver(hubPageView)

        findViewById<View>(R.id.cardNewDevelopments).debounceClick(
            Consumer { reloadHubPage() }
        )

        hubPageView.setLoadListener(object : HubPageListener {
            override fun onLoadStart() {}

            override fun onLoadSucceed(slug: String) {
                // Skips when the fragment has lost its activity or view, so a callback that
                // arrives after teardown never touches the refresh layout.
                if (activity == null || view == null) {
                    return
                }
                refreshLayout.isRefreshing = false
            }

            override fun onLoadFail() {
                if (activity == null || view == null) {
                    return
                }
                refreshLayout.isRefreshing = false
            }

        })
        refreshLayout.setOnRefreshListener { reloadHubPage() }
    }

    private fun reloadHubPage() {
        // The same guard as the load callbacks: a pull or click once the view is gone starts no
        // load.
        if (activity == null || view == null) {
            return
        }
        hubPageView.loadData(
            slug = slug,
            tabId = "news"
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applyMargins()
    }

    /**
     * On a pad the card gets the pad margin and the hub page 15dp less; e.g. a 60px pad margin
     * with 15dp = 30px leaves the hub page 30px. On a phone the card gets 15dp and the hub page
     * none. Rerun from onConfigurationChanged so a rotation or size change picks up the new
     * values.
     */
    private fun applyMargins() {
        setHorizontalMargin(
            R.id.cardNewDevelopments,
            if (ScreenUtil.isPad()) ScreenUtil.getPadMargin()
            else ScreenUtil.getPxByDp(15)
        )
        setHorizontalMargin(
            R.id.mHubPageView,
            if (ScreenUtil.isPad()) ScreenUtil.getPadMargin() - ScreenUtil.getPxByDp(15)
            else 0
        )
    }

    override fun screenAnalyze() {
        super.screenAnalyze()
        AnalyzeUtils.logViewedScreen("news", "homepage", "homepage")
    }
}
