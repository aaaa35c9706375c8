/*
 * Connects a house list to NewHomesMainHouse: a tapped row's adapter position goes to
 * openHouseDetails and pull-to-refresh calls loadHouses. It implements no load-more listener, so
 * paging is not driven from here.
 */
package com.obtalor.oneroof.ui_app.new_homes;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

public final class NewHomesMainHouseListener implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {
    public final NewHomesMainHouse house;

    @Override // com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        this.house.openHouseDetails(i);
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public void onRefresh() {
        this.house.loadHouses();
    }

    public NewHomesMainHouseListener(NewHomesMainHouse newHomesMainHouse) {
        this.house = newHomesMainHouse;
    }
}
