/*
 * Builds the spinner dialog in code, with no layout resource: a centred ProgressBar in a
 * FrameLayout over a transparent, lightly dimmed window. The back button cancels it, but touches
 * outside do not.
 */
package com.obtalor.baseutils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Modal spinner shown while a request runs. showLoading shows it once; dismiss hides it.
 */
public class DialogLoading extends Dialog {

    public DialogLoading(Context context) {
        super(context);
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout root = new FrameLayout(context);
        ProgressBar progressBar = new ProgressBar(context);
        root.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        if (getWindow() != null) {
            // The transparent background removes the dialog frame so only the spinner shows, and
            // the 0.2 dim leaves the screen behind faintly darkened.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setDimAmount(0.2f);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Shows the spinner unless it is already showing.
     */
    public void showLoading() {
        // The check keeps repeated calls from calling show again while the spinner is already up,
        // so callers can invoke this at the start of every request.
        if (!isShowing()) {
            try {
                show();
            } catch (RuntimeException e) {
                // The owning activity is gone; there is nothing to show the spinner over.
                e.printStackTrace();
            }
        }
    }
}
