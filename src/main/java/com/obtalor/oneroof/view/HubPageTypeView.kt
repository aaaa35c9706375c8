/*
 * Shows a section title and a list of category items for a hub page, and opens a house list when
 * an item is tapped. loadData stores the section's property tags, page type and type id. It then
 * sets either a plain title or a clickable "Explore all <label> by type" title, and fetches either
 * new-homes or commercial categories. Tapping the label opens a wheel of typeOptions; picking one
 * changes typeId, rebuilds the title and refetches commercial categories. Both fetch callbacks
 * return at once when isDestroy() is true; otherwise they hide the progress bar, and they hide
 * ll_type on failure or an empty result.
 */
package com.obtalor.oneroof.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.analyze.AnalyzeUtils
import com.obtalor.baseutils.api.HouseApi
import com.obtalor.baseutils.bean.HouseCategoryBean
import com.obtalor.baseutils.bean.MainSearchBean
import com.obtalor.baseutils.bean.NewHomesTypeBean
import com.obtalor.baseutils.dialog.DialogWheel
import com.obtalor.baseutils.model.HubPageExploreType
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.decoration.GridDecoration
import com.obtalor.baseutils.pulltorefresh.decoration.HorizontalDecoration
import com.obtalor.baseutils.tagedittext.ImageCenterSpan
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.MyApplication
import com.obtalor.oneroof.ui_app.house.HouseListFuture
import com.obtalor.oneroof.ui_app.main.adapter.HomeCommercialTypeAdapter
import com.obtalor.oneroof.ui_app.main.adapter.NewHomesTypeAdapter
import com.obtalor.uikit.R
import okhttp3.Headers

class HubPageTypeView : HubPageBaseView {

    private lateinit var titleView: TextView
    private lateinit var recyclerView: MyRecyclerView
    /**
     * Adapter for commercial categories; initView attaches it and loadCommercialMainType fills it.
     */
    private val adapter = HomeCommercialTypeAdapter(ArrayList())
    /**
     * The default "2" matches the "commercial for sale" option; loadData normally overwrites it.
     * It is read by the title, the commercial request and every search bean.
     */
    var typeId: String = "2"
    /**
     * Pairs of display label and type id; initView replaces the empty default. The list order
     * fixes the positions shown in the wheel dialog.
     */
    var typeOptions: MutableList<Pair<String, String>> = mutableListOf()
    /**
     * When non-empty, item taps log an extra event named from the title text and this value.
     */
    private var pageType: String? = null

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    /**
     * Every constructor calls this, so the layout and listeners exist before loadData runs.
     */
    private fun initView(context: Context) {
        typeOptions = mutableListOf(
            Pair("commercial for sale", "2"),
            Pair("commercial for lease", "6"),
        )
        // attachToRoot is true, so the findViewById calls below search the inflated children of
        // this view.
        LayoutInflater.from(context).inflate(R.layout.inflater_view_hub_page_type, this, true)
        titleView = findViewById(R.id.tv_title)!!
        recyclerView = findViewById(R.id.rv_type)!!
        // Without this movement method the ClickableSpan in the explore title would not receive
        // taps.
        titleView.movementMethod = LinkMovementMethod.getInstance()
        recyclerView.setHorizontal()
        recyclerView.addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
        adapter.setOnItemClickListener { _, _, position ->
            run {
                // position indexes adapter.data, which loadCommercialMainType fills only with
                // HouseCategoryBean items.
                val bean = adapter.data[position] as HouseCategoryBean
                if (!TextUtils.isEmpty(pageType)) {
                    // With title text "Explore all commercial for sale ↓ by type" and pageType
                    // "hub", the event is that text followed by "_hub".
                    AnalyzeUtils.logEvent("${titleView.text}_$pageType")
                }
                AnalyzeUtils.logEventFromPerformSearch("listing_type_modal")
                HouseListFuture.start(
                    context,
                    MainSearchBean().apply {
                        typeId = this@HubPageTypeView.typeId
                        homeTags = propertyType
                        historyType = getSectionCode()
                        // The filter joins alias and value with an underscore, so alias "category"
                        // and value "office" give "category_office".
                        filter = "${bean.filter_alias}_${bean.filter_value}"
                        filterCategoryLabel = bean.label
                        title = BaseApplication.getResString(R.string.new_developments_all_nz)
                    }
                )
            }
        }
        recyclerView.adapter = adapter
    }

    private fun setExploreTitle() {
        val builder = SpannableStringBuilder()
        builder.append("Explore all ")

        // Label of the option matching the current type id, empty when none matches
        val label = typeOptions.filter { TextUtils.equals(typeId, it.second) }.lastOrNull()?.first ?: ""
        val strTag = SpannableString(label)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The dialog preselects the current label and lists every label; the callback's
                // position indexes typeOptions.
                val dialog = DialogWheel(
                    context,
                    typeOptions.filter { TextUtils.equals(typeId, it.second) }.lastOrNull()?.first ?: "",
                    typeOptions.map { it.first }.toTypedArray(),
                    false
                ) { position ->
                    typeId = typeOptions[position].second
                    // typeId is assigned before these two calls, so both the rebuilt title and the
                    // new request use the chosen id.
                    setExploreTitle()
                    loadCommercialMainType()
                }
                dialog.show()
            }
        }
        // Both spans cover the whole label, so the full label text is tappable and coloured.
        strTag.setSpan(clickableSpan, 0, strTag.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        strTag.setSpan(
            ForegroundColorSpan(BaseApplication.getResColor(R.color.secondaryColor)),
            0,
            strTag.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.append(strTag)

        // The arrow character sits at index 1. ImageCenterSpan over range 1 to 2 draws the
        // indicator icon in its place, and the leading space keeps a gap after the label.
        val img = SpannableString(" \u2193")
        img.setSpan(
            ImageCenterSpan(
                MyApplication.getInstance(),
                R.mipmap.icon_indicator_bottom_secondary
            ), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.append(img)

        builder.append(" by type")
        titleView.text = builder

    }

    fun loadData(
        title: String,
        exploreType: String,
        titleType: String,
        homeTags: String,
        pageType: String? = null
    ) {
        // propertyType is stored first because search beans read it when items are tapped.
        propertyType = homeTags
        this.pageType = pageType
        // The progress bar stays visible until a fetch callback hides it.
        setVisibility(R.id.progressBar, VISIBLE)
        // typeId is set before the title is built, so setExploreTitle names this section's type.
        typeId = HubPageExploreType.formatTypeId(exploreType)
        // Only titleType "1" shows the given title as plain text; any other value builds the
        // clickable explore title.
        if (TextUtils.equals(titleType, "1")) {
            titleView.text = title
        } else {
            setExploreTitle()
        }
        if (HubPageExploreType.isNewHomes(exploreType)) {
            // New homes
            loadNewHomesType()
        } else {
            loadCommercialMainType()
        }
    }

    /**
     * Unlike the commercial request, this request sends no type id.
     */
    private fun loadNewHomesType() {
        HouseApi.newHomesType(
            Array<NewHomesTypeBean>::class.java,
            object : HttpListener {
                override fun HttpFail(flag: Int) {
                    if (isDestroy()) {
                        return
                    }
                    // ll_type is hidden on failure, removing the whole type block.
                    setVisibility(R.id.ll_type, GONE)
                    setVisibility(R.id.progressBar, GONE)
                }

                override fun HttpSucceed(
                    flag: Int,
                    _data: String?,
                    headers: Headers?,
                    b: Any?
                ) {
                    if (isDestroy()) {
                        return
                    }
                    setVisibility(R.id.progressBar, GONE)
                    val newHomesTypeBeans = b as Array<NewHomesTypeBean>?
                    if (newHomesTypeBeans.isNullOrEmpty()) {
                        setVisibility(R.id.ll_type, GONE)
                        return
                    }
                    setVisibility(R.id.ll_type, VISIBLE)
                    // The span count equals the item count, so all items share one row.
                    recyclerView.setGridLayout(newHomesTypeBeans.size)
                    // Existing decorations are cleared first, so the horizontal spacing added in
                    // initView is not stacked with the grid spacing.
                    recyclerView.removeAllItemDecoration()
                    recyclerView.addItemDecoration(GridDecoration(ScreenUtil.getPxByDp(7.5f)))
                    // Each success builds a new adapter from the returned items and replaces the
                    // one on the list.
                    recyclerView.adapter =
                        NewHomesTypeAdapter(newHomesTypeBeans.toMutableList()).apply {
                            setOnItemClickListener { _, view, position ->
                                run {
                                    val bean = data[position] as NewHomesTypeBean
                                    if (!TextUtils.isEmpty(pageType)) {
                                        AnalyzeUtils.logEvent(
                                            "${titleView.text}_$pageType"
                                        )
                                    }
                                    AnalyzeUtils.logEventFromPerformSearch("listing_type_modal")
                                    HouseListFuture.start(
                                        view.context,
                                        MainSearchBean().apply {
                                            typeId = this@HubPageTypeView.typeId
                                            homeTags = propertyType
                                            historyType = getSectionCode()
                                            // The item's filter_alias is passed as premium instead
                                            // of as a filter string.
                                            this.premium = bean.filter_alias
                                            // The if expression also sets title as a side effect.
                                            // The "nzme-price-drop" alias sets both title and
                                            // label to "price drops nz"; any other alias uses the
                                            // item label as title and leaves filterCategoryLabel
                                            // null.
                                            filterCategoryLabel =
                                                if (TextUtils.equals(
                                                        bean.filter_alias,
                                                        "nzme-price-drop"
                                                    )
                                                ) {
                                                    title = "price drops nz"
                                                    "price drops nz"
                                                } else {
                                                    title = bean.label
                                                    null
                                                }
                                        }
                                    )
                                }
                            }
                        }
                }
            })
    }

    /**
     * Sends the current typeId, so the result depends on the option chosen in the wheel dialog.
     */
    private fun loadCommercialMainType() {
        HouseApi.commercialMainType(
            this.typeId,
            Array<HouseCategoryBean>::class.java,
            object : HttpListener {
                override fun HttpFail(flag: Int) {
                    if (isDestroy()) {
                        return
                    }
                    // Both callbacks call dismissLoading as well as hiding the progress bar.
                    dismissLoading()
                    setVisibility(R.id.progressBar, GONE)
                    setVisibility(R.id.ll_type, GONE)
                }

                override fun HttpSucceed(
                    flag: Int,
                    data: String?,
                    headers: Headers?,
                    b: Any?
                ) {
                    if (isDestroy()) {
                        return
                    }
                    dismissLoading()
                    setVisibility(R.id.progressBar, GONE)
                    val commercialTypeBeans = b as Array<HouseCategoryBean>?
                    if (commercialTypeBeans.isNullOrEmpty()) {
                        setVisibility(R.id.ll_type, GONE)
                        return
                    }
                    setVisibility(R.id.ll_type, VISIBLE)
                    // setNewData replaces the adapter's whole list with the returned categories.
                    adapter.setNewData(commercialTypeBeans.toMutableList())
                }
            })
    }

}
