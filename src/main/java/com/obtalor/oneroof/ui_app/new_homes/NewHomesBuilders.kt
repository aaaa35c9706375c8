/*
 * Shows a paged, staggered grid of home builders for the areas in a MainSearchBean passed by
 * intent, with a swipeable showcase header above the grid. The pull-to-refresh listener runs
 * refreshData, which resets the page and sends two requests: showcase "0" for the grid rows and
 * showcase "1" for the header pager. Scrolling near the end calls loadMore, which appends the next
 * page of ten. Both paths build their query from buildQueryParams, which reads the shared page
 * counter. The rows live in one list that the adapter renders and the click handler indexes.
 */
package com.obtalor.oneroof.ui_app.new_homes

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.activity.BaseActivity
import com.obtalor.baseutils.analyze.AnalyzeUtils
import com.obtalor.baseutils.api.HouseApi
import com.obtalor.baseutils.bean.MainSearchBean
import com.obtalor.baseutils.bean.NewHomesBuildersBean
import com.obtalor.baseutils.model.ToolBarConfig
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.print.ToastUtil
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout
import com.obtalor.baseutils.recyclerview.LoadMoreUtils
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.baseutils.utils.SuburbUtils
import com.obtalor.baseutils.view.EmptyView
import com.obtalor.oneroof.ui_app.house.HouseListNew
import com.obtalor.oneroof.ui_app.new_homes.adapter.NewHomesBuildersAdapter
import com.obtalor.uikit.R

import okhttp3.Headers

class NewHomesBuilders : BaseActivity() {

    companion object {
        /**
         * A null context makes this a silent no-op; the opening animation runs only when the
         * caller is a BaseActivity.
         */
        fun start(mContext: Context?, searchBean: MainSearchBean) {
            if (mContext == null) return
            val intent = Intent(mContext, NewHomesBuilders::class.java)
            intent.putExtra("searchBean", searchBean)
            mContext.startActivity(intent)
            when (mContext) {
                is BaseActivity -> {
                    mContext.openActivityAnim()
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_homes_builders
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.isChangeStatusBarTextColor = true
        config.statusBarBackgroundColorRes = R.color.colorWhite
        config.backgroundDrawableResource = R.color.colorGray_bg
        return config
    }

    private var searchBean: MainSearchBean? = null

    private lateinit var recyclerView: MyRecyclerView
    lateinit var refreshLayout: MySwipeRefreshLayout

    private lateinit var headerView: View

    private lateinit var tipsView: TextView

    /**
     * Refresh clears and refills this list and loadMore appends to it. The adapter is given this
     * same list, so changes show once notifyDataSetChanged is called.
     */
    private val list: ArrayList<NewHomesBuildersBean> = ArrayList()
    private val adapter = NewHomesBuildersAdapter(list as MutableList<Any>)

    override fun initView(savedInstanceState: Bundle?) {
        recyclerView = findViewById(R.id.recyclerView)!!
        refreshLayout = findViewById(R.id.refreshLayout)!!
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Without a search bean there is nothing to query, so the screen shows an error toast and
        // closes before any view setup depends on it.
        searchBean = intent.getSerializableExtra("searchBean") as MainSearchBean?
        if (searchBean == null) {
            ToastUtil.show(R.string.tips_error)
            finish()
            closeActivityAnim()
            return
        }
        val list = searchBean!!.list
        // An empty area list means no area filter, so the title falls back to the all-New-Zealand
        // string instead of a title built from the chosen areas.
        if (list.isEmpty()) {
            setToolTitle(BaseApplication.getResString(R.string.new_developments_all_nz))
        } else {
            setToolTitle(SuburbUtils.getTitle(searchBean!!.list))
        }
    }

    override fun viewLoaded() {
        tipsView = LayoutInflater.from(this).inflate(R.layout.item_serch_tips, null) as TextView
        tipsView.movementMethod = LinkMovementMethod.getInstance()

        tipsView.text = "There are no results which matches your search. Here are the closest home builders we could find"

        // Tablets get four columns and phones get two; onConfigurationChanged repeats this so the
        // count follows the device.
        recyclerView.setStaggeredGridLayout(if (ScreenUtil.isPad()) 4 else 2)
        recyclerView.setStaggeredGridDecoration(ScreenUtil.getPxByDp(10))
        adapter.setEmptyView(EmptyView.inflater(this))
        // The empty view stays off until the first successful refresh turns it on, so it doesn't
        // flash while the first page is loading.
        adapter.isUseEmpty(false)

        adapter.setPreLoadNumber(10)
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_new_homes_builders_header, null, false)
        adapter.addHeaderView(headerView)
        recyclerView.adapter = adapter
        refreshLayout.setOnRefreshListener { refreshData() }

        adapter.setOnLoadMoreListener({ loadMore() }, recyclerView)
        adapter.setOnItemClickListener { _, _, position -> openBuilderDetails(position) }
        // The first load starts here, once the refresh listener is set.
        refreshLayout.autoRefresh()
    }

    /**
     * Re-applies the column count after a configuration change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        recyclerView.setStaggeredGridLayout(if (ScreenUtil.isPad()) 4 else 2)
    }

    override fun onResume() {
        super.onResume()
        // Logs a screen view on every resume, including returns from the builder details.
        AnalyzeUtils.logViewedScreen("new homes", "home builders", "search")

    }

    /**
     * Copies the price, area, room and category filters into a new bean with typeId "1" and opens
     * the house list with it; nothing happens if no search bean was loaded.
     */
    fun openHouseList() {
        searchBean?.let {
            val houseSearch = MainSearchBean()
            houseSearch.typeId = "1"
            houseSearch.price = it.price
            houseSearch.list = it.list
            houseSearch.bedrooms = it.bedrooms
            houseSearch.bathrooms = it.bathrooms
            houseSearch.carspaces = it.carspaces
            houseSearch.categoryId = it.categoryId
            houseSearch.categoryName = it.categoryName
            houseSearch.title = it.title
            HouseListNew.start(this, houseSearch)
        }
    }

    fun openBuilderDetails(position: Int) {
        // The click position is used directly as an index into list.
        BuildersDetails.start(this, list[position].id)
    }

    /**
     * Page index for offset paging; buildQueryParams turns it into offset = page × 10.
     */
    private var page = 0

    fun loadMore() {
        // The page is raised before the query is built, so the first loadMore after a refresh asks
        // for offset 10, the second asks for 20, and so on.
        page++
        val parameters = buildQueryParams()
        parameters["showcase"] = "0"
        HouseApi.newHomesBuilders(parameters, Array<NewHomesBuildersBean>::class.java, object : HttpListener {
            override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, b: Any?) {
                (b as? Array<NewHomesBuildersBean>)?.let {
                    list.addAll(it)
                }
                LoadMoreUtils.FinishLoading(headers, adapter, list)
                adapter.notifyDataSetChanged()
            }

            override fun HttpFail(flag: Int) {
                // Rolls the page back so that the retry asks for the same offset again.
                page--
                adapter.loadMoreFail()
            }
        })
    }

    fun refreshData() {
        // The page must be reset before buildQueryParams runs, because the offset is read when the
        // map is built.
        page = 0
        val parameters = buildQueryParams()
        parameters["showcase"] = "0" // Show case为1请求单独处理

        HouseApi.newHomesBuilders(parameters, Array<NewHomesBuildersBean>::class.java, object : HttpListener {
            override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, b: Any?) {
                // Rows already shown are replaced only on success. On failure, HttpFail just stops
                // the spinner and the old rows stay.
                refreshLayout.isRefreshing = false
                list.clear()
                adapter.isUseEmpty(true)
                (b as? Array<NewHomesBuildersBean>)?.let { array ->
                    list.addAll(array)
                }
                LoadMoreUtils.FinishLoading(headers, adapter, list)
                adapter.notifyDataSetChanged()

                try {
                    headers?.let {

                        // The total-count header is read in both letter cases. A total of exactly
                        // "0" inserts the tips text as the first header. Any other value, or a
                        // missing header, removes it.
                        var count = it.get("X-First-Total-Count")
                        if (TextUtils.isEmpty(count)) {
                            count = it.get("x-first-total-count")
                        }
                        val equals = TextUtils.equals(count, "0")
                        if (equals) { //total为0
                            adapter.addHeaderView(tipsView, 0)
                        } else {
                            adapter.removeHeaderView(tipsView)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // If reading the headers throws, paging is ended so the list doesn't keep
                    // asking for more.
                    adapter.loadMoreEnd()
                }
            }

            override fun HttpFail(flag: Int) {
                refreshLayout.isRefreshing = false
            }
        })


        // showCase处理
        val parameters2 = buildQueryParams()
        // This second request runs alongside the first and only drives the header pager, so its
        // rows never go into list.
        parameters2["showcase"] = "1"
        HouseApi.newHomesBuilders(parameters2, Array<NewHomesBuildersBean>::class.java, object : HttpListener {
            override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, b: Any?) {
                (b as? Array<NewHomesBuildersBean>)?.let { array ->
                    val isEmpty = array.isEmpty()
                    // An empty showcase result hides the whole header, and the return leaves
                    // HttpSucceed. A result that isn't an array leaves the header as it was.
                    if (isEmpty) {
                        headerView.visibility = View.GONE
                        return
                    }
                    headerView.visibility = View.VISIBLE
                    val indicatorLin = headerView.findViewById<LinearLayout>(R.id.indicatorLin)
                    val viewPager = headerView.findViewById<BuildersViewPager>(R.id.viewPager)
                    viewPager?.let {
                        it.setIndicatorLayout(indicatorLin)
                        it.setData(array.toMutableList())
                        viewPager.startImageTimerTask()

                        // 添加生命周期监听
                        lifecycle.addObserver(it)
                    }
                }
            }

            override fun HttpFail(flag: Int) {
                // A failed showcase request hides the header and leaves the grid untouched.
                headerView.visibility = View.GONE
            }
        })
    }

    /**
     * Returns a new insertion-ordered map on every call, so each request can add its own showcase
     * value without affecting the other.
     */
    private fun buildQueryParams(): LinkedHashMap<String, String> {
        val parameters = LinkedHashMap<String, String>()
        searchBean?.let {
            // An area ID parameter is added for a level only when hasNoAreas reports false for
            // that level. If there is no search bean, the query carries only paging.
            if (!com.google.firebase.AppHelpers.hasNoAreas(it, "suburb")) {
                parameters["suburbId"] = SuburbUtils.getSearchIds(it.list, "suburb")
            }

            if (!com.google.firebase.AppHelpers.hasNoAreas(it, "district")) {
                parameters["districtId"] = SuburbUtils.getSearchIds(it.list, "district")
            }
            if (!com.google.firebase.AppHelpers.hasNoAreas(it, "region")) {
                parameters["regionId"] = SuburbUtils.getSearchIds(it.list, "region")
            }
        }

        parameters["offset"] = (page * 10).toString()
        // The limit must stay equal to the multiplier used for offset; otherwise pages would
        // overlap or skip rows.
        parameters["limit"] = "10"
        return parameters
    }
}
