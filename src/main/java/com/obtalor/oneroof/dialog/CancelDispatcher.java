/*
 * Routes a dialog cancel to one of two owners chosen by mode: 0 calls
 * DialogHouseStatusTips.onDismissClick, and any other value calls
 * DialogPropertySale.notifyCancelled. The event is held under a listener type and cast only when
 * cancel fires, so a mismatched pair throws ClassCastException at that point, not at construction.
 */
package com.obtalor.oneroof.dialog;

import android.content.DialogInterface;
import android.view.View;

public final class CancelDispatcher implements DialogInterface.OnCancelListener {

    /**
     * <p>Constructor for CancelDispatcher.</p>
     *
     * @param event a {@link android.view.View.OnCreateContextMenuListener} object
     * @param mode  a int
     */
    public CancelDispatcher(View.OnCreateContextMenuListener event, int mode) {
        this.mode = mode;
        this.event = event;
    }

    public final int mode;
    public final View.OnCreateContextMenuListener event;

    /** {@inheritDoc} */
    @Override
    public final void onCancel(DialogInterface dialog) {
        switch (mode) {
            case 0:
                ((DialogHouseStatusTips) event).onDismissClick();
                break;
            default:
                ((DialogPropertySale) event).notifyCancelled();
                break;
        }
    }

}
