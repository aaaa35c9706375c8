/*
 * Forwards a view click to one of two static OpenHomeRegister handlers, choosing between them by
 * the mode fixed at construction.
 */
package com.obtalor.oneroof.ui_app.openhome;

import android.view.View;

// Dispatches a click to one of two OpenHomeRegister handlers, chosen by mode.
public final class OpenHomeRegisterClickListener implements View.OnClickListener {
    public final OpenHomeRegister register;

    public final int mode;

    @Override
    public final void onClick(View view) {
        // Mode 0 selects the primary handler; every other value, not just 1, selects the secondary
        // handler.
        switch (this.mode) {
            case 0:
                OpenHomeRegister.onPrimaryClick(this.register);
                return;
            default:
                OpenHomeRegister.onSecondaryClick(this.register);
                return;
        }
    }

    public OpenHomeRegisterClickListener(OpenHomeRegister register, int i) {
        this.mode = i;
        this.register = register;
    }
}
