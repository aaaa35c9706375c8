/*
 * Shows a full-screen filter popup for property type, bedroom, bathroom and car-space counts and a
 * price range, and writes the choices into a MainSearchBean. setData keeps the bean, builds the
 * lists and adapters on its first call, loads property types from the cache and then the network,
 * and marks list items and seekbar thumbs from the bean's strings. Taps flip the isSelect flags on
 * the same list objects the adapters hold, so a notify call is enough to redraw. Apply writes the
 * flags back into the bean through notifySearchBean, and Reset clears bean fields; both then call
 * the listener's onBack and dismiss.
 */
package com.obtalor.oneroof.dialog

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jaygoo.widget.RangeSeekBar
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.activity.BasePopupWindow
import com.obtalor.baseutils.api.HouseApi
import com.obtalor.baseutils.bean.FiltersBedBean
import com.obtalor.baseutils.bean.MainSearchBean
import com.obtalor.baseutils.bean.PropertyTypeBean
import com.obtalor.baseutils.cache.HouseCategoryCache
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.utils.PriceUtils
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.adapter.FiltersBuyBedAdapter
import com.obtalor.oneroof.adapter.FiltersBuyTypeAdapter
import com.obtalor.uikit.R
import okhttp3.Headers

/**
 * 筛选 - 弹框
 */
class PopBuilderFilter(private val mContext: Context) : BasePopupWindow(mContext) {

    /**
     * Assigned in initListeners; reading any of these views before that runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var typeRecycler: MyRecyclerView
    private lateinit var bedRecycler: MyRecyclerView
    private lateinit var bathRecycler: MyRecyclerView
    private lateinit var carRecycler: MyRecyclerView
    private lateinit var priceSeekBar: RangeSeekBar

    /**
     * Makes setData build the lists, adapters and seekbar range only once, so later calls reuse
     * the same adapters instead of stacking new ones.
     */
    private var isInited = false

    /**
     * The caller's bean object is kept here, and notifySearchBean and resetSearchBean change its
     * fields directly.
     */
    private var searchBean: MainSearchBean? = null

    private var listener: OnBuilderFilterListener? = null

    /**
     * This is the same list instance given to FiltersBuyTypeAdapter, so setPropertyTypes refills
     * it in place instead of replacing it.
     */
    private val propertyTypes = ArrayList<PropertyTypeBean>()

    private val beds = ArrayList<FiltersBedBean>()

    private val baths = ArrayList<FiltersBedBean>()

    private val cars = ArrayList<FiltersBedBean>()

    /**
     * Display names and values are matched by index. "Any" (index 0) has the empty value, and "5+"
     * is sent as "5".
     */
    private val beds_name = arrayOf("Any", "1", "2", "3", "4", "5+")
    private val beds_value = arrayOf("", "1", "2", "3", "4", "5")

    /**
     * One buffer is reused for the price label and cleared at the start of every range change.
     */
    private val priceTV = StringBuilder()
    /**
     * Seekbar positions are indices into these labels, and PRICE_MAX_VALUE is the last index; for
     * example, 10 labels give a range of 0..9.
     */
    private val priceOptions = BaseApplication.getResArrayString(R.array.filterPriceBuy)
    private var PRICE_MAX_VALUE = priceOptions.size - 1

    /**
     * 初始化筛选项数据
     */
    private fun initFilterItems(items: ArrayList<FiltersBedBean>) {
        // Rebuilds six items, "Any" through "5+", with only "Any" selected. This is the default
        // for beds, baths and cars.
        items.clear()
        for (index in beds_name.indices) {
            val bean = FiltersBedBean()
            bean.title = beds_name[index]
            bean.content = beds_value[index]
            if (index == 0) {
                bean.isSelect = true
            }
            items.add(bean)
        }
    }

    /**
     * Null input is ignored. Otherwise the type list is replaced, and each type whose id appears
     * in the bean's comma-separated categoryId is marked selected. For example, "3,7" selects the
     * types with id "3" and "7". Other types keep the isSelect value they arrived with. This needs
     * typeRecycler to be bound already.
     */
    internal fun setPropertyTypes(types: Array<PropertyTypeBean>?) {
        if (types != null) {
            propertyTypes.clear()
            propertyTypes.addAll(types)

            if (!TextUtils.isEmpty(searchBean?.categoryId)) {
                val CategoryIds = searchBean!!.categoryId!!.split(",")
                val selectTypes = ArrayList<PropertyTypeBean>()
                for (propertyBean in propertyTypes) {
                    if (CategoryIds.contains(propertyBean.id)) {
                        selectTypes.add(propertyBean)
                    }
                }
                selectTypes.forEach { it.isSelect = true }
            }
            typeRecycler.adapter?.notifyDataSetChanged()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.popup_builder_filter_menu
    }

    override fun initViews() {
        // 设置弹窗宽高为全屏
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        // 设置获取焦点，要点击外面或按返回键才会消失
        isFocusable = true
        // 点击外是否会消失
        isOutsideTouchable = true
        // PopupWindow.update() applies the focus and touch flags to the window if it is already
        // showing.
        update()
        setBackgroundDrawable(BaseApplication.getResDrawable(R.color.colorTransparent))
        // INPUT_METHOD_NEEDED lets the popup take keyboard input.
        inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
    }

    override fun initData() {
        // This uses priceSeekBar, so initListeners must have bound it first.
        priceSeekBar.isFocusable = true
        priceSeekBar.isFocusableInTouchMode = true
    }

    /**
     * Puts the host window's alpha back to fully opaque after closing.
     */
    override fun dismiss() {
        super.dismiss()
        val params = (mContext as Activity).window.attributes
        params.alpha = 1.0F
        (mContext as? Activity)?.window?.attributes = params
    }

    /**
     * Binds the views first, because every listener below and every later method uses these
     * lateinit fields.
     */
    override fun initListeners() {
        priceSeekBar = findView(R.id.range_seekbar) as RangeSeekBar
        carRecycler = findView(R.id.CarRecycler) as MyRecyclerView
        bedRecycler = findView(R.id.BedRecycler) as MyRecyclerView
        typeRecycler = findView(R.id.TypeRecycler) as MyRecyclerView
        bathRecycler = findView(R.id.BathRecycler) as MyRecyclerView

        priceSeekBar.setOnRangeChangedListener(object : RangeSeekBar.OnRangeChangedListener {
            override fun onRangeChanged(
                    view: RangeSeekBar,
                    min: Float,
                    max: Float,
                    isFromUser: Boolean
            ) {
                priceTV.setLength(0)
                // Thumb positions are floats and are rounded to the nearest label index; for
                // example, 2.6 becomes index 3.
                val indexStart = Math.round(
                        view.currentRange[0]
                )
                val indexEnd = Math.round(
                        view.currentRange[1]
                )

                // There are four label cases. Both thumbs at the ends (0 and PRICE_MAX_VALUE) show
                // the "any" string in gray. A lower thumb at 0 shows the min string plus the upper
                // label. An upper thumb at the max shows the max string plus the lower label.
                // Otherwise the label is "lower to upper". The last three cases are shown in
                // green.
                if (indexStart == 0 && indexEnd == PRICE_MAX_VALUE) {
                    priceTV.append(BaseApplication.getResString(R.string.filters_priceRange_any))
                    setTextColorRes(R.id.tv_filter_price, R.color.colorGraySuitable)
                } else if (indexStart == 0) {
                    priceTV.append(BaseApplication.getResString(R.string.filters_priceRange_min))
                            .append(" ").append(priceOptions[indexEnd])
                    setTextColorRes(R.id.tv_filter_price, R.color.colorGreen)
                } else if (indexEnd == PRICE_MAX_VALUE) {
                    priceTV.append(BaseApplication.getResString(R.string.filters_priceRange_max))
                            .append(" ").append(priceOptions[indexStart])
                    setTextColorRes(R.id.tv_filter_price, R.color.colorGreen)
                } else {
                    priceTV.append(priceOptions[indexStart]).append(" ")
                            .append(BaseApplication.getResString(R.string.filters_priceRange_to))
                            .append(" ").append(priceOptions[indexEnd])
                    setTextColorRes(R.id.tv_filter_price, R.color.colorGreen)
                }
                setText(R.id.tv_filter_price, priceTV)
            }

            override fun onStartTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {}
            override fun onStopTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {}
        })

        typeRecycler.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Property types are a plain multi-select with no "Any" entry, so each tap only
                // flips that one item.
                propertyTypes[position].isSelect = !propertyTypes[position].isSelect
                typeRecycler.adapter!!.notifyItemChanged(position)
            }
        })

        bedRecycler.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The whole grid is redrawn because toggleSelection may change several items at
                // once, such as "Any" and the tapped item.
                toggleSelection(beds, position)
                bedRecycler.adapter?.notifyDataSetChanged()
            }
        })
        
        bathRecycler.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                toggleSelection(baths, position)
                bathRecycler.adapter?.notifyDataSetChanged()
            }
        })

        carRecycler.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                toggleSelection(cars, position)
                carRecycler.adapter?.notifyDataSetChanged()
            }
        })
        
        // Reset and Apply go through the companion helpers, which update the bean, notify the
        // listener and then dismiss.
        findView<View>(R.id.btn_filters_reset).debounceClick { resetAndClose(this@PopBuilderFilter) }
        findView<View>(R.id.btn_filters_apply).debounceClick { applyAndClose(this@PopBuilderFilter) }
        findView<View>(R.id.img_filters_close).debounceClick { this@PopBuilderFilter.dismiss() }
        // 拦截内容区域的点击，避免穿透
        findView<View>(R.id.layout_content).debounceClick { }
    }

    /**
     * Writes the current selections into the bean and does nothing if there is no bean. Lists
     * become comma-joined values; for example, beds 2 and 3 give "2,3", and only "Any" gives "".
     * Price is set to null first, then rebuilt from the two rounded thumb indices through
     * PriceUtils.toPrice using their labels.
     */
    fun notifySearchBean() {
        if (searchBean != null) {
            searchBean?.categoryId = 
                propertyTypes.filter { it.isSelect }.map { it.id }.toTypedArray().joinToString(",")
            searchBean?.categoryName = 
                propertyTypes.filter { it.isSelect }.map { it.label }.toTypedArray().joinToString(",")

            searchBean?.bedrooms = joinSelectedContent(beds)
            searchBean?.bathrooms = joinSelectedContent(baths)
            searchBean?.carspaces = joinSelectedContent(cars)
            searchBean?.price = null
            if (priceSeekBar.currentRange != null) {
                if (priceSeekBar.currentRange.size >= 2) {
                    val indexStart = Math.round(
                            priceSeekBar.currentRange[0])
                    val indexEnd = Math.round(
                            priceSeekBar.currentRange[1])
                    searchBean?.price = PriceUtils.toPrice(
                            priceOptions[indexStart],
                            priceOptions[indexEnd])
                }
            }
        }
    }

    /**
     * The price controls and the room/type controls are shown or hidden as two separate groups.
     */
    fun notifyView(isShowPrice: Boolean, isShowRooms: Boolean) {
        setVisibility(R.id.tv_filter_price, if (isShowPrice) View.VISIBLE else View.GONE)
        setVisibility(R.id.img_filter_price_left, if (isShowPrice) View.VISIBLE else View.GONE)
        setVisibility(R.id.img_filter_price_right, if (isShowPrice) View.VISIBLE else View.GONE)
        setVisibility(R.id.range_seekbar, if (isShowPrice) View.VISIBLE else View.GONE)
        
        setVisibility(R.id.tv_filter_beds, if (isShowRooms) View.VISIBLE else View.GONE)
        setVisibility(R.id.tv_filter_cars, if (isShowRooms) View.VISIBLE else View.GONE)
        setVisibility(R.id.tv_filter_baths, if (isShowRooms) View.VISIBLE else View.GONE)
        setVisibility(R.id.tv_filter_type, if (isShowRooms) View.VISIBLE else View.GONE)
        setVisibility(R.id.BedRecycler, if (isShowRooms) View.VISIBLE else View.GONE)
        setVisibility(R.id.CarRecycler, if (isShowRooms) View.VISIBLE else View.GONE)
        setVisibility(R.id.BathRecycler, if (isShowRooms) View.VISIBLE else View.GONE)
        setVisibility(R.id.TypeRecycler, if (isShowRooms) View.VISIBLE else View.GONE)
    }

    /**
     * Only clears fields whose section is visible. typeRecycler stands for the whole room/type
     * group because notifyView switches that group together. The list flags and seekbar in the
     * popup are not changed here.
     */
    fun resetSearchBean() {
        if (searchBean != null) {
            if (typeRecycler.visibility == View.VISIBLE) {
                searchBean?.categoryId = null
                searchBean?.categoryName = null
                searchBean?.bedrooms = null
                searchBean?.bathrooms = null
                searchBean?.carspaces = null
            }
            if (priceSeekBar.visibility == View.VISIBLE) {
                searchBean?.price = null
            }
        }
    }
    
    /**
     * The bean is stored first, because setPropertyTypes and the selection code below read it.
     */
    fun setData(searchBean: MainSearchBean) {
        this.searchBean = searchBean

        val end = PRICE_MAX_VALUE
        var start = 0

        if (!isInited) {
            initFilterItems(beds)
            initFilterItems(baths)
            initFilterItems(cars)

            typeRecycler.setGridLayout(2)
            typeRecycler.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent), ScreenUtil.getPxByDp(10))
            typeRecycler.setAdapter(FiltersBuyTypeAdapter(propertyTypes))
            bedRecycler.setGridLayout(6)
            bedRecycler.setAdapter(FiltersBuyBedAdapter(beds))
            bathRecycler.setGridLayout(6)
            bathRecycler.setAdapter(FiltersBuyBedAdapter(baths))
            carRecycler.setGridLayout(6)
            carRecycler.setAdapter(FiltersBuyBedAdapter(cars))
            // The seekbar covers label indices 0..PRICE_MAX_VALUE in steps of 1, with both thumbs
            // at the ends.
            priceSeekBar.setRange(start.toFloat(), end.toFloat())
            priceSeekBar.setRules(start.toFloat(), end.toFloat(), 1.0F, 1)
            priceSeekBar.setValue(start.toFloat(), end.toFloat())

            isInited = true
        }
        
        // Cached types are shown at once, and the network request that follows refreshes them.
        val cacheJson = HouseCategoryCache.getJson("-88888888")
        HouGardenHttpUtils.getBean(cacheJson, Array<PropertyTypeBean>::class.java, false)?.let { beans ->
            (beans as? Array<PropertyTypeBean>)?.let { setPropertyTypes(it) }
        }
        val lastJSON = cacheJson
        // Each response is written to the cache. It is applied only when its JSON differs from the
        // cached JSON read at the start of this call, so identical data does not trigger a second
        // redraw.
        HouseApi.newHomesPropertyType(0, "1", false, 
            Array<PropertyTypeBean>::class.java, 
            object : HttpListener {
                override fun HttpSucceed(
                    flag: Int,
                    json: String,
                    headers: Headers,
                    bean: Any?
                ) {
                    HouseCategoryCache.updateJson("-88888888", json)
                    val types = bean as? Array<PropertyTypeBean> ?: return
                    if (TextUtils.equals(lastJSON, json)) return
                    setPropertyTypes(types)
                }

                override fun HttpFail(flag: Int) {}
            }
        )
        
        // Selects each count list from the bean's comma-separated strings.
        selectMatchingItems(bedRecycler, beds, searchBean.bedrooms, R.id.tv_filter_beds)
        selectMatchingItems(bathRecycler, baths, searchBean.bathrooms, R.id.tv_filter_baths)
        selectMatchingItems(carRecycler, cars, searchBean.carspaces, R.id.tv_filter_cars)
        
        // Price strings come in three forms. Empty resets to the full range. "X+" sets the lower
        // thumb at X's label and the upper thumb at the max. "A-B" places both thumbs.
        if (TextUtils.isEmpty(this.searchBean?.price)) {
            priceSeekBar.setRange(0F, end.toFloat())
            priceSeekBar.setRules(0F, end.toFloat(), 1.0F, 1)
            priceSeekBar.setValue(0F, end.toFloat())
            
        } else if (this.searchBean!!.price!!.contains("+")) {
            val str: String = PriceUtils.toShowSinglePrice(this.searchBean!!.price!!.replace("+", ""))
            // Searches indices 0..end-1. If no label matches, start stays 0 and the thumbs cover
            // the full range.
            for (i in 0..< end) {
                if (TextUtils.equals(str, priceOptions[i])) {
                    start = i
                    break
                }
            }
            priceSeekBar.setValue(start.toFloat(), end.toFloat())
            
        } else {
            // Splits "A-B" on "-" and drops trailing empty parts; each part is then turned into a
            // display label and looked up in priceOptions.
            val strs: Array<String> = (searchBean.price!!.split("-".toRegex()).dropLastWhile(String::isEmpty)).toTypedArray()
            val str1: String = PriceUtils.toShowSinglePrice(strs[0])
            val str2: String = PriceUtils.toShowSinglePrice(strs[1])
            var start1 = 0
            var end1 = end

            // There is no break, so each thumb takes the last matching index. A label that is not
            // found leaves that thumb at its end, 0 or max.
            for (i in 0..< end) {
                if (TextUtils.equals(str1, priceOptions[i])) start1 = i
                if (TextUtils.equals(str2, priceOptions[i])) end1 = i
            }
            priceSeekBar.setValue(start1.toFloat(), end1.toFloat())
        }
    }

    fun setListener(listener: OnBuilderFilterListener?) {
        this.listener = listener
    }

    /**
     * Works as a toggle: it drops down below parent if hidden and dismisses if showing. The host
     * window's alpha is kept at 1.0 when showing.
     */
    fun showPopupWindow(parent: View) {
        if (!isShowing) {
            showAsDropDown(parent)
            val params = (mContext as Activity).window.attributes
            params.alpha = 1.0F
            (mContext as? Activity)?.window?.attributes = params
        } else {
            dismiss()
        }
    }

    companion object {
        /**
         * Position of the "Any" item in every count list.
         */
        private const val ANY_INDEX = 0

        /**
         * 辅助：切换选中逻辑
         * 如果选中了某项，取消"Any"选项；如果取消所有项或选中全部具体项，自动选中"Any"
         */
        private fun toggleSelection(list: List<FiltersBedBean>, position: Int) {
            // For example, with "Any" selected, tapping "2" clears "Any" and selects "2" (count
            // 1). Tapping "2" again gives count 0, so "Any" comes back. Selecting all five numbers
            // gives count 5 == size-1, so they are cleared and only "Any" is selected.
            if (position == ANY_INDEX) {
                list.forEach { it.isSelect = false }
                list[ANY_INDEX].isSelect = true
            } else {
                list[ANY_INDEX].isSelect = false
                list[position].isSelect = !list[position].isSelect
                var selectCount = 0
                for (item in list) {
                    if (item.isSelect) selectCount++
                }
                if (selectCount == 0) {
                    list[ANY_INDEX].isSelect = true
                } else if (selectCount == list.size - 1) {
                    list.forEach { it.isSelect = false }
                    list[ANY_INDEX].isSelect = true
                }
            }
        }

        /**
         * 辅助：拼接选中的内容 (如 "1,2,3")
         */
        private fun joinSelectedContent(list: ArrayList<FiltersBedBean>): String {
            // content must be non-null; initFilterItems sets it on every item.
            return list
                .filter { it.isSelect }
                .map { it.content!! }
                .toTypedArray()
                .joinToString(",")
        }

        /**
         * 核心逻辑：根据 rules 字符串选中列表项
         */
        private fun selectMatchingItems(
            recyclerView: MyRecyclerView?,
            list: ArrayList<FiltersBedBean>,
            rules: String?,
            resId: Int
        ) {
            // 情况1：没有筛选规则，默认选中第一个（Any）
            if (TextUtils.isEmpty(rules)) {
                toggleSelection(list, 0)
                recyclerView?.adapter?.notifyDataSetChanged()
                return
            }
            // Items with empty content, such as "Any", are never selected here, and an item is
            // selected only if its value is one of the rules. For example, "2,5" selects "2" and
            // "5+". If no value matches, nothing in the list is selected.
            list.forEach {
                it.isSelect = !TextUtils.isEmpty(it.content) &&
                        rules!!.split(",".toRegex()).toTypedArray().contains(it.content!!)
            }
            recyclerView?.adapter?.notifyDataSetChanged()
        }

        /**
         * The bean is changed before onBack, so the listener already sees the cleared fields when
         * it runs.
         */
        fun resetAndClose(target: PopBuilderFilter) {
            target.resetSearchBean()
            target.listener?.onBack()
            target.dismiss()
        }

        /**
         * Same order as reset: the bean is filled from the popup first, then the listener is told,
         * then the popup closes.
         */
        fun applyAndClose(target: PopBuilderFilter) {
            target.notifySearchBean()
            target.listener?.onBack()
            target.dismiss()
        }
    }
}
