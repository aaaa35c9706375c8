/*
 * Shows a vertical bar chart of SuburbProfileValueDataBean values by year in a WebView that runs a
 * local ECharts page. setChart stores the list and type. The first call with a non-null list
 * creates the WebView and loads the page, and onPageFinished then runs the chart script. Later
 * calls post the script directly. markBarVerticalOptions builds the option JSON, and getChartJs
 * escapes it, wraps it in a javascript: call to installCustomChartsForOptions and replaces the
 * bar-width placeholders. The two formatter constants are also used by DemographicsIncomeView.
 */
package com.obtalor.baseutils.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.abel533.echarts.axis.CategoryAxis;
import com.github.abel533.echarts.axis.ValueAxis;
import com.github.abel533.echarts.code.PointerType;
import com.github.abel533.echarts.code.Position;
import com.github.abel533.echarts.code.Trigger;
import com.github.abel533.echarts.json.GsonOption;
import com.github.abel533.echarts.series.Bar;
import com.obtalor.baseutils.bean.SuburbProfileValueDataBean;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.print.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class EChartsSuburbView extends FrameLayout {
    private WebView webView = null;
    public static final int ECHART_TYPE_BAR_VERTICAL = 1;
    /**
     * These marker strings are written as the formatter of both the bar labels and the value axis,
     * in this view and in DemographicsIncomeView.
     */
    public static final String ECHART_FORMATTER_PERCENT="将数字改为百分比";
    public static final String ECHART_FORMATTER_PRICE="将数字改为价格";
    private int chartType;
    /**
     * Replaced on every setChart call, including with null. onPageFinished draws from whatever it
     * holds at that moment.
     */
    private List<SuburbProfileValueDataBean> list;

    public EChartsSuburbView(@NonNull Context context) {
        this(context, null);
    }

    public EChartsSuburbView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EChartsSuburbView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    //获取图表的json字符串
    private String getChartJs(List<SuburbProfileValueDataBean> list, int chartType) {
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:installCustomChartsForOptions('");
        // Only type 1 produces options. Any other type sends installCustomChartsForOptions('').
        if (chartType == ECHART_TYPE_BAR_VERTICAL) {
            sb.append(escapeForJsUrl(markBarVerticalOptions(list)));
        }
        sb.append("')");
        // The placeholder swap runs after escaping, over the whole script. 6666666 goes first
        // because 666666 matches inside it.
        String s = sb.toString().replaceAll("6666666", "\"25\"").replaceAll("666666", "\"20%\"");
        LogUtils.logChat(s);
        return s;

    }

    //将json放入 javascript: 链接的单引号字符串中
    private static String escapeForJsUrl(String json) {
        if (json == null) {
            return "";
        }
        // "%" becomes "%25" so it survives the percent-decoding loadUrl applies to a javascript:
        // URL. "'" becomes \x27 so it cannot end the quoted argument.
        return json.replace("%", "%25").replace("'", "\\x27");
    }

    private void init() {
        webView = new WebView(getContext().getApplicationContext());
        WebSettings settings = webView.getSettings();
        webView.setNestedScrollingEnabled(false);
        addView(webView);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        settings.setSupportZoom(true); //支持缩放，默认为true。
        settings.setDisplayZoomControls(true); //显示内置的缩放控件

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Drawing waits for the page to finish loading. A null or empty list leaves it
                // blank.
                if (list == null || list.isEmpty()) {
                    return;
                }
                webView.loadUrl(getChartJs(list, chartType));
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });
        webView.loadUrl("file:///android_asset/js/echart.html");
    }

    public String markBarVerticalOptions(List<SuburbProfileValueDataBean> list) {
        GsonOption option = new GsonOption();
        Bar bar = new Bar();
        option.tooltip().trigger(Trigger.axis);
        option.tooltip().axisPointer().type(PointerType.shadow);
        //barWidth 和 barMaxWidth 先用占位数字，生成json后替换为 "20%" 和 "25"
        bar.barWidth(666666).barMaxWidth(6666666);
        bar.label().normal().position(Position.top).show(Boolean.TRUE);
        List<Object> li = new ArrayList<>();
        List<Object> da = new ArrayList<>();
        // Each bean gives one x-axis category from its year and one bar value from its value, in
        // list order. Values are passed unchanged.
        for (SuburbProfileValueDataBean bean : list) {
            li.add(bean.getYear());
            da.add(bean.getValue());
        }
        CategoryAxis xAxis = new CategoryAxis();
        xAxis.data(li.toArray());
        xAxis.axisTick().setShow(false);
        bar.data(da.toArray());
        option.xAxis(xAxis);
        ValueAxis yAxis = new ValueAxis();
        yAxis.axisTick().setShow(false);
        yAxis.boundaryGap(0.0, 0.01);
        option.yAxis(yAxis);
        if (!list.isEmpty() && !TextUtils.isEmpty(list.get(0).getLabel())) {
            //$语法则代表这个表是关于金钱的表
            if (list.get(0).getLabel().contains("$")) {
                bar.label().normal().formatter(EChartsSuburbView.ECHART_FORMATTER_PRICE);
                yAxis.axisLabel().formatter(EChartsSuburbView.ECHART_FORMATTER_PRICE);
            }
            //%语法则代表这个表是关于百分比的表
            else if (list.get(0).getLabel().contains("%")) {
                bar.label().normal().formatter(EChartsSuburbView.ECHART_FORMATTER_PERCENT);
                yAxis.axisLabel().formatter(EChartsSuburbView.ECHART_FORMATTER_PERCENT);
            }

        }
        option.series(bar);
        option.color(UserConfig.COLOR_GREEN);
        option.grid().containLabel(true);
        option.grid().left("3%");
        option.grid().right("4%");
        option.grid().bottom("3%");
        option.grid().top("3%");
        // The placeholders are still in this JSON, and getChartJs replaces them.
        return option.toPrettyString();
    }


    public void setChart(final List<SuburbProfileValueDataBean> list, int type) {
        this.list = list;
        // Unlike DemographicsIncomeView, every call replaces the stored list. A null list stops
        // here without creating the WebView.
        if (list == null) return;

        this.chartType = type;
        if (webView == null) {
            init();
            return;
        }
        // The runnable uses the list passed to this call, while chartType is read from the field
        // when it runs.
        post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(getChartJs(list, chartType));
            }
        });
    }
}
