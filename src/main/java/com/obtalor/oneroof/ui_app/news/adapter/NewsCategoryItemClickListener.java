/*
 * Item click listener for a child list inside the news category adapter: it ignores the clicked
 * adapter and view and passes the child adapter it was built with, plus the position, to
 * NewsCategoryAdapter.onChildItemClick.
 */
package com.obtalor.oneroof.ui_app.news.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public final class NewsCategoryItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final NewsCategoryAdapter categoryAdapter;
    public final ChildAdapter childAdapter;

    public NewsCategoryItemClickListener(NewsCategoryAdapter categoryAdapter, ChildAdapter childAdapter) {
        this.categoryAdapter = categoryAdapter;
        this.childAdapter = childAdapter;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        categoryAdapter.onChildItemClick(childAdapter, position);
    }
}
