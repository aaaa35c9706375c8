/*
 * Shows the paged list of agents for one office, whose id must arrive in the launch intent or the
 * screen closes with an error toast. Pull-to-refresh reloads page 0 and replaces the list, while
 * scrolling to the end requests the next page and appends to it. Both write into the same agents
 * list the adapter displays, and pageIndex is the cursor they share.
 */
package com.obtalor.oneroof.ui_app.office;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.AgentApi;
import com.obtalor.baseutils.bean.AgentListBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout;
import com.obtalor.baseutils.recyclerview.LoadMoreUtils;
import com.obtalor.oneroof.adapter.OfficeAgentAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;

import okhttp3.Headers;

public class OfficeAgentList extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private MyRecyclerView recyclerView;

    private MySwipeRefreshLayout refreshLayout;

    private OfficeAgentAdapter adapter;
    private ArrayList<AgentListBean> agents = new ArrayList<>();

    /**
     * Last page requested; 0 after a refresh, raised by one before each load-more request.
     */
    private int pageIndex = 0;

    private String officeId;

    //添加启动方法
    public static void start(Context context, String officeId) {
        // A null context does nothing; an empty id is left out of the intent, which initData then
        // treats as an error.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, OfficeAgentList.class);

        if (!TextUtils.isEmpty(officeId)) {
            intent.putExtra("officeId", officeId);
        }

        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.office_agent_list;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.agent_office_team;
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
    protected final void initData(Bundle savedInstanceState) {
        this.officeId = getIntent().getStringExtra("officeId");

        // Without an office id no request can be built, so the screen reports an error and closes.
        if (TextUtils.isEmpty(officeId)) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }

        // Starts the first load by way of the refresh layout's automatic refresh.
        this.refreshLayout.autoRefresh();
    }

    @Override
    protected final void initListener() {
        this.recyclerView.setVertical();
        this.adapter = new OfficeAgentAdapter(this.agents);
        this.recyclerView.setAdapter(this.adapter);

        //列表为空时展示的视图
        View emptyView = LayoutInflater.from(this).inflate(R.layout.include_no_data, null, false);
        this.adapter.setEmptyView(emptyView);
        // The empty view stays off until the first refresh succeeds, so the no-data layout does
        // not show while the list is still loading.
        this.adapter.isUseEmpty(false);

        this.adapter.setOnLoadMoreListener(this, recyclerView);

        this.refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onLoadMoreRequested() {
        // Pre-increment: after a refresh at page 0 this asks for page 1, then 2, and so on.
        AgentApi.officeAgentList(0, officeId, ++pageIndex, AgentListBean[].class, new HttpListener() {

            @Override
            public void HttpSucceed(int requestType, @Nullable String result, @Nullable Headers headers, @Nullable Object responseBody) {
                AgentListBean[] beans = (AgentListBean[]) responseBody;

                for (AgentListBean agent : beans) {
                    agents.add(agent);
                }

                // LoadMoreUtils gets the response headers with the adapter and list to settle the
                // load-more state before the redraw.
                LoadMoreUtils.FinishLoading(headers, adapter, agents);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void HttpFail(int requestType) {
                // Rolls the cursor back so a retry asks for the same page: a failed request for
                // page 3 leaves pageIndex at 2, and the next attempt again asks for 3.
                pageIndex--;
                adapter.loadMoreFail();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resets the cursor first, so load-more after a refresh continues from page 1 whatever was
        // loaded before.
        this.pageIndex = 0;

        AgentApi.officeAgentList(0, officeId, this.pageIndex, AgentListBean[].class, new HttpListener() {

            @Override
            public void HttpSucceed(int requestType, @Nullable String result, @Nullable Headers headers, @Nullable Object responseBody) {
                refreshLayout.setRefreshing(false);
                adapter.isUseEmpty(true);

                AgentListBean[] houseListBeans = (AgentListBean[]) responseBody;
                // A null body leaves the old list in place; the spinner is already stopped and the
                // empty view enabled.
                if (houseListBeans == null) {
                    return;
                }

                agents.clear();
                for (AgentListBean agent : houseListBeans) {
                    agents.add(agent);
                }

                LoadMoreUtils.FinishLoading(headers, adapter, agents);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void HttpFail(int requestType) {
                // Failure only stops the spinner; pageIndex stays 0 and the current list is kept.
                refreshLayout.setRefreshing(false);
            }
        });
    }
}
