/*
 * Turns BaseQuickAdapter row and child clicks on the recent-searches list into HomeRecentView
 * companion calls, using the adapter, host view and recent view captured at construction.
 */
package com.obtalor.oneroof.ui_app.main.view;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtalor.oneroof.ui_app.main.adapter.HomeSearchAdapter;

public final class HomeRecentClickListener implements BaseQuickAdapter.OnItemClickListener,
                                               BaseQuickAdapter.OnItemChildClickListener {

    public final HomeSearchAdapter adapter;

    public final View view;

    public final HomeRecentView recentView;

    public HomeRecentClickListener(final HomeSearchAdapter adapter, final View view, final HomeRecentView recentView) {
        this.adapter = adapter;
        this.view = view;
        this.recentView = recentView;
    }


    /**
     * The library's adapter argument is ignored in favour of the captured HomeSearchAdapter, and
     * the clicked child view is passed along.
     */
    @Override public void onItemChildClick(final BaseQuickAdapter adapter, final View view, final int i) {
        HomeRecentView.Companion.handleItemChildClick(this.adapter, this.view, recentView, view, i);
    }

    /**
     * Whole-row clicks forward only the position, not the clicked view.
     */
    @Override public void onItemClick(final BaseQuickAdapter adapter, final View view, final int i) {
        HomeRecentView.Companion.handleItemClick(this.adapter, this.view, recentView, i);
    }
}
