/*
 * Builds the commercial home tab out of horizontal lists: featured listings, news, suburbs by
 * region and categories by type. Three of these lists are filled from HouseApi requests, and a tap
 * on any item opens a detail or search screen. initViews binds the views and initListeners wires
 * the adapters, click handlers, search button and refresh listener. initData restores the saved
 * type ids and calls autoRefresh on the refresh layout, whose listener runs reloadData to start
 * the suburb, featured and type requests. typeId and suburbTypeId are shared state: the clickable
 * words in the two headings change them through a wheel dialog, save them with ConfigManager and
 * pass them into the searches opened from list taps.
 */
package com.obtalor.oneroof.ui_app.main

import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.appbar.AppBarLayout
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.activity.BaseFragment
import com.obtalor.baseutils.analyze.AnalyzeUtils
import com.obtalor.baseutils.api.HouseApi
import com.obtalor.baseutils.bean.HouseCategoryBean
import com.obtalor.baseutils.bean.HouseListBean
import com.obtalor.baseutils.bean.MainSearchBean
import com.obtalor.baseutils.bean.NewListBean
import com.obtalor.baseutils.bean.SuburbProfileBasicBean
import com.obtalor.baseutils.db.SearchAreaDb
import com.obtalor.baseutils.dialog.DialogWheel
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout
import com.obtalor.baseutils.pulltorefresh.decoration.HorizontalDecoration
import com.obtalor.baseutils.tagedittext.ImageCenterSpan
import com.obtalor.baseutils.utils.ConfigManager
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.MyApplication
import com.obtalor.oneroof.ui_app.house.HouseDetails
import com.obtalor.oneroof.ui_app.house.HouseListFuture
import com.obtalor.oneroof.ui_app.location.SearchSuburbNew
import com.obtalor.oneroof.ui_app.main.adapter.HomeCommercialTypeAdapter
import com.obtalor.oneroof.ui_app.main.adapter.HomeFeaturedListingAdapter
import com.obtalor.oneroof.ui_app.main.adapter.HomeNewsAdapter
import com.obtalor.oneroof.ui_app.main.adapter.HomeSuburbAdapter
import com.obtalor.oneroof.ui_app.news.NewsDetails
import com.obtalor.uikit.R
import okhttp3.Headers

class MainHomeCommercial : BaseFragment() {
    private val newsAdapter = HomeNewsAdapter(ArrayList(), true)
    private lateinit var newsList: MyRecyclerView
    /**
     * The adapters start with empty lists, and each successful response replaces their whole
     * contents through setNewData.
     */
    private val featuredAdapter = HomeFeaturedListingAdapter(ArrayList())
    private lateinit var featuredList: MyRecyclerView
    private val suburbAdapter = HomeSuburbAdapter(ArrayList())
    private lateinit var suburbList: MyRecyclerView
    private val typeAdapter = HomeCommercialTypeAdapter(ArrayList())
    private lateinit var typeList: MyRecyclerView
    private lateinit var suburbView: TextView
    private lateinit var typeView: TextView
    internal lateinit var refreshLayout: MySwipeRefreshLayout
    /**
     * Search type for the category list and the search button. "2" is the for-sale id in
     * typeOptions, and initData overwrites this default with the saved value.
     */
    internal var typeId = "2"
    /**
     * Kept separate from typeId so the region heading and the type heading can show different
     * options and save them under different ConfigManager keys.
     */
    internal var suburbTypeId = "2"
    /**
     * Each pair is a label and an id. The label is the heading text and the wheel entry; the id is
     * sent to requests. A wheel position indexes straight into this list, so the two keep the same
     * order.
     */
    internal val typeOptions = mutableListOf(Pair("commercial for sale", "2"), Pair("commercial for lease", "6"))

    companion object{
        const val TAG = "MainHomeCommercial"
        fun newInstance(): MainHomeCommercial {
            return MainHomeCommercial()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_main_home_commercial
    }

    override fun initViews(savedInstanceState: Bundle?) {
        typeView = findViewById<TextView>(R.id.home_commercial_type_view) as TextView
        suburbView = findViewById<TextView>(R.id.home_commercial_suburb_view) as TextView
        newsList = findViewById<MyRecyclerView>(R.id.home_commercial_news_list) as MyRecyclerView
        typeList = findViewById<MyRecyclerView>(R.id.home_commercial_type_list) as MyRecyclerView
        suburbList = findViewById<MyRecyclerView>(R.id.home_commercial_suburb_list) as MyRecyclerView
        featuredList = findViewById<MyRecyclerView>(R.id.home_commercial_listing_list) as MyRecyclerView
        refreshLayout = findViewById<MySwipeRefreshLayout>(R.id.refreshLayout) as MySwipeRefreshLayout
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A missing key gives null, which the elvis turns into "" so the check below resets it.
        // Example: a saved "6" is kept, while a missing value or "4" becomes "2".
        typeId = ConfigManager.getInstance().loadString("home_commercial_type_id") ?: ""
        if (TextUtils.isEmpty(typeId) || TextUtils.equals(typeId, "4")) {
            typeId = "2"
        }
        // Same restore and fallback as typeId, but read from the separate suburb key.
        suburbTypeId = ConfigManager.getInstance().loadString("home_commercial_suburb_type_id") ?: ""
        if (TextUtils.isEmpty(suburbTypeId) || TextUtils.equals(suburbTypeId, "4")) {
            suburbTypeId = "2"
        }
        // Starts the first load through the refresh layout rather than calling reloadData
        // directly.
        refreshLayout.autoRefresh()
    }

    override fun initListeners() {
        // Without LinkMovementMethod, the ClickableSpan that loadTypes and loadSuburbs put into
        // these headings would not receive taps.
        typeView.movementMethod = LinkMovementMethod.getInstance()
        suburbView.movementMethod = LinkMovementMethod.getInstance()
        featuredList.setHorizontal()
        // Adds a 10 dp gap between horizontal items, converted to pixels for the decoration. The
        // news, suburb and type lists below use the same gap.
        featuredList.addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
        featuredAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, _, position: Int ->
            val bean = adapter.data[position] as HouseListBean?
            AnalyzeUtils.logEventFromPerformSearch("featured_listing")
            // The item is cast as nullable, so a null bean passes null id and type_id on to the
            // details screen.
            HouseDetails.start(activity, bean?.id, bean?.type_id, null, bean, null)
        }
        featuredList.adapter = featuredAdapter
        newsList.setHorizontal()
        newsList.addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
        newsAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, _, position: Int ->
            val bean = adapter.data[position] as NewListBean?
            AnalyzeUtils.logEventFromPerformSearch("news_modal")
            NewsDetails.start(activity, bean?.id)
        }
        newsList.adapter = newsAdapter
        suburbList.setHorizontal()
        suburbList.addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
        // Opens a listing search scoped to the single tapped suburb. It uses suburbTypeId, not
        // typeId, so it matches the option shown in the region heading.
        suburbAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, _, position: Int ->
            val bean = adapter.data[position] as SuburbProfileBasicBean
            AnalyzeUtils.logEventFromPerformSearch("region_modal")
            val main = MainSearchBean()
            main.homeTags = "commercial"
            main.typeId = suburbTypeId
            main.historyType = "0"
            // The area is added to the list held inside the new MainSearchBean, which makes it the
            // search's only location.
            val searchAreaList = main.list
            val areaDb = SearchAreaDb()
            areaDb.areaId = bean.id
            areaDb.label = bean.label
            areaDb.lat = bean.lat
            areaDb.lng = bean.lng
            areaDb.level = bean.level
            searchAreaList.add(areaDb)
            main.title = bean.label
            HouseListFuture.start(activity, main)
        }
        suburbList.adapter = suburbAdapter
        typeList.setHorizontal()
        typeList.addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
        // Opens a listing search filtered by the tapped category under the current typeId, with no
        // area, so the title is the all-NZ string.
        typeAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, v: View?, position: Int ->
            val bean = adapter.data[position] as HouseCategoryBean
            AnalyzeUtils.logEventFromPerformSearch("listing_type_modal")
            val main = MainSearchBean()
            main.homeTags = "commercial"
            main.typeId = typeId
            main.historyType = "0"
            // Joins alias and value with an underscore; for example, alias "category" with value
            // "office" gives "category_office".
            main.filter = bean.filter_alias + "_" + bean.filter_value
            main.filterCategoryLabel = bean.label
            main.title = BaseApplication.getResString(R.string.new_developments_all_nz)
            HouseListFuture.start(activity, main)
        }
        typeList.adapter = typeAdapter
        val searchBtn: View = findViewById(R.id.search_btn)
        // The search screen starts with the commercial tag and the current typeId; debounceClick
        // guards against repeated taps.
        searchBtn.debounceClick { SearchSuburbNew.start(requireActivity(), MainSearchBean().apply { homeTags = "commercial"; typeId = this@MainHomeCommercial.typeId }) }
        refreshLayout.setOnRefreshListener { reloadData() }
        val appBar = findViewById(R.id.main_home_appbar) as AppBarLayout
        // Pull-to-refresh is enabled only while the offset is zero or above, that is, when the app
        // bar is fully expanded. Collapsing it gives negative offsets and turns refresh off. The
        // guard skips callbacks that arrive after the fragment has lost its view or activity.
        appBar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                if (view == null || activity == null) {
                    return
                }
                refreshLayout.setIsEnabled(verticalOffset >= 0)
            }
        })
    }

    /**
     * Redraws the region heading as "Explore all <label> ↓ by region", saves suburbTypeId, then
     * requests suburbs for it. Example: with suburbTypeId "6" the heading reads "Explore all
     * commercial for lease ↓ by region".
     */
    internal fun loadSuburbs() {
        val conditionMap = LinkedHashMap<String, String>()
        val ssbTypeBuilder = SpannableStringBuilder()
        ssbTypeBuilder.append("Explore all ")
        var typeStr = ""
        // If no option matches, typeStr stays "", so the spans below cover zero characters and the
        // heading has no clickable word.
        for (option in typeOptions) {
            if (TextUtils.equals(suburbTypeId, option.second)) {
                typeStr = option.first
            }
        }
        val spanSb = SpannableString(typeStr)
        // Tapping the label opens a wheel of all option labels with the current one preselected.
        // Choosing one updates suburbTypeId and calls loadSuburbs again, which redraws the
        // heading, saves the choice and repeats the request.
        val clickSb = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val cars = ArrayList<String>()
                for (car in typeOptions!!) {
                    cars.add(car.first)
                }
                var selected = ""
                for (option in typeOptions) {
                    if (TextUtils.equals(suburbTypeId, option.second)) {
                        selected = option.first
                    }
                }
                val wheel =
                    DialogWheel(activity, selected, cars!!.toTypedArray(), true) { position ->
                        suburbTypeId = typeOptions[position].second
                        loadSuburbs()
                    }
                wheel.show()
            }
        }
        spanSb.setSpan(clickSb, 0, typeStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanSb.setSpan(
            ForegroundColorSpan(BaseApplication.getResColor(R.color.colorCommercial)),
            0,
            typeStr.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ssbTypeBuilder.append(spanSb)
        // The image span covers only index 1, the arrow character, and replaces it with the icon;
        // the leading space stays as a gap after the label.
        val arrowSpan = SpannableString(" ↓")
        arrowSpan.setSpan(
            ImageCenterSpan(
                MyApplication.getInstance(),
                R.mipmap.icon_indicator_bottom_commercial
            ), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ssbTypeBuilder.append(arrowSpan)
        ssbTypeBuilder.append(" by region")
        suburbView.text = ssbTypeBuilder
        // typeId is the only condition sent to the suburb endpoint.
        conditionMap["typeId"] = suburbTypeId
        // Saved before the request, so the choice is kept even if the request fails.
        ConfigManager.getInstance().putString("home_commercial_suburb_type_id", suburbTypeId)
        HouseApi.homeSuburb(0,
            conditionMap,
            Array<SuburbProfileBasicBean>::class.java,
            object : HttpListener {
                override fun HttpFail(flag: Int) {
                    // The response can arrive after the fragment has detached; without this guard,
                    // the view calls below would touch a missing view.
                    if (view == null || activity == null) {
                        return
                    }
                    dismissLoadingDialog()
                    // On failure the region section title is hidden, and the adapter keeps
                    // whatever it showed before.
                    setVisibility(R.id.home_commercial_title_suburb, View.GONE)
                }

                override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, o: Any?) {
                    if (view == null || activity == null) {
                        return
                    }
                    dismissLoadingDialog()
                    val list: MutableList<SuburbProfileBasicBean> = ArrayList()
                    // The safe cast yields null for a payload of any other type, which leads to
                    // the empty-list branch.
                    val arrays = o as? Array<SuburbProfileBasicBean>
                    if (null != arrays) {
                        // only suburbs that have listings
                        arrays.filter {
                            // A null house_count is dropped as well, since TextUtils.isEmpty
                            // treats null as empty. A value such as "00" is kept, because the zero
                            // check is an exact string comparison.
                            !TextUtils.equals(
                                it.house_count,
                                "0"
                            ) && !TextUtils.isEmpty(it.house_count)
                        }.forEach { list.add(it) }
                    }
                    // When no suburb has listings, the title is hidden and the adapter is left
                    // unchanged.
                    if (list.isEmpty()) {
                        setVisibility(R.id.home_commercial_title_suburb, View.GONE)
                        return
                    }
                    setVisibility(R.id.home_commercial_title_suburb, View.VISIBLE)
                    suburbAdapter.setNewData(list)
                }
            })
    }

    /**
     * Does the same work as loadSuburbs for the type heading: it reads and saves typeId under its
     * own key, ends with "by type" and requests categories from commercialMainType.
     */
    internal fun loadTypes() {
        val ssbTypeBuilder = SpannableStringBuilder()
        ssbTypeBuilder.append("Explore all ")
        var typeStr = ""
        for (option in typeOptions) {
            if (TextUtils.equals(typeId, option.second)) {
                typeStr = option.first
            }
        }
        val spanSb = SpannableString(typeStr)
        val clickSb = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val cars = ArrayList<String>()
                for (car in typeOptions!!) {
                    cars.add(car.first)
                }
                var selected = ""
                for (option in typeOptions) {
                    if (TextUtils.equals(typeId, option.second)) {
                        selected = option.first
                    }
                }
                val wheel =
                    DialogWheel(activity, selected, cars!!.toTypedArray(), true) { position ->
                        typeId = typeOptions[position].second
                        loadTypes()
                    }
                wheel.show()
            }
        }
        spanSb.setSpan(clickSb, 0, typeStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanSb.setSpan(
            ForegroundColorSpan(BaseApplication.getResColor(R.color.colorCommercial)),
            0,
            typeStr.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ssbTypeBuilder.append(spanSb)
        val arrowSpan = SpannableString(" ↓")
        arrowSpan.setSpan(
            ImageCenterSpan(
                MyApplication.getInstance(),
                R.mipmap.icon_indicator_bottom_commercial
            ), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ssbTypeBuilder.append(arrowSpan)
        ssbTypeBuilder.append(" by type")
        typeView.text = ssbTypeBuilder
        ConfigManager.getInstance().putString("home_commercial_type_id", typeId)
        // Categories are requested for the current typeId only, so changing the wheel choice
        // refreshes this list.
        HouseApi.commercialMainType(typeId, Array<HouseCategoryBean>::class.java, object: HttpListener{
            override fun HttpFail(flag: Int) {
                if (view == null || activity == null) {
                    return
                }
                dismissLoadingDialog()
                setVisibility(R.id.home_commercial_title_type, View.GONE)
            }

            override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, o: Any?) {
                if (view == null || activity == null) {
                    return
                }
                dismissLoadingDialog()
                val arrays = o as Array<HouseCategoryBean>?
                if (null == arrays || arrays.isEmpty()) {
                    // A null or empty result hides the type section title without clearing the
                    // adapter.
                    setVisibility(R.id.home_commercial_title_type, View.GONE)
                    return
                }
                setVisibility(R.id.home_commercial_title_type, View.VISIBLE)
                typeAdapter.setNewData(arrays.toMutableList())
            }
        })
    }

    override fun screenAnalyze() {
        super.screenAnalyze()
        // Logs this screen as the commercial homepage each time the base class reports a screen
        // view.
        AnalyzeUtils.logViewedScreen("commercial", "homepage", "homepage")
    }

    /**
     * Refresh entry point. It returns early when the fragment has no activity or view, then starts
     * the suburb, featured and type loads one after another.
     */
    internal fun reloadData() {
        if (activity == null || view == null) {
            return
        }
        cancelHttpRequest()
        loadSuburbs()
        // "2,6" joins both ids from typeOptions, so featured listings cover sale and lease
        // whichever option the headings show.
        HouseApi.searchMain("2,6", null, Array<HouseListBean>::class.java, object : HttpListener {
            override fun HttpFail(flag: Int) {
                setVisibility(R.id.home_commercial_title_listing, View.GONE)
            }

            override fun HttpSucceed(flag: Int, data: String, headers: Headers, o: Any?) {
                if (view == null || activity == null) {
                    return
                }
                val arrays = o as Array<HouseListBean>?
                if (null == arrays || arrays.isEmpty()) {
                    setVisibility(R.id.home_commercial_title_listing, View.GONE)
                    return
                }
                setVisibility(R.id.home_commercial_title_listing, View.VISIBLE)
                featuredAdapter.setNewData(arrays.toMutableList())
            }
        })
        loadTypes()
        // The spinner is stopped as soon as the requests are issued; each list fills in when its
        // own response arrives.
        refreshLayout.setRefreshing(false)
    }
}
