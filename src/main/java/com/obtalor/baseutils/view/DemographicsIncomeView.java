/*
 * Shows a chart of HouseDemographicsValueBean data in a WebView that runs a local ECharts page.
 * The option JSON is built with the echarts Java builder as a pie, a horizontal bar or a vertical
 * bar chart. That JSON is escaped and passed to the page's installCustomChartsForOptions through a
 * javascript: URL. The first setChart with a non-null list creates the WebView and loads the page,
 * and drawing waits for onPageFinished. A later call runs the script on the page already loaded,
 * but once a non-empty list is stored, further calls are ignored. The formatter marker strings are
 * shared with EChartsSuburbView.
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
import com.github.abel533.echarts.data.PieData;
import com.github.abel533.echarts.json.GsonOption;
import com.github.abel533.echarts.series.Bar;
import com.github.abel533.echarts.series.Pie;
import com.obtalor.baseutils.bean.HouseDemographicsValueBean;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.print.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 人口统计-年收入 柱形图
 */
public class DemographicsIncomeView extends FrameLayout {
    /**
     * Null until the first setChart with a non-null list. After that, its being non-null sends
     * later calls to a posted script run instead of a fresh page load.
     */
    private WebView webView = null;
    public static final int ECHART_TYPE_BAR_VERTICAL = 1;
    public static final int ECHART_TYPE_BAR_HORIZONTAL = 2;
    public static final int ECHART_TYPE_PIE = 3;
    /**
     * Holds one of the three type constants. getChartJs treats any value other than pie or
     * horizontal as vertical.
     */
    private int chartType;
    /**
     * Read by onPageFinished and the posted runnable when they run, not when they were scheduled.
     * Once it holds a non-empty list, setChart ignores every further call.
     */
    private List<HouseDemographicsValueBean> list;

    public DemographicsIncomeView(@NonNull Context context) {
        this(context, null);
    }

    public DemographicsIncomeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DemographicsIncomeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    //获取图表的json字符串
    private String getChartJs(List<HouseDemographicsValueBean> list, int chartType) {
        // The result has the form javascript:installCustomChartsForOptions('{...}'). Type 3 builds
        // a pie, type 2 a horizontal bar, and any other value, including 1 and 0, a vertical bar.
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:installCustomChartsForOptions('");
        if (chartType == ECHART_TYPE_PIE) {
            sb.append(escapeForJsUrl(markPieOptions(list)));
        } else if (chartType == ECHART_TYPE_BAR_HORIZONTAL) {
            sb.append(escapeForJsUrl(markBarHorizontalOptions(list)));
        } else {
            sb.append(escapeForJsUrl(markBarVerticalOptions(list)));
        }
        sb.append("')");
        LogUtils.logChat(sb.toString());
        return sb.toString();

    }

    //将json放入 javascript: 链接的单引号字符串中
    private static String escapeForJsUrl(String json) {
        // A null JSON gives an empty argument, so the call becomes
        // installCustomChartsForOptions('').
        if (json == null) {
            return "";
        }
        // loadUrl percent-decodes a javascript: URL, so "%" becomes "%25" and a label such as
        // "20%" still reaches the page as "20%". A single quote becomes \x27 so it cannot close
        // the quoted argument early.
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

        // The chart is drawn only once the asset page has finished loading, because the script
        // function lives in that page. A null or empty list leaves it blank.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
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

        // The page is loaded once per WebView, and later setChart calls only run the chart script
        // against it.
        webView.loadUrl("file:///android_asset/js/echart.html");
        LogUtils.logChat("setChart2");
    }

    public String markBarHorizontalOptions(List<HouseDemographicsValueBean> list) {
        GsonOption option = new GsonOption();
        option.tooltip().trigger(Trigger.axis);
        option.tooltip().axisPointer().type(PointerType.shadow);
        Bar bar = new Bar();
        // The width setters take numbers, so 666666 and 6666666 stand in here. They are swapped
        // for "20%" and "25" in the finished JSON at the return.
        bar.barWidth(666666).barMaxWidth(6666666);
        bar.label().normal().position(Position.right).show(true);

        List<String> li = new ArrayList<>();
        List<String> da = new ArrayList<>();


        StringBuilder sb = new StringBuilder();
        for (HouseDemographicsValueBean bean : list) {
            if (bean == null) continue;
            if (TextUtils.isEmpty(bean.getLabel())) {
                bean.setLabel("");
            }
            // An empty label is set to "" on the caller's bean. "%" is stripped so "45%" becomes
            // the bar value "45", while the label keeps its "%" for the formatter check below.
            da.add(bean.getLabel().replace("%", ""));

            // A null or empty category is added unchanged, so the axis list stays the same length
            // as the data list.
            if (TextUtils.isEmpty(bean.getCategory())) {
                li.add(bean.getCategory());
                continue;
            }
            String[] strings = bean.getCategory().split(" ");
            sb.setLength(0);
            if (strings == null) {
                li.add(bean.getCategory());
                continue;
            }
            // A category of three or more words gets a backslash-r before each word and a
            // backslash-n before the third. For example, "Less than $650 weekly" becomes
            // \rLess\rthan\n\r$650\rweekly, wrapping the label after two words. One or two words
            // stay as they are.
            if (strings.length > 2) {
                int i = 0;
                for (String str : strings) {
                    if (i == 2) {
                        sb.append("\\n");
                    }
                    sb.append("\\r").append(str);
                    i++;
                }
                li.add(sb.toString());

            } else {
                li.add(bean.getCategory());
            }

        }
        CategoryAxis yAxis = new CategoryAxis();
        yAxis.data(li.toArray());
        yAxis.axisTick().setShow(false);

        bar.data(da.toArray());
        option.yAxis(yAxis);

        ValueAxis xAxis = new ValueAxis();
        xAxis.boundaryGap(0.0, 0.01);
        xAxis.axisTick().setShow(false);
        option.xAxis(xAxis);
        // Only the first bean's label picks the formatter for the whole chart. "$" wins over "%",
        // and a label with neither leaves plain numbers.
        if (!list.isEmpty() && !TextUtils.isEmpty(list.get(0).getLabel())) {
            //$语法则代表这个表是关于金钱的表
            if (list.get(0).getLabel().contains("$")) {
                bar.label().normal().formatter(EChartsSuburbView.ECHART_FORMATTER_PRICE);
                xAxis.axisLabel().formatter(EChartsSuburbView.ECHART_FORMATTER_PRICE);
            }
            //%语法则代表这个表是关于百分比的表
            else if (list.get(0).getLabel().contains("%")) {
                bar.label().normal().formatter(EChartsSuburbView.ECHART_FORMATTER_PERCENT);
                xAxis.axisLabel().formatter(EChartsSuburbView.ECHART_FORMATTER_PERCENT);
            }

        }
        option.series(bar);
        option.color(UserConfig.COLOR_GREEN);
        option.grid().containLabel(true);
        option.grid().left("2%");
        option.grid().right("5%");
        option.grid().bottom("3%");
        option.grid().top("3%");
        // 6666666 must be replaced first, because 666666 also matches inside it. The other order
        // would turn 6666666 into "20%"6.
        return option.toPrettyString().replaceAll("6666666", "\"25\"").replaceAll("666666", "\"20%\"");
    }

    public String markBarVerticalOptions(List<HouseDemographicsValueBean> list) {
        GsonOption option = new GsonOption();
        option.tooltip().trigger(Trigger.axis);
        option.tooltip().axisPointer().type(PointerType.shadow);
        Bar bar = new Bar();
        bar.barWidth(666666).barMaxWidth(6666666);
        // In the vertical variant categories go on the x axis without word wrapping, and values
        // are labelled above the bars. Label, formatter and placeholder handling match the
        // horizontal version.
        bar.label().normal().position(Position.top).show(true);

        List<String> li = new ArrayList<>();
        List<String> da = new ArrayList<>();
        for (HouseDemographicsValueBean bean : list) {
            if (bean == null) continue;

            li.add(bean.getCategory());
            if (TextUtils.isEmpty(bean.getLabel())) {
                bean.setLabel("");
            }
            da.add(bean.getLabel().replace("%", ""));
        }
        CategoryAxis xAxis = new CategoryAxis();
        xAxis.data(li.toArray());
        xAxis.axisTick().setShow(false);

        bar.data(da.toArray());
        option.xAxis(xAxis);

        ValueAxis yAxis = new ValueAxis();
        yAxis.boundaryGap(0.0, 0.01);
        yAxis.axisTick().setShow(false);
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
        option.grid().containLabel(true);
        option.grid().left("3%");
        option.grid().right("4%");
        option.grid().bottom("5%");
        option.grid().top("5%");
        option.color(UserConfig.COLOR_GREEN);
        return option.toPrettyString().replaceAll("6666666", "\"25\"").replaceAll("666666", "\"20%\"");
    }

    //饼状图
    public String markPieOptions(List<HouseDemographicsValueBean> list) {
        GsonOption option = new GsonOption();
        Pie pie = new Pie();
        pie.legendHoverLink(false);
        List<PieData> pieDataList = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        for (HouseDemographicsValueBean bean : list) {
            if (bean == null) continue;
            sb.setLength(0);
            String category = bean.getCategory();
            // A null category becomes an empty name part. Three or more words are wrapped as in
            // the horizontal bar chart.
            String[] strings = category == null ? null : category.split(" ");
            sb.setLength(0);
            if (strings == null) {
                category = "";
            } else {
                if (strings.length > 2) {
                    int i = 0;
                    for (String str : strings) {
                        if (i == 2) {
                            sb.append("\\n");
                        }
                        sb.append("\\r").append(str);
                        i++;
                    }
                    category = sb.toString();

                } else {
                    category = bean.getCategory();
                }
            }

            sb.setLength(0);
            if (TextUtils.isEmpty(bean.getLabel())) {
                bean.setLabel("");
            }
            // Each slice name is the category, a backslash-n, and the label in parentheses, while
            // the value drops "%". For example, category "Nil income" with label "12%" gives name
            // Nil income\n(12%) and value "12".
            sb.append(category).append("\\n").append("(").append(bean.getLabel()).append(")");
            pieDataList.add(new PieData(sb.toString(), bean.getLabel().replace("%", "")));
        }
        pie.data(pieDataList.toArray());
        // An inner and outer radius make the pie a ring. The four colors below are used for the
        // slices in order.
        pie.radius("30%", "40%");
        pie.center("50%", "50%");
        option.series(pie);//设置系列
        option.color("#ff8400", "#741a87", "#6f7485", "#d0d4e0");
        // No width placeholders are set here, so the JSON is returned without replacement.
        return option.toPrettyString();
    }

    public void setChart(List<HouseDemographicsValueBean> list, int type) {
        // Once a non-empty list is stored, every later call returns here, so the first chart shown
        // stays for the view's life.
        if (this.list != null && !this.list.isEmpty()) {
            return;
        }
        this.list = list;
        // A null list is stored but creates no WebView and draws nothing.
        if (list == null) return;

        this.chartType = type;
        // The first call only creates the WebView and loads the page. Drawing happens in
        // onPageFinished, since the page script is not ready yet.
        if (webView == null) {
            init();
            return;
        }
        // This is reached only when the stored list was null or empty and the WebView already
        // exists. The runnable reads the field when it runs on the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(getChartJs(DemographicsIncomeView.this.list, chartType));
            }
        });
    }
}
