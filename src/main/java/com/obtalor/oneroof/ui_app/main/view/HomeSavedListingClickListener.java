/*
 * Handles row and child clicks for two home listing lists, sending each to a HomeMightLikeView or
 * HomeSavedListingView companion handler according to a kind code. The two constructors differ
 * only in argument order and store the same three fields.
 */
package com.obtalor.oneroof.ui_app.main.view;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtalor.oneroof.ui_app.main.adapter.HomeSavedListingAdapter;

public final class HomeSavedListingClickListener implements BaseQuickAdapter.OnItemClickListener,
                                                     BaseQuickAdapter.OnItemChildClickListener {

    /**
     * The two events read kind differently: a child click sends 1 to the might-like handler, while
     * a row click sends 0 there. Every other value goes to the saved-listing handler.
     */
    public final int kind;

    public final View view;

    public final HomeSavedListingAdapter adapter;

    public HomeSavedListingClickListener(final View view, final HomeSavedListingAdapter adapter, final int kind) {
        this.kind = kind;
        this.view = view;
        this.adapter = adapter;
    }


    public HomeSavedListingClickListener(final HomeSavedListingAdapter adapter, final View view, final int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.view = view;
    }

    @Override public void onItemChildClick(final BaseQuickAdapter adapter, final View view, final int i) {
        switch (kind) {
            case 1:
                HomeMightLikeView.Companion.onItemChildClick(this.view, this.adapter, view, i);
                return;
            default:
                HomeSavedListingView.Companion.onItemChildClick(this.view, this.adapter, view, i);
        }
    }

    @Override public void onItemClick(final BaseQuickAdapter adapter, final View view, final int i) {
        switch (kind) {
            case 0:
                HomeMightLikeView.Companion.openHouseDetails(this.view, this.adapter, i);
                return;
            default:
                HomeSavedListingView.Companion.onItemClick(this.view, this.adapter, i);
        }
    }
}
