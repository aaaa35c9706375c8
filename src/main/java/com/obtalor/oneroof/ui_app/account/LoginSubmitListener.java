/*
 * Checks the login form and sends the login request. The username is checked first: the first
 * empty field shows its own hint as a toast and stops there. When both fields have text, the
 * loading dialog is shown and UserApi.login gets both texts, with the reply going to a
 * LoginActivity.LoginResponseListener.
 */
package com.obtalor.oneroof.ui_app.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.print.ToastUtil;

public final class LoginSubmitListener implements View.OnClickListener {
    public final LoginActivity loginActivity;
    public final EditText usernameInput;
    public final EditText passwordInput;

    public LoginSubmitListener(LoginActivity loginActivity, EditText usernameInput, EditText passwordInput) {
        this.loginActivity = loginActivity;
        this.usernameInput = usernameInput;
        this.passwordInput = passwordInput;
    }

    @Override
    public final void onClick(View view) {
        String uLogin = LoginActivity.SOURCE_GOOGLE;
        LoginActivity loginActivity = this.loginActivity;
        // TextUtils.isEmpty is true only for null or zero-length text, so a field holding only
        // spaces passes and is sent as typed.
        if (TextUtils.isEmpty(this.usernameInput.getText())) {
            ToastUtil.show(this.usernameInput.getHint());
        } else if (TextUtils.isEmpty(this.passwordInput.getText())) {
            ToastUtil.show(this.passwordInput.getHint());
        } else {
            // The loading dialog is shown before the request is sent, and the LoginActivity.LoginResponseListener
            // callback gets the activity.
            loginActivity.showDialogLoading();
            int i = 0;
            EditText editText = this.usernameInput;
            UserApi.login(i, editText.getText().toString(), this.passwordInput.getText().toString(), new LoginActivity.LoginResponseListener(loginActivity));
        }
    }
}
