/*
 * Handles a successful Google One Tap begin-sign-in request. It logs the BeginSignInResult and
 * launches the pending intent it carries from loginActivity, so the result comes back to that
 * activity's onActivityResult with request code 2001.
 */
package com.obtalor.oneroof.ui_app.account;

import android.content.IntentSender;

import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.tasks.OnSuccessListener;
import com.obtalor.baseutils.print.LogUtils;

public final class OneTapSuccessListener implements OnSuccessListener {
    public final LoginActivity loginActivity;

    public OneTapSuccessListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public final void onSuccess(Object obj) {
        BeginSignInResult beginSignInResult = (BeginSignInResult) obj;
        String uLogin = LoginActivity.SOURCE_GOOGLE;
        LoginActivity loginActivity = this.loginActivity;
        LogUtils.logChat("one tap ==> addOnSuccessListener: " + beginSignInResult.toString());
        try {
            // If the intent sender cannot be started, the exception is only printed and logged; no
            // fallback sign-in runs from here.
            loginActivity.startIntentSenderForResult(beginSignInResult.getPendingIntent().getIntentSender(), 2001, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
            LogUtils.logChat("one tap ==> Couldn't start One Tap UI: " + e.getLocalizedMessage());
        }
    }
}
