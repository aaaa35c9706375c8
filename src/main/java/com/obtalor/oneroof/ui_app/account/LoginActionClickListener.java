/*
 * Wraps a LoginClickHandler built for the given activity and action index and passes every click
 * straight to it, so both share one handling path.
 */
package com.obtalor.oneroof.ui_app.account;

import android.view.View;

/**
 * The four option buttons of the sign-in screen's rating overlay, handled as LoginClickHandler
 * does: 0 Facebook, 1 Google, 2 forgotten password, 3 registration.
 */
public final class LoginActionClickListener implements View.OnClickListener {

    private final LoginClickHandler handler;

    public LoginActionClickListener(LoginActivity activity, int action) {
        this.handler = new LoginClickHandler(activity, action);
    }

    @Override
    public void onClick(View view) {
        handler.onClick(view);
    }
}
