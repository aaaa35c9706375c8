/*
 * Shows a titled horizontal strip of house listings for one hub-page carousel; the title can carry
 * a link that a tap follows. The constructors inflate the shared layout, keep the title TextView,
 * set up the horizontal recycler with 10dp gaps, and route both item taps and title taps to
 * companion functions. loadData stores the section bean and pageType, sets the title and its
 * arrow, requests the carousel's listings, and shows or hides a divider based on the title. Item
 * taps and title taps both read the fields stored by the last loadData call.
 */
package com.obtalor.oneroof.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.obtalor.baseutils.analyze.AnalyzeUtils
import com.obtalor.baseutils.api.ConfigApi
import com.obtalor.baseutils.bean.HouseListBean
import com.obtalor.baseutils.bean.HubPageConfigBean
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.decoration.HorizontalDecoration
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.R
import com.obtalor.oneroof.activity.DynamicLinkUtils
import com.obtalor.oneroof.ui_app.house.HouseDetails
import com.obtalor.oneroof.ui_app.main.adapter.HomeFeaturedListingAdapter

import okhttp3.Headers

class HubPageFeaturedListingsView : BaseCustomView {
    /**
     * Every constructor assigns this before anything else uses it; loadData and both companion
     * functions read it.
     */
    private lateinit var titleView: TextView
    private val adapter = HomeFeaturedListingAdapter(java.util.ArrayList())

    constructor(context: Context) : super(context) {
        LayoutInflater.from(this.context).inflate(R.layout.layout_home_popular_suburbs, this, true)

        titleView = findViewById(R.id.text)!!
        val rvNewHomesMain: MyRecyclerView = findViewById(R.id.rvNewHomesMain)!!
        rvNewHomesMain.setHorizontal()
        rvNewHomesMain.addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
        adapter.setOnItemClickListener { _, _, position -> onItemClick(adapter, this@HubPageFeaturedListingsView, position) }

        rvNewHomesMain.adapter = adapter
        // Registered through debounceClick. Until loadData sets sectionData, the handler does
        // nothing.
        titleView.debounceClick { onTitleClick(this@HubPageFeaturedListingsView) }
    }

    /**
     * Holds the titleLink that decides both the arrow icon and where a title tap goes.
     */
    private var sectionData: HubPageConfigBean.Data.Section.SectionData? = null
    private var pageType: String? = null

    /**
     * carousel goes straight to ConfigApi.hubPageListings to choose which listings to fetch; bean
     * and pageType replace whatever an earlier call stored.
     */
    fun loadData(bean: HubPageConfigBean.Data.Section.SectionData, title: String, carousel: String,  pageType: String? = null) {
        this.sectionData = bean
        this.pageType = pageType
        titleView.text = title
        // The zero arguments leave no drawable on the left, top and bottom. The right arrow
        // appears only when titleLink is non-empty, which marks the title as tappable.
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, if (TextUtils.isEmpty(bean.titleLink)) 0 else com.obtalor.uikit.R.mipmap.icon_indicator_right_black, 0)
        setVisibility(R.id.loadingLayout, View.VISIBLE)
        ConfigApi.hubPageListings(carousel, Array<HouseListBean>::class.java, object : HttpListener {
            override fun HttpSucceed(flag: Int, data: String, headers: Headers, o: Any?) {
                // Returns before touching any view once the view is destroyed.
                if (isDestroy()) return
                val newHomesInfo = o as Array<HouseListBean>?
                setVisibility(R.id.loadingLayout, View.GONE)
                // A null or empty result hides the section instead of showing an empty strip.
                if (newHomesInfo.isNullOrEmpty()) {
                    setVisibility(R.id.mainContentLayout, View.GONE)
                } else {
                    setVisibility(R.id.mainContentLayout, View.VISIBLE)
                    // The array is copied into a new mutable list before it goes to the adapter.
                    adapter.setNewData(newHomesInfo.toMutableList())
                }
            }

            override fun HttpFail(flag: Int) {
                setVisibility(R.id.mainContentLayout, View.GONE)
            }
        })
        // Runs right after the request is sent, without waiting for the response. The divider
        // shows only when the title is exactly "Featured listings" or the same text with one
        // trailing space; any other text or letter case hides it.
        setVisibility(R.id.divider, if (TextUtils.equals(title, "Featured listings") || TextUtils.equals(title, "Featured listings ")) View.VISIBLE else View.GONE)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(this.context).inflate(R.layout.layout_home_popular_suburbs, this, true)

        titleView = findViewById(R.id.text)!!
        val rvNewHomesMain: MyRecyclerView = findViewById(R.id.rvNewHomesMain)!!
        rvNewHomesMain.setHorizontal()
        rvNewHomesMain.addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
        adapter.setOnItemClickListener { _, _, position -> onItemClick(adapter, this@HubPageFeaturedListingsView, position) }

        rvNewHomesMain.adapter = adapter
        titleView.debounceClick { onTitleClick(this@HubPageFeaturedListingsView) }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(this.context).inflate(R.layout.layout_home_popular_suburbs, this, true)

        titleView = findViewById(R.id.text)!!
        val rvNewHomesMain: MyRecyclerView = findViewById(R.id.rvNewHomesMain)!!
        rvNewHomesMain.setHorizontal()
        rvNewHomesMain.addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
        adapter.setOnItemClickListener { _, _, position -> onItemClick(adapter, this@HubPageFeaturedListingsView, position) }

        rvNewHomesMain.adapter = adapter
        titleView.debounceClick { onTitleClick(this@HubPageFeaturedListingsView) }
    }

    companion object {
        fun onItemClick(adapter: HomeFeaturedListingAdapter, view: HubPageFeaturedListingsView, position: Int) {
            // position must index a bound row, and the cast assumes every row is a HouseListBean.
            val obj = adapter.data[position] as HouseListBean
            if (!view.pageType.isNullOrEmpty())
                // Title "Featured listings" with pageType "home" logs "Featured listings_home";
                // nothing is logged when pageType is null or empty.
                AnalyzeUtils.logEvent("${view.titleView.text}_${view.pageType}")
            // Passes the whole bean along with its id, type_id and property_id.
            HouseDetails.start(view.context, obj.id, obj.type_id, obj.property_id, obj, null)
        }

        fun onTitleClick(view: HubPageFeaturedListingsView) {
            // If loadData has not run yet, sectionData is null and the tap is ignored.
            view.sectionData?.let { sectionData ->
                val link = view.decodeBase64(sectionData.titleLink)
                // titleLink is first passed through decodeBase64; if the decoded link is empty,
                // the tap does nothing.
                if (!TextUtils.isEmpty(link))
                    DynamicLinkUtils.start(view.context, link, false)
            }
        }
    }
}
