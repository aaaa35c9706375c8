package com.obtalor.oneroof.dialog;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.strictmode.FragmentStrictMode;
import androidx.fragment.app.strictmode.Violation;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import app.braze.gp;

import com.facebook.appevents.aam.MetadataViewObserver;
import com.google.common.util.concurrent.ListenableFuture;
import com.rxjava.rxlife.AbstractLifecycle;

import org.greenrobot.eventbus.util.AsyncExecutor;

/**
 * Runs one of nine calls chosen by mode, casting ctx and event to that call's types. A mismatch
 * throws ClassCastException when run, not at construction.
 */
public final class ArgsDispatchRunnable implements Runnable {

    /**
     * <p>Constructor for ArgsDispatchRunnable.</p>
     *
     * @param ctx a {@link android.view.View} object
     * @param mode a int
     * @param event a {@link java.lang.Object} object
     */
    public ArgsDispatchRunnable(View ctx, int mode, Object event) {
        // This form takes ctx first and mode second; the other puts event first and mode last, so
        // swapped arguments still compile.
        this.mode = mode;
        this.ctx = ctx;
        this.event = event;
    }

    /**
     * <p>Constructor for ArgsDispatchRunnable.</p>
     *
     * @param event a {@link java.lang.Object} object
     * @param ctx a {@link java.lang.Object} object
     * @param mode a int
     */
    public ArgsDispatchRunnable(Object event, Object ctx, int mode) {
        this.mode = mode;
        this.event = event;
        this.ctx = ctx;
    }

    public final int mode;
    public final Object ctx;
    public final Object event;

    /** {@inheritDoc} */
    @Override
    public final void run() {
        // Modes 3 and 4 both need a Violation in ctx; event is a Policy for 3 and a String for 4.
        // Any mode from 8 up reaches the default.
        switch (mode) {
            case 0:
                PopHouseFilter.alignArrow((PopHouseFilter) event, (View) ctx);
                break;
            case 1:
                TipsData.applyDataStyle((View) ctx, ((TipsData) event));
                break;
            case 2:
                AbstractLifecycle.a((AbstractLifecycle) event, ctx);
                break;
            case 3:
                Violation violation = (Violation) ctx;
                FragmentStrictMode.a((FragmentStrictMode.Policy) event, violation);
                break;
            case 4:
                Violation violation2 = (Violation) ctx;
                FragmentStrictMode.b((String) event, violation2);
                break;
            case 5:
                ConstraintTrackingWorker.c((ConstraintTrackingWorker) event, (ListenableFuture) ctx);
                break;
            case 6:
                // Here event holds the Bitmap and ctx the ImageView, the reverse of the View-first
                // cases.
                gp.a((Bitmap) event, (ImageView) ctx);
                break;
            case 7:
                MetadataViewObserver.a((View) ctx, (MetadataViewObserver) event);
                break;
            default:
                AsyncExecutor.a((AsyncExecutor) event, (AsyncExecutor.RunnableEx) ctx);
                break;
        }
    }

}
