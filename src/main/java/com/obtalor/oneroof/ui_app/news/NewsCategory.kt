/*
 * Full-screen category picker for news, filled by a pull-to-refresh request whose response
 * NewsCategoryHttpListener writes into the adapter. A tap on a parent category toggles its
 * children. A leaf category, a child row or a typed keyword is resolved into a search type, value
 * and label. finishWithSearch then either returns these to the calling activity or starts NewsList
 * itself, depending on callBack. The start helper sets callBack through an extra, and initData
 * reads it back.
 */
package com.obtalor.oneroof.ui_app.news

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.obtalor.baseutils.activity.BaseActivity
import com.obtalor.baseutils.analyze.AnalyzeUtils
import com.obtalor.baseutils.bean.NewCategoryBean
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.model.ToolBarConfig
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout
import com.obtalor.baseutils.view.EmptyView
import com.obtalor.oneroof.ui_app.news.adapter.NewsCategoryAdapter
import com.obtalor.oneroof.ui_app.utils.WebActivity
import com.obtalor.uikit.R

/**
 *  新闻类目
 * */
class NewsCategory : BaseActivity() {

    private lateinit var recyclerView: MyRecyclerView
    /**
     * Overwritten in initData from the isCallBack extra; false when the extra is absent.
     */
    private var callBack = false  //是否是回调  从NewsList打开时为true
    /**
     * Internal so that NewsCategoryHttpListener can stop the spinner and replace the data.
     */
    internal lateinit var refreshLayout: MySwipeRefreshLayout
    internal val adapter by lazy { NewsCategoryAdapter(ArrayList()) }

    /**
     * An empty keyword does nothing. Otherwise the keyword is both the search value and the label
     * shown.
     */
    internal fun onSearchClick() {
        val keyword = findViewById<EditText>(R.id.main_search_TextView)!!.text.toString()
        if (!TextUtils.isEmpty(keyword)) {
            finishWithSearch(NewsList.SearchType.KEYWORD, keyword, keyword)
        }
    }

    /**
     * 选择了类目  先检查是否有子类 有的话展开
     * */
    private fun onCategoryItemClick(adapter: NewsCategoryAdapter, position: Int) {
        val bean = adapter.data[position] as NewCategoryBean
        val child = bean.child
        // Null and empty child lists both count as leaves and open at once. Parents only flip
        // isExpand, and only that row is redrawn.
        if (child.isNullOrEmpty()) {
            openCategory(bean)
        } else {
            bean.isExpand = !bean.isExpand
            adapter.notifyItemChanged(position)
        }
    }

    /**
     * 打开新闻列表  如果link 是来源hub_page_slug类型则跳,如果是外链则跳到webview 默认使用category id
     * */
    internal fun openCategory(bean: NewCategoryBean) {
        // Event name is the lower-cased name with spaces turned into underscores, so "Open Homes"
        // logs click_open_homes. A null name logs click_null.
        AnalyzeUtils.logEvent("click_" + bean.name?.replace(" ", "_")?.lowercase())
        if (!TextUtils.isEmpty(bean.link)) {
            val uri = Uri.parse(bean.link)
            // Segments are tried in the order h, news, advice, insights, and the first that has a
            // segment after it wins. Example: path segments [news, market-update] open HUBPAGE
            // with slug market-update.
            if (tryOpenHubSegment(uri, bean, "h") || tryOpenHubSegment(uri, bean, "news") || tryOpenHubSegment(
                    uri,
                    bean,
                    "advice"
                ) || tryOpenHubSegment(uri, bean, "insights")
            ) return
            // No hub segment matched, so the link opens in WebActivity and this screen stays open.
            WebActivity.start(this, bean.link, null)
        } else if (!TextUtils.isEmpty(bean.hub_page_slug)) {
            finishWithSearch(NewsList.SearchType.HUBPAGE, bean.hub_page_slug, bean.name)
        } else {
            finishWithSearch(NewsList.SearchType.CATEGORY, bean.id, bean.name)
        }
    }

    /**
     * indexOf finds the first occurrence. A segment that is last in the path has no slug after it,
     * so the method returns false.
     */
    private fun tryOpenHubSegment(uri: Uri, bean: NewCategoryBean, value: String): Boolean {
        if (uri.pathSegments != null) {
            if (uri.pathSegments.contains(value)) {
                val index = uri.pathSegments.indexOf(value) + 1
                if (index < uri.pathSegments.size) {
                    val hubPageSlug = uri.pathSegments[index]
                    finishWithSearch(NewsList.SearchType.HUBPAGE, hubPageSlug, bean.name)
                    return true
                }
            }
        }
        return false

    }

    /**
     * In callback mode, the three extras and result code 59 are what the caller reads back.
     * Otherwise NewsList is started and this activity finishes, so it is not left on the back
     * stack.
     */
    private fun finishWithSearch(type: NewsList.SearchType, value: String, name: String) {
        if (callBack) {
            val intent = Intent()
            intent.putExtra("searchType", type)
            intent.putExtra("searchValue", value)
            intent.putExtra("searchLabel", name)
            setResult(59, intent)
            closeActivity()
        } else {
            NewsList.start(this, type, value, name)
            finish()
        }

    }

    /**
     * Vertical close animation, matching openActivityAnimVertical in start.
     */
    override fun playCloseAnim() {
        closeActivityAnimVertical()
    }

    companion object {

        /**
         * The event is logged even when the context is null or not a BaseActivity; the method then
         * returns without opening anything. The callback flag is true only when the caller is a
         * NewsList.
         */
        fun start(mContext: Context?) {
            AnalyzeUtils.logEvent("click_open_nav_bar")
            val mActivity = mContext as? BaseActivity ?: return
            val intent = Intent(mActivity, NewsCategory::class.java)
            intent.putExtra("isCallBack", (mContext is NewsList))
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            mActivity.startActivityForResult(intent, 0)
            mActivity.openActivityAnimVertical()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.news_category_layout
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            navigateId = R.mipmap.icon_close_gray
            isChangeStatusBarTextColor = true
            statusBarBackgroundColorRes = R.color.colorWhite
            backgroundDrawableResource = R.color.colorWhite
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        recyclerView = findViewById(R.id.recyclerView)!!
        refreshLayout = findViewById(R.id.refreshLayout)!!
    }

    override fun initData(savedInstanceState: Bundle?) {
        callBack = intent.getBooleanExtra("isCallBack", callBack)
    }

    override fun viewLoaded() {
        recyclerView.setVertical()
        recyclerView.adapter = adapter
        // Top-level rows go through the expand check; child rows bypass it and open directly.
        adapter.setOnItemClickListener { _, _, position -> onCategoryItemClick(adapter, position) }
        adapter.setChildListener {
            openCategory(it)
        }
        adapter.setEmptyView(EmptyView.inflater(this))
        // The empty view stays off until the HTTP listener turns it on, so the list does not read
        // as empty while loading.
        adapter.isUseEmpty(false)
        findViewById<View>(R.id.btn_search)!!.debounceClick { onSearchClick() }
        refreshLayout.setOnRefreshListener(NewsRefreshListener(this, 2))
        // Only once the listener is set: viewLoaded runs after initData.
        refreshLayout.autoRefresh()
    }

}
