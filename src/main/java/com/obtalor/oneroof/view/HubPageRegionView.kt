/*
 * Shows a horizontal strip of suburbs whose title can double as a picker for the listing type.
 * `loadData` records the property type, page type and section, derives `typeId`, and shows either
 * the plain title or a tappable "Explore all <type> ↓ by region" title. New-homes sections query
 * one of three `HouseApi` endpoints with fixed project parameters and drop suburbs that have no
 * houses. Other sections load suburbs for the current `typeId`. Choosing another type in the wheel
 * dialog rewrites `typeId`, rebuilds the title and reloads, and tapping a suburb builds a
 * `MainSearchBean` from `typeId`, `propertyType` and that suburb to open the builders list or the
 * house list.
 */
package com.obtalor.oneroof.view

import android.content.Context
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
import com.obtalor.baseutils.bean.MainSearchBean
import com.obtalor.baseutils.bean.SuburbProfileBasicBean
import com.obtalor.baseutils.db.SearchAreaDb
import com.obtalor.baseutils.dialog.DialogWheel
import com.obtalor.baseutils.model.HubPageExploreType
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.decoration.HorizontalDecoration
import com.obtalor.baseutils.tagedittext.ImageCenterSpan
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.MyApplication
import com.obtalor.oneroof.ui_app.house.HouseListFuture
import com.obtalor.oneroof.ui_app.main.adapter.HomeSuburbAdapter
import com.obtalor.oneroof.ui_app.new_homes.NewHomesBuilders
import com.obtalor.uikit.R
import okhttp3.Headers

class HubPageRegionView : HubPageBaseView {
    private var pageType: String? = null

    /**
     * Rows are replaced by `setNewData` in both success paths, and `onSuburbItemClick` indexes
     * into them by position.
     */
    internal val suburbAdapter = HomeSuburbAdapter(mutableListOf())
    /**
     * Sent as the `typeId` filter in `loadHomeSuburb` and copied into each search. `loadData`
     * overwrites it via `formatTypeId`, and the wheel picker overwrites it with the second value
     * of the chosen pair.
     */
    var typeId = "2" // Explore all for sale/by region

    /**
     * Each pair maps a display label to a typeId. The title and the wheel show the first value,
     * and lookups match `typeId` against the second value.
     */
    var exploreTypes = mutableListOf(
            Pair("commercial for sale", "2"),
            Pair("commercial for lease", "6"),
    )

    private lateinit var titleView: TextView

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        LayoutInflater.from(context).inflate(R.layout.comp_hub_page_list, this, true)
        titleView = findViewById(R.id.title)!!
        val recycler = findViewById<MyRecyclerView>(R.id.recycler)!!

        // Without a link movement method the `ClickableSpan` built in `updateExploreTitle` would
        // not receive taps, so the type picker could not open.
        titleView.movementMethod = LinkMovementMethod.getInstance()
        recycler.setHorizontal()
        recycler.addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
        suburbAdapter.setOnItemClickListener { _, _, position -> onSuburbItemClick(position) }
        recycler.adapter = suburbAdapter
    }

    fun onSuburbItemClick(position: Int) {
        val bean = suburbAdapter.data[position]
        if (!TextUtils.isEmpty(pageType)) {
            AnalyzeUtils.logEvent("${titleView.text}_$pageType")
        }
        // This event is logged on every suburb tap, whatever the pageType.
        AnalyzeUtils.logEventFromPerformSearch("region_modal")

        val searchBean = MainSearchBean()
        searchBean.typeId = typeId
        searchBean.homeTags = propertyType
        searchBean.historyType = getSectionCode()

        val searchArea = SearchAreaDb()
        searchArea.areaId = bean.id
        searchArea.label = bean.label
        searchArea.lat = bean.lat
        searchArea.lng = bean.lng
        searchArea.level = bean.level
        searchBean.list.add(searchArea)
        searchBean.title = bean.label
        // `pageSection` is the `exploreType` passed to `loadData`, so only the "builders" section
        // opens the builders screen.
        if (TextUtils.equals(pageSection, "builders")) {
            NewHomesBuilders.start(context, searchBean)
        } else {
            HouseListFuture.start(context, searchBean)
        }
    }

    fun updateExploreTitle() {
        val sb = SpannableStringBuilder()
        sb.append("Explore all ")
        // Keeps the pairs whose second value equals `typeId` and takes the last label; for
        // example, "6" gives "commercial for lease". An unmatched id gives "", so both spans cover
        // zero characters.
        val currentTab = exploreTypes.filter { TextUtils.equals(typeId, it.second) }.map { it.first }.lastOrNull() ?: ""
        val sbDate2 = SpannableString(currentTab)
        sbDate2.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val valueList = exploreTypes.map { it.first }
                // Recomputed at tap time rather than captured, so the dialog marks whichever type
                // is current when it opens.
                val currentTab = exploreTypes.filter { TextUtils.equals(typeId, it.second) }.map { it.first }.lastOrNull() ?: ""
                // The callback position indexes `exploreTypes` directly, because `valueList` was
                // mapped from it in the same order.
                DialogWheel(context, currentTab, valueList.toTypedArray(), true) { position ->
                    typeId = exploreTypes[position].second
                    updateExploreTitle()
                    loadHomeSuburb()
                }.show()
            }
        }, 0, currentTab.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        sbDate2.setSpan(ForegroundColorSpan(BaseApplication.getResColor(R.color.secondaryColor)), 0, currentTab.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        sb.append(sbDate2)

        val sbTime2 = SpannableString(" ↓")
        // The span covers index 1 to 2, the arrow character, which is replaced by the icon; the
        // leading space stays as a gap after the label.
        sbTime2.setSpan(ImageCenterSpan(MyApplication.getInstance(), R.mipmap.icon_indicator_bottom_secondary), 1, 2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        sb.append(sbTime2)
        sb.append(" by region")
        titleView.text = sb
    }

    fun loadData(title: String, exploreType: String, titleType: String, homeTags: String, pageType: String? = null) {
        // These fields are read later by `onSuburbItemClick`, so they must be set before any rows
        // can appear.
        propertyType = homeTags
        this.pageType = pageType
        this.pageSection = exploreType
        setVisibility(R.id.loadingLayout, View.VISIBLE)
        // Set before `updateExploreTitle` so the title label matches the new type.
        typeId = HubPageExploreType.formatTypeId(exploreType)
        if (TextUtils.equals(titleType, "1")) {
            titleView.text = title
        } else {
            updateExploreTitle()
        }


        if (HubPageExploreType.isNewHomes(exploreType)) {
            val listener = object : HttpListener {
                override fun HttpSucceed(flag: Int, result: String?, headers: Headers?, obj: Any?) {
                    dismissLoading()
                    setVisibility(R.id.loadingLayout, View.GONE)

                    val suburbs = mutableListOf<SuburbProfileBasicBean>()
                    (obj as? Array<SuburbProfileBasicBean>)?.filter {
                        // Keeps only suburbs whose `house_count` is non-empty and not "0"; for
                        // example, "12" is kept while "" and "0" are dropped.
                        !TextUtils.equals(it.house_count, "0") && !TextUtils.isEmpty(it.house_count)
                    }?.forEach {
                        suburbs.add(it)
                    }

                    if (suburbs.isEmpty()) {
                        setVisibility(R.id.hubRegionLayout, View.GONE)
                    } else {
                        setVisibility(R.id.hubRegionLayout, View.VISIBLE)
                        suburbAdapter.setNewData(suburbs)
                    }
                }

                override fun HttpFail(flag: Int) {
                    dismissLoading()
                    setVisibility(R.id.loadingLayout, View.GONE)
                    setVisibility(R.id.hubRegionLayout, View.GONE)
                }
            }

            // The fixed values `isProject`=1 and `typeId`=1 are always sent. `isLandHome` is "1"
            // for house-land, "0" for apartments-terraces and absent for other sections.
            val params = mutableMapOf<String, String>()
            params["isProject"] = "1"
            params["typeId"] = "1"
            if (TextUtils.equals(exploreType, "house-land")) {
                params.put("isLandHome", "1")
            } else if (TextUtils.equals(exploreType, "apartments-terraces")) {
                params.put("isLandHome", "0")
            }

            // "newhomes" uses the general suburb endpoint with these parameters, "builders" uses
            // the builder count, and every other new-homes section uses the new-homes count.
            if (TextUtils.equals(exploreType, "newhomes")) { // newhomes
                HouseApi.homeSuburb(0, params, Array<SuburbProfileBasicBean>::class.java, listener)
            } else if (TextUtils.equals(exploreType, "builders")) {
                HouseApi.newHomesBuilderCount(params, Array<SuburbProfileBasicBean>::class.java, listener)
            } else {
                HouseApi.newHomesCount(params, Array<SuburbProfileBasicBean>::class.java, listener)
            }
        } else {
            // Non-new-homes sections filter only by the `typeId` derived above.
            loadHomeSuburb()
        }

    }

    /**
     * Reads the current `typeId` field, so it serves both the initial load and reloads after a
     * pick in the wheel dialog.
     */
    private fun loadHomeSuburb() {
        val params = mutableMapOf<String, String>()
        params["typeId"] = typeId
        HouseApi.homeSuburb(0, params, Array<SuburbProfileBasicBean>::class.java, object : HttpListener {
            override fun HttpSucceed(flag: Int, result: String?, headers: Headers?, obj: Any?) {
                // Responses that arrive after teardown are ignored, leaving the view untouched.
                if (isDestroy()) return
                dismissLoading()
                setVisibility(R.id.loadingLayout, View.GONE)
                val data = obj as? Array<SuburbProfileBasicBean>
                if (data.isNullOrEmpty()) {
                    setVisibility(R.id.hubRegionLayout, View.GONE)
                } else {
                    setVisibility(R.id.hubRegionLayout, View.VISIBLE)
                    suburbAdapter.setNewData(data.toMutableList())
                }
            }

            override fun HttpFail(flag: Int) {
                if (isDestroy()) return
                dismissLoading()
                setVisibility(R.id.loadingLayout, View.GONE)
                setVisibility(R.id.hubRegionLayout, View.GONE)
            }
        })
    }


}
