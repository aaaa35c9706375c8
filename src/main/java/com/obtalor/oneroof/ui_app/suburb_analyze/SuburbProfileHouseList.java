/*
 * Shows the houses of one suburb, filtered by a house type, in a list with pull-to-refresh and
 * paging. The caller opens the screen with start(), which puts the suburb id, name and type into
 * the intent; initData reads them back and closes the screen at once if there is no id. onRefresh
 * loads page 0 and replaces the list. onLoadMoreRequested loads the next page and appends it. Both
 * build their query from the shared page counter through buildParams, and both fill the one beans
 * list that the adapter also displays.
 */
package com.obtalor.oneroof.ui_app.suburb_analyze;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.HouseListBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout;
import com.obtalor.baseutils.recyclerview.LoadMoreUtils;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.oneroof.adapter.HouseListAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Headers;

public class SuburbProfileHouseList extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    private MyRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;
    private HouseListAdapter adapter;
    /**
     * The adapter is built on this same list object, so adding to it or clearing it changes what
     * the adapter shows.
     */
    private ArrayList beans = new ArrayList();
    private String suburbId, suburbName, houseType;
    /**
     * Zero-based index of the last page that was requested; buildParams turns it into an offset.
     */
    private int page = 0;

    /**
     * A null context does nothing. Empty or null strings are not put in the intent, so initData
     * reads them back as null and applies its own fallbacks.
     */
    public static void start(Context context, String suburbId, String suburbName, String houseType) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SuburbProfileHouseList.class);
        if (!TextUtils.isEmpty(suburbId)) {
            intent.putExtra("suburbId", suburbId);
        }
        if (!TextUtils.isEmpty(suburbName)) {
            intent.putExtra("suburbName", suburbName);
        }
        if (!TextUtils.isEmpty(houseType)) {
            intent.putExtra("houseType", houseType);
        }
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
    }

    /**
     * The page size of 20 is used both for the limit and as the offset step. For example, page 2
     * gives offset 40 and limit 20, which asks for items 41 to 60. houseType is expected to hold
     * its default of "1" by the time this runs.
     */
    private HashMap buildParams() {
        HashMap params = new HashMap();
        params.put("typeId", houseType);
        params.put("offset", String.valueOf(page * 20));
        params.put("limit", "20");
        params.put("suburbId", suburbId);
        return params;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_suburb_profile_house_list;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.suburb;
        return config;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        suburbId = getIntent().getStringExtra("suburbId");
        suburbName = getIntent().getStringExtra("suburbName");
        houseType = getIntent().getStringExtra("houseType");
        // Without a suburb id no request can be built, so the screen shows an error toast and
        // closes before any loading starts.
        if (TextUtils.isEmpty(suburbId)) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }
        if (TextUtils.isEmpty(houseType)) {
            houseType = "1";
        }
        // The toolbar first shows the generic suburb title from getToolBarConfig; here it is
        // replaced by the passed name, which may be null.
        setToolTitle(suburbName);
        refreshLayout.autoRefresh();
    }

    @Override
    protected final void initListener() {
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent),
                ScreenUtil.getPxByDp(10));
        // The adapter keeps a reference to beans, so the refresh and load-more callbacks only
        // change that list.
        adapter = new HouseListAdapter(beans);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);
    }

    @Override
    public void onLoadMoreRequested() {
        // The counter is raised before buildParams runs, so the request asks for the next offset.
        // Both failure paths lower it again, so a retry asks for the same page instead of skipping
        // one.
        page++;
        HouseApi.houseList(0, buildParams(), HouseListBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                page--;
                adapter.loadMoreFail();
            }

            @Override
            public void HttpSucceed(int requestCode, String url, Headers headers, Object object) {
                if (object == null) {
                    page--;
                    adapter.loadMoreFail();
                    return;
                }
                // Each loaded house has is_recommended set to false before it is appended. The
                // refresh path does the same.
                for (HouseListBean searchBean : (HouseListBean[]) object) {
                    searchBean.setIs_recommended(false);
                    beans.add(searchBean);
                }
                LoadMoreUtils.FinishLoading(headers, adapter, beans);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes later load-more calls continue from the first page again.
        page = 0;
        HouseApi.houseList(0, buildParams(), HouseListBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                // The refresh indicator is stopped on both failure and success, whatever the
                // result.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void HttpSucceed(int requestCode, String url, Headers headers, Object object) {
                refreshLayout.setRefreshing(false);
                HouseListBean[] houses = (HouseListBean[]) object;
                // A null result keeps the list as it was. Only a non-null array clears the list
                // and refills it.
                if (houses == null) return;
                beans.clear();
                for (HouseListBean house : houses) {
                    house.setIs_recommended(false);
                    beans.add(house);
                }
                LoadMoreUtils.FinishLoading(headers, adapter, beans);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
