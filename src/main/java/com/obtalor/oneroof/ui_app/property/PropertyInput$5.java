package com.obtalor.oneroof.ui_app.property;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.obtalor.baseutils.print.LogUtils;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.uikit.R;

/**
 * Facebook login callback registered in initListener. It receives results via callbackManager in
 * onActivityResult.
 */
class PropertyInput$5 implements FacebookCallback<LoginResult> {
    final PropertyInput input;
    PropertyInput$5(PropertyInput input) {
        this.input = input;
    }

    @Override
    public void onCancel() {
        LogUtils.logChat("onCancel");
    }

    @Override
    public void onError(FacebookException exception) {
        exception.printStackTrace();
        LogUtils.logChat("exception:" + exception.getMessage());
        ToastUtil.show(R.string.tips_error);
        // Logs out after an error. A cancel only logs and changes nothing.
        LoginManager.getInstance().logOut();
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        final PropertyInput input = this.input;
        final AccessToken accessToken = loginResult.getAccessToken();
        // On success the profile is fetched before the backend login.
        input.getLoginInfo(accessToken);
    }
}
