/*
 * An Android screen that shows the new-homes landing page for one category, chosen by the
 * historyType of a MainSearchBean passed in the intent as a JSON string. initView binds the views
 * and initData parses the bean, so initData needs initView to have run first. initData also sets
 * the header text and cover image and starts a refresh. refreshData sends independent requests for
 * news, suburb counts, featured listings and tips, and each callback shows or hides its own
 * section. Tapping a suburb builds a new MainSearchBean from the current one and opens either a
 * builders list or a house list.
 */
package com.obtalor.oneroof.ui_app.main

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.appbar.AppBarLayout
import com.obtalor.baseutils.activity.BaseActivity
import com.obtalor.baseutils.analyze.AnalyzeUtils
import com.obtalor.baseutils.api.HouseApi
import com.obtalor.baseutils.api.NewApi
import com.obtalor.baseutils.bean.ConfigBean
import com.obtalor.baseutils.bean.HouseListBean
import com.obtalor.baseutils.bean.MainSearchBean
import com.obtalor.baseutils.bean.NewListBean
import com.obtalor.baseutils.bean.SuburbProfileBasicBean
import com.obtalor.baseutils.db.SearchAreaDb
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.model.ToolBarConfig
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout
import com.obtalor.baseutils.pulltorefresh.decoration.HorizontalDecoration
import com.obtalor.baseutils.pulltorefresh.decoration.VerticalDecoration
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.ui_app.house.HouseListFuture
import com.obtalor.oneroof.ui_app.location.SearchSuburbNew
import com.obtalor.oneroof.ui_app.main.adapter.HomeFeaturedNewHomesAdapter
import com.obtalor.oneroof.ui_app.main.adapter.HomeNewsAdapter
import com.obtalor.oneroof.ui_app.main.adapter.HomeSuburbAdapter
import com.obtalor.oneroof.ui_app.main.adapter.HomeTipsAdapter
import com.obtalor.oneroof.ui_app.new_homes.NewHomesBuilders
import com.obtalor.uikit.R
import okhttp3.Headers

class NewHomesAlone : BaseActivity() {
    /**
     * Set only in initData, from the intent extra. refreshData and onSuburbClicked read it, so
     * they must not run before it is assigned.
     */
    private lateinit var searchBean: MainSearchBean

    private lateinit var recyclerView_news: MyRecyclerView
    private lateinit var recyclerView_tips: MyRecyclerView
    private lateinit var recyclerView_suburb: MyRecyclerView
    private lateinit var recyclerView_featured_listings: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var tv_title: TextView
    private lateinit var tv_suburb:TextView
    private lateinit var pic_cover:ImageView

    /**
     * Each adapter starts with an empty list and is filled later by refreshData callbacks through
     * setNewData.
     */
    private val tipsAdapter = HomeTipsAdapter(ArrayList())
    private val newsAdapter = HomeNewsAdapter(ArrayList())
    private val featuredAdapter = HomeFeaturedNewHomesAdapter(ArrayList())
    private val suburbAdapter = HomeSuburbAdapter(ArrayList())

    override fun getLayoutId(): Int = R.layout.act_new_homes_alone

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            navigateId = R.mipmap.icon_back
            titleColorResId = R.color.colorGrayMore
            toolBarBackgroundRes = R.drawable.line_bottom_white
            isChangeStatusBarTextColor = true
            backgroundDrawableResource = R.color.colorWhite
            statusBarBackgroundColorRes = R.color.colorWhite
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The !! makes startup fail at once if the layout lacks one of these ids, instead of
        // failing later on first use.
        recyclerView_news = findViewById<MyRecyclerView>(R.id.recyclerView_news)!!
        recyclerView_tips = findViewById<MyRecyclerView>(R.id.recyclerView_tips)!!
        recyclerView_suburb = findViewById<MyRecyclerView>(R.id.recyclerView_suburb)!!
        recyclerView_featured_listings = findViewById<MyRecyclerView>(R.id.recyclerView_featured_listings)!!
        refreshLayout = findViewById<MySwipeRefreshLayout>(R.id.refreshLayout)!!
        appBarLayout = findViewById<AppBarLayout>(R.id.appBarLayout)!!
        tv_title = findViewById<TextView>(R.id.tv_title)!!
        tv_suburb = findViewById<TextView>(R.id.tv_suburb)!!
        pic_cover = findViewById<ImageView>(R.id.pic_cover)!!
    }

    override fun initData(savedInstanceState: Bundle?) {
        // If the "searchBean" extra is missing or cannot be parsed into a MainSearchBean, the
        // screen closes and returns before autoRefresh. The lateinit field would otherwise be read
        // uninitialised in refreshData.
        val bean: MainSearchBean? =
            HouGardenHttpUtils.getBean(intent.getStringExtra("searchBean"), MainSearchBean::class.java)
        if (bean != null) {
            searchBean = bean
        } else {
            closeActivity()
            return
        }

        setToolTitle(searchBean.title)

        // "6" shows the builder header and "5" the house-and-land header. Every other value,
        // including "4" and null, falls through to the apartments and terraces header.
        when {
            TextUtils.equals(searchBean.historyType, "6") -> {
                tv_title.text = "Find a home builder"
                tv_suburb.text = "Explore all home builders by region"
                pic_cover.setImageResource(R.mipmap.icon_home_new_homes_cover_3)
            }
            TextUtils.equals(searchBean.historyType, "5") -> {
                tv_title.text = "Discover house and land packages"
                tv_suburb.text = "Explore all house and land packages by region"
                pic_cover.setImageResource(R.mipmap.icon_home_new_homes_cover_2)
            }
            else -> {
                tv_title.text = "Discover apartments & terraces"
                tv_suburb.text = "Explore all apartments & terraces by region"
                pic_cover.setImageResource(R.mipmap.icon_home_new_homes_cover_1)
            }
        }
        refreshLayout.autoRefresh()
    }

    override fun viewLoaded() {
        recyclerView_featured_listings.setHorizontal()
        recyclerView_featured_listings.addItemDecoration(
            HorizontalDecoration(ScreenUtil.getPxByDp(10))
        )
        // The featured and news lists get no-op item listeners, so taps on their items do nothing
        // here.
        featuredAdapter.setOnItemClickListener { _, _, _ -> }
        recyclerView_featured_listings.adapter = featuredAdapter

        recyclerView_news.setHorizontal()
        recyclerView_news.addItemDecoration(
            HorizontalDecoration(ScreenUtil.getPxByDp(10))
        )
        newsAdapter.setOnItemClickListener { _, _, _ -> }
        recyclerView_news.adapter = newsAdapter

        recyclerView_suburb.setHorizontal()
        recyclerView_suburb.addItemDecoration(
            HorizontalDecoration(ScreenUtil.getPxByDp(10))
        )
        // Only suburb items navigate. The position is resolved against the adapter's current data
        // when the tap happens.
        suburbAdapter.setOnItemClickListener { _, _, position ->
            onSuburbClicked(suburbAdapter, position)
        }
        recyclerView_suburb.adapter = suburbAdapter

        recyclerView_tips.setVertical()
        recyclerView_tips.addItemDecoration(
            VerticalDecoration(ScreenUtil.getPxByDp(10))
        )
        recyclerView_tips.adapter = tipsAdapter

        // debounceClick is used so that quick repeated taps do not open the search screen more
        // than once.
        val btn_search = findViewById<View>(R.id.btn_search)!!
        btn_search.debounceClick {
            openSearchSuburb()  // 打开搜索界面
        }

        // Pull-to-refresh re-runs the same request set that autoRefresh starts in initData.
        refreshLayout.setOnRefreshListener { refreshData() }

        // 监听 AppBarLayout 的展开和折叠状态
        appBarLayout.addOnOffsetChangedListener { _, verticalOffset ->
            // verticalOffset == 0 表示 AppBarLayout 完全展开
            // verticalOffset < 0 表示 AppBarLayout 开始折叠
            refreshLayout.setIsEnabled(verticalOffset >= 0)
        }
    }

    private fun refreshData() {
        cancelHttpRequest()
        // The news carousel is fetched for every category. An empty array, a null array or a
        // failure hides the whole news header.
        NewApi.homeCarousel(0, Array<NewListBean>::class.java, object : HttpListener {
            override fun HttpFail(flag: Int) {
                setVisibility(R.id.ll_header_news, View.GONE)
            }

            override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, b: Any?) {
                val beans = b as? Array<NewListBean>
                if (!beans.isNullOrEmpty()) {
                    setVisibility(R.id.ll_header_news, View.VISIBLE)
                    newsAdapter.setNewData(beans.toMutableList())
                } else {
                    setVisibility(R.id.ll_header_news, View.GONE)
                }
            }
        })

        // One listener is shared by both count endpoints, so builder counts and home counts fill
        // the same suburb row. Both callbacks dismiss the loading indicator.
        val newHomesCountListener = object : HttpListener {
            override fun HttpFail(flag: Int) {
                dismissLoading()
                // 请求失败
                setVisibility(R.id.ll_header_suburb, View.GONE)
            }

            override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, b: Any?) {
                dismissLoading()
                val list = ArrayList<SuburbProfileBasicBean>()
                val beans = b as? Array<SuburbProfileBasicBean>
                if (beans != null) {
                    // Suburbs with no homes are dropped. For example, house_count values "3", "0"
                    // and "" leave only the "3" entry. If nothing is left, the suburb section is
                    // hidden.
                    beans.filterNot { TextUtils.equals(it.house_count, "0") || TextUtils.isEmpty(it.house_count) }
                        .forEach { list.add(it) }
                }
                if (list.isEmpty()) {
                    setVisibility(R.id.ll_header_suburb, View.GONE)
                } else {
                    setVisibility(R.id.ll_header_suburb, View.VISIBLE)
                    suburbAdapter.setNewData(list)
                }
            }
        }
        val params = mutableMapOf<String, String>()
        // Every category sends isProject=1 and typeId=1. Only isLandHome changes: "5" sends 1, "4"
        // sends 0, and any other type omits the key.
        params["isProject"] = "1"

        // 筛选新房类型
        when {
            TextUtils.equals(searchBean.historyType, "5") -> {
                params["isLandHome"] = "1"
            }
            TextUtils.equals(searchBean.historyType, "4") -> {
                params["isLandHome"] = "0"
            }
        }

        params["typeId"] = "1"

        // The builder category ("6") asks for builder counts per region. All other types ask for
        // new-home counts with the filters built above.
        if (TextUtils.equals(searchBean.historyType, "6")) {
            HouseApi.newHomesBuilderCount(
                params, Array<SuburbProfileBasicBean>::class.java, newHomesCountListener
            )
        } else {
            HouseApi.newHomesCount(
                params, Array<SuburbProfileBasicBean>::class.java, newHomesCountListener
            )
        }

        // Featured listings are requested only for type "4". For other types no request is made,
        // so ll_header_feature keeps whatever visibility it already had.
        if (TextUtils.equals(searchBean.historyType, "4")) {
            HouseApi.newHomesMain(Array<HouseListBean>::class.java, object : HttpListener {
                override fun HttpFail(flag: Int) {
                    // 请求失败
                    setVisibility(R.id.ll_header_feature, View.GONE)
                }

                override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, b: Any?) {
                    val beans = b as? Array<HouseListBean>
                    if (!beans.isNullOrEmpty()) {
                        setVisibility(R.id.ll_header_feature, View.VISIBLE)
                        featuredAdapter.setNewData(beans.toMutableList())
                    } else {
                        setVisibility(R.id.ll_header_feature, View.GONE)
                    }
                }
            })
        }

        // The tips section needs the newHomes block of the config. If that block is absent, the
        // section is hidden even when the request succeeds.
        HouseApi.newHomesConfig(ConfigBean::class.java, object : HttpListener {
            override fun HttpFail(flag: Int) {
                setVisibility(R.id.ll_header_tips, View.GONE)
            }

            override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, b: Any?) {
                val bean = b as? ConfigBean
                val newHomes = bean?.newHomes
                if (newHomes == null) {
                    setVisibility(R.id.ll_header_tips, View.GONE)
                } else {
                    setVisibility(R.id.ll_header_tips, View.VISIBLE)
                    findViewById<TextView>(R.id.tv_title_tips)!!.text = newHomes.title
                    tipsAdapter.setNewData(newHomes.content)
                }
            }
        })

        // The refresh spinner is cleared as soon as the requests are sent, without waiting for any
        // of their callbacks.
        refreshLayout.isRefreshing = false
    }


    private fun openSearchSuburb() {
        // Passes the whole current searchBean, so the search screen gets the same category and
        // tags.
        SearchSuburbNew.start(this, searchBean)
    }

    private fun onSuburbClicked(adapter: HomeSuburbAdapter, position: Int) {
        // An analytics event is logged before navigation for every suburb tap.
        AnalyzeUtils.logEventFromPerformSearch("region_modal")

        val bean = adapter.data[position] as SuburbProfileBasicBean
        // This local searchBean shadows the field. The this@NewHomesAlone qualifier reads the
        // screen's own bean, so the category, tags and type carry over while the area is replaced.
        val searchBean = MainSearchBean().apply {
            homeTags = this@NewHomesAlone.searchBean.homeTags
            typeId = this@NewHomesAlone.searchBean.typeId
            historyType = this@NewHomesAlone.searchBean.historyType
            // The new bean holds the tapped suburb as its single search area, copying its id,
            // label, coordinates and level. The suburb's label also becomes the next screen's
            // title.
            list.add(SearchAreaDb().apply {
                areaId = bean.id
                label = bean.label
                lat = bean.lat
                lng = bean.lng
                level = bean.level
            })
            title = bean.label
        }
        // The explicit this.searchBean means the field here, not the local bean. Type "6" goes to
        // the builders list and every other type goes to the house list.
        if (TextUtils.equals(this.searchBean.historyType, "6")) {
            NewHomesBuilders.start(this, searchBean)
        } else {
            HouseListFuture.start(this, searchBean)
        }
    }

    companion object {
        /**
         * Calling start on this class opens NewHomesConfig.start with the given bean, not this
         * activity.
         */
        fun start(mContext: Context?, searchBean: MainSearchBean) {
            NewHomesConfig.start(mContext, searchBean)
        }
    }
}
