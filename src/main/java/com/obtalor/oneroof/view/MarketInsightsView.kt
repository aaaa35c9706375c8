/*
 * Shows a suburb's market insights: three filter buttons, a four-column grid of data types and a
 * web-view chart. setData fetches the filter options, applies any caller-supplied bedroom and
 * property type as defaults, then calls refreshData. refreshData requests the value series for the
 * current defaults and charts the series whose dataType is selected. The filter options in
 * filterOptions, together with the isDefault_select flags on their items, are the shared selection
 * state. The wheel dialogs and grid taps change those flags, and the chart is then redrawn, either
 * from a new request or from the cached series in growths.
 */
package com.obtalor.oneroof.view

import android.content.Context
import android.content.res.Configuration
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.gms.common.util.Base64Utils
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.api.HouseApi
import com.obtalor.baseutils.bean.SuburbProfileFilterBean
import com.obtalor.baseutils.bean.SuburbProfileFilterValueBean
import com.obtalor.baseutils.bean.SuburbProfileValueBean
import com.obtalor.baseutils.dialog.DialogWheel
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.decoration.HorizontalDecoration
import com.obtalor.baseutils.utils.MeasureWebView
import com.obtalor.baseutils.utils.RegexUtil
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.R
import okhttp3.Headers

class MarketInsightsView : BaseCustomView {
    private val btn_market_time: TextView
    private val btn_market_bedrooms: TextView
    private val btn_market_property: TextView
    private val recyclerView_market: MyRecyclerView
    private val progressBar_market: ProgressBar
    private val fragment_market: FrameLayout
    private val tv_market_filter: TextView

    /**
     * Empty until setData runs; an empty id hides the whole view and skips both requests.
     */
    private var suburbId: String = ""
    private var suburbName: String = ""
    private var isCommercial: Boolean = false
    /**
     * Set only by a successful filter request, so the filter buttons do nothing until then.
     */
    private var filterOptions: SuburbProfileFilterBean? = null
    /**
     * Created on first chart draw and reused afterwards; onDestroy tears it down and sets it to
     * null.
     */
    private var webView: MeasureWebView? = null

    /**
     * Series from the latest value response, kept so a grid tap can redraw the chart without
     * another request.
     */
    private val growths by lazy { arrayListOf<SuburbProfileValueBean>() }
    private val adapter by lazy { MarketInsightsDataAdapter(arrayListOf()) }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_market_insights, this, true)
        btn_market_time = findViewById(R.id.btn_market_time)!!
        btn_market_bedrooms = findViewById(R.id.btn_market_bedrooms)!!
        btn_market_property = findViewById(R.id.btn_market_property)!!
        recyclerView_market = findViewById(R.id.recyclerView_market)!!
        progressBar_market = findViewById(R.id.progressBar_market)!!
        fragment_market = findViewById(R.id.fragment_market)!!
        tv_market_filter = findViewById(R.id.tv_market_filter)!!

        btn_market_time.debounceClick { showYearFilter() }
        btn_market_bedrooms.debounceClick { showBedroomFilter() }
        btn_market_property.debounceClick { showPropertyTypeFilter() }
        // Four data-type cells per row.
        recyclerView_market.setGridLayout(4)
        recyclerView_market.addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
        // At construction the adapter is not yet attached, so this call changes nothing until
        // setData attaches it.
        setDynamicConfig()
    }

    private fun showYearFilter() {
        filterOptions?.years?.let { showFilter(btn_market_time, it) }
    }

    private fun showPropertyTypeFilter() {
        filterOptions?.propertyType?.let { showFilter(btn_market_property, it) }
    }

    private fun showBedroomFilter() {
        filterOptions?.bedrooms?.let { showFilter(btn_market_bedrooms, it) }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        setDynamicConfig()
    }

    private fun setDynamicConfig() {
        recyclerView_market.adapter?.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (webView != null) {
            webView!!.stopLoading()
            webView!!.settings.javaScriptEnabled = false;
            webView!!.clearHistory();
            webView!!.clearView();
            webView!!.removeAllViews();
            webView!!.destroy();
            webView = null;
        }
        removeAllViews()
    }

    private fun loadError() {
        // Network callbacks can arrive after destruction, so this returns early instead of
        // touching views that were torn down.
        if (isDestroy())
            return
        // Hides the whole view, not only the spinner, so a failed load leaves no empty card.
        visibility = View.GONE
        progressBar_market.visibility = View.GONE
    }

    // 筛选数据
    private fun refreshData() {
        // The filter values sent come from the items flagged isDefault_select in each option list;
        // a list with no flagged item sends an empty string.
        if (isDestroy())
            return
        progressBar_market.visibility = View.VISIBLE
        val map = linkedMapOf<String, String>()
        filterOptions?.let { filterOptionsTmp ->
            var l = ""
            map["years"] = filterOptionsTmp.years?.find { it.isDefault_select?: false }?.value ?: ""
            map["dataType"] = filterOptionsTmp.dataType?.find { it.isDefault_select?: false }?.value ?: ""
            map["bedrooms"] = filterOptionsTmp.bedrooms?.find { it.isDefault_select?: false }?.value ?: ""
            map["propertyType"] = filterOptionsTmp.propertyType?.find { it.isDefault_select?: false }?.value ?: ""
            // The title falls back to "all" when no bedroom option is flagged, and " bedroom" is
            // appended only if the value lacks that word; for example, value "2" gives "Insights
            // for 2 bedroom homes in " followed by suburbName.
            l = filterOptionsTmp.bedrooms?.find { it.isDefault_select?: false }?.value ?: "all"
            findViewById<TextView>(R.id.tv_market_title)!!.text = "Insights for $l${if (!l.contains("bedroom")) " bedroom" else ""} homes in $suburbName"
        }

        // Overwrites the dataType built above, so the request always sends "-1"; the selected data
        // type is instead matched locally against the returned series at the key lookup below.
        map["dataType"] = "-1"

        cancelHttpRequest()
        HouseApi.suburbProfileValue(0, suburbId, map, Array<SuburbProfileValueBean>::class.java, object : HttpListener {
            override fun HttpFail(action: Int) {
                loadError()
            }

            override fun HttpSucceed(action: Int, rawData: String?, headers: Headers?, data: Any?) {
                if (isDestroy())
                    return
                progressBar_market.visibility = View.GONE
                growths.clear()
                (data as? Array<SuburbProfileValueBean>)?.run { growths.addAll(this) }
                // Picks the series for the grid's selected data type; if none matches, the view is
                // hidden through loadError.
                val key = filterOptions?.dataType?.find { it.isDefault_select?: false }?.value
                var growsForDataType = growths.find { TextUtils.equals(key, it.dataType) }
                if (growsForDataType != null)
                    setCharts(growsForDataType)
                else {
                    loadError()
                }
                // Each grid item whose value equals a returned series' dataType gets that series'
                // last data-point label as customValue; the tap handler in setData ignores items
                // without one.
                growths.forEach { b ->
                    adapter.data.filterIsInstance<SuburbProfileFilterValueBean>().filter { TextUtils.equals(b.dataType, it.value) }.forEach { it.customValue = b.data?.lastOrNull()?.label }
                }
                adapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * The dialog lists filter labels in order, so a selection maps back to its item by label.
     */
    private fun showFilter(tv: TextView, filters: List<SuburbProfileFilterValueBean>) {
        val stringList = arrayListOf<String>()
        filters.forEach {
            stringList.add(it.label)
        }
        DialogWheel(context, tv.hint.toString(), stringList.toTypedArray(), isCommercial, object : DialogWheel.DialogWheelListener {
            override fun onSelected(value: String) {
                // The hint keeps the full label, which the dialog receives as its current value
                // and which the lookup below compares; the text drops unit words, so "3 bedrooms"
                // shows as "3 ".
                tv.hint = value
                tv.text = value.replace("yrs", "")
                        .replace("bedrooms", "")
                        .replace("bedroom","")
                // Clears every flag first, so only one option per list stays selected before the
                // new request.
                filters.forEach {
                    it.isDefault_select = false
                }
                filters.find { TextUtils.equals(it.label, tv.hint) }?.let { it.isDefault_select = true }

                refreshData()
            }
        }).show()
    }

    private fun setCharts(growsForDataType: SuburbProfileValueBean) {
        try {
            // An empty series hides the chart frame, the summary line and the grid together.
            fragment_market.visibility = if (growsForDataType.data.isNullOrEmpty()) View.GONE else View.VISIBLE
            tv_market_filter.visibility = if (growsForDataType.data.isNullOrEmpty()) View.GONE else View.VISIBLE
            recyclerView_market.visibility = if (growsForDataType.data.isNullOrEmpty()) View.GONE else View.VISIBLE
            // Growth is shown in orange followed by the shortened period text from the time
            // button.
            tv_market_filter.text = Html.fromHtml("<font color='#FF8500'>${growsForDataType.growth}%</font> ${btn_market_time.text} change")
            if (webView == null) {
                webView = MeasureWebView(context)
                // Keeps the chart from taking focus or nested scrolls from the surrounding layout.
                webView!!.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                webView!!.isNestedScrollingEnabled = false
                webView!!.settings?.apply {
                    setSupportZoom(true)
                    javaScriptEnabled = true
                    setDisplayZoomControls(true)
                    javaScriptCanOpenWindowsAutomatically = true
                }
                // The chart page needs JavaScript enabled; data can only be pushed after it loads,
                // so on first creation the push waits for onPageFinished.
                webView!!.loadUrl("file:///android_asset/news/charts.html")
                webView!!.webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                        // Uses the series captured when the web view was created; later calls go
                        // through the else branch instead.
                        setWebViewData(growsForDataType)
                    }
                }
                // Index 0 puts the web view beneath any other children of the frame.
                fragment_market.addView(webView, 0)
            } else {
                setWebViewData(growsForDataType)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setWebViewData(growsForDataType: SuburbProfileValueBean) {
        val xitems = arrayListOf<String>()
        val yitems = arrayListOf<String>()
        var showDoller = false
        // Years become the x values and values the y values, in the series' order.
        growsForDataType.data?.forEach {
            xitems.add(it.year)
            yitems.add(it.value)
            // Overwritten on each item, so only the last data point's label decides whether a
            // dollar sign is shown.
            showDoller = it.label.contains("$")
        }
        // yjson holds the years and gjson the values, and they are passed to setChartsOptions in
        // that order.
        val yjson = BaseApplication.getGson().toJson(xitems)
        val gjson = BaseApplication.getGson().toJson(yitems)

        webView?.loadUrl("javascript:setDevice('android');")
        // Base64 keeps quotes or backslashes in the data from breaking the single-quoted
        // JavaScript string arguments.
        webView?.loadUrl("javascript:setChartsOptions('${RegexUtil.replaceBlank(Base64Utils.encode(yjson.toByteArray()))}','${RegexUtil.replaceBlank(Base64Utils.encode(gjson.toByteArray()))}',${if (showDoller) "true" else "false"},false);")
    }

    /**
     * Entry point to call after construction; every call fetches the filter options again and then
     * refreshes the chart.
     */
    fun setData(suburbId: String?, suburbName: String?, bedroom: String?, propertyType: String?, isCommercial: Boolean) {
        if (isDestroy())
            return
        this.isCommercial = isCommercial
        this.suburbId = suburbId ?: ""
        // "suburb" stands in for a missing name in the title.
        this.suburbName = suburbName ?: "suburb"

        if (TextUtils.isEmpty(this.suburbId)) {
            visibility = View.GONE
            return
        }

        // The adapter and its click listener are attached only once, even if setData is called
        // again.
        if (recyclerView_market.adapter == null) {
            adapter.setOnItemClickListener { adapter1, view, position ->
                val o = adapter1.data[position] as SuburbProfileFilterValueBean
                // Taps on the selected cell, or on a cell with no value from the last response, do
                // nothing.
                if (!o.isDefault_select && !TextUtils.isEmpty(o.customValue)) {
                    adapter.data.forEach {
                        (it as SuburbProfileFilterValueBean).isDefault_select = false
                    }
                    o.isDefault_select = true
                    adapter.notifyDataSetChanged()
                    val growsForDataType = growths.find { TextUtils.equals(o.value, it.dataType) }
                    if (growsForDataType != null)
                        setCharts(growsForDataType)
                }
            }
            recyclerView_market.adapter = adapter
        }
        visibility = View.VISIBLE
        progressBar_market.visibility = View.VISIBLE
        HouseApi.suburbProfileFilter(0, SuburbProfileFilterBean::class.java, object : HttpListener {
            override fun HttpFail(action: Int) {
                loadError()
            }

            override fun HttpSucceed(action: Int, rawData: String?, headers: Headers?, data: Any?) {
                if (isDestroy())
                    return
                (data as? SuburbProfileFilterBean)?.apply {
                    // 选择默认筛选项
                    if (!TextUtils.isEmpty(bedroom)) {
                        // A caller's bedroom value replaces the server default only if it matches
                        // an option; otherwise the default stays.
                        if (bedrooms.any { TextUtils.equals(it.value, bedroom) }) {
                            bedrooms.forEach { it.isDefault_select = false }
                            bedrooms.find { TextUtils.equals(it.value, bedroom) }?.isDefault_select = true
                        }
                    }
                    if (!TextUtils.isEmpty(propertyType)) {
                        if (this.propertyType.any { TextUtils.equals(it.value, propertyType) }) {
                            this.propertyType.forEach { it.isDefault_select = false }
                            this.propertyType.find { TextUtils.equals(it.value, propertyType) }?.isDefault_select = true
                        }
                    }
                    // Must be assigned before refreshData, which builds its query from these
                    // options.
                    filterOptions = this
                    adapter.setNewData(dataType)
                    // Labels the buttons from the flagged options, with the same unit stripping as
                    // the wheel dialog.
                    years.find { it.isDefault_select?: false }?.let {
                        btn_market_time.hint = it.label
                        btn_market_time.text = it.label.replace("yrs", "")
                    }
                    bedrooms.find { it.isDefault_select?: false }?.let {
                        btn_market_bedrooms.hint = it.label
                        btn_market_bedrooms.text = it.label.replace("bedrooms", "").replace("bedroom", "")
                    }
                    this.propertyType.find { it.isDefault_select?: false }?.let {
                        btn_market_property.hint = it.label
                        btn_market_property.text = it.label
                    }
                    refreshData()
                } ?: kotlin.run {
                    loadError()
                }
            }
        })
    }
}
