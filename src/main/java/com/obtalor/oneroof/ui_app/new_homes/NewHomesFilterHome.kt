/*
 * Shows a filter panel for new homes and converts between its widget state and a MainSearchBean.
 * The panel has a multi-select property-type grid, three six-option grids for bedrooms, bathrooms
 * and car spaces, each with an "Any" entry, and a price slider whose integer positions index the
 * priceRange label array. initListeners fills the option lists, attaches the adapters and sets up
 * the slider. initData then copies the bean's saved values onto those lists and the slider, and
 * loads property types from the cache first and then from the network. notifySearchBean writes the
 * current selections back into a bean, and the restore steps depend on the lists and slider
 * already being set up.
 */
package com.obtalor.oneroof.ui_app.new_homes

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jaygoo.widget.RangeSeekBar
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.activity.BaseFragment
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

class NewHomesFilterHome : BaseFragment() {
    //是否是土地
    var isLand = false
    private lateinit var typeButton: ImageView
    private lateinit var priceSeekBar: RangeSeekBar
    lateinit var bedroomRecycler: MyRecyclerView
    lateinit var carRecycler: MyRecyclerView
    lateinit var bathroomRecycler: MyRecyclerView
    lateinit var typeRecycler: MyRecyclerView
    val typeBeans = ArrayList<PropertyTypeBean>()
    val bedroomBeans = ArrayList<FiltersBedBean>()
    val bathroomBeans = ArrayList<FiltersBedBean>()
    val carspacesBeans = ArrayList<FiltersBedBean>()
    /**
     * Runs parallel to values: the title shown at each index pairs with the content stored at the
     * same index, so "5+" is stored as "5" and "Any" as an empty string.
     */
    private val labels = arrayOf("Any", "1", "2", "3", "4", "5+")
    private val values = arrayOf("", "1", "2", "3", "4", "5")
    /**
     * One scratch buffer shared by the price-label listener and the category-label listener; each
     * clears it before use, so neither keeps text between calls.
     */
    val showPriceBuilder = StringBuilder()

    /**
     * Each slider position is an index into this array, so the slider spans 0..size-1 and a
     * position converts to its display label by direct lookup.
     */
    val priceRange: Array<String> = BaseApplication.getResArrayString(R.array.filterPriceBuy)
    /**
     * The last valid index and the slider's upper bound; a handle sitting on this value means the
     * range has no upper limit.
     */
    var max = priceRange.size - 1
    private lateinit var searchBean: MainSearchBean

    companion object {
        /**
         * Puts the bean and the land flag into the fragment arguments, which initData reads back
         * under the same keys.
         */
        fun newInstance(searchBean: MainSearchBean, isLand: Boolean): NewHomesFilterHome {
            val fragment = NewHomesFilterHome()
            val args = Bundle()
            args.putSerializable("bean", searchBean)
            args.putBoolean("isLand", isLand)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Appends six entries to the given list with only "Any" selected; it does not clear the list
     * first, so a second call on the same list would double its entries.
     */
    private fun initOptions(beans: ArrayList<FiltersBedBean>) {
        labels.forEachIndexed { index, s ->
            val bean = FiltersBedBean()
            bean.title = s
            bean.content = values[index]
            if (index == 0) {
                bean.isSelect = true
            }
            beans.add(bean)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_new_homes_home_filter

    override fun initViews(bundle: Bundle?) {
        typeButton = findViewById(R.id.btn_newHomes_more) as ImageView
        priceSeekBar = findViewById(R.id.rsb_newHomes_price) as RangeSeekBar
        bedroomRecycler = findViewById(R.id.rv_newHomes_bedroom) as MyRecyclerView
        carRecycler = findViewById(R.id.rv_newHomes_car) as MyRecyclerView
        bathroomRecycler = findViewById(R.id.rv_newHomes_bathroom) as MyRecyclerView
        typeRecycler = findViewById(R.id.rv_newHomes_home) as MyRecyclerView
    }

    override fun initData(bundle: Bundle?) {
        val arguments = arguments ?: return
        isLand = arguments.getBoolean("isLand", isLand)
        // If there are no arguments or no bean, the method returns before anything is restored or
        // requested.
        this.searchBean = arguments.getSerializable("bean") as? MainSearchBean ?: return
        priceSeekBar.isFocusable = true
        priceSeekBar.isFocusableInTouchMode = true
        // Holds the cached JSON text for the type list, not a URL; it is shown immediately and
        // later compared with the network response to skip a redundant refresh.
        val typeUrl = HouseCategoryCache.getJson("-88888888")
        // Only non-land lists are read from or written to this cache, so land type lists always
        // wait for the network.
        if (!isLand) {
            val typeCacheData = HouGardenHttpUtils.getBean(
                typeUrl,
                Array<PropertyTypeBean>::class.java,
                false
            ) as? Array<PropertyTypeBean>
            if (typeCacheData != null)
                applyPropertyTypes(typeCacheData)
        }
        HouseApi.newHomesPropertyType(
            0, "1",
            isLand,
            Array<PropertyTypeBean>::class.java,
            object : HttpListener {
                override fun HttpSucceed(flag: Int, data: String, headers: Headers, bean: Any?) {
                    // For non-land lists the new response replaces the cache; if it matches the
                    // text already applied from the cache, the list is left as it is and no redraw
                    // happens.
                    if (!isLand) {
                        HouseCategoryCache.updateJson("-88888888", data)
                        if (TextUtils.equals(typeUrl, data)) return
                    }
                    val beans = bean as? Array<PropertyTypeBean> ?: return
                    applyPropertyTypes(beans)
                }

                // A failure is ignored, so any list already applied from the cache stays on
                // screen.
                override fun HttpFail(flag: Int) {
                }
            })
        restoreSelection(bedroomRecycler, bedroomBeans, searchBean.bedrooms, R.id.ctv_bedroom_any)
        restoreSelection(
            bathroomRecycler,
            bathroomBeans,
            searchBean.bathrooms,
            R.id.ctv_bathroom_any
        )
        restoreSelection(carRecycler, carspacesBeans, searchBean.carspaces, R.id.ctv_car_any)
        // Maps the saved price string back to slider indexes by matching display labels; a local
        // max shadows the field so the upper handle defaults to the last index.
        if (!TextUtils.isEmpty(searchBean.price)) {
            var min = 0
            var max = max
            // "X+" format: only the lower bound is looked up and the upper handle stays at the
            // last index, meaning no upper limit.
            if (searchBean.price.contains("+")) {
                val price =
                    PriceUtils.toShowSinglePrice(searchBean.price.replace("+", ""))
                // Searches indexes 0..max-1, so a lower bound equal to the last label is never
                // matched and min stays 0.
                for (index in 0 until max) {
                    if (TextUtils.equals(price, priceRange[index])) {
                        min = index
                        break
                    }
                }
            } else {
                // "a-b" format: the text is split on "-" with trailing empty parts dropped, and
                // both bounds are converted with the same helper that produced the labels.
                val min1 =
                    PriceUtils.toShowSinglePrice(searchBean.price.split("-".toRegex())
                        .dropLastWhile { it.isEmpty() }.toTypedArray()[0])
                val max2 =
                    PriceUtils.toShowSinglePrice(searchBean.price.split("-".toRegex())
                        .dropLastWhile { it.isEmpty() }.toTypedArray()[1])
                // The range is built once from the starting values (0 until last index), so
                // updating max inside the loop does not shorten it. For example, bounds matching
                // labels 3 and 5 leave min=3 and max=5.
                for (index in min until max) {
                    if (TextUtils.equals(min1, priceRange[index])) {
                        min = index
                    }
                    if (TextUtils.equals(max2, priceRange[index])) {
                        max = index
                    }
                }
            }
            // If a bound matches no label, its handle keeps its default of 0 or the last index.
            priceSeekBar.setValue(min.toFloat(), max.toFloat())
        }
    }

    override fun initListeners() {
        typeRecycler.setGridLayout(2)
        typeRecycler.addVerticalItemDecoration(
            BaseApplication.getResColor(R.color.colorTransparent),
            ScreenUtil.getPxByDp(10)
        );
        typeRecycler.adapter = (FiltersBuyTypeAdapter(typeBeans))
        initOptions(bedroomBeans)
        initOptions(bathroomBeans)
        initOptions(carspacesBeans)
        bedroomRecycler.setGridLayout(6)
        bedroomRecycler.adapter = (FiltersBuyBedAdapter(bedroomBeans))
        bathroomRecycler.setGridLayout(6)
        bathroomRecycler.adapter = (FiltersBuyBedAdapter(bathroomBeans))
        carRecycler.setGridLayout(6)
        carRecycler.adapter = (FiltersBuyBedAdapter(carspacesBeans))
        // Sets the slider to whole-number steps from 0 to the last label index and starts it on
        // the full range, which reads as "any price".
        val maxindex = max.toFloat()
        priceSeekBar.setRange(0f, maxindex)
        priceSeekBar.setRules(0f, maxindex, 1f, 1)
        priceSeekBar.setValue(0f, maxindex)
        priceSeekBar.setOnRangeChangedListener(object : RangeSeekBar.OnRangeChangedListener {
            override fun onRangeChanged(
                view: RangeSeekBar,
                leftValue: Float,
                rightValue: Float,
                isFromUser: Boolean
            ) {
                showPriceBuilder.setLength(0);
                // Handle positions are rounded to the nearest whole index before priceRange is
                // read.
                val minPrice = Math.round(view.currentRange[0]);
                val maxPrice = Math.round(view.currentRange[1]);
                // With max=10, handles at 0 and 10 give the "any" text in grey, 0 and 4 give the
                // min string plus priceRange[4], 3 and 10 give the max string plus priceRange[3],
                // and 3 and 4 give "label3 to-string label4".
                if (minPrice == 0 && maxPrice == max) {
                    showPriceBuilder.append(BaseApplication.getResString(R.string.filters_priceRange_any));
                    setTextColorRes(R.id.tv_newHomes_price, R.color.colorGraySuitable);
                } else if (minPrice == 0) {
                    showPriceBuilder.append(BaseApplication.getResString(R.string.filters_priceRange_min)).append(" ").append(priceRange[maxPrice]);
                    setTextColorRes(R.id.tv_newHomes_price, R.color.colorGreen);
                } else if (maxPrice == max) {
                    showPriceBuilder.append(BaseApplication.getResString(R.string.filters_priceRange_max)).append(" ").append(priceRange[minPrice]);
                    setTextColorRes(R.id.tv_newHomes_price, R.color.colorGreen);
                } else {
                    showPriceBuilder.append(priceRange[minPrice]).append(" ")
                        .append(BaseApplication.getResString(R.string.filters_priceRange_to))
                        .append(" ").append(priceRange[maxPrice]);
                    setTextColorRes(R.id.tv_newHomes_price, R.color.colorGreen);
                }
                setText(R.id.tv_newHomes_price, showPriceBuilder);
            }

            override fun onStartTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {}
            override fun onStopTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {}
        })
        //分类
        typeRecycler.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {

                // Types are freely toggled, and the header lists every selected label joined with
                // ", ". If none is selected it falls back to the "all" string in grey.
                if (typeBeans[position].isSelect) {
                    typeBeans[position].isSelect = false
                } else {
                    typeBeans[position].isSelect = true
                }
                typeRecycler.adapter!!.notifyItemChanged(position)
                showPriceBuilder.setLength(0)
                for (bean in typeBeans) {
                    if (bean.isSelect) {
                        if (showPriceBuilder.isEmpty()) showPriceBuilder.append(bean.label)
                        else showPriceBuilder.append(", ").append(bean.label)
                    }
                }
                if (showPriceBuilder.isEmpty()) {
                    showPriceBuilder.append(BaseApplication.getResString(R.string.all))
                    setTextColorRes(R.id.tv_new_home_category, R.color.colorGraySuitable)
                } else {
                    setTextColorRes(R.id.tv_new_home_category, R.color.colorGreen)
                }
                setText(R.id.tv_new_home_category, showPriceBuilder)
            }
        })
        //床
        bedroomRecycler.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Tapping Any clears every other option. Tapping another option turns Any off and
                // toggles that option.
                when (position) {
                    0 -> {
                        for (bean in bedroomBeans) {
                            bean.isSelect = false
                        }
                        bedroomBeans[0].isSelect = true
                    }

                    else -> {
                        bedroomBeans[0].isSelect = false
                        when {
                            bedroomBeans[position].isSelect -> bedroomBeans[position].isSelect = false
                            else -> bedroomBeans[position].isSelect = true
                        }
                        // Any was already turned off, so this counts only numeric options.
                        var selectedCount = 0
                        for (filtersBedBean in bedroomBeans) {
                            if (filtersBedBean.isSelect)
                                selectedCount++
                        }
                        // If nothing is left selected, Any returns. If all five numeric options
                        // are selected (size-1), that equals no restriction, so the selection
                        // collapses back to Any alone.
                        if (selectedCount == 0) {//全部未选中 选中any
                            bedroomBeans[0].isSelect = true
                        } else if (selectedCount == bedroomBeans.size - 1) {//全选 只选中any
                            for (bean in bedroomBeans)
                                bean.isSelect = false
                            bedroomBeans[0].isSelect = true
                        }
                    }
                }
                updateFilterLabel(bedroomBeans, R.id.ctv_bedroom_any)
                bedroomRecycler.adapter?.notifyDataSetChanged()
            }
        })
        //卫生间
        bathroomRecycler.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {

                // Follows the same Any/toggle/collapse rule as the bedroom grid.
                when (position) {
                    0 -> {
                        for (filtersBedBean in bathroomBeans) {
                            filtersBedBean.isSelect = false
                        }
                        bathroomBeans[0].isSelect = true
                    }

                    else -> {
                        bathroomBeans[0].isSelect = false
                        when {
                            bathroomBeans[position].isSelect -> bathroomBeans[position].isSelect =
                                false
                            else -> bathroomBeans[position].isSelect = true
                        }
                        var selectedCount = 0
                        for (filtersBedBean in bathroomBeans) {
                            if (filtersBedBean.isSelect)
                                selectedCount++
                        }
                        if (selectedCount == 0) {//全部未选中 选中any
                            bathroomBeans[0].isSelect = true
                        } else if (selectedCount == bathroomBeans.size - 1) {//全选 只选中any
                            for (bean in bathroomBeans)
                                bean.isSelect = false
                            bathroomBeans[0].isSelect = true
                        }
                    }
                }
                updateFilterLabel(bathroomBeans, R.id.ctv_bathroom_any)
                bathroomRecycler.adapter?.notifyDataSetChanged()
            }
        })
        //车位
        carRecycler.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {

                // Follows the same Any/toggle/collapse rule as the bedroom grid.
                when (position) {
                    0 -> {
                        for (filtersBedBean in carspacesBeans) {
                            filtersBedBean.isSelect = false
                        }
                        carspacesBeans[0].isSelect = true
                    }

                    else -> {
                        carspacesBeans[0].isSelect = false
                        when {
                            carspacesBeans[position].isSelect -> carspacesBeans[position].isSelect =
                                false
                            else -> carspacesBeans[position].isSelect = true
                        }
                        var selectedCount = 0
                        for (carspacesBean in carspacesBeans) {
                            if (carspacesBean.isSelect)
                                selectedCount++
                        }
                        if (selectedCount == 0) {//全部未选中 选中any
                            carspacesBeans[0].isSelect = true
                        } else if (selectedCount == carspacesBeans.size - 1) {//全选 只选中any
                            for (bean in carspacesBeans)
                                bean.isSelect = false
                            carspacesBeans[0].isSelect = true
                        }
                    }
                }
                updateFilterLabel(carspacesBeans, R.id.ctv_car_any)
                carRecycler.adapter?.notifyDataSetChanged()
            }
        })
        // Toggles the type grid between expanded and its three-line collapsed height; the 3
        // matches setShowLines(3) in applyPropertyTypes.
        debounceClick(typeButton) {
            if (typeRecycler.isExpand) {//已展开
                typeButton.setImageResource(R.mipmap.icon_indicator_bottom)
                typeRecycler.startLessExpandAnim(3)
            } else {//未展开（默认状态）

                typeButton.setImageResource(R.mipmap.icon_indicator_top)
                typeRecycler.startExpandAnim(3)
            }
        }
    }

    /**
     * Selects each option whose content appears in the comma-separated saved value. Any, whose
     * content is empty, ends up unselected; for example "2,3" selects only the "2" and "3"
     * entries.
     */
    private fun restoreSelection(
        whichRecyclerView: MyRecyclerView?,
        beans: ArrayList<FiltersBedBean>,
        initValue: String?,
        anyViewId: Int
    ) {
        // An empty saved value leaves the defaults from initOptions, with Any selected.
        if (TextUtils.isEmpty(initValue))
            return
        val chooseValues = initValue!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }
        for (bean in beans) {
            when {
                TextUtils.isEmpty(bean.content) || !chooseValues.contains(bean.content) -> {
                    bean.isSelect = false
                }
                else -> {
                    bean.isSelect = true
                }
            }
        }
        whichRecyclerView?.adapter?.notifyDataSetChanged()
        updateFilterLabel(beans, anyViewId)
    }

    /**
     * Refills the list in place because the adapter holds this same list object, then marks the
     * types whose id appears in the bean's comma-separated categoryId.
     */
    fun applyPropertyTypes(typeBeans: Array<PropertyTypeBean>?) {
        typeBeans ?: return
        val typeAdapterBeans = this.typeBeans
        typeAdapterBeans.clear()
        typeAdapterBeans.addAll(typeBeans)
        if (!TextUtils.isEmpty(searchBean.categoryId)) {
            val strIds = searchBean.categoryId.split(",")
            typeAdapterBeans
                .filter { strIds.contains(it.id) }
                .map { it.isSelect = true }
        }
        typeRecycler.adapter?.notifyDataSetChanged()
        // Called after every refill, so the grid goes back to three visible lines even if it was
        // expanded.
        typeRecycler.setShowLines(3)
    }

    //外层筛选框的数字展示
    private fun updateFilterLabel(beans: List<FiltersBedBean>, anyViewId: Int) {
        val builder = StringBuilder()
        builder.setLength(0)
        for (index in 1 until beans.size) {
            val filtersBedBean = beans[index]
            if (filtersBedBean.isSelect) {
                if (builder.isEmpty()) builder.append(filtersBedBean.title)
                else builder.append(", ").append(filtersBedBean.title)
            }
        }
        if (builder.isEmpty()) {
            builder.append(BaseApplication.getResString(R.string.any))
            setTextColorRes(anyViewId, R.color.colorGrayMore)
        } else {
            setTextColorRes(anyViewId, R.color.colorGreen)
        }
        setText(anyViewId, builder)
    }


    //保存筛选结果
    fun notifySearchBean(searchBean: MainSearchBean) {
        //分类
        val idBuilder = StringBuilder()
        // Writes type ids and labels joined with "," and no space, unlike the ", " used in the
        // on-screen header. An empty selection stores empty strings.
        for (typeBean in typeBeans) {
            if (typeBean.isSelect) {
                if (idBuilder.isEmpty()) idBuilder.append(typeBean.id)
                else idBuilder.append(",").append(typeBean.id)
            }
        }
        searchBean.categoryId = idBuilder.toString()
        val labelBuilder = StringBuilder()
        for (typeBean in typeBeans) {
            if (typeBean.isSelect) {
                if (labelBuilder.isEmpty()) labelBuilder.append(typeBean.label)
                else labelBuilder.append(",").append(typeBean.label)
            }
        }
        searchBean.categoryName = labelBuilder.toString()
        //床
        searchBean.bedrooms = getSelectContent(bedroomBeans)
        //卫生间
        searchBean.bathrooms = getSelectContent(bathroomBeans)
        //车位
        searchBean.carspaces = getSelectContent(carspacesBeans)
        //价格
        searchBean.price =
            if (priceSeekBar.currentRange == null || priceSeekBar.currentRange.size < 2) null
            else {
                val min = Math.round(priceSeekBar.currentRange[0])
                val max = Math.round(priceSeekBar.currentRange[1])
                PriceUtils.toPrice(priceRange[min], priceRange[max])
            }
    }

    /**
     * Joins the content of selected entries with ","; for example, 2 and 5+ give "2,5", and Any
     * alone gives an empty string because its content is empty.
     */
    private fun getSelectContent(beans: ArrayList<FiltersBedBean>): String {
        val builder = StringBuilder()
        for (bean in beans) {
            if (bean.isSelect) {
                if (builder.isEmpty()) builder.append(bean.content)
                else builder.append(",").append(bean.content)
            }
        }
        return builder.toString()
    }
}
