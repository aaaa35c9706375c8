/*
 * Forwards the builders list's three gestures to NewHomesBuilders: a tapped row's adapter position
 * goes to openBuilderDetails, a load-more request to loadMore, and pull-to-refresh to refreshData.
 * It holds no state beyond the NewHomesBuilders it was built with, so one instance can serve as
 * all three listeners for the same screen.
 */
package com.obtalor.oneroof.ui_app.new_homes;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

public final class NewHomesBuildersListener implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    public final NewHomesBuilders builders;

    @Override // com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        this.builders.openBuilderDetails(i);
    }

    @Override // com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener
    public void onLoadMoreRequested() {
        this.builders.loadMore();
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public void onRefresh() {
        this.builders.refreshData();
    }

    public NewHomesBuildersListener(NewHomesBuilders newHomesBuilders) {
        this.builders = newHomesBuilders;
    }
}
