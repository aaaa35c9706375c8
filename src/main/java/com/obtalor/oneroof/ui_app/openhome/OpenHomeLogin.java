/*
 * Signs an existing user in with email and password, then books an open-home appointment for the
 * house described by the bean it was launched with. start puts the optional email and the bean
 * into the Intent. initData rejects a bean without a house id, and it fills in and locks the email
 * field when an email was given. The text watcher keeps the login button's state in step with both
 * fields. A login reply that contains a token leads to submitAppointment, which posts a
 * MessageEvent with code 54 carrying the bean and closes the screen; a reply without a token hands
 * off to LoginFacebookPass.
 */
package com.obtalor.oneroof.ui_app.openhome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.AppHelpers;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.MessageEvent;
import com.obtalor.baseutils.bean.OpenHomeInputBean;
import com.obtalor.baseutils.bean.UserProfileBean;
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

public class OpenHomeLogin extends BaseActivity implements View.OnClickListener, TextWatcher {
    private EditText passwordInput;
    private TextView loginButton;
    private EditText emailInput;
    /**
     * Read from the Intent in initData and reused for the appointment request; on success it gets
     * the server's id through setServeId before it is posted.
     */
    private OpenHomeInputBean inputBean;
    /**
     * Passed as the first argument of both the login request and the appointment request.
     */
    public static final int DEFAULT_CODE = 0;

    public static void start(Context context, String email, OpenHomeInputBean bean) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, OpenHomeLogin.class);
        // An empty email is left out of the Intent, so getStringExtra in initData returns null and
        // the email field stays editable.
        if (!TextUtils.isEmpty(email)) {
            intent.putExtra("email", email);
        }
        intent.putExtra("bean", bean);
        context.startActivity(intent);
        // Only a BaseActivity launcher plays the vertical open animation; any other Context starts
        // the screen without it.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnimVertical();
        }
    }

    @Override
    protected final void playCloseAnim() {
        // Vertical close matches the vertical open played in start.
        closeActivityAnimVertical();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_open_home_login;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.isHiddenStatusBar = true;
        config.navigateId = R.mipmap.icon_close_shadow;
        config.backgroundDrawableResource = R.color.colorWhite;
        return config;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        passwordInput = findViewById(R.id.passwordInput);
        emailInput = findViewById(R.id.emailInput);
        loginButton = findViewById(R.id.loginButton);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        inputBean = (OpenHomeInputBean) getIntent().getSerializableExtra("bean");
        String email = getIntent().getStringExtra("email");
        // Without a house id there is nothing to book, so the screen shows an error toast and
        // closes before any view is filled.
        if (inputBean == null || TextUtils.isEmpty(inputBean.getHouseId())) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnimVertical();
            return;
        }
        // A known email is shown but locked, so the user can only type the password.
        if (TextUtils.isEmpty(email)) {
            emailInput.setEnabled(true);
        } else {
            emailInput.setText(email);
            emailInput.setEnabled(false);
        }
        // Sets the button state for the initial contents; afterwards afterTextChanged keeps it
        // current.
        updateLoginButton();
    }

    @Override
    protected final void initListener() {
        passwordInput.addTextChangedListener(this);
        emailInput.addTextChangedListener(this);
        loginButton.setOnClickListener(this);
        findViewById(R.id.forgotPassword).setOnClickListener(this);
        findViewById(R.id.notMe).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginButton:
                // The login is refused with a dialog while AppHelpers.isInputEmpty(passwordInput) is true. This is the
                // same condition that dims the button in updateLoginButton.
                if (AppHelpers.isInputEmpty(passwordInput)) {
                    new DialogToast(this, "The password is invalid, please check").show();
                    return;
                }
                showDialogLoading();
                // The email is sent exactly as typed; the "@" test in updateLoginButton only
                // controls the button and is not repeated here.
                UserApi.login(DEFAULT_CODE, emailInput.getText().toString(), passwordInput.getText().toString(), new HttpListener() {
                    @Override
                    public void HttpFail(int code) {
                        // Failure only hides the loading dialog, leaving the screen open so the
                        // user can retry.
                        dismissLoading();
                    }

                    @Override
                    public void HttpSucceed(int code, String info, Headers headers, Object data) {
                        try {
                            JSONObject json = new JSONObject(info);
                            // The presence of "token" in the reply decides between finishing the
                            // booking and the profile hand-off.
                            if (json.has("token")) {
                                // The whole response body is handed to UserConfig.updateToken, not
                                // just the token value.
                                UserConfig.updateToken(info);
                                submitAppointment();
                            } else {
                                dismissLoading();
                                // The reply is read as a profile; the name is first_name and
                                // last_name joined with no separator, so "Ann" and "Lee" give
                                // "AnnLee".
                                UserProfileBean bean = HouGardenHttpUtils.getBean(info, UserProfileBean.class);
                                LoginFacebookPass.start(OpenHomeLogin.this, bean.getEmail(), bean.getAvatar(), bean.getFirst_name() + bean.getLast_name(), false);
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            dismissLoading();
                            ToastUtil.show(R.string.tips_error);
                        }
                        // Logged after every HttpSucceed callback, including the profile hand-off
                        // and the parse-error path.
                        AnalyzeUtils.logEvent("sign_in_success");
                    }
                });
                break;
            case R.id.forgotPassword:
                ForgotPass.start(this);
                finish();
                break;
            case R.id.notMe:
                // The same bean goes back to OpenHomeInput, so the appointment details carry over
                // when another user is entered.
                OpenHomeInput.start(this, inputBean);
                finish();
                break;
        }
    }

    /**
     * Called only after a token is stored, while the loading dialog from login is still showing;
     * both outcomes dismiss it and close the screen.
     */
    private void submitAppointment() {
        HouseApi.addAppointment(DEFAULT_CODE, inputBean.getType(),
                inputBean.getHouseId(), inputBean.getStart(),
                inputBean.getEnd(), new HttpListener() {
                    @Override
                    public void HttpFail(int code) {
                        // On failure the screen closes with the vertical animation and no event is
                        // posted.
                        dismissLoading();
                        finish();
                        closeActivityAnimVertical();
                    }

                    @Override
                    public void HttpSucceed(int code, String info, Headers headers, Object data) {
                        dismissLoading();
                        ToastUtil.show(R.string.succeed);
                        try {
                            JSONObject json = new JSONObject(info);
                            // If the reply has no "id", the exception is only printed, serveId
                            // keeps its previous value, and the event is still posted.
                            inputBean.setServeId(json.getString("id"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        MessageEvent<OpenHomeInputBean> event = new MessageEvent<>();
                        // Subscribers on the default EventBus receive code 54 with the bean,
                        // including any serveId just set.
                        event.setCode(54);
                        event.setData(inputBean);
                        EventBus.getDefault().post(event);
                        finish();
                    }
                });
    }

    /**
     * The button is clickable at full opacity only when AppHelpers.isInputEmpty(passwordInput) is false and the email
     * is non-empty and contains "@". For example, "a@b" passes and "ab" does not. Otherwise the
     * button is unclickable at 0.3 alpha.
     */
    private void updateLoginButton() {
        boolean flag1 = !AppHelpers.isInputEmpty(passwordInput);
        boolean flag2 = !TextUtils.isEmpty(emailInput.getText()) && emailInput.getText().toString().contains("@");
        if (flag1 && flag2) {
            loginButton.setClickable(true);
            loginButton.setAlpha(1);
        } else {
            loginButton.setClickable(false);
            loginButton.setAlpha(0.3f);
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
        // Each edit in either field re-runs the button check, because both fields share this
        // watcher.
        updateLoginButton();
    }

}
