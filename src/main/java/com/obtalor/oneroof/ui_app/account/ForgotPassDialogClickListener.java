/*
 * Closes the ForgotPass activity with its exit animation when a dialog button is pressed; the
 * button index is ignored, so every button acts the same.
 */
package com.obtalor.oneroof.ui_app.account;

import android.content.DialogInterface;

public final class ForgotPassDialogClickListener implements DialogInterface.OnClickListener {
    public final ForgotPass activity;

    public ForgotPassDialogClickListener(ForgotPass forgotPass) {
        this.activity = forgotPass;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
        activity.closeActivityAnim();
    }
}
