package com.obtalor.oneroof.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.uikit.R;

class FiltersBuy$5 extends OnItemClickListener {
    final FiltersBuy fragment;

    FiltersBuy$5(FiltersBuy filtersBuy) {
        this.fragment = filtersBuy;
    }

    @Override
    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A full notify is needed because a toggle can also change the "Any" cell or collapse the
        // whole selection.
        this.fragment.toggleBedOption(this.fragment.carspaces, R.id.filters_buy_car_content, position);
        this.fragment.carspacesList.getAdapter().notifyDataSetChanged();
    }
}
