package com.obtalor.oneroof.ui_app.account;

import android.content.DialogInterface;

/**
 * Closes the ForgotPass screen that owns the wrapped listener, whichever dialog button was
 * pressed.
 */
public final class ForgotPassDialogClickListener implements DialogInterface.OnClickListener {
    public final ForgotPass$1 listener;

    public ForgotPassDialogClickListener(ForgotPass$1 frgClickListener) {
        this.listener = frgClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ForgotPass$1 lsn = this.listener;

        int defaultCode = ForgotPass.defaultCode;
        ForgotPass forgotPassActivity = lsn.outer;
        forgotPassActivity.finish();
        ForgotPass.closeActivity3(forgotPassActivity);
    }
}
