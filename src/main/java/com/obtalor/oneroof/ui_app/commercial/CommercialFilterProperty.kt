/*
 * Builds a commercial property filter screen with a price range seek bar, a keyword box and three
 * two-column multi-select grids for property type, land area and floor area, and writes the
 * choices back into a MainSearchBean. newInstance puts a type id and the current search bean into
 * the arguments. initData reads them, picks the price label set, shows property types from
 * HouseCategoryCache and then from HouseApi, and restores earlier selections. initListeners fills
 * the land and floor lists from string arrays and wires the click and range listeners, each of
 * which rebuilds the shared selectedText buffer and its summary label. notifySearchBean copies the
 * current choices into a bean.
 */
package com.obtalor.oneroof.ui_app.commercial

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
import com.obtalor.baseutils.bean.MainSearchBean
import com.obtalor.baseutils.bean.PropertyTypeBean
import com.obtalor.baseutils.cache.HouseCategoryCache
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.utils.PriceUtils
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.adapter.FiltersBuyTypeAdapter
import com.obtalor.oneroof.dialog.StaticInitConsumer
import com.obtalor.uikit.R
import okhttp3.Headers

class CommercialFilterProperty : BaseFragment() {

    companion object {
        /**
         * Stores the type id under "typeId" and the bean as a Serializable under "bean". initData
         * reads exactly these keys and returns early when the bean is missing, so the fragment
         * should be created through this method.
         */
        fun newInstance(typeId: String,searchBean: MainSearchBean):CommercialFilterProperty{
        val fragment = CommercialFilterProperty()
        val bundle = Bundle()
        bundle.putString("typeId",typeId)
        bundle.putSerializable("bean",searchBean)
        fragment.arguments = bundle
        return fragment
        }
    }

    lateinit var typeRecycler: MyRecyclerView
    lateinit var landRecycler: MyRecyclerView
    lateinit var floorRecycler: MyRecyclerView
    private lateinit var searchBean:MainSearchBean
    private lateinit var typeIndicator: ImageView
    /**
     * Each list is handed to its FiltersBuyTypeAdapter, and the code changes the list in place and
     * then notifies the adapter instead of assigning a new list.
     */
    val typeItems = arrayListOf<PropertyTypeBean>()
    val landItems = arrayListOf<PropertyTypeBean>()
    val floorItems = arrayListOf<PropertyTypeBean>()
    /**
     * These are parallel arrays read index by index in initListeners to build the land and floor
     * items, so each contents array needs at least as many entries as its titles array.
     */
    private val landTitles = BaseApplication.getResArrayString(R.array.commercialLand)
    private val landContents = BaseApplication.getResArrayString(R.array.commercialLandContent)
    private val floorTitles = BaseApplication.getResArrayString(R.array.commercialFloor)
    private val floorContents =
        BaseApplication.getResArrayString(R.array.commercialFloorContent)
    /**
     * This scratch buffer is shared by every summary update. Each writer clears it with
     * setLength(0) before appending and then passes it to setText.
     */
    val selectedText:StringBuilder = StringBuilder()
    private lateinit var seekBarPrice: RangeSeekBar
    /**
     * The price labels double as seek bar steps: thumb position i shows priceLabels[i], so
     * maxPriceIndex is the last valid index. For example, a ten-label array gives steps 0 to 9.
     */
    var priceLabels = BaseApplication.getResArrayString(R.array.filterPriceBuy)
    var maxPriceIndex = priceLabels.size-1
    override fun getLayoutId(): Int = R.layout.commercial_filter_property

    var typeId = ""
    override fun initViews(savedInstanceState: Bundle?) {
        typeIndicator = findViewById(R.id.typeIndicator)
        seekBarPrice = findViewById(R.id.seekBarPrice)
        typeRecycler = findViewById(R.id.recyclerType)
        landRecycler = findViewById(R.id.recyclerLand)
        floorRecycler = findViewById(R.id.recyclerFloor)
    }

    override fun initData(savedInstanceState: Bundle?) {

        // Without arguments or a bean, nothing below runs, so the seek bar range and the restored
        // selections stay unset.
        val bundle = this.arguments ?:return
        typeId = bundle.getString("typeId","2")
        searchBean = bundle.getSerializable("bean")as? MainSearchBean ?:return
        // Type id "6" swaps in the filterPriceRent labels. maxPriceIndex must be recomputed
        // because its initializer ran against the default array.
        if (TextUtils.equals(typeId,"6")){
            priceLabels = BaseApplication.getResArrayString(R.array.filterPriceRent)
            maxPriceIndex = priceLabels.size-1
        }
        // Range, step rule and initial value all span 0..maxPriceIndex with a step of 1, so each
        // thumb stops only on whole label indexes. Starting at both ends means no price limit
        // until a saved price is restored below.
        seekBarPrice.setRange(0f,maxPriceIndex.toFloat())
        seekBarPrice.setRules(0f,maxPriceIndex.toFloat(),1f,1)
        seekBarPrice.setValue(0f,maxPriceIndex.toFloat())
        seekBarPrice.isFocusable = true
        seekBarPrice.isFocusableInTouchMode = true
        // Cached JSON for this type id is parsed and shown at once, so the grid has content while
        // the network request runs.
        val cache = HouseCategoryCache.getJson(typeId)
        HouGardenHttpUtils.getBean(cache,
            Array<PropertyTypeBean>::class.java,false)?.let {
            (it as? Array<PropertyTypeBean>)?.let { beans -> loadPropertyTypes(beans) }
        }
        HouseApi.housePropertyType(
            0,
            typeId,
            Array<PropertyTypeBean>::class.java,object :HttpListener{
                override fun HttpFail(flag: Int) {

                }

                override fun HttpSucceed(
                    flag: Int,
                    result: String,
                    headers: Headers,
                    bean: Any?
                ) {
                    // The fresh response always replaces the cache, but the grid is reloaded only
                    // when the response differs from the cached text already shown. A null cache
                    // never equals the result, so it always reloads.
                    HouseCategoryCache.updateJson(typeId,result)
                    if (TextUtils.equals(cache,result)) return
                    val array = bean as? Array<PropertyTypeBean> ?:return
                    loadPropertyTypes(array)
                }

            })
        // These calls mark items in landItems and floorItems, which initListeners fills from
        // resources. Only items already present in those lists at this point can be marked.
        restoreSelection(landRecycler,landItems,searchBean.landArea,R.id.tvLand)
        restoreSelection(floorRecycler,floorItems,searchBean.floorArea,R.id.tvFloor)
        // These locals shadow the fields so the search starts from the full range. A bound with no
        // matching label keeps its default, for example the right thumb stays at the last step.
        var minPriceIndex = 0
        var maxPriceIndex = this.maxPriceIndex
        // Restore the seek bar from a saved price such as "min-max" or "min+"
        searchBean.price?.takeIf { it.isNotEmpty() }?.let {
            // For "min+" only the lower bound is searched. The right thumb stays at maxPriceIndex,
            // which the range listener renders as filters_priceRange_max plus the left label.
            if (it.contains("+")){
                val price = PriceUtils.toShowSinglePrice(it.replace("+",""))
                for (index in 0 until this@CommercialFilterProperty.maxPriceIndex){
                    if (TextUtils.equals(price,priceLabels[index])){
                        minPriceIndex = index
                        break
                    }
                }
            }else{
                // Trailing empty pieces are dropped after splitting on '-', so "100-500" gives
                // ["100","500"]. Both bounds are then matched in a single pass with no early
                // break.
                val prices = it.split("-".toRegex()).dropLastWhile { text -> text.isEmpty() }.toTypedArray()
                val minPrice = PriceUtils.toShowSinglePrice(prices[0])
                val maxPrice = PriceUtils.toShowSinglePrice(prices[1])
                for (index in 0 until this@CommercialFilterProperty.maxPriceIndex){
                    if (TextUtils.equals(minPrice,priceLabels[index]))
                        minPriceIndex = index
                    if (TextUtils.equals(maxPrice,priceLabels[index]))
                        maxPriceIndex = index
                }
            }
            seekBarPrice.setValue(
                minPriceIndex.toFloat(),
                maxPriceIndex.toFloat()
            )
        }

        setText(R.id.etKeyword,searchBean.keywords)
    }

    override fun initListeners() {
        // Each grid uses two columns with a transparent 10dp vertical decoration, which acts as
        // spacing between rows.
        typeRecycler.setGridLayout(2)
        typeRecycler.addVerticalItemDecoration(
            BaseApplication.getResColor(
                R.color.colorTransparent
            ), ScreenUtil.getPxByDp(10))
        typeRecycler.adapter = FiltersBuyTypeAdapter(typeItems,true)

        val titles = landTitles
        val contents = landContents
        // Items are appended in array order, so grid position i corresponds to index i of the
        // titles and contents arrays.
        for (index in titles.indices){
            landItems.add(
                PropertyTypeBean(contents[index],titles[index]))
        }
        val array = floorTitles
        val floorArray = floorContents
        for (index in array.indices){
            floorItems.add(
                PropertyTypeBean(floorArray[index],array[index])
            )
        }

        landRecycler.setGridLayout(2)
        landRecycler.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent), ScreenUtil.getPxByDp(10))
        landRecycler.adapter = FiltersBuyTypeAdapter(landItems,true)

        floorRecycler.setGridLayout(2)
        floorRecycler.addVerticalItemDecoration(
            BaseApplication.getResColor(
                R.color.colorTransparent
            ), ScreenUtil.getPxByDp(10))
        floorRecycler.adapter = FiltersBuyTypeAdapter(floorItems,true)

        seekBarPrice.setOnRangeChangedListener(object :RangeSeekBar.OnRangeChangedListener{
            override fun onRangeChanged(
                view: RangeSeekBar,
                leftValue: Float,
                rightValue: Float,
                isFromUser: Boolean
            ) {
                // Four cases produce the summary. With maxPriceIndex 9: thumbs at 0 and 9 give the
                // filters_priceRange_any text in gray; 0 and 4 give filters_priceRange_min then
                // priceLabels[4]; 3 and 9 give filters_priceRange_max then priceLabels[3]; 3 and 6
                // give priceLabels[3], filters_priceRange_to, priceLabels[6]. Every case but the
                // first uses the commercial color.
                selectedText.setLength(0)
                // Rounding absorbs float drift, so a thumb reported at 2.9999 still maps to index
                // 3.
                val leftIndex = Math.round(view.currentRange[0])
                val rightIndex = Math.round(view.currentRange[1])
                if (leftIndex==0&&rightIndex==maxPriceIndex){
                    selectedText.append(BaseApplication.getResString(R.string.filters_priceRange_any))
                    setTextColorRes(R.id.tvPrice, R.color.colorGraySuitable)
                }else if (leftIndex==0){
                    selectedText.append(BaseApplication.getResString(R.string.filters_priceRange_min)).append(" ").append(priceLabels[rightIndex])
                    setTextColorRes(R.id.tvPrice, R.color.colorCommercial)
                }else if (rightIndex==maxPriceIndex){
                    selectedText.append(BaseApplication.getResString(R.string.filters_priceRange_max)).append(" ").append(priceLabels[leftIndex])
                    setTextColorRes(R.id.tvPrice, R.color.colorCommercial)
                }else{
                    selectedText.append(priceLabels[leftIndex])
                            .append(" ").append(BaseApplication.getResString(R.string.filters_priceRange_to))
                            .append(" ").append(priceLabels[rightIndex])
                    setTextColorRes(R.id.tvPrice, R.color.colorCommercial)
                }

                setText(R.id.tvPrice,selectedText)
            }

            override fun onStartTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {
            }

            override fun onStopTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {
            }
        })
        typeRecycler.addOnItemTouchListener(object :OnItemClickListener(){
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Toggles the tapped type and redraws only that cell. It then rebuilds the
                // tvPropertyType summary with the same rules as updateSelectedText: labels joined
                // by ", ", or the all string in gray when nothing is selected.
                if (typeItems[position].isSelect){
                    typeItems[position].isSelect = false
                }else{
                    typeItems[position].isSelect = true
                }
                typeRecycler.adapter?.notifyItemChanged(position)
                val builder = selectedText
                builder.setLength(0)
                typeItems.forEach {
                    if (it.isSelect){
                        if (builder.isEmpty())
                            builder.append(it.label)
                        else builder.append(", ").append(it.label)
                    }
                }
                if (builder.isEmpty()){
                    builder.append(BaseApplication.getResString(R.string.all))
                    setTextColorRes(R.id.tvPropertyType,
                        R.color.colorGraySuitable
                    )
                }else setTextColorRes(R.id.tvPropertyType,
                    R.color.colorCommercial
                )
                setText(R.id.tvPropertyType,builder)
            }
        })
        landRecycler.addOnItemTouchListener(object :OnItemClickListener(){
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Toggles the tapped land item, refreshes the tvLand summary through
                // updateSelectedText, then redraws the whole grid.
                if (landItems[position].isSelect){
                    landItems[position].isSelect = false
                }else{
                    landItems[position].isSelect = true
                }
                updateSelectedText(landItems, R.id.tvLand)
                landRecycler.adapter?.notifyDataSetChanged()
            }
        })
        floorRecycler.addOnItemTouchListener(object :OnItemClickListener(){
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Works the same way as the land grid, against floorItems and tvFloor.
                if (floorItems[position].isSelect){
                    floorItems[position].isSelect = false
                }else{
                    floorItems[position].isSelect = true
                }
                updateSelectedText(floorItems, R.id.tvFloor)
                floorRecycler.adapter?.notifyDataSetChanged()
            }
        })
        debounceClick(typeIndicator) { toggleTypeExpand() }
        debounceClick(findViewById<View>(R.id.btnCompleted),StaticInitConsumer(5))
    }

    /**
     * Joins the labels of selected items in list order with ", ", so selected A and C give "A, C".
     * An empty selection shows the all string in gray; otherwise the text uses the commercial
     * color. The result is written to the view vid.
     */
    private fun updateSelectedText(list:List<PropertyTypeBean>, vid:Int){
        selectedText.setLength(0)
        list.forEach {
            if (it.isSelect){
                if (selectedText.isEmpty())
                    selectedText.append(it.label)
                else selectedText.append(", ").append(it.label)
            }
        }
        if (selectedText.isEmpty()){
            selectedText.append(BaseApplication.getResString(R.string.all))
            setTextColorRes(vid,
                R.color.colorGraySuitable
            )
        }else  setTextColorRes(vid,
            R.color.colorCommercial
        )
        setText(vid,selectedText)
    }

    // Selects the items whose id appears in the comma separated keyword list
    private fun restoreSelection(recycler:MyRecyclerView,itemList:List<PropertyTypeBean>, keyword:String?, vid:Int){
        // A null or empty keyword leaves current selections untouched. Otherwise every item is
        // either set or cleared, and items with an empty id always end up unselected. Matching
        // compares whole pieces exactly, so "1,2" marks ids "1" and "2" but not "12", and " 2"
        // with a space matches nothing.
        if(keyword.isNullOrEmpty()) return
        itemList.forEach {
            if (!TextUtils.isEmpty(it.id)&&
                        keyword.split(",".toRegex())
                            .dropLastWhile{text -> text.isEmpty()}
                            .contains(it.id)){
                it.isSelect = true
            }else{
                it.isSelect = false
            }
        }
        recycler.adapter?.notifyDataSetChanged()
        updateSelectedText(itemList, vid)
    }

    /**
     * Overwrites the given bean's filter fields. Category ids and names are comma-joined from the
     * same filtered list, so their order matches. Land and floor ids come from joinSelectedIds,
     * and the keyword is read from the edit box.
     */
    fun notifySearchBean(searchBean: MainSearchBean){
        searchBean.categoryId = typeItems.filter{it.isSelect}
                .joinToString(separator = ","){it.id}
        searchBean.categoryName = typeItems.filter{it.isSelect}
            .joinToString(separator = ","){it.label}
        searchBean.landArea = joinSelectedIds(landItems)
        searchBean.floorArea = joinSelectedIds(floorItems)
        searchBean.keywords = getViewText(R.id.etKeyword)
        // Thumb positions are rounded to label indexes, and both labels go to PriceUtils.toPrice.
        // A current range with fewer than two values stores null.
        searchBean.price = seekBarPrice.currentRange?.let {
            if (it.size<2) return@let  null
            val minPrice = Math.round(it[0])
            val maxPrice = Math.round(seekBarPrice.currentRange[1])
            val price = PriceUtils.toPrice(priceLabels[minPrice],priceLabels[maxPrice])
            price
        }
    }
    /**
     * An empty selection returns an empty string, not null.
     */
    private fun joinSelectedIds(list: List<PropertyTypeBean>): String {
        val ids = list.filter { it.isSelect }.map { it.id }
        return TextUtils.join(",", ids)
    }
    /**
     * Replaces the type list and marks items whose id appears in searchBean.categoryId, split on
     * commas and matched exactly. It only sets flags; unlisted items keep whatever isSelect they
     * arrived with. It reads searchBean, so it must run after initData assigns it, as both calls
     * in initData do. The safe call on the adapter allows the adapter to be unset.
     */
    fun loadPropertyTypes(result:Array<PropertyTypeBean>){
        typeItems.clear()
        typeItems.addAll(result)
        if (!TextUtils.isEmpty(searchBean.categoryId)){
            val categoryArray = searchBean.categoryId.split(",")
            typeItems.forEach {
                if (categoryArray.contains(it.id))
                    it.isSelect = true
            }
        }
        typeRecycler.adapter?.notifyDataSetChanged()
    }
    /**
     * Uses the recycler's own isExpand state to choose the direction and swaps the indicator arrow
     * to match. Calling it again reverses the previous toggle.
     */
    fun toggleTypeExpand(){
            if (typeRecycler.isExpand){
                typeIndicator.setImageResource(R.mipmap.icon_indicator_bottom)
                typeRecycler.startLessExpandAnim(3)
            }
            else{
                typeIndicator.setImageResource(R.mipmap.icon_indicator_top)
                typeRecycler.startExpandAnim(3)
            }
    }
}
