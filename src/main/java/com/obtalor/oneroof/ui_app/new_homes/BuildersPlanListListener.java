/*
 * Bridges a BuildersPlanList's adapter and swipe layout to its methods: tapping a row passes the
 * adapter position to openHouseDetails, a load-more request calls loadNextPage, and
 * pull-to-refresh calls reloadFirstPage. Its only state is the list given to the constructor, so
 * all three callbacks act on that one screen.
 */
package com.obtalor.oneroof.ui_app.new_homes;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

public final class BuildersPlanListListener implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    public final BuildersPlanList list;

    @Override // com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        this.list.openHouseDetails(i);
    }

    @Override // com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener
    public void onLoadMoreRequested() {
        this.list.loadNextPage();
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public void onRefresh() {
        this.list.reloadFirstPage();
    }

    public BuildersPlanListListener(BuildersPlanList buildersPlanList) {
        this.list = buildersPlanList;
    }
}
