/*
 * Shows a list of house filter groups fetched from HouseApi, using a parameter map passed in as
 * the "map" extra, and lets the user pick options inside each group in a HouseFilterDetails panel.
 * Each time the panel asks to refresh, the selected options are encoded into one "filter" string,
 * put into the map, and the list plus the header counts are requested again. Closing through show
 * results or reset returns that string with result code 48. Back hides the panel first if it is
 * open.
 */
package com.obtalor.oneroof.ui_app.house;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.HouseFilterDetailsBean;
import com.obtalor.baseutils.bean.HouseListFilterBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.oneroof.adapter.HouseListFilterAdapter;
import com.obtalor.oneroof.view.HouseFilterDetails;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.Headers;

/**
 * 房源筛选
 */
@Deprecated
public class HouseFilter extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private MyRecyclerView recyclerView;
    /**
     * Raw list of HouseListFilterBean. It is cleared and refilled on each successful response, and
     * the selection flags on its children are the only place the user's choices live.
     */
    private ArrayList beans = new ArrayList<HouseListFilterBean>();
    private HouseListFilterAdapter adapter;
    private HouseFilterDetails filterDetails;

    /**
     * Query parameters for HouseApi.houseFilter. It is mutated in place: the "filter" key is added
     * or removed before each refresh.
     */
    private Map<String, String> params;

    /**
     * Reused for the header text; its length is reset to zero before each rebuild.
     */
    private StringBuilder summaryBuilder = new StringBuilder();
    private boolean isCommercial = false;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_house_filter;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = R.mipmap.icon_close_gray;
        config.isChangeStatusBarTextColor = true;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        return config;
    }

    @Override
    protected final void playCloseAnim() {
        closeActivityAnimVertical();
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        titleView = findViewById(R.id.selected_total);
        recyclerView = (MyRecyclerView) findViewById(R.id.recyclerView);
        filterDetails = (HouseFilterDetails) findViewById(R.id.filter_details);

        ((TextView) findViewById(R.id.toolbar_common_title)).setText(BaseApplication.getResString(R.string.house_list_filter_more));
        ((ImageView) findViewById(R.id.toolbar_common_btn_left)).setImageResource(R.mipmap.icon_close_gray);

    }

    @Override
    protected final void initListener() {
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration();
        adapter = new HouseListFilterAdapter(beans);
        recyclerView.setAdapter(adapter);
        // A tap on a row opens the details panel for that group; the position indexes straight
        // into beans.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                filterDetails.show((HouseListFilterBean) beans.get(position));
            }
        });
        filterDetails.setListener(new HouseFilterDetails.HouseFilterListener() {
            @Override
            public void refreshData() {
                // Re-encodes the selections on every refresh request. An empty result removes
                // "filter" from params, so the server is queried without it instead of with an
                // empty value.
                String filterStr = buildFilterString();
                if (!TextUtils.isEmpty(filterStr)) {
                    params.put("filter", filterStr);
                } else {
                    params.remove("filter");
                }
                HouseFilter.this.refreshData();
            }

            @Override
            public void showResults() {
                finishWithResult();
            }
        });

        findViewById(R.id.toolbar_common_btn_left).setOnClickListener(this);
        findViewById(R.id.show_resulsts).setOnClickListener(this);
        findViewById(R.id.reset).setOnClickListener(this);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        // The commercial flag only changes styling: it is forwarded to the adapter and the details
        // panel, and the button color is switched. It relies on the adapter already being created
        // in initListener.
        isCommercial = getIntent().getBooleanExtra("isCommercial", isCommercial);
        params = (Map<String, String>) getIntent().getSerializableExtra("map");
        // The map is required, because every request and filter update writes to it; without it
        // the screen shows an error toast and closes.
        if (params == null) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnimVertical();
            return;
        }
        if (isCommercial) {
            adapter.isCommercial(isCommercial);
            filterDetails.isCommercial(isCommercial);
            findViewById(R.id.show_resulsts).setBackgroundColor(BaseApplication.getResColor(R.color.colorCommercial));
        }
        refreshData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_common_btn_left:
                finish();
                closeActivityAnimVertical();
                break;
            case R.id.reset:
                // Reset clears every child's selected flag and then closes at once. The returned
                // filter is then an empty string, since no option is selected.
                if (beans == null) return;
                for (HouseListFilterBean houseListFilterBean : (ArrayList<HouseListFilterBean>) beans) {
                    if (houseListFilterBean.getChildren() == null) continue;
                    for (HouseFilterDetailsBean houseFilterDetailsBean : houseListFilterBean.getChildren()) {
                        if (houseFilterDetailsBean == null) continue;
                        houseFilterDetailsBean.setSelected(false);
                    }
                }
                adapter.notifyDataSetChanged();
                finishWithResult();
                break;
            case R.id.show_resulsts:
                finishWithResult();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // While the details panel is showing, back only hides it and consumes the key;
            // otherwise the usual close behavior runs.
            if (filterDetails != null && !filterDetails.isHide()) {
                filterDetails.hide();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows a loading dialog until the request ends. A failure only dismisses it, leaving the
     * previous list and header as they were.
     */
    public void refreshData() {
        showDialogLoading();
        HouseApi.houseFilter(0, params, HouseListFilterBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int index) {
                dismissLoading();
            }

            @Override
            public void HttpSucceed(int index, String result, Headers headers, Object mData) {
                dismissLoading();
                HouseListFilterBean[] beansTemp = (HouseListFilterBean[]) mData;
                // A null payload keeps the old list. An empty array clears it and installs the
                // no-data view.
                if (beansTemp == null) return;
                beans.clear();
                for (HouseListFilterBean b : beansTemp) {
                    beans.add(b);
                }
                if (beans.size() == 0) {
                    View noDataView = LayoutInflater.from(HouseFilter.this).inflate(R.layout.include_no_data, null, false);
                    adapter.setEmptyView(noDataView);
                }
                summaryBuilder.setLength(0);
                try {
                    // Header reads as "<selected> <text 1> <total> <text 2>", built from the
                    // X-Selected-Count and X-Total-Count response headers. If reading the selected
                    // count throws, the selected part falls back to 0.
                    summaryBuilder.append(headers.get("X-Selected-Count")).append(" ")
                            .append(BaseApplication.getResString(R.string.house_list_filter_title_1)).append(" ")
                            .append(headers.get("X-Total-Count"));
                } catch (Exception e) {
                    e.printStackTrace();
                    summaryBuilder.append("0").append(" ")
                            .append(BaseApplication.getResString(R.string.house_list_filter_title_1)).append(" ")
                            .append(headers.get("X-Total-Count"));
                }
                summaryBuilder.append(" ").append(BaseApplication.getResString(R.string.house_list_filter_title_2));
                titleView.setText(summaryBuilder);
                adapter.notifyDataSetChanged();
                // The details panel receives the new list so an open group shows fresh options.
                filterDetails.refreshData(beans);
            }
        });
    }

    /**
     * Returns null when there are no groups, and an empty string when nothing is selected. Each
     * selected option adds its alias with a trailing underscore, then its value. Selections that
     * repeat an alias already in the string are joined to it with commas; a new alias starts a
     * fresh segment after an underscore. Example: bed/2, bed/3 and bath/1 selected, in that order:
     * empty gives "bed_2"; "bed_" is already contained, so ",3" gives "bed_2,3"; "bath_" is new,
     * so "_bath_1" gives "bed_2,3_bath_1".
     */
    private String buildFilterString() {
        if (beans == null || beans.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        StringBuilder key = new StringBuilder();
        for (HouseListFilterBean houseListFilterBean : (ArrayList<HouseListFilterBean>) beans) {
            if (houseListFilterBean.getChildren() == null) continue;
            for (HouseFilterDetailsBean houseFilterDetailsBean : houseListFilterBean.getChildren()) {
                if (!houseFilterDetailsBean.isSelected()) continue;
                key.setLength(0);
                key.append(houseFilterDetailsBean.getAlias()).append("_");
                // The first selection has no separator in front of it.
                if (TextUtils.isEmpty(sb)) {
                    sb.append(key).append(houseFilterDetailsBean.getValue());
                } else if (sb.toString().endsWith(",")) {
                    sb.append(houseFilterDetailsBean.getValue());
                } else if (sb.toString().endsWith(key.toString())) {
                    sb.append(houseFilterDetailsBean.getValue());
                } else if (!sb.toString().contains(key)) {
                    sb.append("_").append(key).append(houseFilterDetailsBean.getValue());
                } else {
                    sb.append(",").append(houseFilterDetailsBean.getValue());
                }
            }
        }
        return sb.toString();
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        // Returns the current encoding even when it is null or empty; the caller receives it under
        // "filter" with result code 48.
        intent.putExtra("filter", buildFilterString());
        setResult(48, intent);
        finish();
        closeActivityAnimVertical();
    }

}
