/*
 * Shows a pie chart by hosting a WebView that loads a bundled HTML chart page and passes data to
 * it through javascript: URLs. On the first call, setData creates the WebView and waits for
 * onPageFinished before pushing data, because the page's script functions exist only once it has
 * loaded. Later calls push data straight through setWebViewData. onDestroy tears the WebView down
 * and clears the field, so the next setData builds a new one.
 */
package com.obtalor.oneroof.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import com.google.android.gms.common.util.Base64Utils
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.bean.HouseDemographicsValueBean
import com.obtalor.baseutils.bean.PieBean
import com.obtalor.baseutils.utils.MeasureWebView
import com.obtalor.baseutils.utils.RegexUtil

/**
 * 饼状图
 */
class AreaStatisticsView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : BaseCustomView(context, attrs, defStyleAttr) {
        // Null until the first setData and again after onDestroy; setData checks it to choose
        // between creating and reusing.
        private var webView: MeasureWebView? = null

        fun setData(b: List<HouseDemographicsValueBean>?) {
            // A null or empty list hides the view with GONE, but that list is still sent to the
            // chart below.
            visibility = if (!b.isNullOrEmpty()) View.VISIBLE else View.GONE
            if (webView == null) {
                webView =
                    MeasureWebView(context).apply {
                        descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                        isNestedScrollingEnabled = false
                        settings?.apply {
                            setSupportZoom(true)
                            javaScriptEnabled = true
                            displayZoomControls = true
                            javaScriptCanOpenWindowsAutomatically = true
                        }
                        loadUrl("file:///android_asset/news/charts.html")
                        webViewClient =
                            object : WebViewClient() {
                                override fun onPageFinished(
                                    view: WebView?,
                                    url: String?,
                                ) {
                                    super.onPageFinished(view, url)
                                    setWebViewData(b)
                                }
                            }
                    }
                // Index 0 makes the WebView the first child of the frame, so any other children
                // draw above it.
                addView(webView, 0)
            } else {
                setWebViewData(b)
            }
        }

        // Builds two parallel lists: category names, and PieBean pairs of suburb_value with
        // category. Gson turns each list into JSON, which is then Base64 encoded and run through
        // RegexUtil.replaceBlank. Base64 text has no quote characters, so it cannot close the
        // single quotes it sits in inside the setPieOptions call. A null or empty input sends two
        // empty JSON arrays.
        private fun setWebViewData(list: List<HouseDemographicsValueBean>?) {
            val pieBeans = mutableListOf<String>()
            val pieStr = mutableListOf<PieBean>()
            list?.forEach {
                pieBeans.add(it.category)
                pieStr.add(
                    PieBean(
                        it.suburb_value,
                        it.category,
                    ),
                )
            }
            var data = BaseApplication.getGson().toJson(pieStr)
            var categories = BaseApplication.getGson().toJson(pieBeans)
            categories = RegexUtil.replaceBlank(Base64Utils.encode(categories.toByteArray()))
            data = RegexUtil.replaceBlank(Base64Utils.encode(data.toByteArray()))
            val webJs = "javascript:setPieOptions('$categories','$data',false,true);"
            webView?.loadUrl("javascript:setDevice('android');")
            webView?.loadUrl(webJs)
        }

        override fun onDestroy() {
            super.onDestroy()
            // super.onDestroy has already removed the WebView from this layout; here it is
            // stopped, emptied and destroyed.
            webView?.run {
                stopLoading()
                settings.javaScriptEnabled = false
                clearHistory()
                clearView()
                removeAllViews()
                destroy()
            }
            webView = null
            removeAllViews()
        }
    }
