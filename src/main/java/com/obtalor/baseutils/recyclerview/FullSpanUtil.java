/*
 * Makes fixed rows such as headers, footers, empty and loading views span the whole row in grid
 * and staggered-grid lists. isFixedViewType decides which view types count as fixed.
 * onAttachedToRecyclerView handles GridLayoutManager by replacing its span lookup, and
 * onViewAttachedToWindow handles StaggeredGridLayoutManager one holder at a time. An adapter
 * forwards both of its own callbacks here, passing the same extra view types to each.
 */
package com.obtalor.baseutils.recyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 因为需要兼容瀑布流/网格布局，所以单独抽成了一个类，这个类处理头布局、脚布局等固定条目占满整行的问题
 */
public class FullSpanUtil {
    /**
     * Caller-supplied types are checked first; any other type is fixed only if it equals one of
     * BaseQuickAdapter's four special view type constants.
     */
    public static boolean isFixedViewType(int type,int... fixedViewTypes) {
        for (int fixedViewType : fixedViewTypes) {
            if (fixedViewType == type){
                return true;
            }
        }
        return type == BaseQuickAdapter.EMPTY_VIEW
                || type == BaseQuickAdapter.HEADER_VIEW
                || type == BaseQuickAdapter.LOADING_VIEW
                || type == BaseQuickAdapter.FOOTER_VIEW;
    }

    /**
     * Reads the layout manager at call time, so it must already be set; for any manager that is
     * not a GridLayoutManager nothing changes.
     */
    public static void onAttachedToRecyclerView(RecyclerView recyclerView,final RecyclerView.Adapter adapter, int... fixedViewTypes) {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The previous lookup is kept so ordinary items keep their custom span sizes instead
            // of falling back to 1.
            final GridLayoutManager.SpanSizeLookup originalLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    if(FullSpanUtil.isFixedViewType(adapter.getItemViewType(i),fixedViewTypes)) {
                        // A fixed item takes every span, e.g. all 3 columns of a 3-span grid.
                        return gridLayoutManager.getSpanCount();
                    }
                    if (originalLookup != null) {
                        return originalLookup.getSpanSize(i);
                    }
                    return 1;
                }
            });
        }
    }

    public static void onViewAttachedToWindow(RecyclerView.ViewHolder holder,
                                              RecyclerView.Adapter adapter,
                                              int... fixedViewTypes) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            // Set on every attach, not only for fixed types, so a recycled holder that was
            // full-span is reset to false when it shows a normal item.
            p.setFullSpan(isFixedViewType(adapter.getItemViewType(holder.getLayoutPosition()),fixedViewTypes));
        }
    }
}
