/*
 * A plain view that takes the height of the system status bar. notifyHeight hides the view, then
 * only when its context is an Activity reads that height through SystemBarTintManager and shows
 * the view at that height.
 */
package com.obtalor.baseutils.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.obtalor.baseutils.utils.SystemBarTintManager;

public class StatusBar extends View {
    public StatusBar(Context context) {
        this(context, null);
    }

    public StatusBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void notifyHeight() {
        // Hiding first means a context that is not an Activity leaves the bar taking no space at
        // all.
        setVisibility(View.GONE);
        if (getContext() != null && getContext() instanceof Activity) {
            SystemBarTintManager tintManager = new SystemBarTintManager((Activity) getContext());
            int status = tintManager.getConfig().getStatusBarHeight();
            setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = getLayoutParams();
            // A view without layout params gets new full-width ones. Otherwise only the height
            // changes, keeping the width its parent gave.
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, status);
            } else {
                params.height = status;
            }
            setLayoutParams(params);
        }
    }
}
