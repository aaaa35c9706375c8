/*
 * Turns row and child clicks on the saved-searches list into HomeSavedSearchView companion calls,
 * using the HomeSearchAdapter, host view and saved-search view captured at construction.
 */
package com.obtalor.oneroof.ui_app.main.view;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtalor.oneroof.ui_app.main.adapter.HomeSearchAdapter;

public final class HomeSavedSearchClickListener implements BaseQuickAdapter.OnItemClickListener,
                                                    BaseQuickAdapter.OnItemChildClickListener {

    public final HomeSearchAdapter adapter;

    public final View view;

    public final HomeSavedSearchView savedSearchView;

    public HomeSavedSearchClickListener(final HomeSearchAdapter adapter, final View view, final HomeSavedSearchView savedSearchView) {
        this.adapter = adapter;
        this.view = view;
        this.savedSearchView = savedSearchView;
    }


    /**
     * A child click toggles the saved state of the item at position i, and the clicked child view
     * is passed along with it.
     */
    @Override public void onItemChildClick(final BaseQuickAdapter adapter, final View view, final int i) {
        HomeSavedSearchView.Companion.onSaveToggle(this.adapter, this.view, savedSearchView, view, i);
    }

    /**
     * A row click opens the saved search at position i.
     */
    @Override public void onItemClick(final BaseQuickAdapter adapter, final View view, final int i) {
        HomeSavedSearchView.Companion.onSavedSearchClick(this.adapter, this.view, savedSearchView, i);
    }
}
