/*
 * Multi-select list of feature items that HouseApi loads on pull-to-refresh, with a refresh
 * started once when the screen opens. Tapping an item toggles its select flag and redraws that
 * row. Confirm returns the values of the selected items as a string list under "list" with
 * RESULT_OK. features is the one list shared by the adapter, the tap handler, the confirm handler
 * and the refresh callback, so a refresh replaces its contents in place and then notifies the
 * adapter.
 */
package com.obtalor.oneroof.ui_app.rental_application;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.FurnitureBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout;
import com.obtalor.oneroof.adapter.AppendReleaseFurnitureAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;

import okhttp3.Headers;

@Deprecated
public class AppendReleaseFurniture extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
    /**
     * Raw list holding FurnitureBean items, cast at each use. The adapter wraps this same object.
     */
    private ArrayList features = new ArrayList<>();

    private TextView confirmView;
    private MyRecyclerView featureList;
    private AppendReleaseFurnitureAdapter featureAdapter;
    private MySwipeRefreshLayout refreshLayout;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_append_release_furniture;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.release_rent_features;
        return config;
    }

    @Override
    protected final void initView(Bundle bundle) {
        confirmView = findViewById(R.id.toolbar_common_tv_right);
        featureList = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
    }

    @Override
    protected final void initData(Bundle bundle) {
        /* 自动刷新 */
        refreshLayout.autoRefresh();
    }

    @Override
    protected final void initListener() {
        confirmView.setText(BaseApplication.getResString(R.string.confirm));

        featureList.setVertical();
        featureList.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorListDivider), 1);
        featureAdapter = new AppendReleaseFurnitureAdapter(features);
        featureList.setAdapter(featureAdapter);
        // Load-more is off; the whole list comes from one request.
        featureAdapter.setEnableLoadMore(false);

        refreshLayout.setOnRefreshListener(this);

        // Returns the values of the ticked items under "list".
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For items with values a, b and c where b and c are ticked, the result is
                // ["b","c"]. With none ticked, an empty list is still returned with RESULT_OK.
                ArrayList<String> values = new ArrayList<>();
                for(Object f: features) {
                    if(((FurnitureBean) f).isSelect())
                        values.add(((FurnitureBean) f).getValue());
                }
                setResult(RESULT_OK, new Intent().putExtra("list", values));
                finish();
                closeActivityAnim();
            }
        });

        featureList.addOnItemTouchListener(new OnItemClickListener() {

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Flips the item's flag. notifyItemChanged then redraws only that row.
                if(((FurnitureBean) features.get(position)).isSelect()) {
                    ((FurnitureBean) features.get(position)).setSelect(false);
                }else {
                    ((FurnitureBean) features.get(position)).setSelect(true);
                }
                adapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    public void onRefresh() {
        /* Get Furniture list */
        HouseApi.releaseFurnitureList(0, FurnitureBean[].class, new HttpListener() {

            @Override
            public void HttpFail(int requestCode) {
                // On failure the spinner stops and the current list and selections stay.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void HttpSucceed(int requestCode, String resultData, Headers headers, Object objectData) {
                refreshLayout.setRefreshing(false);
                FurnitureBean[] citiesArr = (FurnitureBean[]) objectData;
                // A null array keeps the old list and its selections. A non-null array replaces
                // every bean, so earlier ticks are lost unless the new beans arrive with the flag
                // set.
                if(citiesArr == null)
                    return;

                features.clear();
                for(FurnitureBean f: citiesArr) {
                    features.add(f);
                }
                featureAdapter.notifyDataSetChanged();
            }
        });
    }
}
