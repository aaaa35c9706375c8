/*
 * Draws a pie chart of label and count pairs from SchoolValueBean items inside a WebView that
 * loads a local ECharts HTML page. setChart stores the data and, on its first real call, creates
 * the WebView and loads the asset page. When the page finishes loading, the WebViewClient injects
 * a javascript: URL from buildChartScript, which wraps the JSON made by markPieOptions. If the
 * WebView already exists, setChart posts that script straight away. Once a non-empty list is
 * stored, later setChart calls do nothing.
 */
package com.obtalor.baseutils.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.abel533.echarts.code.Orient;
import com.github.abel533.echarts.data.PieData;
import com.github.abel533.echarts.json.GsonOption;
import com.github.abel533.echarts.series.Pie;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.R;
import com.obtalor.baseutils.bean.SchoolValueBean;
import com.obtalor.baseutils.print.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class EchartSchoolView extends FrameLayout {
    /**
     * The only chart type that buildChartScript fills in; any other value produces
     * installCustomChartsForOptions('') with an empty argument.
     */
    public static final int ECHART_TYPE_PIE = 1;
    private WebView webView = null;
    /**
     * Read again inside onPageFinished, so the values present when the page finishes are the ones
     * drawn.
     */
    private int chartType;
    private List<SchoolValueBean> chartData;

    /**
     * Builds a javascript: URL that passes the options text as a single-quoted JS string argument.
     * Backslashes are doubled before quotes are escaped, so the backslash added for a quote is not
     * doubled again; for example it's becomes it\'s.
     */
    private static String buildChartScript(EchartSchoolView echartSchoolView, List data, int chartType) {
        StringBuilder sb = new StringBuilder("javascript:installCustomChartsForOptions('");
        if (chartType == ECHART_TYPE_PIE) {
            // 转义后再放入JS单引号字符串中
            sb.append(echartSchoolView.markPieOptions(data).replace("\\", "\\\\").replace("'", "\\'"));
        }
        sb.append("')");
        // The whole script, options JSON included, is written to the chat log.
        LogUtils.logChat(sb.toString());
        return sb.toString();
    }

    /**
     * 圆形图
     */
    public String markPieOptions(List<SchoolValueBean> data) {
        // Builds the ECharts options: a title from a string resource centered in the chart, one
        // ring-shaped pie series with slice labels hidden, a vertical legend on the right, and a
        // fixed colour list. data must be non-null because the for-each loop dereferences it.
        GsonOption option = new GsonOption();
        option.title(BaseApplication.getResString(R.string.house_info_school_details_cultural_diversity));
        option.title().x("center");
        option.title().y("center");
        Pie pie = new Pie();
        pie.legendHoverLink(false);
        List<Object> names = new ArrayList<>();
        List<PieData> nv = new ArrayList<>();
        // Slice i and legend entry i come from the same item, so the legend order matches the
        // slice order; duplicate labels give duplicate legend names.
        for (SchoolValueBean item : data) {
            nv.add(new PieData(item.getLabel(), item.getCount()));
            names.add(item.getLabel());
        }
        pie.data(nv.toArray());

        // An inner radius of 60% and an outer radius of 70% leave a hole in the middle, where the
        // centered title sits.
        pie.radius("60%", "70%");
        pie.center("50%", "50%");
        pie.label().normal().show(false);

        option.legend().setOrient(Orient.vertical);
        option.legend().setX("right");
        option.legend().data(names);
        option.series(pie);
        // ECharts cycles through these seven colours, so an eighth slice reuses the first colour.
        option.color("#7ecdf4", "#ffae23", "#89c997", "#ff352f", "#3e93bc", "#ff5427", "#51aeb5");
        return option.toPrettyString();
    }

    public EchartSchoolView(@NonNull Context context) {
        this(context, null);
    }

    public EchartSchoolView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EchartSchoolView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes the data and a chart type, and sets up the WebView on first use.
     */
    public void setChart(List<SchoolValueBean> data, int type) {
        // Once a non-empty list is held, the chart cannot be replaced with new data. A stored
        // empty list or null still lets the next call through.
        if (chartData != null && !chartData.isEmpty()) {
            return;
        }
        chartData = data;
        // A null list clears the stored data and returns before any WebView is created.
        if (data == null) {
            return;
        }
        chartType = type;
        if (webView == null) {
            // The WebView is built with the application context and added as this layout's only
            // child.
            webView = new WebView(getContext().getApplicationContext());
            WebSettings settings = webView.getSettings();
            webView.setNestedScrollingEnabled(false);
            addView(webView);
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);

            settings.setSupportZoom(true);
            settings.setDisplayZoomControls(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // The script is injected only after the page has loaded, because the page must
                    // define installCustomChartsForOptions first. An empty list injects nothing.
                    if (chartData == null || chartData.isEmpty()) return;
                    webView.loadUrl(buildChartScript(EchartSchoolView.this, chartData, chartType));
                }
            });
            // The asset page loads asynchronously; drawing happens later in onPageFinished.
            webView.loadUrl("file:///android_asset/js/echart.html");
            LogUtils.logChat("setChart2");
        } else {
            // With the WebView already in place, the script runs from the message queue using
            // whatever data and type are stored when it executes.
            post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(buildChartScript(EchartSchoolView.this, chartData, chartType));
                }
            });
        }
    }

}
