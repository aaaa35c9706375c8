package com.obtalor.oneroof.ui_app.account;

import androidx.annotation.Nullable;

import com.braze.Braze;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.analyze.BrazeUtils;
import com.obtalor.baseutils.bean.UserProfileBean;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.oneroof.MyApplication;
import com.obtalor.uikit.R;

import okhttp3.Headers;

import org.json.JSONObject;

/**
 * Handles a login response. A JSON body with "token" means the user is signed in. Any other body
 * is read as a profile and the user is sent to LoginFacebookPass.
 */
class LoginActivity$8 implements HttpListener {
    final LoginActivity activity;

    LoginActivity$8(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void HttpFail(int responseCode) {
        ToastUtil.show(R.string.tips_error);
        activity.dismissLoading();
    }

    @Override
    public void HttpSucceed(int responseCode, String response, Headers headers, @Nullable Object obj) {
        LoginActivity loginActivity = activity;

        try {
            JSONObject json = new JSONObject(response);
            if (json.has("token")) {
                // The whole response body goes to updateToken, not only the token field.
                UserConfig.updateToken(response);
                LoginActivity.fetchUserInfo(loginActivity);
                if (LoginActivity.getFromRegister(loginActivity)) {
                    AnalyzeUtils.logEvent("registration_success");
                } else {
                    AnalyzeUtils.logEvent("sign_in_success");
                }

                BrazeUtils utils = BrazeUtils.INSTANCE;
                if (!utils.isAppLoggedInSession()) {
                    utils.appLoggedInSession();

                    Braze.getInstance(MyApplication.getInstance()).logCustomEvent("app_logged_in_session");
                }
            } else {
                loginActivity.dismissLoading();
                UserProfileBean profile = (UserProfileBean) HouGardenHttpUtils.getBean(response, UserProfileBean.class);
                // The names are joined with no separator, so "Ann" and "Lee" give "AnnLee".
                LoginFacebookPass.start(loginActivity, profile.getEmail(), profile.getAvatar(), profile.getFirst_name() + profile.getLast_name(), LoginActivity.getCreateProfile(loginActivity));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(R.string.tips_error);
            loginActivity.dismissLoading();
        }

    }
}
