/*
 * Shows a titled horizontal strip of news items. `loadData` stores the section and page type, sets
 * the title and shows the loading layout. It then asks `ConfigApi.hubPageNews` for an array of
 * `NewListBean` keyed by the carousel value. On success the loading layout is hidden and the news
 * block is shown with the items, or hidden when none arrive; on failure the block is hidden.
 * Tapping an item may log an analytics event and then opens that item's detail page, while tapping
 * the title opens the section's decoded title link, which requires `loadData` to have stored a
 * section first.
 */
package com.obtalor.oneroof.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.obtalor.baseutils.analyze.AnalyzeUtils
import com.obtalor.baseutils.api.ConfigApi
import com.obtalor.baseutils.bean.HubPageConfigBean
import com.obtalor.baseutils.bean.NewListBean
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.decoration.HorizontalDecoration
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.activity.DynamicLinkUtils
import com.obtalor.oneroof.ui_app.main.adapter.HomeNewsAdapter
import com.obtalor.oneroof.ui_app.news.NewsDetails
import com.obtalor.uikit.R
import okhttp3.Headers

class HubPageNewsView : BaseCustomView {
    private lateinit var titleView: TextView
    /**
     * Starts empty and only gets rows through `setNewData` in the success callback, so click
     * positions index into the most recently loaded array.
     */
    private val newsAdapter = HomeNewsAdapter(mutableListOf())
    /**
     * Stays null until `loadData` runs, and while it is null a title tap does nothing.
     */
    private var section: HubPageConfigBean.Data.Section.SectionData? = null
    private var pageType: String? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        LayoutInflater.from(context).inflate(R.layout.comp_hub_page_list, this, true)
        titleView = findViewById(R.id.title)!!
        val recycler = findViewById<MyRecyclerView>(R.id.recycler)!!
        recycler.setHorizontal()
        recycler.addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
        newsAdapter.setOnItemClickListener { _, _, position -> onNewsItemClick(position) }
        recycler.adapter = newsAdapter

        titleView.debounceClick { onTitleClick() }
    }

    /**
     * The event name joins the shown title and the page type; for example, title "Latest" with
     * pageType "home" gives "Latest_home". With a null or empty pageType no event is logged, but
     * the detail page still opens.
     */
    fun onNewsItemClick(position: Int) {
        val newBean = newsAdapter.data[position]
        if (!TextUtils.isEmpty(pageType)) {
            AnalyzeUtils.logEvent("${titleView.text}_$pageType")
        }
        NewsDetails.start(context, newBean.id)
    }

    private fun onTitleClick() {
        section?.let {
            // the title link is stored Base64-encoded
            val link = decodeBase64(it.titleLink)
            // An empty decoded link leaves the tap without effect.
            if (!TextUtils.isEmpty(link)) {
                DynamicLinkUtils.start(context, link, false)
            }
        }
    }

    fun loadData(bean: HubPageConfigBean.Data.Section.SectionData, title: String, carousel: String, homeTags: String, pageType: String? = null) {
        this.section = bean
        this.pageType = pageType
        titleView.text = title
        // Passing 0 as the end drawable clears it, so reloading with a section that has no title
        // link removes an arrow left from an earlier load.
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                if (TextUtils.isEmpty(bean.titleLink)) 0 else R.mipmap.icon_indicator_right_black, 0)

        newsAdapter.setHomeTags(homeTags)
        setVisibility(R.id.loadingLayout, View.VISIBLE)
        ConfigApi.hubPageNews(carousel, Array<NewListBean>::class.java, object : HttpListener {
            override fun HttpSucceed(flag: Int, result: String?, headers: Headers?, obj: Any?) {
                // The response can arrive after the view is torn down; returning here skips every
                // view update.
                if (isDestroy()) return
                // A null result falls into the empty branch below and hides the block.
                val data = obj as Array<NewListBean>?
                setVisibility(R.id.loadingLayout, View.GONE)
                if (data.isNullOrEmpty()) {
                    setVisibility(R.id.hubNewsLayout, View.GONE)
                } else {
                    setVisibility(R.id.hubNewsLayout, View.VISIBLE)
                    // `setNewData` replaces the previous rows instead of appending to them.
                    newsAdapter.setNewData(data.toMutableList())
                }
            }

            override fun HttpFail(flag: Int) {
                setVisibility(R.id.hubNewsLayout, View.GONE)
            }

        })
    }
}
