/*
 * Maps a click on the login screen to one of four actions picked by clickType. Values 0 and 1
 * forward to the btn_facebook and btn_google buttons through performClick, 2 opens ForgotPass, and
 * any other value starts the agent-review registration through
 * LoginActivity.startAgentReviewRegister.
 */
package com.obtalor.oneroof.ui_app.account;

import android.view.View;

import com.obtalor.uikit.R;

public final class LoginClickHandler implements View.OnClickListener {
    public final int clickType;
    public final LoginActivity loginActivity;

    public LoginClickHandler(LoginActivity loginActivity, int i) {
        this.clickType = i;
        this.loginActivity = loginActivity;
    }

    @Override
    public final void onClick(View view) {
        LoginActivity loginActivity = this.loginActivity;
        switch (clickType) {
            case 0:
                String uLogin = LoginActivity.SOURCE_GOOGLE;
                // performClick runs the target button's own listener, so this entry point and that
                // button share one sign-in path.
                loginActivity.findViewById(R.id.btn_facebook).performClick();
                return;
            case 1:
                String uLogin2 = LoginActivity.SOURCE_GOOGLE;
                loginActivity.findViewById(R.id.btn_google).performClick();
                return;
            case 2:
                String uLogin3 = LoginActivity.SOURCE_GOOGLE;
                ForgotPass.start(loginActivity);
                return;
            default:
                LoginActivity.startAgentReviewRegister(loginActivity);
                return;
        }
    }
}
