/*
 * Lets the user pick a listing category, one or more locations and numeric filters before a
 * property search, and shows the live match count on the confirm button. The MainSearchBean
 * arrives as JSON in the intent and is decoded in initData. Every category switch and filter
 * callback then changes it in place, and refreshData rebuilds the filter list and the count from
 * it through HouseApi. The header views are bound in initListener and must exist before initData
 * picks the starting category by clicking one of its radio buttons. onConfirmClick sends the bean
 * on to a suburb profile, a property estimate map, a builders list or a house list, saving search
 * history on the way, and either hands the bean back with result code 4097 or opens a new list
 * screen.
 */
package com.obtalor.oneroof.ui_app.location

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.activity.BaseActivity
import com.obtalor.baseutils.analyze.AnalyzeUtils
import com.obtalor.baseutils.api.HouseApi
import com.obtalor.baseutils.bean.HouseListFilterBean
import com.obtalor.baseutils.bean.MainSearchBean
import com.obtalor.baseutils.db.FilterTabUtils
import com.obtalor.baseutils.db.SearchHistoryDb
import com.obtalor.baseutils.db.SearchHistoryDbUtils
import com.obtalor.baseutils.db.SearchHistoryNewUtils
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.model.ToolBarConfig
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.print.ToastUtil
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.tagedittext.TagEditTextNew
import com.obtalor.baseutils.utils.HouseListUtils
import com.obtalor.baseutils.utils.SuburbUtils
import com.obtalor.oneroof.adapter.HouseFilterAdapter
import com.obtalor.oneroof.ui_app.house.HouseListFuture
import com.obtalor.oneroof.ui_app.new_homes.NewHomesBuilders
import com.obtalor.oneroof.ui_app.property.HouseInfoMap
import com.obtalor.oneroof.ui_app.suburb_analyze.SuburbProfileDetails
import com.obtalor.oneroof.view.HouseFilterBedView
import com.obtalor.oneroof.view.HouseFilterCategoryView
import com.obtalor.oneroof.view.HouseFilterCheckView
import com.obtalor.oneroof.view.HouseFilterPriceView
import com.obtalor.oneroof.view.HouseFilterType
import com.obtalor.uikit.R
import com.rxjava.rxlife.life
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.Headers

/**
 * The header radio buttons fall into three groups: residential, new homes and commercial. Each
 * group sits in its own layout, and refreshData reads those layouts' visibility together with the
 * checked button to decide which filter sections apply.
 */
class SearchByLocation : BaseActivity() {
    /**
     * Created on first use with an empty list. refreshData later replaces its contents wholesale
     * through setNewData.
     */
    private val adapter: HouseFilterAdapter by lazy {
        HouseFilterAdapter(arrayListOf())
    }
    /**
     * 滑动最大距离
     */
    internal val scrollDistance by lazy {
        (BaseApplication.getScreenWidth(resources) / 2) - BaseApplication.dp2px(resources, 30f)
    }
    /**
     * Its text doubles as the result display. refreshData rewrites it after each count request,
     * and the estimate and suburb-profile handlers set their own labels.
     */
    private lateinit var btn_confirm : TextView
    lateinit var recyclerView: MyRecyclerView
    /**
     * True when start was called from a HouseListFuture. Confirming then returns the bean as a
     * result instead of opening another list screen.
     */
    var isCallBack = false

    //本页面代表的搜索条件
    lateinit var searchBean: MainSearchBean

    /**
     * Holds every filter group from the last successful houseFilter response, including the groups
     * that are routed into the dedicated bed, car, bath, price and category views.
     */
    val list = ArrayList<HouseListFilterBean>()

    //第一分类view
    private lateinit var btn_sale: RadioButton
    private lateinit var btn_rent: RadioButton
    private lateinit var btn_sold: RadioButton
    private lateinit var btn_suburb: RadioButton
    private lateinit var btn_property: RadioButton
    private lateinit var layout_residential : HorizontalScrollView

    /**
     * Scrolls the residential tab row fully to the right. The guard makes a call that arrives
     * after the screen has started closing do nothing.
     */
    internal fun scrollToEnd() {
        if (!isFinishing && !isDestroyed) {
            layout_residential.fullScroll(HorizontalScrollView.FOCUS_RIGHT)
        }
    }

    //第二分类view
    private lateinit var header: View
    private lateinit var btn_new_homes: RadioButton
    private lateinit var btn_new_homes_land: RadioButton
    private lateinit var btn_new_homes_builders: RadioButton
    private lateinit var layout_new_homes : View

    //第三分类view
    private lateinit var btn_commercial_sale: RadioButton
    private lateinit var btn_commercial_rent: RadioButton
    private lateinit var btn_commercial_businesses: RadioButton
    private lateinit var layout_commercial : View

    private lateinit var editTag: TagEditTextNew

    //Bedroom view
    private lateinit var layout_bed: HouseFilterBedView

    //Carspaces view
    private lateinit var layout_car: HouseFilterBedView

    //Bathroom view
    private lateinit var layout_bath: HouseFilterBedView

    //Price view
    lateinit var layout_price: HouseFilterPriceView

    //Property Type view
    private lateinit var layout_category: HouseFilterCategoryView

    private lateinit var layout_surrounding: HouseFilterCheckView
    private lateinit var layout_virtual: HouseFilterCheckView

    private lateinit var imageView: ImageView


    /**
     * Aliases whose first matching filter group refreshData moves to the top of the list. In the
     * shown code it is only filled, with "larn", in the typeId "3" start-up branch.
     */
    private val stickAlias = ArrayList<String>()

    /**
     * Aliases whose groups refreshData marks as expanded. It is filled with "larn" in the same
     * branch, and because it is public it can also be changed from outside this class.
     */
    val expandAlias = ArrayList<String>()

    /**
     * Makes the first resetFilters call return without clearing anything, so filters carried in by
     * the intent survive the initial category click. The typeId "3" branch clears it directly
     * instead.
     */
    private var firstLoad = true
    override fun getLayoutId(): Int = R.layout.activity_search_by_location

    override fun getToolBarConfig(): ToolBarConfig = ToolBarConfig().apply {
        title = "Search by location"
        navigateId = R.mipmap.icon_back
        titleColorResId = R.color.colorGrayMore
        toolBarBackgroundRes = R.drawable.line_bottom_white
        isChangeStatusBarTextColor = true
        backgroundDrawableResource = R.color.colorWhite
        statusBarBackgroundColorRes = R.color.colorWhite
    }

    /**
     * Only the confirm button and the list live in the activity layout. Every other control
     * belongs to the header row inflated in initListener.
     */
    override fun initView(savedInstanceState: Bundle?) {
        btn_confirm = findViewById(R.id.btn_confirm)!!
        recyclerView = findViewById(R.id.recyclerView)!!
    }

    /**
     * Reads editTag, the check views and the radio buttons, so initListener must already have
     * assigned them, or the lateinit fields throw. It decodes the bean, shows the carried-in
     * locations as tags, then picks the starting category from historyType and typeId.
     */
    override fun initData(savedInstanceState: Bundle?) {
        isCallBack = intent.getBooleanExtra("isCallBack", isCallBack)
        val mBean = HouGardenHttpUtils.getBean(intent?.getStringExtra("searchBean"),
            MainSearchBean::class.java) as MainSearchBean?

        if (mBean != null) {
            searchBean = mBean
        } else {
            ToastUtil.show(R.string.tips_error)
            closeActivity()
        }
        // Catches the null-bean path. closeActivity does not end this method, so it returns here
        // before searchBean is read.
        if (!::searchBean.isInitialized) {
            ToastUtil.show(R.string.tips_error)
            closeActivity()
            return
        }

        adapter.setSearchBean(searchBean)
        //从外面带了位置进来
        for (longLat in searchBean.list.filter { it.isLocation || it.isCurrentLocation }) {
            editTag.addTag(longLat.label)
        }

        layout_surrounding.setData(HouseFilterCheckView.TYPE.SURROUNDING, searchBean)
        layout_virtual.setData(HouseFilterCheckView.TYPE.VIRTUAL, searchBean)
        // historyType picks the category: "4" new homes, "5" new-home land, "6" builders, "3"
        // property estimates, "7" suburb profile, and "0" for listings, which typeId splits
        // further. Any other value closes the screen. Each performClick runs the click handling
        // registered in initListener, and the matching group layout is then made visible.
        if (TextUtils.equals(searchBean.historyType, "4")) {
            //指定新房
            btn_new_homes.performClick()
            layout_new_homes.visibility = View.VISIBLE
        } else if (TextUtils.equals(searchBean.historyType, "5")) {
            //只有新房的地皮
            btn_new_homes_land.performClick()
            layout_new_homes.visibility = View.VISIBLE
        } else if (TextUtils.equals(searchBean.historyType, "6")) {
            //指定新房的建筑商
            btn_new_homes_builders.performClick()
            layout_new_homes.visibility = View.VISIBLE
        } else if (TextUtils.equals(searchBean.historyType, "0")) {
            // Within historyType "0", typeId "4" is businesses, "2" commercial sale, "6"
            // commercial rent, "-99" sold, "5" rent and "1" sale. Businesses and "3" leave every
            // group layout's visibility as it was.
            if (TextUtils.equals(searchBean.typeId, "4")) {
                //商业-生意
                btn_commercial_businesses.performClick()
            } else if (TextUtils.equals(searchBean.typeId, "2")) {
                //商业-出售
                btn_commercial_sale.performClick()
                layout_commercial.visibility = View.VISIBLE
            } else if (TextUtils.equals(searchBean.typeId, "6")) {
                //商业-出租
                btn_commercial_rent.performClick()
                layout_commercial.visibility = View.VISIBLE
            } else if (TextUtils.equals(searchBean.typeId, "-99")) {
                //住宅-已出售
                btn_sold.performClick()
                layout_residential.visibility = View.VISIBLE
            } else if (TextUtils.equals(searchBean.typeId, "5")) {
                //住宅-出租
                btn_rent.performClick()
                layout_residential.visibility = View.VISIBLE
            } else if (TextUtils.equals(searchBean.typeId, "1")) {
                //住宅-在售
                btn_sale.performClick()
                layout_residential.visibility = View.VISIBLE
            } else if (TextUtils.equals(searchBean.typeId, "3")) {
                // No button stands for typeId "3". Instead the "larn" group is pinned first and
                // expanded, firstLoad is cleared by hand, and the list is loaded directly without
                // resetFilters.
                stickAlias.add("larn")
                expandAlias.add("larn")
                firstLoad = false
                refreshData()
            }
        } else if (TextUtils.equals(searchBean.historyType, "3")) {
            //住宅-物业
            btn_property.performClick()
            layout_residential.visibility = View.VISIBLE
        } else if (TextUtils.equals(searchBean.historyType, "7")) {
            //住宅-社区
            btn_suburb.performClick()
            layout_residential.visibility = View.VISIBLE
            //滑到最后
            layout_residential.postDelayed(ScrollTask(this, 0), 300)
        } else {
            // An unrecognised historyType leaves the screen without showing a message.
            closeActivity()
            return
        }

    }

    /**
     * Inflates the filter header and adds it to the adapter, so every filter control lives in the
     * RecyclerView's header row. All the lateinit header fields are assigned here, before any of
     * them is read.
     */
    override fun initListener() {
        recyclerView.setVertical()
        recyclerView.adapter = adapter
        header  = LayoutInflater.from(this).inflate(R.layout.header_search, null)
        adapter.addHeaderView(header)
        adapter.isUseEmpty(false)
        adapter.setHeaderAndEmpty(false)
        adapter.setOnFilterClick(FilterDetailsCallback(this))
        adapter.setOnExpandListener(ExpandAliasCallback(this))
        btn_sale = header.findViewById(R.id.btn_sale)!!
        btn_rent = header.findViewById(R.id.btn_rent)!!
        btn_sold = header.findViewById(R.id.btn_sold)!!
        btn_suburb = header.findViewById(R.id.btn_suburb)!!
        btn_property = header.findViewById(R.id.btn_property)!!
        layout_residential = header.findViewById(R.id.layout_residential)!!

        btn_new_homes = header.findViewById(R.id.btn_new_homes)!!
        btn_new_homes_land = header.findViewById(R.id.btn_new_homes_land)!!
        btn_new_homes_builders = header.findViewById(R.id.btn_new_homes_builders)!!
        layout_new_homes = header.findViewById(R.id.layout_new_homes)!!

        btn_commercial_sale = header.findViewById(R.id.btn_commercial_sale)!!
        btn_commercial_rent = header.findViewById(R.id.btn_commercial_rent)!!
        btn_commercial_businesses = header.findViewById(R.id.btn_commercial_businesses)!!
        layout_commercial = header.findViewById(R.id.layout_commercial)!!

        editTag = header.findViewById(R.id.editTag)!!

        layout_bed = header.findViewById(R.id.layout_bed)!!
        layout_car = header.findViewById(R.id.layout_car)!!
        layout_bath = header.findViewById(R.id.layout_bath)!!
        layout_price = header.findViewById(R.id.layout_price)!!

        layout_category = header.findViewById(R.id.layout_category)!!
        layout_surrounding = header.findViewById(R.id.layout_surrounding)!!
        layout_virtual = header.findViewById(R.id.layout_virtual)!!

        imageView = header.findViewById(R.id.imageView)!!

        // Each room, price and category view reports changes through its own callback object,
        // which is given this activity. The virtual and surrounding checks just reload.
        layout_bed.setRefreshListener(BedFilterCallback(this))
        layout_car.setRefreshListener(CarFilterCallback(this))
        layout_bath.setRefreshListener(BathFilterCallback(this))
        layout_price.setRefreshListener(PriceFilterCallback(this))
        layout_category.setRefreshListener(CategoryFilterCallback(this))
        layout_virtual.setRefreshListener {
            refreshData()
        }
        layout_surrounding.setRefreshListener {
            refreshData()
        }

        // Every category button, layout_box and the confirm button share one consumer class, told
        // apart only by the integer code passed with it.
        debounceClick(btn_sale, SearchByLocationActionConsumer(this, 0))
        debounceClick(btn_rent, SearchByLocationActionConsumer(this, 8))
        debounceClick(btn_sold, SearchByLocationActionConsumer(this, 9))
        debounceClick(btn_suburb, SearchByLocationActionConsumer(this, 10))
        debounceClick(btn_property, SearchByLocationActionConsumer(this, 11))
        debounceClick(btn_new_homes, SearchByLocationActionConsumer(this, 12))
        debounceClick(btn_new_homes_land, SearchByLocationActionConsumer(this, 1))
        debounceClick(btn_new_homes_builders, SearchByLocationActionConsumer(this, 2))
        debounceClick(btn_commercial_sale, SearchByLocationActionConsumer(this, 3))
        debounceClick(btn_commercial_rent, SearchByLocationActionConsumer(this, 4))
        debounceClick(btn_commercial_businesses, SearchByLocationActionConsumer(this, 5))

        val editText = editTag.editText
        // The tag field cannot be typed into. Tapping it opens the suburb search with the current
        // bean instead.
        editText.isFocusable = false
        editText.inputType = InputType.TYPE_NULL
        debounceClick(editText) {
            openSuburbSearch(editText.context)
        }
        editTag.setOnTagChangeListener(TagChangeListener(this))

        // layout_box is looked up on the activity layout, not on the header.
        val findViewById = findViewById<View>(R.id.layout_box)
        debounceClick(findViewById, SearchByLocationActionConsumer(this, 6))

        debounceClick(btn_confirm, SearchByLocationActionConsumer(this, 7))
    }

    /**
     * Each apply method clears the bean's filters (except on the very first call), sets the codes
     * that initData and onConfirmClick read, and reloads. Sale, rent and sold also force
     * historyType "0", while the commercial methods change only typeId and leave historyType as it
     * was.
     */
    fun applySaleFilter() {
        resetFilters()
        searchBean.typeId = "1"
        searchBean.historyType = "0"
        refreshData()
    }

    fun applyNewHomesLandFilter() {
        resetFilters()
        searchBean.historyType = "5"
        refreshData()
    }

    fun applyNewHomesBuildersFilter() {
        resetFilters()
        searchBean.historyType = "6"
        refreshData()
    }

    fun applyCommercialSaleFilter() {
        resetFilters()
        searchBean.typeId = "2"
        refreshData()
    }

    fun applyCommercialRentFilter() {
        resetFilters()
        searchBean.typeId = "6"
        refreshData()
    }

    fun applyCommercialBusinessFilter() {
        resetFilters()
        searchBean.typeId = "4"
        refreshData()
    }

    fun applyRentFilter() {
        resetFilters()
        searchBean.typeId = "5"
        searchBean.historyType = "0"
        refreshData()
    }

    fun applySoldFilter() {
        resetFilters()
        searchBean.typeId = "-99"
        searchBean.historyType = "0"
        refreshData()
    }

    /**
     * The label set here is overwritten whenever refreshData goes on to fetch a count, because
     * both count responses rewrite btn_confirm.
     */
    fun applySuburbProfileFilter() {
        resetFilters()
        btn_confirm.text = "Show Suburb Profile"
        searchBean.historyType = "7"
        refreshData()
    }

    fun applyEstimateFilter() {
        resetFilters()
        btn_confirm.text = "Show property estimate(s)"
        searchBean.historyType = "3"
        refreshData()
    }

    fun applyNewHomesHistory() {
        resetFilters()
        searchBean.historyType = "4"
        refreshData()
    }

    /**
     * 清空筛选条件，首次加载时不清空
     */
    private fun resetFilters() {
        if (firstLoad) {
            firstLoad = false
            return
        }
        // Only fields on the bean are nulled. The filter views are not touched here; clearFilters
        // clears them separately.
        searchBean.filter = null
        searchBean.filterTagLabel = null
        searchBean.filterPriceLabel = null
        searchBean.filterCategoryLabel = null
        searchBean.bedrooms = null
        searchBean.bathrooms = null
        searchBean.carspaces = null
        searchBean.landArea = null
        searchBean.floorArea = null
        searchBean.price = null
        searchBean.categoryId = null
        searchBean.categoryName = null
        searchBean.surrounding = null
        searchBean.digitalTours = null
        searchBean.openDay = null
        searchBean.keywords = null
    }

    /**
     * Does nothing while property estimates or suburb profile is checked, since those modes show
     * no filters. Otherwise it clears each view, then the bean, then reloads. If firstLoad is
     * still true, resetFilters only clears the flag and the bean keeps its filters.
     */
    fun clearFilters() {
        if (!btn_property.isChecked && !btn_suburb.isChecked) {
            layout_bed.clear()
            layout_car.clear()
            layout_bath.clear()
            layout_price.clear()
            layout_category.clear()
            layout_surrounding.clear()
            layout_virtual.clear()
            resetFilters()
            refreshData()
        }
    }

    fun openSuburbSearch(context: Context) {
        SearchSuburbNew.start(context, searchBean)
    }

    /**
     * Picks the destination from whichever button is checked, tested in this order: suburb
     * profile, property estimate, builders, then every other listing type.
     */
    fun onConfirmClick() {
        if (btn_suburb.isChecked) {
            // A suburb profile needs exactly one entry, and its first item must have level
            // "suburb". With two suburbs the user sees a toast and stays on the screen. A single
            // area that is not a suburb, or an empty list, falls through to "Please select a
            // suburb".
            if (!searchBean.list.isNullOrEmpty() && TextUtils.equals(searchBean.list[0].level, "suburb")) {
                if (searchBean.list.size > 1) {
                    ToastUtil.show("Please select only one suburb")
                    return
                }
                // FilterTabUtils.add is given the chosen mode's history code: "7" here, and "3",
                // "6" or the listing code in the branches below.
                FilterTabUtils.add(searchBean.homeTags, searchBean.typeId, "7")
                val area = searchBean.list[0]
                SuburbProfileDetails.start(this, area.areaId, area.label)
                finish()
                return
            }
            ToastUtil.show("Please select a suburb")
        } else if (btn_property.isChecked) {
            if (!searchBean.list.isNullOrEmpty()) {
                // A single area opens the map at its own coordinates. Several areas open it with a
                // combined title and the whole bean.
                if (searchBean.list.size == 1) {
                    val area = searchBean.list[0]
                    HouseInfoMap.start(this, area.areaId, area.lat, area.lng, area.label, area.level, "suburb")
                } else {
                    val title = SuburbUtils.getTitle(searchBean.list)
                    HouseInfoMap.start(this, null, null, null, title, null, null, searchBean)
                }
                FilterTabUtils.add(searchBean.homeTags, searchBean.typeId, "3")
                // Records the estimate search as history type "3" with categoryId "suburb", titled
                // from the selected areas.
                val db = SearchHistoryDb()
                db.historyType = "3"
                db.title = SuburbUtils.getTitle(searchBean.list)
                db.categoryId = "suburb"
                SearchHistoryDbUtils.addSearchHistory(db, searchBean.list)
                finish()
            } else {
                //未选择位置时显示全新西兰
                HouseInfoMap.start(this, null, "-42.07371595030725", "172.90881905704734",
                    BaseApplication.getResString(R.string.new_developments_all_nz), null, null, null)
            }
        } else if (btn_new_homes_builders.isChecked) {
            // The builders screen is started before the history record is written. With no areas,
            // the all-New-Zealand title goes on the bean, not on the history record.
            NewHomesBuilders.start(this, searchBean)
            FilterTabUtils.add(searchBean.homeTags, searchBean.typeId, "6")
            val db = SearchHistoryDb()
            db.historyType = "6"
            if (!searchBean.list.isNullOrEmpty()) {
                db.title = SuburbUtils.getTitle(searchBean.list)
            } else {
                searchBean.title = BaseApplication.getResString(R.string.new_developments_all_nz)
            }
            SearchHistoryDbUtils.addSearchHistory(db, searchBean.list)
            finish()
        } else {
            // The title falls back in this order: the selected area names, then a map-area label
            // when only a drawn rect is set, then the all-New-Zealand label.
            if (!searchBean.list.isNullOrEmpty()) {
                searchBean.title = SuburbUtils.getTitle(searchBean.list)
            } else if (!TextUtils.isEmpty(searchBean.rect)) {
                searchBean.title = BaseApplication.getResString(R.string.house_list_map_area)
            } else {
                searchBean.title = BaseApplication.getResString(R.string.new_developments_all_nz)
            }
            //在子线程保存搜索记录
            Observable.create<String> {
                // Runs on an io thread. dbId is set only when addSearchHistory reports success,
                // and the bean is serialized afterwards on the main thread, so a saved id is
                // included.
                AnalyzeUtils.logEventFromPerformSearch("show_properties")
                FilterTabUtils.add(searchBean.homeTags, searchBean.typeId,
                    if (btn_new_homes.isChecked) "4" else if (btn_new_homes_land.isChecked) "5" else "0")
                val db = SearchHistoryNewUtils.createSavedDb(searchBean)
                if (SearchHistoryDbUtils.addSearchHistory(db, searchBean.list, false)) {
                    searchBean.dbId = db.id
                }
                it.onNext("")
                it.onComplete()
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .life(this)
                .subscribe {
                    // life(this) ties the subscription to this activity. Callers launched from
                    // HouseListFuture get the bean back as JSON with result code 4097, the same
                    // code onActivityResult here accepts; any other caller gets a new list screen.
                    if (isCallBack) {
                        val data = Intent()
                        data.putExtra("searchBean", BaseApplication.getGson().toJson(searchBean))
                        setResult(4097, data)
                    } else {
                        HouseListFuture.start(this, searchBean)
                    }
                    finish()
                }
        }
    }

    /**
     * Works out which filter sections fit the current category, empties the ones that do not, then
     * requests either the builders count or the filter groups plus the property count.
     */
    fun refreshData() {

        //物业估价和社区简介不需要筛选条件
        val showFilter = layout_residential.visibility != View.VISIBLE || (!btn_property.isChecked && !btn_suburb.isChecked)

        val isNewRegisterBuilder = layout_new_homes.visibility == View.VISIBLE && btn_new_homes_builders.isChecked
        // typeId "4" or "3" counts as commercial even when the commercial row is hidden. That
        // covers the businesses and typeId "3" starts, whose layouts initData never makes visible.
        val isCommercial = layout_commercial.visibility == View.VISIBLE || TextUtils.equals(searchBean.typeId, "4") || TextUtils.equals(searchBean.typeId, "3")

        // For commercial sale, showRooms and showSurrounding are false while price and category
        // still show. For builders, rooms, price and category are all hidden, and surrounding is
        // hidden too because the new homes row is visible.
        val showRooms = showFilter && !isNewRegisterBuilder && !isCommercial
        val showSurrounding = showFilter && layout_new_homes.visibility != View.VISIBLE && !isCommercial
        val showPriceAndCategory = showFilter && !isNewRegisterBuilder

        //隐藏Bedroom、Carspaces、Bathroom
        if (!showRooms) {
            // Sections are blanked by giving them empty option lists; their visibility is not
            // changed here.
            layout_bed.setData(HouseFilterType.BED, searchBean, ArrayList())
            layout_car.setData(HouseFilterType.CAR, searchBean, ArrayList())
            layout_bath.setData(HouseFilterType.BATH, searchBean, ArrayList())
        }

        //隐藏价格和类型
        if (!showPriceAndCategory) {
            layout_price.setData(searchBean, ArrayList())
            layout_category.setData(searchBean, ArrayList(), "")
        }
        // The virtual-tour check is hidden in every category.
        layout_virtual.visibility = View.GONE

        layout_surrounding.visibility = if (showSurrounding) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Two suburbs show "Please select only one suburb". An empty list, or a first entry that
        // is not a suburb, shows "Please select a suburb". Either hint appears only in
        // suburb-profile mode.
        val singleOnly = searchBean.list.isNotEmpty() && TextUtils.equals(searchBean.list[0].level, "suburb")
        header.findViewById<TextView>(R.id.tv_hint)?.text = if (singleOnly) "Please select only one suburb" else "Please select a suburb"
        header.findViewById<View>(R.id.tv_hint)?.visibility = if (layout_residential.visibility == View.VISIBLE && btn_suburb.isChecked && (searchBean.list.size > 1 || !singleOnly)) View.VISIBLE else View.GONE

        if (!showFilter) {
            adapter.setNewData(ArrayList())
            return
        }
        //刷新数量
        cancelHttpRequest()
        showDialogLoading()
        if (layout_new_homes.visibility == View.VISIBLE && btn_new_homes_builders.isChecked) {
            adapter.setNewData(ArrayList())
            //获取新房的所有建筑商数量
            val map = HouseListUtils.getRequestMap(searchBean)
            // The builders request alone gets showcase "0" on top of the bean's request map.
            map["showcase"] = "0"
            HouseApi.newHomesBuilders(map, null, object : HttpListener {
                override fun HttpFail(flag: Int) {
                    dismissLoading()
                    btn_confirm.text = "Show builders"
                }

                override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, b: Any?) {
                    dismissLoading()
                    headers?.let {
                        try {
                            // The count header is tried in both spellings. A missing or
                            // non-numeric value becomes -1 and reads "Show builders"; 1 reads
                            // "Show 1 builder"; 12 reads "Show 12 builders".
                            var count = headers["X-First-Total-Count"]
                            if (TextUtils.isEmpty(count)) {
                                count = headers["x-first-total-count"]
                            }
                            val count1 = count?.toLongOrNull() ?: -1
                            btn_confirm.text = if (count1 < 0) {
                                "Show builders"
                            } else if (count1 == 1L) {
                                String.format("Show %s builder", count1)
                            } else {
                                String.format("Show %s builders", count1)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            adapter.loadMoreEnd()
                        }
                    }

                }

            })
            return
        }

        // The response body is parsed into HouseListFilterBean groups and arrives as b. The count
        // comes from the response headers.
        HouseApi.houseFilter(0, HouseListUtils.getRequestMap(searchBean), Array<HouseListFilterBean>::class.java, object : HttpListener {
            override fun HttpFail(flag: Int) {
                dismissLoading()
                btn_confirm.text = "Show properties"
            }

            override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, b: Any?) {
                dismissLoading()
                (b as? Array<HouseListFilterBean>)?.let { _data ->
                    ((list.clear()))
                    list.addAll(_data)
                    // From here on, list is a local mutable copy that hides the field. Removals
                    // below leave the stored full response untouched.
                    val list = _data.toMutableList()
                    // Groups whose alias is in REMOVE_FILTER are handed to the bed ("bern"), car
                    // ("pkn"), bath ("barn"), price or category view, then dropped, so they never
                    // appear as ordinary rows.
                    for (houseFilterClickBean in list.filter { HouseListUtils.REMOVE_FILTER.contains(it.alias) }) {
                        if (HouseListUtils.isCategoryAlias(houseFilterClickBean.alias)) {
                            layout_category.setData(searchBean, houseFilterClickBean.children, houseFilterClickBean.label)
                        }
                        if (TextUtils.equals("bern", houseFilterClickBean.alias)) {
                            layout_bed.setData(HouseFilterType.BED, searchBean, houseFilterClickBean.children)
                        }
                        if (TextUtils.equals("pkn", houseFilterClickBean.alias)) {
                            layout_car.setData(HouseFilterType.CAR, searchBean, houseFilterClickBean.children)
                        }
                        if (TextUtils.equals("barn", houseFilterClickBean.alias)) {
                            layout_bath.setData(HouseFilterType.BATH, searchBean, houseFilterClickBean.children)
                        }
                        if (HouseListUtils.isPriceAlias(houseFilterClickBean.alias)) {
                            layout_price.setData(searchBean, houseFilterClickBean.children)
                        }

                        // The loop walks a separate filtered list, so removing from list does not
                        // disturb the iteration.
                        list.remove(houseFilterClickBean)
                    }
                    // With typeId "4", every remaining group is expanded, not only the ones named
                    // in expandAlias.
                    for (houseFilterClickBean in list.filter { expandAlias.contains(it.alias) || TextUtils.equals(searchBean.typeId, "4") }) {
                        houseFilterClickBean.isExpand = true
                    }
                    // Only the first group matching any sticky alias is moved to index 0.
                    list.firstOrNull { stickAlias.contains(it.alias) }?.let { houseFilterClickBean ->
                        //移到最前面
                        list.remove(houseFilterClickBean)
                        list.add(0, houseFilterClickBean)
                    }
                    adapter.setNewData(list)
                }
                // With no filter string, X-Total-Count is shown; otherwise X-Selected-Count. For
                // example, a value of 1 reads "Show 1 property", while a missing header reads
                // "Show properties".
                val count = headers?.get(if (TextUtils.isEmpty(searchBean.filter)) "X-Total-Count" else "X-Selected-Count")
                val count1 = count?.toLongOrNull() ?: -1
                btn_confirm.text =  if (count1 < 0) {
                    "Show properties"
                } else if (count1 == 1L) {
                    String.format("Show %s property", count1)
                } else {
                    String.format("Show %s properties", count1)
                }
            }

        })
    }

    /**
     * Result code 4097 carries a new bean as JSON. It replaces searchBean entirely, the tags are
     * rebuilt from its location entries, and the counts reload. Any other code, or a bean that
     * cannot be decoded, changes nothing.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, intent)
        //位置搜索页返回了新的搜索条件
        if (resultCode == 4097) {
            val mBean = HouGardenHttpUtils.getBean(intent?.getStringExtra("searchBean"),
                MainSearchBean::class.java) as MainSearchBean?
            mBean?.let {
                searchBean = it
                editTag.removeAllTag()
                for (longLat in searchBean.list.filter { it.isLocation || it.isCurrentLocation }) {
                    editTag.addTag(longLat.label)
                }
                layout_surrounding.setData(HouseFilterCheckView.TYPE.SURROUNDING, searchBean)
                refreshData()
            }
        }
    }

    companion object {
        /**
         * Launches only when given an Activity; any other Context is ignored. isCallBack is true
         * exactly when the caller is a HouseListFuture, and the request code is 0.
         */
        fun start(mContext: Context?, searchBean: MainSearchBean) {
            (mContext as? Activity)?.let {
                val intent1 = Intent(it, SearchByLocation::class.java)
                intent1.putExtra("isCallBack", mContext is HouseListFuture)
                intent1.putExtra("searchBean" ,BaseApplication.getGson().toJson(searchBean))
                it.startActivityForResult(intent1, 0)
                (it as? BaseActivity)?.openActivityAnim()
            }
        }
    }
}
