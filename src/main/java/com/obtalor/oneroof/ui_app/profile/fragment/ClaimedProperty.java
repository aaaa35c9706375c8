/*
 * Shows a paged list of HouseInfoMapBean records from HouseApi.houseInfoClaimList, with
 * pull-to-refresh and load-more, and opens PropertyDetails for a tapped row. onRefresh restarts at
 * page 0 and replaces the list, while onLoadMoreRequested appends the next page. Both pass the
 * response headers to LoadMoreUtils.FinishLoading, which settles the adapter's load-more state.
 * The layout is a two-column staggered grid on tablets and a vertical list otherwise, and it is
 * rebuilt on each configuration change.
 */
package com.obtalor.oneroof.ui_app.profile.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.baseutils.activity.BaseFragment;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.HouseInfoMapBean;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout;
import com.obtalor.baseutils.pulltorefresh.decoration.VerticalDecoration;
import com.obtalor.baseutils.recyclerview.LoadMoreUtils;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.baseutils.view.EmptyView;
import com.obtalor.oneroof.adapter.ClaimedPropertyListAdapter;
import com.obtalor.oneroof.ui_app.property.PropertyDetails;
import com.obtalor.uikit.R;

import java.util.ArrayList;

import okhttp3.Headers;

public class ClaimedProperty extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private MyRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;
    private ClaimedPropertyListAdapter listAdapter;

    /**
     * Index of the last page requested: 0 after a refresh, and raised by one before each load-more
     * request.
     */
    private int page = 0;
    /**
     * Rows are read from here by adapter position. Refresh clears it and load-more appends to it.
     */
    private ArrayList<HouseInfoMapBean> houses = new ArrayList<>();

    public static ClaimedProperty newInstance() {
        return new ClaimedProperty();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.include_refresh;
    }

    @Override
    protected final void initViews(Bundle savedInstanceState) {
        recyclerView = (MyRecyclerView) findView(R.id.recyclerView);
        refreshLayout = (MySwipeRefreshLayout) findView(R.id.refreshLayout);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        refreshLayout.autoRefresh();
    }

    @Override
    protected final void initListeners() {
        configureRecyclerView();

        listAdapter = new ClaimedPropertyListAdapter(houses);
        recyclerView.setAdapter(listAdapter);
        listAdapter.setEmptyView(EmptyView.inflater(getActivity()));
        // Hides the empty view until the first refresh response, so an empty list shows no empty
        // state while it is still loading.
        listAdapter.isUseEmpty(false);

        refreshLayout.setOnRefreshListener(this);
        listAdapter.setOnLoadMoreListener(this, recyclerView);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Indexes houses with the adapter position, so houses must stay in step with the
                // rows on screen.
                PropertyDetails.start(getActivity(), houses.get(position).getId(),houses.get(position).getAddress(),houses.get(position).getHouseId());
            }
        });

    }

    private void configureRecyclerView() {
        // Clearing decorations first keeps repeated calls, such as from onConfigurationChanged,
        // from stacking new spacing on top of old spacing.
        recyclerView.removeAllItemDecoration();
        if (ScreenUtil.isPad()) {
            recyclerView.setStaggeredGridLayout(2);
            recyclerView.setStaggeredGridDecoration(ScreenUtil.getPxByDp(10));
        } else {
            recyclerView.setVertical();
            recyclerView.setPadding(0, 0, 0, 0);
            recyclerView.addItemDecoration(new VerticalDecoration(ScreenUtil.getPxByDp(10)));
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        configureRecyclerView();
    }

    @Override
    public void onLoadMoreRequested() {
        // Raised before the request so it asks for the next page; after a refresh, page goes from
        // 0 to 1.
        page++;
        HouseApi.houseInfoClaimList(0, page, HouseInfoMapBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int Id, String code, Headers headers, Object json) {
                HouseInfoMapBean[] data = (HouseInfoMapBean[]) json;
                // The fragment may have left the screen while the request ran, and the adapter
                // must not be touched then.
                if (getView() == null || getActivity() == null)
                    return;
                for (HouseInfoMapBean x : data) {
                    houses.add(x);
                }
                LoadMoreUtils.FinishLoading(headers, listAdapter, data, houses);
            }

            @Override
            public void HttpFail(int Id) {
                // Rolling back makes a retry ask for the same page. A failed request for page 1
                // leaves page at 0, so the next attempt raises it back to 1.
                page--;
                listAdapter.loadMoreFail();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Reset so that the next load-more asks for page 1.
        page = 0;
        HouseApi.houseInfoClaimList(0, page, HouseInfoMapBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int Id, String code, Headers headers, Object json) {
                HouseInfoMapBean[] data = (HouseInfoMapBean[]) json;
                if (getView() == null || getActivity() == null)
                    return;
                // From here on, an empty result shows the empty view.
                listAdapter.isUseEmpty(true);
                refreshLayout.setRefreshing(false);
                // A null body stops the spinner but keeps the current list.
                if (data == null)
                    return;
                houses.clear();
                for (HouseInfoMapBean x : data) {
                    houses.add(x);
                }
                LoadMoreUtils.FinishLoading(headers, listAdapter, data, houses);
                listAdapter.notifyDataSetChanged();
            }

            @Override
            public void HttpFail(int Id) {
                // On failure the list and page stay as they were.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void screenAnalyze() {
        super.screenAnalyze();
        AnalyzeUtils.logViewedScreen("profile", "tracked properties", "detail");
    }
}
