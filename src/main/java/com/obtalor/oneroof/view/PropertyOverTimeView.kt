/*
 * Shows a property's value history as a chart drawn in a WebView from a bundled HTML page. The
 * constructors inflate the panel and wire its close button. loadData fetches the history for a
 * property id through HouseApi, then lazily creates the WebView, waits for the page to finish and
 * pushes the JSON into it through JavaScript calls. The progress bar doubles as state: it is
 * visible while a request runs and is hidden once any response arrives. onDestroy tears down the
 * WebView, and both callbacks check isDestroy before touching views.
 */
package com.obtalor.oneroof.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.lifecycle.LifecycleObserver
import com.google.android.gms.common.util.Base64Utils
import com.obtalor.baseutils.api.HouseApi
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.utils.MeasureWebView
import com.obtalor.baseutils.utils.RegexUtil
import com.obtalor.oneroof.R
import okhttp3.Headers

class PropertyOverTimeView : BaseCustomView, LifecycleObserver {
    private var progressBar: ProgressBar? = null
    private var webView: MeasureWebView? = null

    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_over_time, this, true)
        progressBar = findViewById(R.id.progressBarOverTime)!!
        // The close button only makes layoutOverTime invisible; the data and the WebView stay in
        // place.
        findViewById<View>(R.id.closeButtonOverTime)!!.debounceClick { findViewById<View>(R.id.layoutOverTime)!!.visibility = INVISIBLE }
    }

    private fun setWebViewData(historicDbValuesJson: String) {
        // setDevice is sent before setCharts on every push.
        webView?.loadUrl("javascript:setDevice('android');")
        // The JSON is Base64-encoded so that quotes or newlines in it cannot break out of the
        // single-quoted JavaScript literal. The encoded text also passes through
        // RegexUtil.replaceBlank before it is embedded.
        webView?.loadUrl("javascript:setCharts('" + RegexUtil.replaceBlank(Base64Utils.encode(historicDbValuesJson.toByteArray())) + "',false);")
    }

    fun loadData(propertyId: String) {
        // Once any response has hidden the progress bar, later calls return here without sending a
        // new request. An empty id sends nothing and leaves the bar as it is.
        if (progressBar?.visibility == GONE) return

        if (!TextUtils.isEmpty(propertyId)) {
            progressBar?.visibility = VISIBLE
            HouseApi.propertyOverTime(propertyId, object: HttpListener {
                override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, extra: Any?) {
                    // The response can arrive after the host is destroyed, when webView and the
                    // child views have already been released.
                    if (isDestroy()) return

                    progressBar?.visibility = GONE
                    if (webView == null) {
                        // The WebView is built only on the first success. Blocking descendant
                        // focus and disabling nested scrolling keep it from taking focus or scroll
                        // gestures from the enclosing layout.
                        webView = MeasureWebView(context)
                        webView?.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                        webView?.isNestedScrollingEnabled = false
                        val webSettings: WebSettings? = webView?.settings
                        if (webSettings != null) {
                            webSettings.setSupportZoom(true)
                            webSettings.javaScriptEnabled = true
                            webSettings.displayZoomControls = true
                            webSettings.javaScriptCanOpenWindowsAutomatically = true
                        }
                        // Data cannot be pushed until charts.html has loaded, so the first payload
                        // is delivered from onPageFinished. A null body becomes an empty string.
                        webView?.loadUrl("file:///android_asset/news/charts.html")
                        webView?.webViewClient = (object : WebViewClient() {
                            override fun onPageFinished(view: WebView?, url: String?) {
                                super.onPageFinished(view, url)
                                setWebViewData(data ?: "")
                            }
                        })
                        // Index 0 places the WebView first among the children, so the inflated
                        // panel is drawn over it.
                        addView(webView, 0)
                    } else {
                        // An existing WebView already has the page loaded, so the data goes
                        // straight in.
                        setWebViewData(data ?: "")
                    }
                }

                override fun HttpFail(flag: Int) {
                    if (isDestroy()) return
                    progressBar?.visibility = GONE
                }
            })
        }
    }

    /**
     * Stops and clears the WebView before destroying it, then drops the reference and removes
     * every child, including the inflated panel.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (webView != null) {
            webView!!.stopLoading()
            webView!!.settings.javaScriptEnabled = false
            webView!!.clearHistory()
            webView!!.clearView()
            webView!!.removeAllViews()
            webView!!.destroy()
        }
        webView = null
        removeAllViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_over_time, this, true)
        progressBar = findViewById(R.id.progressBarOverTime)!!
        findViewById<View>(R.id.closeButtonOverTime)!!.debounceClick { findViewById<View>(R.id.layoutOverTime)!!.visibility = INVISIBLE }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_over_time, this, true)
        progressBar = findViewById(R.id.progressBarOverTime)!!
        findViewById<View>(R.id.closeButtonOverTime)!!.debounceClick { findViewById<View>(R.id.layoutOverTime)!!.visibility = INVISIBLE }
    }

}
