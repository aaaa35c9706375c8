/*
 * Builds the find-an-agent home screen: a cover image, a horizontal news carousel, a horizontal
 * list of featured premium agents, and buttons to search agents or see all news. A pull-to-refresh
 * gesture runs refreshData. That method issues two independent requests, and each one shows its
 * section group when results come back or hides it when the call fails or returns nothing.
 * initData starts loading through the refresh layout. The app bar offset decides whether the pull
 * gesture is enabled. Margins and the cover's aspect ratio depend on phone versus pad and are
 * applied again on every configuration change.
 */
package com.obtalor.oneroof.ui_app.main

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.appbar.AppBarLayout
import com.obtalor.baseutils.activity.BaseFragment
import com.obtalor.baseutils.analyze.AnalyzeUtils
import com.obtalor.baseutils.api.AgentApi
import com.obtalor.baseutils.api.NewApi
import com.obtalor.baseutils.bean.AgentListBean
import com.obtalor.baseutils.bean.NewListBean
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout
import com.obtalor.baseutils.pulltorefresh.decoration.HorizontalDecoration
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.adapter.AgentPremiumAdapter
import com.obtalor.oneroof.ui_app.agent.AgentDetails
import com.obtalor.oneroof.ui_app.agent.AgentSearch
import com.obtalor.oneroof.ui_app.main.adapter.HomeNewsAdapter
import com.obtalor.oneroof.ui_app.news.NewsDetails
import com.obtalor.oneroof.ui_app.news.NewsList
import com.obtalor.uikit.R
import okhttp3.Headers

class MainHomeAgent : BaseFragment() {

    /**
     * The behaviour lives in static functions that take the fragment as a parameter; the instance
     * listeners only forward to them with `this`.
     */
    companion object {
        fun newInstance(): MainHomeAgent {
            return MainHomeAgent()
        }

        const val TAG = "MainHomeAgent"

        @JvmStatic
        fun refreshData(agent: MainHomeAgent) {
            // Skipped when the fragment has no activity or no view, since every callback below
            // touches views.
            if (agent.activity == null || agent.view == null) {
                return
            }

            // This runs before the two new requests are issued, so the cancellation cannot reach
            // them.
            agent.cancelHttpRequest()

            NewApi.homeCarousel(0, Array<NewListBean>::class.java, object : HttpListener {
                // A failed call hides the whole news section; no error is shown to the user.
                override fun HttpFail(flag: Int) {
                    agent.setVisibility(R.id.groupNews, View.GONE)
                }

                override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, result: Any?) {
                    // Checked again because the response can arrive after the fragment has lost
                    // its view or activity.
                    if (agent.view == null || agent.activity == null) {
                        return
                    }

                    // A null or empty array is handled like a failure: the group is hidden and the
                    // adapter keeps its old items.
                    val list = result as Array<NewListBean>?
                    if (list.isNullOrEmpty()) {
                        agent.setVisibility(R.id.groupNews, View.GONE)
                        return
                    }
                    agent.setVisibility(R.id.groupNews, View.VISIBLE)
                    agent.newsAdapter.setNewData(list.toMutableList())
                }
            })

            // All query values are sent as strings.
            val param = mapOf(
                "limit" to "0",
                "isPremium" to "1",
                "hasReview" to "1",
                "source" to "find-agent-homepage"
            )

            AgentApi.agentList(0, param, Array<AgentListBean>::class.java, object : HttpListener {
                override fun HttpFail(flag: Int) {
                    agent.setVisibility(R.id.groupFeaturedAgents, View.GONE)
                }

                override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, result: Any?) {
                    if (agent.view == null || agent.activity == null) {
                        return
                    }

                    val list = result as Array<AgentListBean>?
                    if (list.isNullOrEmpty()) {
                        agent.setVisibility(R.id.groupFeaturedAgents, View.GONE)
                        return
                    }
                    agent.setVisibility(R.id.groupFeaturedAgents, View.VISIBLE)

                    // setNewData replaces the adapter's items with a mutable copy of the returned
                    // array.
                    agent.agentAdapter.setNewData(list.toMutableList())
                }
            })

            // The spinner is stopped as soon as both requests are issued; this method does not
            // wait for either listener to respond.
            agent.refreshLayout.setRefreshing(false)
        }

        @JvmStatic
        fun onAppBarOffsetChanged(agent: MainHomeAgent, verticalOffset: Int) {
            // AppBarLayout reports 0 when fully expanded and negative values while collapsing. For
            // example, -40 disables the pull gesture, so it only refreshes when the app bar is
            // fully open.
            agent.refreshLayout.setIsEnabled(verticalOffset >= 0)
        }

        @JvmStatic
        fun onAgentItemClick(adapter: AgentPremiumAdapter, agent: MainHomeAgent, position: Int) {
            // position indexes the adapter's data directly, and only the item's id is passed to
            // AgentDetails.
            adapter.data[position].let {
                AgentDetails.start(agent.context, it.id)
            }
            // The event name is the text of the first tvAgentName view in the fragment's hierarchy
            // plus a fixed suffix.
            AnalyzeUtils.logEvent(
                agent.findViewById<TextView>(R.id.tvAgentName).text.toString() + "_find_an_agent_homepage"
            )
        }

        @JvmStatic
        fun onNewsItemClick(adapter: HomeNewsAdapter, agent: MainHomeAgent, position: Int) {
            adapter.data[position].let {
                NewsDetails.start(agent.context, it.id)
            }
            AnalyzeUtils.logEvent(
                agent.findViewById<TextView>(R.id.tvTitle).text.toString() + "_find_an_agent_homepage"
            )
        }
    }

    /**
     * Both adapters start empty and get their items only from refreshData.
     */
    private val newsAdapter = HomeNewsAdapter(ArrayList())
    private val agentAdapter = AgentPremiumAdapter(ArrayList())

    private lateinit var refreshLayout: MySwipeRefreshLayout
    private lateinit var recyclerView_news: MyRecyclerView
    private lateinit var recyclerView_featured_agents: MyRecyclerView
    private lateinit var pic_cover: ImageView

    override fun getLayoutId(): Int {
        return R.layout.fragment_main_home_agent
    }

    override fun initViews(savedInstanceState: Bundle?) {
        pic_cover = findViewById<ImageView>(R.id.picCover)

        refreshLayout = findViewById<MySwipeRefreshLayout>(R.id.refreshLayout)

        recyclerView_news = findViewById<MyRecyclerView>(R.id.recyclerViewNews)
        recyclerView_featured_agents = findViewById<MyRecyclerView>(R.id.recyclerViewFeaturedAgents)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The first load goes through the refresh layout rather than calling refreshData directly.
        refreshLayout.autoRefresh()
    }

    override fun initListeners() {
        // Margins are set before the lists are wired up; onConfigurationChanged calls this again
        // later.
        adjustLayoutForScreen()

        recyclerView_news.setHorizontal()
        // Adds a 10dp gap between items.
        recyclerView_news.addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
        newsAdapter.setOnItemClickListener { _, _, position ->
            onNewsItemClick(newsAdapter, this, position)
        }
        recyclerView_news.adapter = newsAdapter

        recyclerView_featured_agents.setHorizontal()
        recyclerView_featured_agents.addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
        agentAdapter.setOnItemClickListener { _, _, position ->
            onAgentItemClick(agentAdapter, this, position)
        }
        // Taps on a child view inside an agent item open the same details page as a tap on the
        // item itself.
        agentAdapter.setOnItemChildClickListener { _, _, position ->
            onAgentItemClick(agentAdapter, this, position)
        }
        recyclerView_featured_agents.adapter = agentAdapter

        findViewById<View>(R.id.btnFindAgent).debounceClick {
            AgentSearch.start(context)
            AnalyzeUtils.logEvent(Constant.FindAgentHomepage + "_" + Constant.MyNewsFindAgentCTA)
        }

        refreshLayout.setOnRefreshListener {
            refreshData(this)
        }

        // The safe call leaves the screen working if the layout has no btnSeeAll.
        findViewById<View>(R.id.btnSeeAll)?.debounceClick {
            NewsList.start(context, NewsList.SearchType.CATEGORY, "", "News")
            AnalyzeUtils.logEvent(
                Constant.FindAgentHomepage + "_" + Constant.MyNewsSeeAllCTA
            )
        }

        findViewById<AppBarLayout>(R.id.appBarLayout)
            .addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                onAppBarOffsetChanged(this, verticalOffset)
            })
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Margins and the cover ratio are computed again because ScreenUtil's values can change,
        // for example after rotation.
        adjustLayoutForScreen()
    }

    override fun screenAnalyze() {
        super.screenAnalyze()
        AnalyzeUtils.logViewedScreen(
            "find an agent",
            "homepage",
            "homepage"
        )
    }

    private fun adjustLayoutForScreen() {
        // On a pad, the sections get the pad margin minus 15dp, while btnFindAgent gets the full
        // pad margin. For example, with a 60px pad margin and 15dp = 45px, the sections get 15px
        // and the button gets 60px. On a phone, the sections get 0 and the button gets 15dp.
        val margin =
            if (ScreenUtil.isPad()) ScreenUtil.getPadMargin() - ScreenUtil.getPxByDp(15) else 0

        setHorizontalMargin(R.id.btnFindAgent, if (ScreenUtil.isPad()) ScreenUtil.getPadMargin() else ScreenUtil.getPxByDp(15))
        setHorizontalMargin(R.id.groupFeaturedAgents, margin)
        setHorizontalMargin(R.id.tvNewsTitle, margin)
        setHorizontalMargin(R.id.groupNews, margin)
        setHorizontalMargin(R.id.groupFeaturedAgents, margin)

        (pic_cover.layoutParams as? ConstraintLayout.LayoutParams)?.let { cp ->
            cp.dimensionRatio = if (ScreenUtil.isPad()) "H,1024:350" else "H,375:160"
            // Assigning the params again applies the new ratio. The "H," prefix makes the height
            // follow the width, so on a pad a cover 1024px wide is laid out 350px high.
            pic_cover.layoutParams = cp
        }
    }
}
