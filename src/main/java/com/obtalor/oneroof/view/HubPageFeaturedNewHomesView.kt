/*
 * Shows a titled horizontal strip of new-home projects fetched from the server, filtered by the
 * isLandHome value the caller passes. The constructors inflate the shared layout, keep the title
 * TextView, set up the horizontal recycler with 10dp gaps, and route item taps to the companion's
 * onItemClick. loadData stores pageType, shows the title and a loading state, then requests the
 * projects. Its callback either fills the adapter or hides the section. A tap opens house details
 * and logs an analytics event built from the title and the stored pageType.
 */
package com.obtalor.oneroof.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.obtalor.baseutils.analyze.AnalyzeUtils
import com.obtalor.baseutils.api.HouseApi
import com.obtalor.baseutils.bean.HouseListBean
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.decoration.HorizontalDecoration
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.R
import com.obtalor.oneroof.ui_app.house.HouseDetails
import com.obtalor.oneroof.ui_app.main.adapter.HomeFeaturedNewHomesAdapter

import okhttp3.Headers

class HubPageFeaturedNewHomesView : HubPageBaseView {
    /**
     * Each constructor assigns this before loadData or onItemClick can read it.
     */
    private lateinit var titleView: TextView
    private val adapter = HomeFeaturedNewHomesAdapter(java.util.ArrayList())

    /**
     * Every constructor does the same inflation and wiring, so later calls behave alike whichever
     * one built the view.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(this.context).inflate(R.layout.layout_home_popular_suburbs, this, true)

        titleView = findViewById(R.id.text)!!
        val rvNewHomesMain: MyRecyclerView = findViewById(R.id.rvNewHomesMain)!!
        rvNewHomesMain.setHorizontal()
        rvNewHomesMain.addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
        adapter.setOnItemClickListener { _, _, position -> onItemClick(adapter, this@HubPageFeaturedNewHomesView, position) }

        rvNewHomesMain.adapter = adapter
    }

    /**
     * onItemClick reads this when a tap happens; null or empty turns off the analytics event.
     */
    private var pageType: String? = null

    /**
     * isLandHome is sent exactly as given, with no check of its value, and every call starts a new
     * request.
     */
    fun loadData(title: String, isLandHome: String, pageType: String? = null) {
        this.pageType = pageType
        titleView.text = title
        setVisibility(R.id.loadingLayout, View.VISIBLE)
        val params: MutableMap<String, String> = java.util.LinkedHashMap()
        // isProject is always 1; only isLandHome differs between calls.
        params["isProject"] = "1"
        params["isLandHome"] = isLandHome
        HouseApi.newHomesMain(params, Array<HouseListBean>::class.java, object : HttpListener {
            override fun HttpSucceed(flag: Int, data: String, headers: Headers, o: Any?) {
                // Stops before touching any view when the view is already destroyed.
                if (isDestroy()) return
                val newHomesInfo = o as Array<HouseListBean>?
                setVisibility(R.id.loadingLayout, View.GONE)
                // A null or zero-length array hides the section instead of showing an empty strip.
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
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(this.context).inflate(R.layout.layout_home_popular_suburbs, this, true)

        titleView = findViewById(R.id.text)!!
        val rvNewHomesMain: MyRecyclerView = findViewById(R.id.rvNewHomesMain)!!
        rvNewHomesMain.setHorizontal()
        rvNewHomesMain.addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
        adapter.setOnItemClickListener { _, _, position -> onItemClick(adapter, this@HubPageFeaturedNewHomesView, position) }

        rvNewHomesMain.adapter = adapter
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(this.context).inflate(R.layout.layout_home_popular_suburbs, this, true)

        titleView = findViewById(R.id.text)!!
        val rvNewHomesMain: MyRecyclerView = findViewById(R.id.rvNewHomesMain)!!
        rvNewHomesMain.setHorizontal()
        rvNewHomesMain.addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
        adapter.setOnItemClickListener { _, _, position -> onItemClick(adapter, this@HubPageFeaturedNewHomesView, position) }

        rvNewHomesMain.adapter = adapter
    }

    companion object {
        fun onItemClick(adapter: HomeFeaturedNewHomesAdapter, view: HubPageFeaturedNewHomesView, position: Int) {
            // position must index a bound row, and the cast assumes every row is a HouseListBean.
            val obj = adapter.data[position] as HouseListBean
            if (!view.pageType.isNullOrEmpty())
                // Title "New homes" with pageType "home" logs "New homes_home"; an empty pageType
                // skips logging.
                AnalyzeUtils.logEvent("${view.titleView.text}_${view.pageType}")
            // Opens the same details screen as the featured listings strip, passing id, type_id,
            // property_id and the bean itself.
            HouseDetails.start(view.context, obj.id, obj.type_id, obj.property_id, obj, null)
        }
    }
}
