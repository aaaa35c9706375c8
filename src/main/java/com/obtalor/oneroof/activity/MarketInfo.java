/*
 * Shows a market chart for one suburb, filtered by year, data type, property type and bedroom
 * count. start passes the suburb id and optional preselected values in the intent. initData loads
 * the filter options, fills three year radio buttons and three filter grids, and applies the
 * preselected values. collectSelections then turns the current selections into query strings and
 * an HTML summary, and loadChartData sends them with the suburb id to fetch chart values. The
 * grids sit in a right-hand drawer. Apply and reset rebuild the query, while closing the drawer
 * calls restoreData to put the grid marks back to the last query strings.
 */
package com.obtalor.oneroof.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.SuburbProfileFilterBean;
import com.obtalor.baseutils.bean.SuburbProfileFilterValueBean;
import com.obtalor.baseutils.bean.SuburbProfileValueBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.baseutils.view.EChartsSuburbView;
import com.obtalor.oneroof.adapter.SuburbProfileFilterAdapter;
import com.obtalor.oneroof.ui_app.utils.WebActivity;
import com.obtalor.uikit.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Headers;

/**
 * Suburb profile
 */
@Deprecated
public class MarketInfo extends BaseActivity implements View.OnClickListener {

    /**
     * Only three year buttons exist. Each button's tag holds the year value sent in the query, and
     * its text holds the label from the filter response.
     */
    private RadioButton yearRadio1;
    private RadioButton yearRadio2;
    private RadioButton yearRadio3;
    private DrawerLayout drawerLayout;
    private MyRecyclerView dataTypeList;
    private MyRecyclerView propertyTypeList;
    private MyRecyclerView bedroomList;
    private TextView summaryText;
    private EChartsSuburbView chartView;

    /**
     * Required: initData closes the screen when this is empty.
     */
    private String suburbId;

    /**
     * Preselected values from the intent. They are applied on first load and again on reset, and
     * null or empty means the items flagged default_select are used.
     */
    private String bedroomValue, categoryValue;

    /**
     * HTML summary of the selected labels. collectSelections rebuilds it, and loadChartData shows
     * it.
     */
    private final StringBuilder summaryBuilder = new StringBuilder();

    /**
     * Empty values are left out of the intent, so getStringExtra returns null and selectByValue
     * falls back to default selections. A null context makes the call a no-op.
     */
    public static void start(Context context, String suburbId, String bedroomValue, String categoryValue) {
        if (null == context) {
            return;
        }
        Intent intent = new Intent(context, MarketInfo.class);
        if (!TextUtils.isEmpty(suburbId)) {
            intent.putExtra("suburbId", suburbId);
        }
        if (!TextUtils.isEmpty(bedroomValue)) {
            intent.putExtra("property_bedroom_value", bedroomValue);
        }
        if (!TextUtils.isEmpty(categoryValue)) {
            intent.putExtra("property_category_value", categoryValue);
        }
        context.startActivity(intent);
        // The open animation runs only when the caller is a BaseActivity.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ui_app_house_market_info;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.titleResId = R.string.house_info_market;
        toolBarConfig.isChangeStatusBarTextColor = true;
        toolBarConfig.backgroundDrawableResource = R.color.colorWhite;
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
        return toolBarConfig;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        yearRadio1 = findViewById(R.id.year_radio_btn1);
        yearRadio2 = findViewById(R.id.year_radio_btn2);
        yearRadio3 = findViewById(R.id.year_radio_btn3);
        summaryText = findViewById(R.id.filter_summary);
        chartView = findViewById(R.id.market_chart);
        drawerLayout = findViewById(R.id.drawer_layout);
        dataTypeList = findViewById(R.id.data_type_list);
        propertyTypeList = findViewById(R.id.property_type_list);
        bedroomList = findViewById(R.id.bedrooms_list);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        suburbId = getIntent().getStringExtra("suburbId");
        bedroomValue = getIntent().getStringExtra("property_bedroom_value");
        categoryValue = getIntent().getStringExtra("property_category_value");

        // Without a suburb id, no request is made and the screen closes with an error toast.
        if (TextUtils.isEmpty(suburbId)) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
        } else {
            showDialogLoading();
            // The filter options request ignores the suburb; only the chart request below sends
            // suburbId. The loading dialog opened here is closed by loadChartData, by HttpFail, or
            // when the year list is empty.
            HouseApi.suburbProfileFilter(0, SuburbProfileFilterBean.class, new HttpListener() {
                @Override
                public void HttpFail(int requestCode) {
                    dismissLoading();
                    finishWithError();
                }

                @Override
                public void HttpSucceed(int requestCode, String message, Headers headers, Object t) {
                    SuburbProfileFilterBean bean = (SuburbProfileFilterBean) t;
                    if (null == bean) {
                        finishWithError();
                        return;
                    }
                    // With no year options, the dialog is closed and nothing else happens: the
                    // grids stay empty and no chart request is sent.
                    if (null == bean.getYears() || bean.getYears().isEmpty()) {
                        dismissLoading();
                        return;
                    }
                    // Each of the first three year entries sets one button's checked state, tag
                    // and label. Entries past the third are ignored, and buttons past the list
                    // size keep their layout defaults.
                    if (bean.getYears().size() >= 1) {
                        if (bean.getYears().get(0).isDefault_select()) {
                            yearRadio1.setChecked(true);
                        } else {
                            yearRadio1.setChecked(false);
                        }
                        yearRadio1.setTag(bean.getYears().get(0).getValue());
                        yearRadio1.setText(bean.getYears().get(0).getLabel());
                    }
                    if (bean.getYears().size() >= 2) {
                        if (bean.getYears().get(1).isDefault_select()) {
                            yearRadio2.setChecked(true);
                        } else {
                            yearRadio2.setChecked(false);
                        }
                        yearRadio2.setTag(bean.getYears().get(1).getValue());
                        yearRadio2.setText(bean.getYears().get(1).getLabel());
                    }
                    if (bean.getYears().size() >= 3) {
                        if (bean.getYears().get(2).isDefault_select()) {
                            yearRadio3.setChecked(true);
                        } else {
                            yearRadio3.setChecked(false);
                        }
                        yearRadio3.setTag(bean.getYears().get(2).getValue());
                        yearRadio3.setText(bean.getYears().get(2).getLabel());
                    }
                    // The data type grid always starts from the response's default flags, while
                    // the property and bedroom grids use the intent values when given.
                    if (null != bean.getDataType()) {
                        dataTypeList.setAdapter(new SuburbProfileFilterAdapter(bean.getDataType()));
                        selectByValue(dataTypeList, null);
                    }
                    if (null != bean.getPropertyType()) {
                        propertyTypeList.setAdapter(new SuburbProfileFilterAdapter(bean.getPropertyType()));
                        selectByValue(propertyTypeList, categoryValue);
                    }
                    if (null != bean.getBedrooms()) {
                        bedroomList.setAdapter(new SuburbProfileFilterAdapter(bean.getBedrooms()));
                        selectByValue(bedroomList, bedroomValue);
                    }
                    // Must run after the adapters are set, because it reads their selection flags.
                    // loadChartData then sends the resulting strings.
                    collectSelections();

                    loadChartData();
                }
            });
        }
    }

    @Override
    protected void initListener() {
        setText(R.id.no_data_tv, R.string.house_info_market_no_data);

        yearRadio1.setOnClickListener(this);
        yearRadio2.setOnClickListener(this);
        yearRadio3.setOnClickListener(this);

        findViewById(R.id.apply_filter_btn).setOnClickListener(this);
        findViewById(R.id.instant_property_valuation).setOnClickListener(this);
        findViewById(R.id.reset_filter_btn).setOnClickListener(this);
        findViewById(R.id.filter_btn).setOnClickListener(this);

        // All three grids use two columns with 10dp transparent row spacing. Nested scrolling is
        // off so they scroll with the drawer content.
        dataTypeList.setGridLayout(2);
        dataTypeList.setNestedScrollingEnabled(false);
        dataTypeList.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent), ScreenUtil.getPxByDp(10));

        propertyTypeList.setGridLayout(2);
        propertyTypeList.setNestedScrollingEnabled(false);
        propertyTypeList.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent), ScreenUtil.getPxByDp(10));

        bedroomList.setGridLayout(2);
        bedroomList.setNestedScrollingEnabled(false);
        bedroomList.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent), ScreenUtil.getPxByDp(10));

        dataTypeList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectFilterItem(dataTypeList, adapter, position);
            }
        });
        propertyTypeList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectFilterItem(propertyTypeList, adapter, position);
            }
        });
        bedroomList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectFilterItem(bedroomList, adapter, position);
            }
        });

        // Closing the drawer undoes selections that were tapped but not applied. For example, if
        // bedrooms was applied as "2" and the user taps "3" and closes the drawer, "2" is marked
        // again. A list whose last applied string is empty keeps its taps. Apply and reset also
        // close the drawer, but by then the strings already match the marks.
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                restoreData();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // A year button sets years directly and reloads. The other filters keep their last
            // applied values, and the summary text is not rebuilt.
            case R.id.year_radio_btn1:
                yearRadio1.setChecked(true);
                years = (String) yearRadio1.getTag();
                loadChartData();
                break;

            case R.id.year_radio_btn2:
                yearRadio2.setChecked(true);
                years = (String) yearRadio2.getTag();
                loadChartData();
                break;

            case R.id.year_radio_btn3:
                yearRadio3.setChecked(true);
                years = (String) yearRadio3.getTag();
                loadChartData();
                break;

            case R.id.filter_btn:
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;

            // Selections are collected before loading, so the request carries what is marked in
            // the drawer.
            case R.id.apply_filter_btn:
                collectSelections();
                loadChartData();
                drawerLayout.closeDrawer(Gravity.RIGHT);
                break;

            // Reset puts data type back to its defaults and the other two lists back to the intent
            // values, or to defaults when those are absent. It then applies the result at once.
            case R.id.reset_filter_btn:
                selectByValue(dataTypeList, null);
                selectByValue(bedroomList, bedroomValue);
                selectByValue(propertyTypeList, categoryValue);
                collectSelections();
                loadChartData();
                drawerLayout.closeDrawer(Gravity.RIGHT);
                break;


            case R.id.instant_property_valuation:
                WebActivity.start(this, UrlsConfig.URL_WAP("property-valuations"), null);
                break;
        }
    }

    /**
     * Single selection: every item is cleared and only the tapped position is marked. Only the
     * adapter data changes; the query strings stay the same until apply.
     */
    private void selectFilterItem(MyRecyclerView listView, BaseQuickAdapter adapter, int position) {
        if (null == adapter || null == listView) {
            return;
        }
        List<SuburbProfileFilterValueBean> suburbProfileTenureTrendBeanList = adapter.getData();
        if (null == suburbProfileTenureTrendBeanList) {
            return;
        }
        for (SuburbProfileFilterValueBean bean : suburbProfileTenureTrendBeanList) {
            bean.setSelect(false);
        }
        suburbProfileTenureTrendBeanList.get(position).setSelect(true);
        listView.getAdapter().notifyDataSetChanged();
    }

    /**
     * When filterValue is empty, each item takes its default_select flag. Otherwise only items
     * whose value equals it exactly are marked, so an unknown value leaves nothing selected.
     */
    private void selectByValue(MyRecyclerView listView, String filterValue) {
        if (null == listView) {
            return;
        }
        BaseQuickAdapter adapter = (BaseQuickAdapter) listView.getAdapter();
        if (null == adapter) {
            return;
        }
        List<SuburbProfileFilterValueBean> suburbProfileTenureTrendBeanList = adapter.getData();
        if (null == suburbProfileTenureTrendBeanList) {
            return;
        }
        for (SuburbProfileFilterValueBean bean : suburbProfileTenureTrendBeanList) {
            if (TextUtils.isEmpty(filterValue)) {
                if (bean.isDefault_select()) {
                    bean.setSelect(true);
                } else {
                    bean.setSelect(false);
                }
            } else {
                if (filterValue.equals(bean.getValue())) {
                    bean.setSelect(true);
                } else {
                    bean.setSelect(false);
                }
            }
        }
        listView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Marks every item whose value is in the comma-separated list. For example, "2,3" marks the
     * items valued "2" and "3". filterValues must not be null; restoreData only passes non-empty
     * strings.
     */
    private void selectByValues(MyRecyclerView listView, String filterValues) {
        if (null == listView) {
            return;
        }
        BaseQuickAdapter adapter = (BaseQuickAdapter) listView.getAdapter();
        if (null == adapter) {
            return;
        }
        List<SuburbProfileFilterValueBean> suburbProfileTenureTrendBeanList = adapter.getData();
        if (null == suburbProfileTenureTrendBeanList) {
            return;
        }

        List<String> filtersList = Arrays.asList(filterValues.split(","));

        for (SuburbProfileFilterValueBean bean : suburbProfileTenureTrendBeanList) {
            if (filtersList.contains(bean.getValue())) {
                bean.setSelect(true);
            } else {
                bean.setSelect(false);
            }
        }
        listView.getAdapter().notifyDataSetChanged();
    }

    /**
     * If no year button is checked, years keeps its previous value. The summary is cleared first,
     * and the call order below sets the order of sections in it.
     */
    private void collectSelections() {
        if (yearRadio1.isChecked()) {
            years = (String) yearRadio1.getTag();
        } else if (yearRadio2.isChecked()) {
            years = (String) yearRadio2.getTag();
        } else if (yearRadio3.isChecked()) {
            years = (String) yearRadio3.getTag();
        }
        summaryBuilder.setLength(0);
        dataType = buildSelectionText(dataTypeList);
        propertyType = buildSelectionText(propertyTypeList);
        bedrooms = buildSelectionText(bedroomList);
    }

    /**
     * Returns the comma-joined values of the selected items and appends a label section to
     * summaryBuilder. The grey separator is added before the null checks, so a list with no
     * adapter, or with nothing selected, still adds a separator and returns "". The summary gets
     * the first selected label; a second selection adds " ..." and later labels are skipped. For
     * example, selected values "a","b" with labels X,Y return "a,b" and add "X ...".
     */
    private String buildSelectionText(MyRecyclerView listView) {
        if (summaryBuilder.length() != 0) {
            summaryBuilder.append("<font  color='#d6d6d6'>").append(" | ").append("</font>");
        }
        StringBuilder builder = new StringBuilder();
        if (null == listView || null == listView.getAdapter()) {
            return builder.toString();
        }
        List<SuburbProfileFilterValueBean> suburbProfileTenureTrendBeanList = ((BaseQuickAdapter) listView.getAdapter()).getData();
        if (null == suburbProfileTenureTrendBeanList) {
            return builder.toString();
        }
        builder.setLength(0);
        for (SuburbProfileFilterValueBean bean : suburbProfileTenureTrendBeanList) {
            if (!bean.isSelect()) {
                continue;
            }
            if (builder.length() != 0) {
                builder.append(",");
                // The check looks at the end of the whole summary. It works per list because each
                // list starts with a separator, so the summary cannot still end in " ..." from the
                // list before.
                if (!summaryBuilder.toString().endsWith(" ...")) {
                    summaryBuilder.append(" ").append("...");
                }
            }
            builder.append(bean.getValue());
            if (!summaryBuilder.toString().endsWith(" ...")) {
                summaryBuilder.append(bean.getLabel());
            }
        }
        return builder.toString();
    }

    /**
     * Last applied query values. Empty means the parameter is left out of the request, and
     * restoreData reads them back into the grids.
     */
    private String dataType, propertyType, bedrooms, years;

    /**
     * The dismiss here closes the dialog opened in initData. Later reloads from year buttons or
     * the drawer show no loading dialog.
     */
    private void loadChartData() {
        dismissLoading();
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(years)) {
            map.put("years", years);
        }
        if (!TextUtils.isEmpty(dataType)) {
            map.put("dataType", dataType);
        }
        if (!TextUtils.isEmpty(propertyType)) {
            map.put("propertyType", propertyType);
        }
        if (!TextUtils.isEmpty(bedrooms)) {
            map.put("bedrooms", bedrooms);
        }
        // The summary is shown before the request, so it updates even when the request then fails.
        summaryText.setText(Html.fromHtml(summaryBuilder.toString()));
        HouseApi.suburbProfileValue(0, suburbId, map, SuburbProfileValueBean.class, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                dismissLoading();
                finishWithError();
            }

            @Override
            public void HttpSucceed(int requestCode, String message, Headers headers, Object t) {
                dismissLoading();
                SuburbProfileValueBean bean = (SuburbProfileValueBean) t;
                if (null == bean) {
                    finishWithError();
                    return;
                }
                // With an empty result the chart is hidden but still takes up its space in the
                // layout.
                if (null == bean.getData() || bean.getData().isEmpty()) {
                    chartView.setVisibility(View.INVISIBLE);
                    return;
                }
                chartView.setVisibility(View.VISIBLE);
                chartView.setChart(bean.getData(), 1);
            }
        });
    }

    /**
     * Every failed or null response ends here, which closes the screen rather than leaving a
     * partial chart.
     */
    private void finishWithError() {
        ToastUtil.show(R.string.tips_error);
        finish();
        closeActivityAnim();
    }

    /**
     * Rebuilds the grid marks from the last applied query strings. Lists with an empty string are
     * left as they are.
     */
    public void restoreData() {
        if (!TextUtils.isEmpty(dataType)) {
            selectByValues(dataTypeList, dataType);
        }
        if (!TextUtils.isEmpty(propertyType)) {
            selectByValues(propertyTypeList, propertyType);
        }
        if (!TextUtils.isEmpty(bedrooms)) {
            selectByValues(bedroomList, bedrooms);
        }
    }
}
