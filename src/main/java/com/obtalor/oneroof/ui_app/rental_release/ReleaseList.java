/*
 * Shows the user's release listings as a paged list with pull-to-refresh and load-more, backed by
 * an items list shared with the adapter. onRefresh fetches page 0 and replaces the items, while
 * onLoadMoreRequested fetches the next page and appends it; both go through
 * HouseApi.getReleaseList with request id 0. page holds the last page requested and is rolled back
 * when a load-more fails, so the same page is requested again next time. Two buttons both open
 * ReleaseRent to create a new listing.
 */
package com.obtalor.oneroof.ui_app.rental_release;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.ReleaseListBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout;
import com.obtalor.baseutils.recyclerview.LoadMoreUtils;
import com.obtalor.oneroof.adapter.ReleaseListAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;

import okhttp3.Headers;

@Deprecated
public class ReleaseList extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {

    private MyRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;
    private ReleaseListAdapter adapter;
    /**
     * Zero-based index of the last requested page. Refresh resets it, and load-more advances it
     * before each request.
     */
    private int page = 0;
    /**
     * Backing list handed to the adapter in initListener. It is changed in place and never
     * replaced, so the adapter keeps seeing the current contents.
     */
    private ArrayList<ReleaseListBean> items = new ArrayList<>();

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_release_list;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.release_list_title;
        config.isChangeStatusBarTextColor = true;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        return config;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_new:
            case R.id.btn_new_2:
                startActivity(new Intent(this, ReleaseRent.class));
                openActivityAnim();
                break;
        }
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        refreshLayout.autoRefresh();
    }

    @Override
    protected final void initListener() {
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration();
        adapter = new ReleaseListAdapter(items);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, recyclerView);
        refreshLayout.setOnRefreshListener(this);
        findViewById(R.id.btn_new).setOnClickListener(this);
        findViewById(R.id.btn_new_2).setOnClickListener(this);
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        HouseApi.getReleaseList(0, page, ReleaseListBean[].class,
                new HttpListener() {
                    @Override
                    public void HttpSucceed(int
                                                    requestCode,
                                            String json,
                                            Headers head,
                                            Object model) {
                        // A null model counts as an empty page: nothing is appended, and
                        // FinishLoading is still called.
                        int length = model == null ? 0 : ((ReleaseListBean[]) model).length;
                        for (int i = 0; i < length; i++) {
                            items.add(((ReleaseListBean[]) model)[i]);
                        }
                        LoadMoreUtils.FinishLoading(head, adapter, items);
                    }

                    @Override
                    public void HttpFail(int requestCode) {
                        // Undoing the increment means the next load-more asks for the same page.
                        // For example, a failed request for page 2 leaves page at 1.
                        page--;
                        adapter.loadMoreFail();
                    }
                });
    }

    @Override
    public void onRefresh() {
        page = 0;
        HouseApi.getReleaseList(0, page, ReleaseListBean[].class,
                new HttpListener() {
                    @Override
                    public void HttpSucceed(int
                                                    requestCode,
                                            String json,
                                            Headers head,
                                            Object model) {
                        ReleaseListBean[] list = (ReleaseListBean[]) model;
                        // The spinner is stopped before the null check, so it stops even when no
                        // list was parsed; a null list keeps the old items on screen.
                        refreshLayout.setRefreshing(false);
                        if (list == null) {
                            return;
                        }
                        items.clear();
                        for (ReleaseListBean bean : list) {
                            items.add(bean);
                        }
                        LoadMoreUtils.FinishLoading(head, adapter, items);
                        adapter.notifyDataSetChanged();
                        // The empty-tips view is shown only after a successful refresh leaves no
                        // items.
                        if (items.size() == 0) {
                            findViewById(R.id.ll_tips).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.ll_tips).setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void HttpFail(int requestCode) {
                        refreshLayout.setRefreshing(false);
                    }
                });
    }
}
