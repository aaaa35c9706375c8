/*
 * Shows a titled horizontal strip of builders fetched from the server, with its own loading and
 * empty states. Each of the three constructors inflates the shared layout into this view, sets up
 * the horizontal recycler with 10dp gaps, and routes item taps to the companion's onItemClick.
 * Call loadData next. It shows the title, stores pageType, and starts a request whose callback
 * either fills the adapter or hides the content. Taps read the stored pageType and the current
 * title text, so they follow the latest loadData call.
 */
package com.obtalor.oneroof.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.obtalor.baseutils.analyze.AnalyzeUtils
import com.obtalor.baseutils.api.HouseApi
import com.obtalor.baseutils.bean.NewHomesBuildersBean
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.decoration.HorizontalDecoration
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.R
import com.obtalor.oneroof.ui_app.main.adapter.HomeFeaturedBuilderAdapter
import com.obtalor.oneroof.ui_app.new_homes.BuildersDetails

import okhttp3.Headers

class HubPageFeaturedBuilderView : HubPageBaseView {
    /**
     * Created empty at construction and filled only by the success callback in loadData, so the
     * strip has no items until a response arrives.
     */
    private val adapter = HomeFeaturedBuilderAdapter(java.util.ArrayList())

    constructor(context: Context) : super(context) {
        // attachToRoot is true, so the inflated views become children of this view; the
        // findViewById calls below and in loadData depend on that.
        LayoutInflater.from(this.context).inflate(R.layout.layout_home_popular_suburbs, this, true)

        // The !! throws during construction if the layout has no view with this id.
        val rvNewHomesMain: MyRecyclerView = findViewById(R.id.rvNewHomesMain)!!
        rvNewHomesMain.setHorizontal()
        rvNewHomesMain.addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
        // The listener passes this view instead of copying its fields, so onItemClick reads
        // pageType when the tap happens, not at construction.
        adapter.setOnItemClickListener { _, _, position -> onItemClick(adapter, this@HubPageFeaturedBuilderView, position) }

        rvNewHomesMain.adapter = adapter
    }

    /**
     * When this is null or empty, onItemClick skips the analytics event, but taps still open the
     * details.
     */
    private var pageType: String? = null

    fun loadData(title: String, pageType: String? = null) {
        this.pageType = pageType
        findViewById<TextView>(R.id.text)!!.text = title

        // Shown before the request starts; only the success callback hides it again.
        setVisibility(R.id.loadingLayout, View.VISIBLE)
        val params: MutableMap<String, String> = java.util.LinkedHashMap()
        // The only filter sent is premium=1; the LinkedHashMap keeps insertion order.
        params["premium"] = "1"
        HouseApi.newHomesBuilders(params, Array<NewHomesBuildersBean>::class.java, object : HttpListener {
            override fun HttpSucceed(flag: Int, data: String, headers: Headers, o: Any?) {
                // Once the view reports it is destroyed, the response is dropped before any view
                // is touched.
                if (isDestroy()) return
                val newHomesInfo = o as Array<NewHomesBuildersBean>?
                setVisibility(R.id.loadingLayout, View.GONE)
                // A null or zero-length array hides the whole section instead of showing an empty
                // strip.
                if (newHomesInfo.isNullOrEmpty()) {
                    setVisibility(R.id.mainContentLayout, View.GONE)
                } else {
                    setVisibility(R.id.mainContentLayout, View.VISIBLE)
                    adapter.setNewData(newHomesInfo.toMutableList())
                }
            }

            override fun HttpFail(flag: Int) {
                setVisibility(R.id.mainContentLayout, View.GONE)
            }
        })
    }

    /**
     * Performs the same inflation and wiring as the one-argument constructor, so the view behaves
     * the same whichever constructor runs.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(this.context).inflate(R.layout.layout_home_popular_suburbs, this, true)

        val rvNewHomesMain: MyRecyclerView = findViewById(R.id.rvNewHomesMain)!!
        rvNewHomesMain.setHorizontal()
        rvNewHomesMain.addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
        adapter.setOnItemClickListener { _, _, position -> onItemClick(adapter, this@HubPageFeaturedBuilderView, position) }

        rvNewHomesMain.adapter = adapter
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(this.context).inflate(R.layout.layout_home_popular_suburbs, this, true)

        val rvNewHomesMain: MyRecyclerView = findViewById(R.id.rvNewHomesMain)!!
        rvNewHomesMain.setHorizontal()
        rvNewHomesMain.addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
        adapter.setOnItemClickListener { _, _, position -> onItemClick(adapter, this@HubPageFeaturedBuilderView, position) }

        rvNewHomesMain.adapter = adapter
    }

    companion object {
        fun onItemClick(adapter: HomeFeaturedBuilderAdapter, view: HubPageFeaturedBuilderView, position: Int) {
            // The cast and the index assume position comes from a tap on a bound row of this
            // adapter; an out-of-range position throws.
            val obj = adapter.data[position] as NewHomesBuildersBean
            if (!view.pageType.isNullOrEmpty())
                // The event name is the title, an underscore, then pageType: title "Top builders"
                // with pageType "home" gives "Top builders_home".
                AnalyzeUtils.logEvent("${view.findViewById<TextView>(R.id.text)!!.text}_${view.pageType}")
            // Opens builder details using only the item's id.
            BuildersDetails.start(view.context, obj.id)
        }
    }
}
