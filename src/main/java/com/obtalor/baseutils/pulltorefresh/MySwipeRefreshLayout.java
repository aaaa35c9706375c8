/*
 * Extends SwipeRefreshLayout so a refresh can be started from code as if the user had pulled. It
 * keeps its own copy of the refresh listener, because setRefreshing(true) only shows the spinner
 * and never calls the listener. setIsEnabled leaves the enabled state unchanged while a refresh is
 * running.
 */
package com.obtalor.baseutils.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * SwipeRefreshLayout that can start a refresh from code: autoRefresh shows the spinner and calls
 * the refresh listener, just as a pull does.
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {
    /**
     * Copy of the listener given to the base class; autoRefresh calls it directly.
     */
    private OnRefreshListener refreshListener;

    public MySwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnRefreshListener(@Nullable OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
        // Recording it here is what lets autoRefresh reach the same listener as a pull.
        this.refreshListener = listener;
    }

    /**
     * Shows the spinner and calls the refresh listener once. A refresh already running is left
     * alone.
     */
    public void autoRefresh() {
        // The guard keeps two onRefresh calls from overlapping for one visible refresh.
        if (isRefreshing()) {
            return;
        }
        // setRefreshing(true) shows the spinner but does not notify the listener, so the next step
        // calls it by hand.
        setRefreshing(true);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * Allows or blocks pulling (e.g. only while a collapsing header is fully expanded). A running
     * refresh keeps showing.
     */
    public void setIsEnabled(boolean enabled) {
        if (!enabled && isRefreshing()) {
            // Disabling would also hide the spinner of the running refresh.
            return;
        }
        // Disabling while idle, or enabling at any time, always applies.
        setEnabled(enabled);
    }
}
