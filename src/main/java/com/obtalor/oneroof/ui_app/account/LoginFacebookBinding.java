/*
 * The password step that links a Facebook or Google sign-in to an existing email account. start
 * carries the social source, open id and combined name as extras, and submit sends them with the
 * typed password. On success it stores the returned token and reopens LoginActivity.
 */
package com.obtalor.oneroof.ui_app.account;

import android.content.Context;
import android.text.TextUtils;

import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.uikit.R;

import okhttp3.Headers;

/**
 * 登录：Facebook、Google 状态下：邮箱已注册，输入该账号密码后绑定第三方账号
 */
public class LoginFacebookBinding extends RegisterStep {

    /**
     * Same arguments as LoginFacebook.start. The names form the account name, as on
     * LoginFacebookCreate; the avatar, gender and display name stay with the existing account.
     */
    public static void start(Context c, String source, String openId, String firstName, String lastName, String avatar, String gender, String facebookName, String email, boolean createProfile) {
        // A null context opens nothing.
        if (c == null) {
            return;
        }
        // The opt-in box starts unticked. Names join without a space and null parts become empty,
        // so "Ann" and "Lee" give "AnnLee" and "Ann" with a null last name gives "Ann".
        open(c, intent(c, LoginFacebookBinding.class, email, false)
                .putExtra("source", source)
                .putExtra("openId", openId)
                .putExtra("account", (firstName == null ? "" : firstName) + (lastName == null ? "" : lastName))
                .putExtra("isCreateProfile", createProfile));
    }

    @Override
    protected void submit() {
        // dismissLoading runs on both callbacks, so the dialog always closes.
        showDialogLoading();
        // An unticked box sends no opt-in, so the existing account keeps its own choice.
        UserApi.loginThreeBinding(0, getIntent().getStringExtra("source"), getIntent().getStringExtra("openId"), email,
                passwordField.getText().toString(), receiveBizEmailBox.isChecked() ? "1" : null,
                getIntent().getStringExtra("account"), new HttpListener() {
                    @Override
                    public void HttpFail(int tag) {
                        dismissLoading();
                    }

                    @Override
                    public void HttpSucceed(int tag, String result, Headers headers, Object object) {
                        dismissLoading();
                        // An empty body only closes the dialog; the user stays on this step.
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        // The body is the token of the account the social login is now bound to.
                        UserConfig.updateToken(result);
                        ToastUtil.show(R.string.succeed);
                        // isCreateProfile defaults to false when the extra is missing.
                        LoginActivity.start(LoginFacebookBinding.this, getIntent().getBooleanExtra("isCreateProfile", false));
                    }
                });
    }
}
