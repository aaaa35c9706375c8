/*
 * Shows a titled news section with one tab per section tab and a horizontal list of news for the
 * selected tab. setData stores the section, draws the title, and rebuilds the tabs. Selecting a
 * tab fetches news for that tab's carousel and refreshes the "more" label from that tab's link.
 * Replies are checked against the tab that is selected when they arrive, so late replies for an
 * earlier tab are dropped. All three constructors do the same setup: inflate, look up views,
 * configure the list, and install the click and tab listeners.
 */
package com.obtalor.oneroof.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.obtalor.baseutils.api.ConfigApi
import com.obtalor.baseutils.bean.HubPageConfigBean
import com.obtalor.baseutils.bean.NewListBean
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.decoration.HorizontalDecoration
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.baseutils.view.EmptyView
import com.obtalor.oneroof.activity.DynamicLinkUtils
import com.obtalor.oneroof.view.adapter.HubPageNewsAdapter
import com.obtalor.oneroof.view.adapter.HubPageNewsItemType
import com.obtalor.uikit.R
import okhttp3.Headers
import com.obtalor.oneroof.R as AppR

class HubPageNewsBlock : BaseCustomView {

    private var titleView: TextView
    private var moreView: TextView
    private var tabLayout: TabLayout

    /**
     * Null until setData runs. Tab selection, replies and link clicks all read it and do nothing
     * while it is null.
     */
    private var section: HubPageConfigBean.Data.Section.SectionData? = null

    private val adapter by lazy {
        HubPageNewsAdapter(mutableListOf())
    }

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(AppR.layout.layout_newsblock_layout, this, true)
        titleView = findViewById(R.id.tv_title)!!
        moreView = findViewById(AppR.id.view_more)!!
        tabLayout = findViewById(AppR.id.tabLayout)!!
        findViewById<MyRecyclerView>(R.id.recyclerView)!!.apply {
            setHorizontal()
            addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
            setAdapter(this@HubPageNewsBlock.adapter)
        }
        adapter.setEmptyView(EmptyView.inflater(context))
        // The empty view is attached but kept off until a request finishes, so the placeholder
        // does not flash while loading.
        adapter.isUseEmpty(false)
        initClickListener(titleView, moreView)
        initOnTabSelectedListener()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(AppR.layout.layout_newsblock_layout, this, true)
        titleView = findViewById(R.id.tv_title)!!
        moreView = findViewById(AppR.id.view_more)!!
        tabLayout = findViewById(AppR.id.tabLayout)!!
        findViewById<MyRecyclerView>(R.id.recyclerView)!!.apply {
            setHorizontal()
            addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
            setAdapter(this@HubPageNewsBlock.adapter)
        }
        adapter.setEmptyView(EmptyView.inflater(context))
        adapter.isUseEmpty(false)
        initClickListener(titleView, moreView)
        initOnTabSelectedListener()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(AppR.layout.layout_newsblock_layout, this, true)
        titleView = findViewById(R.id.tv_title)!!
        moreView = findViewById(AppR.id.view_more)!!
        tabLayout = findViewById(AppR.id.tabLayout)!!
        findViewById<MyRecyclerView>(R.id.recyclerView)!!.apply {
            setHorizontal()
            addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
            setAdapter(this@HubPageNewsBlock.adapter)
        }
        adapter.setEmptyView(EmptyView.inflater(context))
        adapter.isUseEmpty(false)
        initClickListener(titleView, moreView)
        initOnTabSelectedListener()
    }

    private fun initOnTabSelectedListener() {
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Reselecting the current tab does nothing, so tapping it again does not fetch again.
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab falls back to index 0. The tab at that index in the stored section is
                // the one fetched.
                section?.tabs?.get(tab?.position ?: 0)?.getHubPageNews()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

        })
    }

    /**
     * Shows the progress bar and hides the empty view before the request. The "more" label is then
     * updated at once, without waiting for the reply.
     */
    private fun HubPageConfigBean.Data.Section.SectionData.Tab.getHubPageNews() {
        adapter.isUseEmpty(false)
        setVisibility(AppR.id.pb, View.VISIBLE)
        // Kept so the reply handlers can compare this tab by identity with the tab selected when
        // the reply arrives.
        val requestTab = this
        ConfigApi.hubPageNews(decodeBase64(carousel), Array<NewListBean>::class.java, object :
            HttpListener {
            override fun HttpFail(flag: Int) {
                // Responses that arrive after the view is destroyed, or for a tab that is no
                // longer selected, are dropped.
                if (isDestroy() || section?.tabs?.getOrNull(tabLayout.selectedTabPosition) !== requestTab) return
                // On failure the list is cleared with the empty view enabled, so the placeholder
                // appears in its place.
                adapter.isUseEmpty(true)
                adapter.setNewData(mutableListOf())
                setVisibility(AppR.id.pb, View.GONE)
            }

            override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, body: Any?) {
                if (isDestroy() || section?.tabs?.getOrNull(tabLayout.selectedTabPosition) !== requestTab) return
                setVisibility(AppR.id.pb, View.GONE)
                // If the body is not an array, news is null and the adapter is given null data.
                val news = body as? Array<NewListBean>
                news?.forEach { item ->
                    item.itemType = HubPageNewsItemType.BLOCK.ordinal
                }
                // The empty view is enabled only now, so an empty array shows the placeholder.
                adapter.isUseEmpty(true)
                adapter.setNewData(news?.toMutableList())
            }

        })
        moreView.apply {
            setText(decodeBase64(link?.text))
            // Hidden when either the raw text or the url is empty. For example, a link with text
            // but no url leaves the label hidden.
            visibility = if (TextUtils.isEmpty(link?.text) || TextUtils.isEmpty(link?.url)) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }

    private fun initClickListener(titleView: TextView, moreView: TextView) {
        titleView.debounceClick { openTitleLink() }
        moreView.debounceClick { openMoreLink() }
    }

    fun setData(bean: HubPageConfigBean.Data.Section.SectionData, pageType: String? = null) {
        // Must be set before the tabs are added. Adding the first tab selected fires
        // onTabSelected, which reads section to start the first fetch.
        section = bean
        titleView.apply {
            val title = decodeBase64(bean.title)
            text = title
            val drawableRight = if (TextUtils.isEmpty(bean.titleLink)) {
                // A resource id of 0 means no drawable, so titles without a link get no arrow.
                0
            } else {
                R.mipmap.icon_indicator_right_black
            }
            setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRight, 0)
        }
        tabLayout.removeAllTabs()
        bean.tabs?.withIndex()?.forEach {
            val tab = tabLayout.newTab().setText(decodeBase64(it.value.name))
            // Only the first tab is added as selected, which triggers the initial news request.
            tabLayout.addTab(tab, it.index == 0)
        }
    }

    private fun openMoreLink() {
        // Uses the link of the tab selected now, which is the same tab whose link set the label's
        // text and visibility.
        section?.tabs?.get(tabLayout.selectedTabPosition)?.let {
            val url = decodeBase64(it.link?.url)
            if (!TextUtils.isEmpty(url)) {
                DynamicLinkUtils.start(context, url, false)
            }
        }
    }

    private fun openTitleLink() {
        section?.let {
            val url = decodeBase64(it.titleLink)
            // An empty decoded title link makes the click do nothing.
            if (!TextUtils.isEmpty(url)) {
                DynamicLinkUtils.start(context, url, false)
            }
        }
    }
}
