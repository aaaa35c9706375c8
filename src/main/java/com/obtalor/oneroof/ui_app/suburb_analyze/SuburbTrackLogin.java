/*
 * Signs a user in from the suburb tracking flow. start passes the email, suburb id and cover image
 * as optional extras, and initData reads them, locks a given email and loads the image. Text
 * changes in either field re-run updateLoginButton, which gates the login tap. A login that
 * returns a token stores it and posts event 57; forgot password, register and token-less answers
 * hand off to other screens and finish this one.
 */
package com.obtalor.oneroof.ui_app.suburb_analyze;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.MessageEvent;
import com.obtalor.baseutils.bean.UserProfileBean;
import com.obtalor.baseutils.glide.GlideLoadUtils;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.oneroof.dialog.DialogToast;
import com.obtalor.oneroof.ui_app.account.ForgotPass;
import com.obtalor.oneroof.ui_app.account.LoginFacebookPass;
import com.obtalor.uikit.R;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Login screen opened when a signed-out user tracks a suburb. After sign-in it posts event code
 * 57, on which the suburb profile tracks the suburb. It shares the property login's layout.
 */
public class SuburbTrackLogin extends BaseActivity implements View.OnClickListener, TextWatcher {

    /**
     * Both fields feed updateLoginButton through this activity's own TextWatcher callbacks.
     */
    private EditText emailInput, passwordInput;
    private TextView loginButton;
    /**
     * Kept so that the register path can pass the same suburb and image on to SuburbTrackInput.
     */
    private String suburbId;
    private String imageUrl;

    /** Only non-empty values become extras; a passed email is shown locked. */
    public static void start(Context context, String email, String suburbId, String imageUrl) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SuburbTrackLogin.class);
        if (!TextUtils.isEmpty(email)) {
            intent.putExtra("email", email);
        }
        if (!TextUtils.isEmpty(suburbId)) {
            intent.putExtra("suburbId", suburbId);
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            intent.putExtra("imageUrl", imageUrl);
        }
        context.startActivity(intent);
        // The vertical open animation pairs with the vertical close in playCloseAnim below.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnimVertical();
        }
    }

    @Override
    protected void playCloseAnim() {
        closeActivityAnimVertical();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_login_property;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.isHiddenStatusBar = true;
        config.navigateId = R.mipmap.icon_close_shadow;
        config.backgroundDrawableResource = R.color.colorWhite;
        return config;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        passwordInput = findViewById(R.id.property_login_password);
        emailInput = findViewById(R.id.property_login_email);
        loginButton = findViewById(R.id.property_login);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String email = getIntent().getStringExtra("email");
        suburbId = getIntent().getStringExtra("suburbId");
        imageUrl = getIntent().getStringExtra("imageUrl");
        // Nothing can be tracked without a suburb id, so the screen closes at once.
        if (TextUtils.isEmpty(suburbId)) {
            ToastUtil.show(R.string.tips_error);
            closeActivity();
            return;
        }
        if (TextUtils.isEmpty(email)) {
            // A field left enabled lets the user type an email, which updateLoginButton then
            // requires to contain "@".
            emailInput.setEnabled(true);
        } else {
            emailInput.setText(email);
            emailInput.setEnabled(false);
        }
        // Sets the button's first state from the prefilled email; with an empty password it starts
        // dimmed and not clickable.
        updateLoginButton();
        if (!TextUtils.isEmpty(imageUrl)) {
            GlideLoadUtils.getInstance().load(this, imageUrl, findViewById(R.id.property_login_image));
        }
    }

    @Override
    protected void initListener() {
        passwordInput.addTextChangedListener(this);
        emailInput.addTextChangedListener(this);
        loginButton.setOnClickListener(this);
        findViewById(R.id.property_login_forget_pass).setOnClickListener(this);
        findViewById(R.id.property_login_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.property_login_forget_pass:
                // The forgot-password screen gets no suburb id, so the tracking context ends when
                // this screen finishes.
                ForgotPass.start(this);
                finish();
                break;
            case R.id.property_login_register:
                // Only the suburb id and image go on to registration; the typed email is not
                // passed.
                SuburbTrackInput.start(this, suburbId, imageUrl);
                finish();
                break;
            case R.id.property_login:
                // The password is checked again on tap, although updateLoginButton already
                // requires one.
                if (com.google.firebase.AppHelpers.isInputEmpty(passwordInput)) {
                    new DialogToast(this, "The password is invalid, please check").show();
                    return;
                }
                showDialogLoading();
                UserApi.login(0, emailInput.getText().toString(), passwordInput.getText().toString(), new HttpListener() {
                    @Override
                    public void HttpSucceed(int requestCode, String json, Headers headers, Object object) {
                        dismissLoading();
                        try {
                            // Without a token the response is a profile that still needs its
                            // password confirmed.
                            if (new JSONObject(json).has("token")) {
                                // The whole response body is handed to UserConfig.updateToken, not
                                // just its token field.
                                UserConfig.updateToken(json);
                                MessageEvent<Object> messageEvent = new MessageEvent<>();
                                messageEvent.setCode(57);
                                // Event 57 is posted with no data, just before the screen closes.
                                EventBus.getDefault().post(messageEvent);
                                closeActivity();
                            } else {
                                UserProfileBean bean = HouGardenHttpUtils.getBean(json, UserProfileBean.class);
                                // The display name is the first and last name joined with no
                                // separator.
                                LoginFacebookPass.start(SuburbTrackLogin.this, bean.getEmail(), bean.getAvatar(), bean.getFirst_name() + bean.getLast_name(), false);
                                finish();
                            }
                        } catch (Exception e) {
                            // A malformed body or a failed bean parse lands here and shows the
                            // generic error; the screen stays open for another try.
                            e.printStackTrace();
                            ToastUtil.show(R.string.tips_error);
                        }
                        // Logged after either branch, and also after a caught error.
                        AnalyzeUtils.logEvent("sign_in_success");
                    }

                    @Override
                    public void HttpFail(int requestCode) {
                        // A failed request only hides the loading dialog and leaves the form as it
                        // was.
                        dismissLoading();
                    }
                });
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateLoginButton();
    }

    /** Enabled only with a password and an email containing "@"; otherwise dimmed and inert. */
    private void updateLoginButton() {
        // Example: "a@b" with any password gives alpha 1 and a clickable button, while "ab", or an
        // empty password, gives alpha 0.3 and no clicks. The "@" test is the only email check made
        // here.
        boolean ok = !com.google.firebase.AppHelpers.isInputEmpty(passwordInput)
                && !TextUtils.isEmpty(emailInput.getText()) && emailInput.getText().toString().contains("@");
        loginButton.setAlpha(ok ? 1.0f : 0.3f);
        loginButton.setClickable(ok);
    }
}
