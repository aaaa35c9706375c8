/*
 * Activity that lists news articles for one search, set first by the intent extras and later by
 * the category picker's result. search stores the type, value and label, cancels pending requests,
 * and then either hands a hub page slug to HubPageView or clears the list and starts a pull
 * refresh. refreshList starts again at page 0, loadMore moves on one page, and both send their
 * query through request, which turns the page into an offset of ten items per page. Its state is
 * internal, so the listener classes built here with this activity can read and update it.
 */
package com.obtalor.oneroof.ui_app.news

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.obtalor.baseutils.activity.BaseActivity
import com.obtalor.baseutils.api.NewApi
import com.obtalor.baseutils.bean.NewListBean
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.model.ToolBarConfig
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.baseutils.view.EmptyView
import com.obtalor.oneroof.view.HubPageView
import com.obtalor.uikit.R

/**
 *  新闻列表  按类目 / hub page / 关键字 / 作者 / 标签
 *  The toolbar button opens NewsCategory, whose choice (result code 59) replaces the search.
 */
class NewsList : BaseActivity() {

    enum class SearchType { CATEGORY, HUBPAGE, KEYWORD, AUTHOR, TAG }

    internal lateinit var refreshLayout: MySwipeRefreshLayout
    /**
     * Hidden whenever search starts. Nothing in this class shows it again.
     */
    internal lateinit var tv_count: TextView
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var hubPageView: HubPageView
    /**
     * Created on first use by calling NewsListAdapterFactory. initView is the first to touch it,
     * when it attaches the adapter to the list.
     */
    internal val adapter by lazy(NewsListAdapterFactory)
    /**
     * Zero-based page index. request sends page * 10 as the offset, so page 2 asks for items 20 to
     * 29.
     */
    internal var page = 0
    internal var searchType = SearchType.CATEGORY
    /** Label of the search, shown in the title and the result count. */
    internal var query: String? = null
    /** Value of the search: category id, hub page slug, keyword, author or tag id. */
    internal var keyword: String? = null

    override fun onInit(savedInstanceState: Bundle?) {
        // The view tree is built in code: the count text sits on top, and below it the list and
        // the hub page view. It is set before super.onInit runs.
        val content = LinearLayout(this)
        content.orientation = LinearLayout.VERTICAL
        tv_count = TextView(this)
        tv_count.visibility = View.GONE
        // 15 dp on the left, top and right. There is no bottom padding, so the list follows
        // directly below the text.
        val padding = ScreenUtil.getPxByDp(15)
        tv_count.setPadding(padding, padding, padding, 0)
        refreshLayout = MySwipeRefreshLayout(this)
        recyclerView = MyRecyclerView(this)
        refreshLayout.addView(recyclerView)
        hubPageView = HubPageView(this)
        content.addView(tv_count)
        // Both views have height 0 and weight 1. search hides one of them, so the visible one
        // fills all the space under the count text.
        content.addView(refreshLayout, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        content.addView(hubPageView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        setContentView(content)
        super.onInit(savedInstanceState)
    }

    /**
     * Returns 0 because onInit supplies the content view itself.
     */
    override fun getLayoutId(): Int = 0

    override fun getToolBarConfig(): ToolBarConfig = ToolBarConfig()

    override fun initView(savedInstanceState: Bundle?) {
        recyclerView.setVertical()
        recyclerView.adapter = adapter
        adapter.setEmptyView(EmptyView.inflater(this))
        // The empty view is registered but turned off here. search turns it off again before each
        // new list search.
        adapter.isUseEmpty(false)
        // The same listener instance handles both pull-to-refresh and load-more.
        val listener = NewsRefreshListener(this, 0)
        refreshLayout.setOnRefreshListener(listener)
        adapter.setOnLoadMoreListener(listener, recyclerView)
        // hubPageView observes the activity lifecycle, so it gets this screen's lifecycle events.
        lifecycle.addObserver(hubPageView)
        hubPageView.setLoadListener(NewsListHubPageListener(this))
        // The toolbar's right image becomes the category button, and !! throws if the toolbar has
        // no such view. Clicks are debounced and passed to NewsActionConsumer with kind 1.
        findViewById<ImageView>(R.id.toolbar_common_img_right)!!.apply {
            setImageResource(R.mipmap.icon_category)
            visibility = View.VISIBLE
            debounceClick(NewsActionConsumer(this@NewsList, 1))
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Missing or wrongly typed extras fall back to CATEGORY and empty strings. An empty value
        // means request adds no filter parameter.
        search(
            intent.getSerializableExtra("searchType") as? SearchType ?: SearchType.CATEGORY,
            intent.getStringExtra("searchValue") ?: "",
            intent.getStringExtra("searchLabel") ?: ""
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // NewsCategory returns its choice with result code 59.
        val type = data?.getSerializableExtra("searchType") as? SearchType
        // Any other result code, a null data intent, or a searchType that is missing or not a
        // SearchType leaves the current search as it is.
        if (resultCode == 59 && type != null) {
            search(type, data.getStringExtra("searchValue") ?: "", data.getStringExtra("searchLabel") ?: "")
        }
    }

    /**
     * Resets the screen for a new search. Pending requests are cancelled before the views are
     * switched and the list is cleared.
     */
    private fun search(type: SearchType, value: String, label: String) {
        searchType = type
        keyword = value
        query = label
        setToolTitle(label)
        tv_count.visibility = View.GONE
        cancelHttpRequest()
        // HUBPAGE does not use the list or request. The value is passed as a slug to HubPageView,
        // together with "news".
        if (type == SearchType.HUBPAGE) {
            refreshLayout.visibility = View.GONE
            hubPageView.visibility = View.VISIBLE
            hubPageView.loadData(value, "news")
        } else {
            hubPageView.visibility = View.GONE
            refreshLayout.visibility = View.VISIBLE
            adapter.isUseEmpty(false)
            adapter.setNewData(mutableListOf())
            // The refresh indicator is cleared first, then autoRefresh is asked to start a fresh
            // refresh for the new search.
            refreshLayout.isRefreshing = false
            refreshLayout.autoRefresh()
        }
    }

    /**
     * Starts again at offset 0 and cancels anything still pending. NewsListSearchListener receives
     * the reply.
     */
    internal fun refreshList() {
        page = 0
        cancelHttpRequest()
        request(NewsListSearchListener(this))
    }

    /**
     * page moves forward before the request, so the first load-more after a refresh asks for
     * offset 10. Unlike refreshList, it cancels nothing.
     */
    internal fun loadMore() {
        page += 1
        request(NewsListLoadMoreListener(this))
    }

    /** 10 articles a page, filtered by the search value under the key of its type. */
    private fun request(listener: HttpListener) {
        val params = HashMap<String, String>()
        // Example: page 3 gives offset 30 with limit 10.
        params["offset"] = (page * 10).toString()
        params["limit"] = "10"
        // CATEGORY and HUBPAGE both fall under else and use the "category" key.
        val key = when (searchType) {
            SearchType.KEYWORD -> "keywords"
            SearchType.AUTHOR -> "author"
            SearchType.TAG -> "tagId"
            else -> "category"
        }
        // A null or empty keyword adds no filter key at all. keyword is a mutable property, which
        // Kotlin does not smart-cast, so !! is needed after the check.
        if (!keyword.isNullOrEmpty()) params[key] = keyword!!
        // The response is parsed as an array of NewListBean and handed to the given listener.
        NewApi.newList(params, Array<NewListBean>::class.java, listener)
    }

    companion object {
        /**
         * A null context does nothing. The three extras use the keys that initData reads, and the
         * open animation runs only when the context is a BaseActivity.
         */
        fun start(mContext: Context?, type: SearchType, value: String, label: String) {
            if (mContext == null) return
            val intent = Intent(mContext, NewsList::class.java)
            intent.putExtra("searchType", type)
            intent.putExtra("searchValue", value)
            intent.putExtra("searchLabel", label)
            mContext.startActivity(intent)
            (mContext as? BaseActivity)?.openActivityAnim()
        }
    }
}
