/*
 * Shows a paged list of property listings in a pull-to-refresh RecyclerView with two header views,
 * and mixes Google native ads into that list as the user scrolls. A pull-to-refresh, or
 * updateData, leads to refreshAll, which resets paging and ad state, reloads page 0 and the
 * recommended pager, and rebuilds the results header text. The load-more listener appends later
 * pages of 40 items. Scroll callbacks pass the first visible position to loadNativeAdLazy, which
 * picks the next ad slot and requests an ad; onNativeAdLoaded then re-inserts every loaded ad into
 * houseList at its slot. Search state and request parameters come from the host activity,
 * HouseListNew or HouseListFuture, and filter edits are sent back to that host to reload.
 */
package com.obtalor.oneroof.ui_app.house

import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.activity.BaseFragment
import com.obtalor.baseutils.ad.GoogleAdUtils
import com.obtalor.baseutils.api.HouseApi
import com.obtalor.baseutils.bean.ADNativeBean
import com.obtalor.baseutils.bean.HouseListBean
import com.obtalor.baseutils.bean.MainSearchBean
import com.obtalor.baseutils.bean.NativeADSortBean
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.model.UserConfig
import com.obtalor.baseutils.model.UserSetUtils
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout
import com.obtalor.baseutils.recyclerview.LoadMoreUtils
import com.obtalor.baseutils.utils.ArithUtil
import com.obtalor.baseutils.utils.PriceUtils
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.baseutils.utils.SuburbUtils
import com.obtalor.oneroof.adapter.HouseListAdapter
import com.obtalor.oneroof.ui_app.location.SearchByLocation
import com.obtalor.oneroof.view.HouseFilterFlowType
import com.obtalor.oneroof.view.HouseFilterFlowView
import com.obtalor.oneroof.view.HouseViewPager
import com.obtalor.uikit.R
import okhttp3.Headers
import java.util.Collections
import java.util.WeakHashMap

/**
 * 房屋列表。带广告
 */
class FragmentHouseList : BaseFragment() {

    companion object {
        const val TAG = "FRAGMENT_HOUSE_LIST"

        fun newInstance(): FragmentHouseList {
            return FragmentHouseList()
        }
    }

    /**
     * Loaded ads keyed by the houseList slot they were requested for, kept so destroyNativeAds can
     * destroy them; a second ad for the same slot replaces the earlier map entry.
     */
    private val nativeAds = LinkedHashMap<Int, NativeAd>()
    /**
     * One entry per loaded ad, pairing its slot with the HouseListBean that wraps it;
     * onNativeAdLoaded sorts this list and re-inserts all of its entries every time an ad arrives.
     */
    private val nativeAdSortList = ArrayList<NativeADSortBean>()

    /**
     * Slots already requested in the current refresh cycle; refreshAll clears it, and
     * loadNativeAdLazy compares it with the first visible position before adding the new slot.
     */
    private val loadedAdPositions = ArrayList<Int>()
    /**
     * Spacing of ad slots after the first one: nativeAdPosition moves 0 -> 4 -> 10 -> 20 -> 30,
     * because any value from 1 to 9 jumps to 10 and from 10 onward each step adds 10.
     */
    private val AD_CACHE_COUNT = 10
    /**
     * Random value regenerated by each refreshAll and sent with every ad request of that cycle; it
     * stays empty until the first refresh, and an empty value is not added to the request.
     */
    private var correlator: String = ""
    private var nativeAdPosition: Int = 0 // 第一个广告位置为4，之后每隔10条插入

    /**
     * Live ads are copied out first, so entries that are null in the map are skipped before
     * destroy is called.
     */
    private fun destroyNativeAds() {
        // The ad items already inserted into houseList are not removed here; refreshAll replaces
        // houseList only when page 0 comes back successfully.
        val entrySet = nativeAds.entries
        val iterator = entrySet.iterator()
        val imageMap = LinkedHashMap<Int, NativeAd>()
        while (iterator.hasNext()) { //过滤掉已被回收的广告
            val auxiliary = iterator.next()
            if (auxiliary.value != null) {
                imageMap[auxiliary.key] = auxiliary.value!!
            }
        }

        val iterator1 = imageMap.entries.iterator()
        while (iterator1.hasNext()) {
            iterator1.next().value.destroy()
        }
        nativeAds.clear()
        nativeAdSortList.clear()
    }

    /**
     * Prefers HouseListNew's searchBean, then HouseListFuture's; with any other host each call
     * creates a new MainSearchBean, so values written through it are not seen by the next call.
     */
    fun getSearchBean(): MainSearchBean {
        return (activity as? HouseListNew)?.searchBean ?: (activity as? HouseListFuture)?.getSearchBean()
            ?: MainSearchBean()
    }

    private lateinit var recyclerView: MyRecyclerView//滑动列表
    lateinit var refreshLayout: MySwipeRefreshLayout//下拉刷新控件
    /**
     * Zero-based page number; getRequestMap turns it into offset = pageIndex * 40.
     */
    var pageIndex: Int = 0//分页
    var pagerHeader: View? = null//推荐房屋 viewPager 所在头部
    var resultsText: TextView? = null//条件文字
    var backToResultsText: TextView? = null//返回全部结果
    var newSinceVisitView: View? = null//上次访问后的新房源
    var newListingsText: TextView? = null//新房屋条件
    var listTimeNewHouseView: View? = null//显示上次访问后的新房源
    private var filterFlowView: HouseFilterFlowView? = null//条件位置 可展示
    var viewPager: HouseViewPager? = null//推荐房屋 viewPager
    /**
     * Holds both listings and wrapped ads; the adapter is built over this same list, so each
     * change here appears only after notifyDataSetChanged.
     */
    val houseList: ArrayList<HouseListBean> = arrayListOf()//实际房屋列表
    val adapter: HouseListAdapter = HouseListAdapter(houseList)//房屋 适配

    override fun getLayoutId(): Int {
        return R.layout.include_refresh
    }

    /**
     * refreshLayout is lateinit and set only here, which is why updateData checks isInitialized
     * before using it.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        recyclerView = findView(R.id.recyclerView)
        refreshLayout = findView(R.id.refreshLayout)
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    /**
     * Calling this again, for example after a configuration change, first removes the old item
     * decorations so spacing does not stack up.
     */
    private fun updateLayoutForScreen() {
        var padding = 0
        // On tablets the header gets 7.5dp padding on each side and the list becomes a two-column
        // staggered grid; phones get one vertical column with a 10dp transparent gap.
        if (ScreenUtil.isPad()) {
            padding = ScreenUtil.getPxByDp(15f / 2)//只有平板左右加点间隙
        }
        adapter.headerLayout?.setPadding(padding, 0, padding, 0)//顶部增加
        adapter.headerLayout?.requestLayout()
        recyclerView.removeAllItemDecoration()
        if (ScreenUtil.isPad()) {
            //分成两列
            recyclerView.setStaggeredGridLayout(2)
            recyclerView.setStaggeredGridDecoration(ScreenUtil.getPxByDp(10 + 5))
        } else {
            recyclerView.setVertical()
            recyclerView.setPadding(0, 0, 0, 0)//直接顶格
            recyclerView.addVerticalItemDecoration(
                BaseApplication.getResColor(R.color.colorTransparent),
                ScreenUtil.getPxByDp(10)
            )//底部间隙
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Writes paging into the map obtained from the host and returns that map; with no matching
     * host a new map holding only offset and limit is returned.
     */
    fun getRequestMap(): Map<String, String> {
        val requestMap = (activity as? HouseListNew)?.requestMap
        val requestMap2 = (activity as? HouseListFuture)?.getRequestMap()
        val map: MutableMap<String, String> = requestMap2 ?: requestMap ?: mutableMapOf()
        // Page size is fixed at 40, so pageIndex 3 gives offset 120 and limit 40.
        map["offset"] = (pageIndex * 40).toString()
        map["limit"] = (40).toString()
        return map
    }

    override fun initListeners() {
        //下拉刷新
        refreshLayout.setOnRefreshListener {
            refreshAll()//实际刷新
        }
        //底部加载更多
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // The page is advanced before the request so getRequestMap builds the next offset;
                // HttpFail moves it back so a retry asks for the same page.
                pageIndex++
                HouseApi.houseList(
                    0,
                    getRequestMap(),
                    Array<HouseListBean>::class.java,
                    object : HttpListener {
                        override fun HttpSucceed(
                            flag: Int,
                            data: String,
                            headers: Headers,
                            response: Any?
                        ) {
                            // The fragment may be detached or its view destroyed by the time the
                            // response arrives; the result is then dropped without touching views.
                            if (activity == null || view == null) {
                                return
                            }
                            // A response that is not an array of HouseListBean returns here
                            // without touching the list.
                            val array = (response as? Array<HouseListBean>) ?: return
                            houseList.addAll(array)
                            LoadMoreUtils.FinishLoading(headers, adapter, array, houseList)
                            adapter.notifyDataSetChanged()//刷新数据改变
                        }

                        override fun HttpFail(flag: Int) {
                            if (activity == null || view == null) {
                                return
                            }
                            pageIndex--
                            adapter.loadMoreFail()//加载更多失败
                        }
                    })
            }
        }, recyclerView)
        //滚动 懒加载 房屋广告
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Each scroll passes the first visible adapter position to loadNativeAdLazy, whichever
            // layout manager updateLayoutForScreen installed.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager
                //单列
                if (layoutManager is LinearLayoutManager) {
                    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                    loadNativeAdLazy(firstVisibleItemPosition)
                }
                //按2列分
                if (layoutManager is StaggeredGridLayoutManager) {
                    // For the staggered grid this returns one first-visible position per column;
                    // only the first column's value is used.
                    val lastVisibleItemPository = layoutManager.findFirstVisibleItemPositions(null)
                    val visibleItemPositons = lastVisibleItemPository
                    if (visibleItemPositons?.isNotEmpty() == true) {
                        //第一个可见放进去
                        loadNativeAdLazy(visibleItemPositons.firstOrNull())
                    }
                }
            }
        })
    }

    //懒加载 列表 滚到哪里 广告加载到哪里
    private fun loadNativeAdLazy(first: Int?) {
        // A new ad is requested only once the first visible position is within one item of the
        // last chosen slot: with nativeAdPosition 4, nothing happens until first is 3, which then
        // picks slot 10; slot 20 waits for first 9.
        first ?: return
        val newsfeedList = houseList
        // Also stops when the list is empty or the position lies beyond the current listing count.
        if (newsfeedList.size == 0 || first >= newsfeedList.size) return
        //滑动位置大于等于插入的位置
        if (nativeAdPosition >= first + 2 || first >= newsfeedList.size || nativeAdPosition >= newsfeedList.size) {
            return
        }
        // Compares the visible position with stored slots, not the slot about to be chosen.
        if (loadedAdPositions.contains(first)) {
            return
        }
        //下一个广告位置
        val position: Int? = when (nativeAdPosition) {
            0 -> {
                4 // 第一个广告位置为4，后面每间隔10个插入一个广告
            }
            in 0 until AD_CACHE_COUNT -> {
                AD_CACHE_COUNT
            }
            else -> {
                nativeAdPosition + AD_CACHE_COUNT
            }
        }
        // The slot is advanced before the size check below, so nativeAdPosition records it even
        // when this call returns without loading.
        nativeAdPosition = position!!
        // A slot equal to the list size is still allowed; onNativeAdLoaded inserts at slot - 1,
        // which is then the last index.
        if (position > newsfeedList.size) return
        if (activity == null) return
        // Records the slot before the ad is loaded, so it counts as requested even if no ad
        // arrives.
        loadedAdPositions.add(position)
        //广告单元
        val unit_id = GoogleAdUtils.getHouseListAdUnit(getSearchBean().typeId)
        //广告加载准备完成回调
        val adLoader: AdLoader = AdLoader.Builder(activity!!, unit_id)
            .forNativeAd(
                { ad: NativeAd ->
                    //广告加载完成回调(获取到广告)
                    onNativeAdLoaded(position, this, ad)
                })
            .build()
        //广告参数
        val adExtras = Bundle()
        if (!TextUtils.isEmpty(correlator)) {
            adExtras.putString("correlator", correlator)
        }
        val adRequestBuilder: AdManagerAdRequest.Builder = AdManagerAdRequest.Builder()
        adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter::class.java, adExtras)//额外参数
        // Targeting user_id is the stored UUID only for a logged-in user with a non-empty UUID,
        // otherwise "0".
        if (UserConfig.isLogin() && !TextUtils.isEmpty(UserSetUtils.getUUID())) {
            adRequestBuilder.addCustomTargeting("user_id", UserSetUtils.getUUID())
        } else {
            adRequestBuilder.addCustomTargeting("user_id", "0")
        }
        //第一个
        if (position == 4) {
            adRequestBuilder.addCustomTargeting("pos", "${1}")
        } else {
            adRequestBuilder.addCustomTargeting("pos", (position / 10 + 1).toString())
        }
        adRequestBuilder.addCustomTargeting("adtype", "native")//native广告
        adRequestBuilder.addCustomTargeting("av", "1.0")
        adRequestBuilder.addCustomTargeting("pt", "search")
        val request = adRequestBuilder.build()
        //广告加载
        adLoader.loadAd(request)
    }

    //同步收藏状态
    fun notifyCollectState(isCollect: Boolean) {
        // Does nothing until onLazyInitView has inflated the header that holds filterFlowView.
        filterFlowView?.notifySavedButton(isCollect)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebuilds columns and padding, since the layout depends on ScreenUtil.isPad.
        updateLayoutForScreen()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The adapter releases its ad views first, then destroyNativeAds destroys the NativeAd
        // objects and empties both ad collections.
        adapter.destroyNativeAdView()
        destroyNativeAds()
    }

    /**
     * Attaches the adapter, adds the results header at index 0 and the recommended-pager header
     * after it, then starts the first refresh through updateData.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        recyclerView.setShowHeaderDivider(true)
        // Run again at the end once headers exist, since headerLayout can still be null here and
        // the ?. calls then skip the padding.
        updateLayoutForScreen()
        recyclerView.adapter = adapter
        //空页面 点击修改筛选条件
        val emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty, null, false)
        // The empty state's button leads to the filter screen so the user can change the search.
        emptyView.findViewById<View>(R.id.retryBtn)!!.debounceClick {
            openFilters()
        }
        //没有结果切换
        if (TextUtils.equals(getSearchBean().typeId, "2") || TextUtils.equals(
                getSearchBean().typeId,
                "6"
            )
        ) {
            emptyView.findViewById<TextView>(R.id.emptyTitle)?.text =
                "No properties found"
            emptyView.findViewById<TextView>(R.id.emptyTextContent)?.text =
                "Sorry, there are no properties that match your search"
        }
        //没有结果切换
        if (TextUtils.equals(getSearchBean().typeId, "4")) {
            emptyView.findViewById<TextView>(R.id.emptyTitle)?.text =
                "No businesses found"
            emptyView.findViewById<TextView>(R.id.emptyTextContent)?.text =
                "Sorry, there are no businesses that match your search"
        }
        adapter.setEmptyView(emptyView)
        // The empty view stays off until refreshAll gets its first successful response, so an
        // empty list is not reported before data arrives.
        adapter.isUseEmpty(false)
        //滑动到哪个位置开始加载下一页
        adapter.setPreLoadNumber(10)
        //列表头部试图
        LayoutInflater.from(activity)
            .inflate(R.layout.include_house_list_header, null, false)?.let {
                resultsText = it.findViewById(R.id.results)//类型 位置 条件
                //返回全部结果
                backToResultsText = it.findViewById(R.id.back_to_results)
                //上次访问后的新房源
                newSinceVisitView = it.findViewById(R.id.house_list_new)
                //下方筛选 可删除 修改 保存
                filterFlowView = it.findViewById(R.id.filter_house)
                newListingsText = it.findViewById(R.id.new_listings)
                //显示上次访问后的新房源
                listTimeNewHouseView =
                    it.findViewById(R.id.house_list_new_time)
                resultsText?.debounceClick {
                    //显示全部房源
                    showAllListings()
                }
                backToResultsText?.debounceClick {
                    //返回全部结果
                    backToResultsText()
                }
                listTimeNewHouseView?.debounceClick {
                    //显示新房源
                    changeVisitTime()
                }
                // The filter chips start hidden; nothing in this class shows them again.
                filterFlowView?.setVisibility(View.GONE)
                filterFlowView?.setListener(object : HouseFilterFlowView.ClickListener {
                    override fun onClick(type: HouseFilterFlowType) {
                        // Each removal clears one field of the shared search bean and asks the
                        // host to reload; removing the location also resets the title to the
                        // all-NZ string, while SAVED only asks the host to save the search.
                        when (type) {
                            HouseFilterFlowType.LOCATION -> {//删除定位
                                getSearchBean().list.clear()
                                getSearchBean().title =
                                    BaseApplication.getResString(R.string.new_developments_all_nz)
                                refreshHostData()
                            }
                            HouseFilterFlowType.PRICE -> {//删除价格
                                getSearchBean().price = null
                                refreshHostData()
                            }
                            HouseFilterFlowType.CATEGORY -> {//删除类型
                                getSearchBean().categoryId = null
                                getSearchBean().categoryName = null
                                refreshHostData()
                            }
                            HouseFilterFlowType.BATHROOM -> {
                                getSearchBean().bathrooms = null
                                refreshHostData()
                            }
                            HouseFilterFlowType.BEDROOM -> {
                                getSearchBean().bedrooms = null
                                refreshHostData()
                            }
                            HouseFilterFlowType.CARSPACES -> {
                                getSearchBean().carspaces = null
                                refreshHostData()
                            }
                            HouseFilterFlowType.SAVED -> {
                                (activity as? HouseListNew)?.savedSearch()
                                (activity as? HouseListFuture)?.savedSearch()
                            }
                            else -> {
                            }
                        }
                    }
                })
                // Index 0 keeps this results header above the pager header added next.
                adapter.addHeaderView(it, 0)
            }

        //推荐房屋 viewpager 头部
        LayoutInflater.from(activity)
            .inflate(R.layout.include_house_list_pager_header, null, false)?.let {
                pagerHeader = it
                adapter.addHeaderView(it)
                //viewpager 房屋
                it.findViewById<HouseViewPager>(R.id.view_pager)?.let { pager ->
                    viewPager = pager
                    // The pager follows the fragment lifecycle, and its indicator dots come from
                    // the same header view.
                    lifecycle.addObserver(pager)
                    pager.setIndicatorLayout(pagerHeader?.findViewById<View>(R.id.ll_dots) as? LinearLayout)
                }
            }
        updateData()
        updateLayoutForScreen()
        //通知标题栏刷新
        (activity as? HouseListNew)?.notifyToolBar()
    }

    override fun onResume() {
        super.onResume()
        // Rebinds every row whenever the fragment returns to the foreground.
        adapter.notifyDataSetChanged()
    }

    fun updateData() {
        // The host may call this before initViews runs; without the check, reading the lateinit
        // field would throw UninitializedPropertyAccessException.
        if (::refreshLayout.isInitialized){
            refreshLayout.autoRefresh()
        }
    }

    //实际刷新
    private fun refreshAll() {
        //生成广告 correlator
        try {
            // Scales Math.random() to up to 16 digits; a shorter result gets a single "0"
            // appended, so a 15-digit value such as 123456789012345 becomes 1234567890123450,
            // while shorter ones stay shorter.
            var sRnd = ArithUtil.convertsToLong(Math.random() * 9999999999999999L).toString()
            if (sRnd.length < 16) sRnd = String.format("%s0", sRnd)
            this.correlator = sRnd
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Paging and ad state are reset before the reload so ad slots start again at 4 and old ads
        // are destroyed.
        pageIndex = 0
        //广告位置重置
        nativeAdPosition = 0
        loadedAdPositions.clear()
        destroyNativeAds()
        //刷新房屋列表
        HouseApi.houseList(
            0,
            getRequestMap(),
            Array<HouseListBean>::class.java,
            object : HttpListener {
                override fun HttpSucceed(
                    flag: Int,
                    data: String,
                    headers: Headers?,
                    response: Any?
                ) {
                    if (activity == null || view == null) {
                        return
                    }
                    // Enables the empty view now that a real response exists, and stops the
                    // spinner before the cast so a bad response still ends the refresh.
                    adapter.isUseEmpty(true)
                    refreshLayout.isRefreshing = false
                    val array = (response as? Array<HouseListBean>) ?: return
                    houseList.clear()
                    houseList.addAll(array)
                    //有搜索区域时在第6个位置插入一条特殊项
                    if (houseList.size > 4) {
                        val typeId = getSearchBean().typeId
                        if (TextUtils.equals(typeId, "1") && getSearchBean().list?.isNotEmpty() == true) {
                            houseList.add(5, HouseListBean(7))
                        }
                    }
                    houseList.isEmpty()
                    //判断最后一页
                    LoadMoreUtils.FinishLoading(headers, adapter, array, houseList)
                    adapter.notifyDataSetChanged()//刷新数据改变
                    //模板参数
                    val totalCount = headers?.get("x-total-count") ?: "0"//总量
                    // Title is the suburb title for selected locations, else the map-area string
                    // when a rect is set, else the all-NZ string.
                    val title = if (getSearchBean().list.isNullOrEmpty()) {
                        if (!TextUtils.isEmpty(getSearchBean().rect)) {
                            BaseApplication.getResString(R.string.house_list_map_area)//地图查看的区域
                        } else {
                            BaseApplication.getResString(R.string.new_developments_all_nz)
                        }
                    } else {
                        SuburbUtils.getTitle(getSearchBean().list)
                    }
                    // Counts above 10000 read "over 10,000"; a non-numeric header counts as 0 for
                    // this test but is still passed to PriceUtils.addComma unchanged.
                    val total = if ((totalCount.toLongOrNull() ?: 0L) > 10000L) {
                        "over 10,000"
                    } else {
                        PriceUtils.addComma(totalCount)
                    }
                    
                    // A positive new-listing count adds "new " before the type and " suburbs since
                    // your last visit" after the title.
                    val toDayNew = if (getSearchBean().listTimeNewNumInt > 0) {
                        "new "
                    } else {
                        ""
                    }
                    val suburbs = title + if (getSearchBean().listTimeNewNumInt > 0) {
                        " suburbs since your last visit"
                    } else {
                        ""
                    }
                    // totalCount of exactly "1" selects the singular noun inside createShowType.
                    val showType = createShowType(
                        toDayNew,
                        totalCount
                    )
                    val surrounding = if (TextUtils.equals(getSearchBean().surrounding, "1")) {
                        " and surrounding suburbs"
                    } else ""

                    //关键字
                    var searchTitle = ""
                    if (!TextUtils.isEmpty(getSearchBean().filterTagTips)) {
                        searchTitle = " which include the keyword “" + getSearchBean().filterTagTips + "”"
                    }

                    //顶部结果页
                    resultsText?.let {
                        val ORANGE_COLOR = "FF8500"
                        //显示全部房源
                        val showAll = if (!TextUtils.isEmpty(getSearchBean().digitalTours)) {
                            "<font color=\"#${ORANGE_COLOR}\">Show all listings</font>"
                        } else ""
                        // For example typeId "5", total 250 and no extras gives text of the form
                        // "We found 250 properties for rent in <title>.", with the count bold and
                        // orange.
                        it.text = Html.fromHtml(
                            "We found <font color=\"#${ORANGE_COLOR}\"><b>${total}</b></font> $showType in ${suburbs}${surrounding}$searchTitle.$showAll"
                        )//显示房屋数量+条件显示 和 显示商铺
                    }

                    //点击重新显示
                    backToResultsText?.let {
                        it.text = "Back to see all results for $title"
                    }
                    //参数 xx in xx的新反馈
                    newListingsText?.let {
                        //文件拼接
                        val spanBuilder = SpannableStringBuilder()
                        // The title is bold and the "N new " part orange, followed by the type
                        // noun from createShowType and " since you last viewed".
                        val suburbTitle = SpannableString(title)
                        suburbTitle.setSpan(
                            StyleSpan(Typeface.BOLD),
                            0,
                            title?.length ?: 0,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        spanBuilder.append(suburbTitle)
                        val middle = SpannableString(", has ")
                        spanBuilder.append(middle)
                        val count = "${getSearchBean().listTimeNewNum} new "
                        val countSpan = SpannableString(count)
                        countSpan.setSpan(
                            ForegroundColorSpan(BaseApplication.getResColor(R.color.colorOrange)),
                            0,
                            count.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        spanBuilder.append(countSpan)
                        val content = SpannableString(
                            "${createShowType(
                                "",
                                getSearchBean().listTimeNewNum?:""
                            )} since you last viewed"
                        )
                        spanBuilder.append(content)
                        it.text = spanBuilder
                    }
                    // The new-since-visit block hides when the new count is 0; the
                    // show-new-listings button hides once new listings are shown or the real count
                    // is 0; the results line hides when similarHouseId is set.
                    newSinceVisitView?.visibility =
                        if (getSearchBean().listTimeNewNumInt == 0) View.GONE else View.VISIBLE
                    listTimeNewHouseView?.visibility = if (getSearchBean().isShowListTimeNewHouse || getSearchBean().realListTimeNewNumInt == 0) View.GONE else View.VISIBLE
                    resultsText?.visibility =
                        if (TextUtils.isEmpty(getSearchBean().similarHouseId)) View.VISIBLE else View.GONE
                }

                // On failure only the spinner stops; the current list and header text stay as they
                // were.
                override fun HttpFail(flag: Int) {
                    if (activity == null || view == null) {
                        return
                    }
                    refreshLayout.isRefreshing = false
                }
            })
        //获取推荐列表 相似列表
        HouseApi.houseRecommendList(
            0,
            getRequestMap(),
            Array<HouseListBean>::class.java,
            object : HttpListener {
                override fun HttpSucceed(
                    flag: Int,
                    data: String,
                    headers: Headers,
                    response: Any?
                ) {
                    if (activity == null || view == null) {
                        return
                    }
                    val array = (response as? Array<HouseListBean>)
                    // Dots and pager are hidden for a missing or empty result and shown otherwise,
                    // before the early return.
                    pagerHeader?.let {
                        //指示器
                        it.findViewById<View>(R.id.ll_dots)?.apply {
                            visibility =
                                if (array == null || array.isEmpty()) View.GONE else View.VISIBLE
                        }
                        //推荐房屋滑动
                        it.findViewById<View>(R.id.view_pager)?.apply {
                            visibility =
                                if (array == null || array.isEmpty()) View.GONE else View.VISIBLE
                        }
                    }
                    if (array == null || array.isEmpty()) {
                        return
                    }
                    // The pager gets its data before its timer is started.
                    viewPager?.setData(array.toMutableList())
                    viewPager?.startImageTimerTask()
                }

                override fun HttpFail(flag: Int) {
                    if (activity == null || view == null) {
                        return
                    }
                    // A failed recommendation request hides both the dots and the pager.
                    pagerHeader?.let {
                        //指示器
                        val tag = it.findViewById<View>(R.id.ll_dots)
                        tag?.visibility = View.GONE
                        //推荐房屋滑动
                        val pager = it.findViewById<View>(R.id.view_pager)
                        pager?.visibility = View.GONE
                    }
                }
            })
        // 刷新最近搜索
        ((activity as? HouseListFuture))?.updateSearchHistory()
    }

    //拼接房源类型描述
    private fun createShowType(
        newstr: String,
        total: String?
    ): String = when {
        // Branches are tried in order, so typeId wins over historyType; total exactly "1" gives
        // the singular, e.g. typeId "4", newstr "new ", total "1" gives "new business", and typeId
        // "-99" with "3" gives "properties sold". The else branch does not prepend newstr.
        TextUtils.equals(getSearchBean().typeId, "-99") -> {
            newstr + (if (TextUtils.equals(total, "1")) "property" else "properties") + " sold"//所有已售
        }
        TextUtils.equals(getSearchBean().typeId, "5") || TextUtils.equals(
            getSearchBean().typeId,
            "5,-1"
        ) -> {
            newstr + (if (TextUtils.equals(total, "1")) "property" else "properties") + " for rent"//出租
        }
        TextUtils.equals(getSearchBean().typeId, "2") -> {
            newstr + (if (TextUtils.equals(total, "1")) "commercial" else "commercials") + " for sale"//商品
        }
        TextUtils.equals(getSearchBean().typeId, "6") -> {
            newstr + (if (TextUtils.equals(total, "1")) "commercial" else "commercials") + " for lease"//租赁
        }
        TextUtils.equals(getSearchBean().typeId, "4") -> {
            newstr + if (TextUtils.equals(total, "1")) "business" else "businesses"//商家
        }
        TextUtils.equals(getSearchBean().historyType, "4") -> {
            newstr + (if (TextUtils.equals(total, "1")) "property" else "properties") + " for apartments and terraces"
        }
        TextUtils.equals(getSearchBean().historyType, "5") -> {
            newstr + (if (TextUtils.equals(total, "1")) "property" else "properties") + " for house and land"
        }
        else -> {
            (if (TextUtils.equals(total, "1")) "property" else "properties") + " for sale"//售卖
        }
    }

    //打开筛选
    private fun openFilters() {
        // A HouseListFuture host opens SearchByLocation; any other host opens FiltersActivity for
        // a result.
        val host = activity ?: return
        if (host is HouseListFuture) {
            SearchByLocation.start(host, getSearchBean())
        } else {
            FiltersActivity.startForResult(host, getSearchBean())
        }
    }

    //显示全部房源
    private fun showAllListings() {
        // Acts only when digitalTours is set and the host is HouseListNew.
        if (!TextUtils.isEmpty(getSearchBean().digitalTours)) {
            (activity as? HouseListNew)?.virtualClick()
        }
    }

    private fun backToResultsText() {
        // Clearing listTimeNewNum before the reload sends the next request without that value.
        newSinceVisitView?.visibility = View.GONE
        getSearchBean().listTimeNewNum = null
        refreshHostData()
    }
    /**
     * HouseListNew reloads with false and updates its search history; HouseListFuture only
     * reloads.
     */
    private fun refreshHostData(){
        (activity as? HouseListNew)?.refreshData(false)
        (activity as? HouseListNew)?.updateSearchHistory(false)
        (activity as? HouseListFuture)?.refreshData()
    }
    //显示上次访问后的新房源
    private fun changeVisitTime() {
        // Kept as a separate entry point for the header click; it only forwards.
        showNewHouses()
    }
    //房屋
    private fun showNewHouses() {
        //隐藏最新房屋搜索
        listTimeNewHouseView?.visibility = View.GONE
        //显示房屋
        getSearchBean().isShowListTimeNewHouse = true
        // With isShowListTimeNewHouse set, the visibility rule in refreshAll keeps the button
        // hidden after this reload.
        refreshLayout.autoRefresh()
    }

    /**
     * 数据 广告加载 当前 广告to列表
     */
    private fun onNativeAdLoaded(position: Int, fragment: FragmentHouseList, ad: NativeAd) {
        // Drops an ad whose slot no longer fits, for example after a refresh replaced the list
        // with fewer items.
        if (position > fragment.houseList.size) {
            return
        }
        fragment.nativeAds[position] = ad
        val adB = ADNativeBean()
        ad.headline?.let {
            adB.title = it
        }
        ad.body?.let {
            adB.content = it
        }
        ad.icon?.uri?.let {
            adB.icon = it.toString()
        }
        ad.advertiser?.let {
            adB.advertiser = it
        }
        //AdChoices 图标
        ad.adChoicesInfo?.images?.apply {
            // Only the first AdChoices image is used, and only when one exists.
            if (this.isNotEmpty()) {
                this[0]?.uri?.let {
                    adB.choicesIcon = it.toString()
                }
            }
        }
        adB.ad = ad
        val houseListBean = HouseListBean()
        houseListBean.adNative = adB
        // Every ad item is taken out and then put back in sorted order, because each insert shifts
        // later items: with ads at slots 4 and 10, the first goes to index 3 and the second to
        // index 9, counting the first one.
        nativeAdSortList.add(NativeADSortBean(position, houseListBean))
        Collections.sort(nativeAdSortList)
        val houseLists = fragment.houseList
        try {
            for (listedQuantity in nativeAdSortList) {
                // remove deletes the first element equal to the ad's bean, so ads from earlier
                // loads are not duplicated.
                houseLists.remove(listedQuantity.bean)
            }
            for (listedQuantity in nativeAdSortList) {
                houseLists.add(
                    if (listedQuantity.position > 0) (listedQuantity.position - 1) else listedQuantity.position,
                    listedQuantity.bean
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A single full rebind covers both the removals and the re-insertions.
        adapter.notifyDataSetChanged()
    }

}
