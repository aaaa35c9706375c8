/*
 * Wraps LinearLayoutManager's layout pass in a catch for IndexOutOfBoundsException. RecyclerView
 * throws that exception when the adapter's data and its change notifications disagree. Predictive
 * item animations are turned off as well.
 */
package com.obtalor.baseutils.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager that survives adapters whose data changed without a matching notify call:
 * the inconsistency RecyclerView detects during layout is logged instead of crashing the app.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // With false, RecyclerView skips the predictive pre-layout pass; change animations then
        // run without it.
        return false;
    }
}
