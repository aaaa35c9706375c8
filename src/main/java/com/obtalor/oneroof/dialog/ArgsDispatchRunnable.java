package com.obtalor.oneroof.dialog;

import android.view.View;

/**
 * Runs one of two calls chosen by mode, casting ctx and event to that call's types. A mismatch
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
        switch (mode) {
            case 0:
                ((PopHouseFilter) event).alignArrow((View) ctx);
                break;
            case 1:
                ((TipsData) event).applyDataStyle((View) ctx);
                break;
        }
    }

}
