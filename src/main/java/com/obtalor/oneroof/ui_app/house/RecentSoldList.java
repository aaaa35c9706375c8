/*
 * Lists RecentSoldBean rows in one of two modes, chosen in initData from the Intent. A static
 * screen shows the passed rows with pull-to-refresh off. Otherwise refresh and load-more both go
 * through load, which tracks the zero-based page and either replaces or extends items. The adapter
 * is built over items itself, so every change is a mutation of that list followed by
 * notifyDataSetChanged.
 */
package com.obtalor.oneroof.ui_app.house;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.RecentSoldBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout;
import com.obtalor.baseutils.pulltorefresh.decoration.VerticalDecoration;
import com.obtalor.baseutils.recyclerview.LoadMoreUtils;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.baseutils.view.EmptyView;
import com.obtalor.oneroof.adapter.RecentSoldAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.Headers;

/**
 * Sales near a listing or a property. Given a list, it shows that list; given a house id, it pages
 * through the house's nearby trading records. lat and lng give each row its distance.
 */
public class RecentSoldList extends BaseActivity {

    /**
     * The same list the adapter shows; it is mutated but never reassigned.
     */
    private final ArrayList<RecentSoldBean> items = new ArrayList<>();
    private RecentSoldAdapter adapter;
    private MyRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;
    private String houseId;
    private String typeId;
    /**
     * Page of the latest request, zero-based; load sets it, and a failed later page steps it back.
     */
    private int page = 0;

    public static void start(Context context, String lat, String lng, String houseId, String typeId, ArrayList<RecentSoldBean> list) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, RecentSoldList.class);
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        intent.putExtra("houseId", houseId);
        intent.putExtra("typeId", typeId);
        // A null list adds no extra, so initData reads null and pages when a houseId is present.
        if (list != null) {
            intent.putExtra("list", list);
        }
        context.startActivity(intent);
        // The opening animation runs only when the screen is started from a BaseActivity.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_website_launch_list;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.title = "Recent sales nearby";
        config.isChangeStatusBarTextColor = true;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.backgroundDrawableResource = R.color.colorGray_bg;
        return config;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        adapter = new RecentSoldAdapter(items, getIntent().getStringExtra("lat"), getIntent().getStringExtra("lng"));
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initData(Bundle savedInstanceState) {
        houseId = getIntent().getStringExtra("houseId");
        typeId = getIntent().getStringExtra("typeId");
        adapter.setEmptyView(EmptyView.inflater(this));
        recyclerView.setVertical();
        recyclerView.addItemDecoration(new VerticalDecoration(ScreenUtil.getPxByDp(10)));
        recyclerView.setAdapter(adapter);
        ArrayList<RecentSoldBean> list = (ArrayList<RecentSoldBean>) getIntent().getSerializableExtra("list");
        // With neither a list nor a houseId the screen shows the empty view and never loads.
        if (list != null || TextUtils.isEmpty(houseId)) {
            refreshLayout.setEnabled(false);
            if (list != null) {
                items.addAll(list);
            }
            adapter.notifyDataSetChanged();
            return;
        }
        // Refresh always asks for page 0, and load-more for the page after the last one requested.
        refreshLayout.setOnRefreshListener(() -> load(0));
        adapter.setOnLoadMoreListener(() -> load(page + 1), recyclerView);
        // Called only after both listeners are in place.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initListener() {
        // Opens the tapped sale in HouseDetails with its id, its property id and a fixed type id,
        // with null for the last two arguments.
        adapter.setOnItemClickListener((BaseQuickAdapter a, android.view.View v, int position) ->
                HouseDetails.start(this, items.get(position).getId(), "-99", items.get(position).getProperty_id(), null, null));
    }

    private void load(int p) {
        // Set before the request, so both callbacks see the page that was asked for.
        page = p;
        HouseApi.recentSoldList(0, houseId, typeId, page, RecentSoldBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int i) {
                refreshLayout.setRefreshing(false);
                // A failed later page steps back and reports the failure, so the next load-more
                // asks for the same page again: if page 2 fails, page returns to 1 and the retry
                // asks for 2. A failed page 0 keeps the rows already shown.
                if (page > 0) {
                    page--;
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void HttpSucceed(int i, String json, Headers headers, Object result) {
                refreshLayout.setRefreshing(false);
                RecentSoldBean[] beans = (RecentSoldBean[]) result;
                // Page 0 replaces the rows, and later pages append to them.
                if (page == 0) {
                    items.clear();
                }
                items.addAll(Arrays.asList(beans));
                adapter.notifyDataSetChanged();
                // Runs after the list and adapter are updated, with the response headers, this
                // batch and the full list.
                LoadMoreUtils.FinishLoading(headers, adapter, beans, items);
            }
        });
    }
}
