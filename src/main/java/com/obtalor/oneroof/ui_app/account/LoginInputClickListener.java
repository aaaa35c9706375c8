/*
 * Wraps a LoginSubmitListener built from the activity and the two input fields and forwards each
 * click to it, so this button signs in exactly as the main one does.
 */
package com.obtalor.oneroof.ui_app.account;

import android.view.View;
import android.widget.EditText;

/**
 * The submit button of the sign-in screen's rating overlay: signs in with the two fields (email,
 * password) as LoginSubmitListener does.
 */
public final class LoginInputClickListener implements View.OnClickListener {

    private final LoginSubmitListener listener;

    public LoginInputClickListener(LoginActivity activity, EditText usernameInput, EditText passwordInput) {
        this.listener = new LoginSubmitListener(activity, usernameInput, passwordInput);
    }

    @Override
    public void onClick(View view) {
        listener.onClick(view);
    }
}
