/*
 * Final registration step that collects email and password and posts them with the names and
 * signup source to UserApi.registerUser. start puts the names, signup source and create-profile
 * flag into the intent, initData reads them back, and onClick adds them to the request. A reply
 * holding a token is stored and opens LoginActivity; any other reply is read as a user profile and
 * opens LoginFacebookPass.
 */
package com.obtalor.oneroof.ui_app.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.analyze.AdjustUtils;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.UserProfileBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.uikit.R;

import java.util.HashMap;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Serves as its own click listener for three views and as the text watcher for both fields, so
 * every edit re-runs updateNextButtonState.
 */
public class Register2 extends BaseActivity implements View.OnClickListener, TextWatcher {

    public static final int NO_FLAG = 0;
    private EditText emailField;
    private EditText passwordField;
    private ImageView nextButton;
    private CheckBox receiveBizEmailBox;
    private String firstName;
    private String lastName;
    private String signupSource;
    private boolean createProfile;

    /**
     * Recomputes the field icons and the next button from the current text on each call. The email
     * counts as valid when it is non-empty and contains "@": "a@" passes and "abc" fails. The
     * email icon follows only the "@" test, and the password icon shows whenever the password is
     * non-empty.
     */
    private void updateNextButtonState() {
        boolean enabled = true;
        if (com.google.firebase.AppHelpers.isInputEmpty(emailField) || !emailField.getText().toString().contains("@")) {
            enabled = false;
        }
        boolean hasPass = !com.google.firebase.AppHelpers.isInputEmpty(passwordField);

        if (emailField.getText().toString().contains("@")) {
            emailField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_verify_ok, 0);
        } else {
            emailField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (hasPass) {
            passwordField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_verify_ok, 0);
        } else {
            passwordField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        if (enabled && hasPass) { // email contains "@" and a password was entered
            // Turning off clickability, and not just swapping the icon, is what keeps taps on an
            // incomplete form from reaching onClick.
            nextButton.setClickable(true);
            nextButton.setImageResource(R.mipmap.icon_next_white);
        } else {
            nextButton.setClickable(false);
            nextButton.setImageResource(R.mipmap.icon_next_green);
        }
    }


    /**
     * A null context does nothing. signupSource is stored only when non-empty, so an empty value
     * reads back as null in initData and onClick then uses a default source. The open animation
     * runs only when the context is a BaseActivity.
     */
    public static void start(Context context, @NotNull String firstName, String lastName, @NotNull String signupSource, boolean isCreateProfile) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, Register2.class);
        intent.putExtra("lastName", lastName);
        intent.putExtra("firstName", firstName);
        if (!TextUtils.isEmpty(signupSource)) {
            intent.putExtra("signupSource", signupSource);
        }
        intent.putExtra("isCreateProfile", isCreateProfile);
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_register2;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        return null;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawable(null);
        passwordField = findViewById(R.id.et2);
        emailField = findViewById(R.id.et1);
        nextButton = findViewById(R.id.nextButton);
        receiveBizEmailBox = findViewById(R.id.receiveBizEmailBox);
        nextButton.setOnClickListener(this);
        findViewById(R.id.showOrNotPass).setOnClickListener(this);
        findViewById(R.id.tvBack).setOnClickListener(this);
        passwordField.addTextChangedListener(this);
        emailField.addTextChangedListener(this);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        lastName = getIntent().getStringExtra("lastName");
        firstName = getIntent().getStringExtra("firstName");
        signupSource = getIntent().getStringExtra("signupSource");
        // createProfile is still false when this runs, so a missing extra leaves it false.
        createProfile = getIntent().getBooleanExtra("isCreateProfile", createProfile);
    }

    @Override
    protected final void initListener() {
        AnalyzeUtils.logEvent("registration_step_3");
        // Runs once before any typing, so the icons and the button start out matching whatever the
        // fields hold.
        updateNextButtonState();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.nextButton) {
            HashMap<String, String> params = new HashMap<>();
            com.google.firebase.AppHelpers.putInput(passwordField, params, "password");
            com.google.firebase.AppHelpers.putInput(emailField, params, "email");
            params.put("firstName", firstName);
            params.put("lastName", lastName);
            params.put("isReceiveBizEmail", receiveBizEmailBox.isChecked() ? "1" : "0");
            // Signup source order: a non-empty extra comes first, then "App_Gate" when creating a
            // profile, else "App_Registration". For example, with no extra and createProfile true,
            // "App_Gate" is sent.
            if (!TextUtils.isEmpty(signupSource)) {
                params.put("signupSource", signupSource);
            } else if (createProfile) {
                params.put("signupSource", "App_Gate");
            } else {
                params.put("signupSource", "App_Registration");
            }
            // dismissLoading is called in both HttpSucceed and HttpFail, so each reply path closes
            // this dialog.
            showDialogLoading();
            UserApi.registerUser(0, params, null, new HttpListener() {
                @Override
                public void HttpSucceed(int tag, String result, Headers responseHeaders, Object object) {
                    AdjustUtils.analyze("b1lzoe");
                    dismissLoading();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // With a "token" key, the whole reply string goes to
                        // UserConfig.updateToken and LoginActivity opens with createProfile.
                        // Without one, the reply is read as a UserProfileBean, and
                        // LoginFacebookPass gets its email, its avatar, and the first and last
                        // names joined with no space.
                        if (jsonObject.has("token")) {
                            UserConfig.updateToken(result);
                            LoginActivity.start(Register2.this, createProfile, true, false);
                        } else {
                            UserProfileBean bean = (UserProfileBean) HouGardenHttpUtils.getBean(result, UserProfileBean.class);
                            LoginFacebookPass.start(Register2.this, bean.getEmail(), bean.getAvatar(), bean.getFirst_name() + bean.getLast_name(), createProfile);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.show(R.string.tips_error);
                    }
                }

                @Override
                public void HttpFail(int tag) {
                    dismissLoading();
                }
            });
        } else if (viewId == R.id.showOrNotPass) {
            // Shown state is detected by exact equality with TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
            // the only value the else branch sets; hiding restores TYPE_CLASS_TEXT with the
            // password variation.
            if (passwordField.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                setText(R.id.showOrNotPass, BaseApplication.getResString(R.string.login_pass_visible));
                passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                setText(R.id.showOrNotPass, BaseApplication.getResString(R.string.login_pass_invisible));
                passwordField.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
        } else if (viewId == R.id.tvBack) {
            finish();
            closeActivityAnim();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only this callback acts; the other two TextWatcher methods are empty.
        updateNextButtonState();
    }
}
