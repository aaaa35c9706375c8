/*
 * Forwards list-adapter events to static methods of SavedSearch, always passing the SavedSearch
 * given at construction. Item taps send the position, child-view taps send the view and position,
 * and a dismiss notice refreshes the list. It holds no state beyond that reference.
 */
package com.obtalor.oneroof.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtalor.baseutils.listener.OnDismissListener;

public final class SavedSearchAdapterListener implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, OnDismissListener {
    public final SavedSearch savedSearch;

    public SavedSearchAdapterListener(SavedSearch savedSearch) {
        this.savedSearch = savedSearch;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        SavedSearch.onItemChildClick(this.savedSearch, view, i);
    }

    @Override
    public final void onDismiss() {
        SavedSearch.refreshList(this.savedSearch);
    }

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        SavedSearch.onItemClick(this.savedSearch, i);
    }
}
