/*
 * Connects pull-to-refresh and the adapter's load-more request to the AgentReviewList it wraps. A
 * swipe calls refresh, and reaching the end of the list calls loadMore.
 */
package com.obtalor.oneroof.ui_app.agent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

public final class AgentReviewListListener implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    public final AgentReviewList reviewList;

    public AgentReviewListListener(AgentReviewList agentReviewList) {
        this.reviewList = agentReviewList;
    }

    @Override
    public void onRefresh() {
        this.reviewList.refresh();
    }

    @Override
    public void onLoadMoreRequested() {
        this.reviewList.loadMore();
    }
}
