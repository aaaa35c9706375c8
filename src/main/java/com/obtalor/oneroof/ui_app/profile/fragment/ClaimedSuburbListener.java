/*
 * Forwards the swipe-refresh, load-more, row-tap and child-view-tap callbacks of a ClaimedSuburb
 * list to matching ClaimedSuburb methods, so one object can be registered for all four. The
 * adapter position is passed through unchanged.
 */
package com.obtalor.oneroof.ui_app.profile.fragment;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

public final class ClaimedSuburbListener implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemChildClickListener {
  public final ClaimedSuburb suburb;

  public ClaimedSuburbListener(ClaimedSuburb suburb) {
    this.suburb = suburb;
  }

  @Override
  public void onRefresh() {
    suburb.reloadSuburbs();
  }

  @Override
  public void onLoadMoreRequested() {
    suburb.loadNextPage();
  }

  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    suburb.openSuburbDetail(position);
  }

  @Override
  public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    suburb.cancelSuburbTrack(position);
  }
}
