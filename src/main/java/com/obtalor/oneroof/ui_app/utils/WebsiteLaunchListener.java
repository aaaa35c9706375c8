/*
 * One object serves two roles for WebsiteLaunchList. A tap on an adapter row passes its position
 * to launchWebsite, and a pull-to-refresh gesture calls loadWebsites. The adapter and the clicked
 * view are ignored; only the position matters.
 */
package com.obtalor.oneroof.ui_app.utils;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

public final class WebsiteLaunchListener
        implements BaseQuickAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    public final WebsiteLaunchList list;

    public WebsiteLaunchListener(WebsiteLaunchList list) {
        this.list = list;
    }

    @Override // com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        list.launchWebsite(position);
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public void onRefresh() {
        list.loadWebsites();
    }
}
