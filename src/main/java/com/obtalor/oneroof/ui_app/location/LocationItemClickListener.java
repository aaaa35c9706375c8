/*
 * Routes BaseQuickAdapter item clicks and child clicks to LocationFragment. It always passes the
 * LocationAdapter given at construction, not the adapter the event reports. Item clicks drop the
 * clicked View, while child clicks pass it on.
 */
package com.obtalor.oneroof.ui_app.location;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtalor.oneroof.ui_app.location.adapter.LocationAdapter;

public final class LocationItemClickListener implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    public final LocationAdapter adapter;
    public final LocationFragment fragment;
    public LocationItemClickListener(LocationAdapter adapter, LocationFragment fragment) {
        this.adapter = adapter;
        this.fragment = fragment;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        fragment.onItemChildClick(this.adapter, view, position);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        fragment.onItemClick(this.adapter, position);
    }
}
