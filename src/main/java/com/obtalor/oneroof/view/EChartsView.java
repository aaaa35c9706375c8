/*
 * A WebView that draws a smoothed line chart of median prices over time by handing an ECharts
 * option to a page in the app's assets. When inflated, it enables JavaScript and loads that page.
 * setChart keeps the data list and posts a JavaScript call carrying the option JSON built by
 * markLineChartOptions. The yearType field picks how far back points are kept, and notifyYearType
 * rebuilds the chart from the stored list with the new window.
 */
package com.obtalor.oneroof.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.github.abel533.echarts.axis.Axis;
import com.github.abel533.echarts.axis.CategoryAxis;
import com.github.abel533.echarts.axis.ValueAxis;
import com.github.abel533.echarts.json.GsonOption;
import com.github.abel533.echarts.series.Line;
import com.github.abel533.echarts.series.Series;
import com.obtalor.baseutils.bean.HousePropertyGraphDataBean;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class EChartsView extends WebView {
    private List<HousePropertyGraphDataBean> data;
    /**
     * Chooses the time window: 0 keeps one rangeSeconds span, 1 keeps three spans and 2 keeps five
     * spans. Any other value falls into the one-span case.
     */
    private int yearType = 0;
    /**
     * 31,536,000 is 365 × 86,400, one year of seconds. It is compared with
     * DateUtils.getNowDateLong() minus each point's time, so both must use the same unit.
     */
    private Long rangeSeconds = 31536000L;

    public EChartsView(Context context) {
        this(context, null);
    }

    public EChartsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EChartsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds the option JSON from the list. Null points and points outside the window are skipped;
     * each remaining point supplies a dd/MM/yyyy category label and a value, and the y axis is
     * bounded by the smallest and largest kept value. A time or value that is not a plain number
     * makes its parse call throw NumberFormatException.
     */
    public String markLineChartOptions(List<HousePropertyGraphDataBean> dateList) {
        GsonOption option = new GsonOption();

        ArrayList<String> dayArray = new ArrayList<>();
        ArrayList<String> arr1 = new ArrayList<>();
        // Start values for the running minimum and maximum; if no point is kept, they reach the
        // axis unchanged.
        int min = 99999999;
        int max = 0;

        for (int i = 0, size = dateList.size(); i < size; i++) {
            HousePropertyGraphDataBean bean = dateList.get(i);
            if (bean == null) continue;
            if (yearType == 2) {
                // For example, with yearType 1 a point is dropped once it is more than 3 ×
                // 31,536,000 = 94,608,000 older than now.
                if (DateUtils.getNowDateLong() - Long.parseLong(bean.getTime()) > rangeSeconds * 5)
                    continue;
            } else if (yearType == 1) {
                if (DateUtils.getNowDateLong() - Long.parseLong(bean.getTime()) > rangeSeconds * 3)
                    continue;
            } else {
                if (DateUtils.getNowDateLong() - Long.parseLong(bean.getTime()) > rangeSeconds)
                    continue;
            }

            dayArray.add(DateUtils.getRuleTime(bean.getTime(), "dd/MM/yyyy"));//时间轴几月几号

            arr1.add(bean.getValue());

            // Values go into the series as strings but are parsed as int here to find the axis
            // bounds.
            int value = Integer.parseInt(bean.getValue());
            if (value < min) min = value;
            if (value > max) max = value;
        }
        Axis<CategoryAxis> xAxis=new CategoryAxis();
        xAxis.axisLine().onZero(false);
        xAxis.axisLabel().formatter("{value}");
        xAxis.boundaryGap(false);
        xAxis.data(dayArray.toArray());

        option.xAxis(xAxis);
        Axis<ValueAxis> yAxis=new ValueAxis();
        yAxis.axisLabel().formatter("$ {value}");
        yAxis.name("Median price");
        // The y axis is bounded by the data rather than by zero, so the line spans the full chart
        // height.
        yAxis.min(min);
        yAxis.max(max);
        option.yAxis(yAxis);

        option.grid().containLabel(true);

        Line line= new Line();
        line.smooth(true).data(arr1.toArray()).itemStyle().normal().lineStyle().color(UserConfig.COLOR_GREEN);
        option.series(line);
        Series s=option.series().get(0);
        // Size 0 hides the point markers on the only series, leaving the bare line.
        s.symbolSize(0);
        return option.toPrettyString();
    }

    /**
     * Re-renders from the last list passed to setChart; nothing happens if that list is null.
     */
    public void notifyYearType(int type) {
        setYearType(type);
        setChart(data);
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(true);
        loadUrl("file:///android_asset/js/echart.html");
    }

    public void setChart(List<HousePropertyGraphDataBean> dateList) {
        this.data = dateList;
        if (data == null) return;
        // Posting defers the call to the UI thread's queue. The option JSON is placed inside
        // single quotes as the function's string argument.
        post(() -> loadUrl("javascript:installChartsForOptions('" + markLineChartOptions
                (EChartsView.this.data) + "')"));
    }

    public void setYearType(int yearType) {
        // Types above 2 are clamped to 2, the five-span window.
        if (yearType > 2) {
            this.yearType = 2;
        } else {
            this.yearType = yearType;
        }
    }



}
