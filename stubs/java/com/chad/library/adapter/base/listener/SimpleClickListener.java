// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (not served by any registry): only the members this app calls.
package com.chad.library.adapter.base.listener;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * A click listener added with RecyclerView.addOnItemTouchListener. The clicks reach it through the
 * item and child views of a BaseQuickAdapter: a tap on an item view gives onItemClick, a tap on a
 * child registered with BaseViewHolder.addOnClickListener gives onItemChildClick. Headers,
 * footers, the empty view and the load-more view give neither.
 */
public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {

    public abstract void onItemClick(BaseQuickAdapter adapter, View view, int position);

    /**
     * The library's class also declares onItemLongClick and onItemChildLongClick; this stub has no
     * long-click callbacks at all.
     */
    public abstract void onItemChildClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // The first touch makes the adapter route the touched item's clicks here too, should it
        // have bound that item before this listener was added.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && rv.getAdapter() instanceof BaseQuickAdapter) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            ((BaseQuickAdapter) rv.getAdapter()).attachTouchListener(this, child == null ? null : rv.getChildViewHolder(child));
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
