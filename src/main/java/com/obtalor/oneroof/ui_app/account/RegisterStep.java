/*
 * Base activity for a password step. intent and open build and launch it with the email and opt-in
 * extras, initView locks the email, and the password field's watcher keeps the next button
 * clickable only when a password is present. Subclasses supply submit, and they may call register,
 * which stores a token and runs onRegistered, or else hands over to LoginFacebookPass.
 */
package com.obtalor.oneroof.ui_app.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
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

import org.json.JSONObject;

/**
 * The password step of the "sign in to continue" flows, for an email the previous screen already
 * checked: the email is shown locked, the user types a password, and submit sends both. The opt-in
 * box starts as the previous screen left it.
 */
public abstract class RegisterStep extends BaseActivity implements TextWatcher {

    /**
     * Read from the "email" extra in initView; subclasses send it in submit, and register sends it
     * too.
     */
    protected String email;
    protected EditText passwordField;
    protected CheckBox receiveBizEmailBox;
    private ImageView nextButton;

    /** Sends the form; the next button calls it once a password is typed. */
    protected abstract void submit();

    /** Runs once the new account's token is stored; the loading dialog is still showing. */
    protected void onRegistered() {
    }

    /**
     * Puts the two extras that initView reads back: "email" and "receiveBizEmail".
     */
    protected static Intent intent(Context context, Class<?> cls, String email, boolean receiveBizEmail) {
        return new Intent(context, cls).putExtra("email", email).putExtra("receiveBizEmail", receiveBizEmail);
    }

    /**
     * The vertical open animation plays only when the caller is a BaseActivity; any other context
     * gets a plain start.
     */
    protected static void open(Context context, Intent intent) {
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnimVertical();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register2;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        // No toolbar; the tvBack view closes the screen instead.
        return null;
    }

    @Override
    protected void playCloseAnim() {
        // Vertical, to match the animation used in open.
        closeActivityAnimVertical();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        EditText emailField = findViewById(R.id.et1);
        passwordField = findViewById(R.id.et2);
        nextButton = findViewById(R.id.nextButton);
        receiveBizEmailBox = findViewById(R.id.receiveBizEmailBox);
        email = getIntent().getStringExtra("email");
        emailField.setText(email);
        // Disabled so the email the previous screen checked cannot be changed here.
        emailField.setEnabled(false);
        receiveBizEmailBox.setChecked(getIntent().getBooleanExtra("receiveBizEmail", false));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The step only continues an email entered on the previous screen.
        if (TextUtils.isEmpty(email)) {
            ToastUtil.show(R.string.tips_error);
            closeActivity();
        }
        // Here, not in initListener: the subclasses' own click listeners make the button clickable.
        updateNextButton();
    }

    @Override
    protected void initListener() {
        passwordField.addTextChangedListener(this);
        nextButton.setOnClickListener(v -> submit());
        findViewById(R.id.tvBack).setOnClickListener(v -> closeActivity());
        findViewById(R.id.showOrNotPass).setOnClickListener(v -> togglePassword());
    }

    /**
     * Switches between the masked and visible input types and updates the button label with each
     * switch.
     */
    private void togglePassword() {
        if (passwordField.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            setText(R.id.showOrNotPass, BaseApplication.getResString(R.string.login_pass_visible));
            passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            setText(R.id.showOrNotPass, BaseApplication.getResString(R.string.login_pass_invisible));
            passwordField.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
    }

    private void updateNextButton() {
        boolean hasPass = !com.google.firebase.AppHelpers.isInputEmpty(passwordField);
        // When not clickable, taps are ignored. The white icon means a password is present and the
        // green icon means the field is empty.
        nextButton.setClickable(hasPass);
        nextButton.setImageResource(hasPass ? R.mipmap.icon_next_white : R.mipmap.icon_next_green);
    }

    /**
     * Registers the email with the typed password under signupSource. A response with a token
     * signs the user in and runs onRegistered; any other body is an account that still needs its
     * password confirmed, as on the other sign-up screens.
     */
    protected void register(String signupSource) {
        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        com.google.firebase.AppHelpers.putInput(passwordField, params, "password");
        // Always sent as "1" or "0" here, unlike the binding step, which omits it when unticked.
        params.put("isReceiveBizEmail", receiveBizEmailBox.isChecked() ? "1" : "0");
        params.put("signupSource", signupSource);
        showDialogLoading();
        UserApi.registerUser(0, params, null, new HttpListener() {
            @Override
            public void HttpSucceed(int tag, String result, Headers headers, Object object) {
                try {
                    // The whole body is stored as the token when it has a "token" key. Any other
                    // JSON is read as a profile and handed to LoginFacebookPass with first and
                    // last name joined, and this step closes.
                    if (new JSONObject(result).has("token")) {
                        UserConfig.updateToken(result);
                        onRegistered();
                    } else {
                        dismissLoading();
                        UserProfileBean bean = HouGardenHttpUtils.getBean(result, UserProfileBean.class);
                        LoginFacebookPass.start(RegisterStep.this, bean.getEmail(), bean.getAvatar(), bean.getFirst_name() + bean.getLast_name(), false);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoading();
                    ToastUtil.show(R.string.tips_error);
                }
            }

            @Override
            public void HttpFail(int tag) {
                dismissLoading();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, so clearing the field disables the button again at once.
        updateNextButton();
    }
}
