/*
 * Email-and-password sign-in screen. start() packs the two flags into the Intent, initData reads
 * them back, and initView binds the fields and routes clicks and text changes to this activity.
 * Every edit re-runs updateNextButton, which decides whether the next arrow is enabled. Tapping
 * next sends the credentials through UserApi.login. A reply carrying a token is stored via
 * UserConfig and hands over to LoginActivity; any other successful reply is parsed as a
 * UserProfileBean and forwarded to LoginFacebookPass, with the createProfile flag passed along
 * either way.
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
import android.widget.EditText;
import android.widget.ImageView;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.UserProfileBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.uikit.R;

import okhttp3.Headers;

import org.json.JSONObject;

/**
 * 登录：Email 页面
 */
public class LoginEmail extends BaseActivity implements View.OnClickListener, TextWatcher {

    /**
     * Set from the "isFHB" extra in initData; when true the login request passes "FHB_Series" as
     * its source argument, otherwise it passes null.
     */
    private boolean isFhb = false;
    /**
     * Copied from the "isCreateProfile" extra and handed unchanged to LoginActivity or
     * LoginFacebookPass after a successful login.
     */
    private boolean createProfile;
    private ImageView nextButton;
    private EditText passwordInput;
    private EditText emailInput;

    public static final int DEFAULT_FLAG = 0;

    /**
     * @param c             上下文
     * @param createProfile 是否为创建档案
     * @param isFhb         是否以 FHB_Series 来源登录
     */
    public static void start(Context c, boolean createProfile, boolean isFhb) {
        // A null context is ignored silently, so nothing opens and no animation runs.
        if (c == null) {
            return;
        }
        Intent intent = new Intent(c, LoginEmail.class);
        intent.putExtra("isFHB", isFhb);
        intent.putExtra("isCreateProfile", createProfile);
        c.startActivity(intent);
        // The open transition plays only when the caller is a BaseActivity; other contexts start
        // the screen without it.
        if (c instanceof BaseActivity) {
            BaseActivity base = (BaseActivity) c;
            base.openActivityAnim();
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.ui_activity_page_login_email;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        return null;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawable(null);
        nextButton = findViewById(R.id.buttonNext);
        passwordInput = findViewById(R.id.inputPassword);
        emailInput = findViewById(R.id.inputEmail);
        nextButton.setOnClickListener(this);
        findViewById(R.id.buttonShow).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.forgotPass).setOnClickListener(this);
        // Both fields report to the same TextWatcher, so editing either one re-evaluates the whole
        // button state.
        passwordInput.addTextChangedListener(this);
        emailInput.addTextChangedListener(this);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        isFhb = getIntent().getBooleanExtra("isFHB", isFhb);
        createProfile = getIntent().getBooleanExtra("isCreateProfile", createProfile);
    }

    @Override
    protected final void initListener() {
        // 打点：用户登录
        AnalyzeUtils.logEvent("sign_in");
        // View.setOnClickListener makes the arrow clickable, so this first pass resets it to match
        // the still-empty fields; it needs the views already bound in initView.
        updateNextButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonNext:
                showDialogLoading();
                // The leading 0 is the request tag echoed back to HttpFail and HttpSucceed, and
                // neither uses it here.
                UserApi.login(0, emailInput.getText().toString(), passwordInput.getText().toString(), isFhb ? "FHB_Series" : null, new HttpListener() {
                    @Override
                    public void HttpFail(int tag) {
                        ToastUtil.show(R.string.tips_error);
                        dismissLoading();
                    }

                    @Override
                    public void HttpSucceed(int tag, String result, Headers headers, Object object) {
                        try {
                            hideSoftInput();
                            JSONObject object1 = new JSONObject(result);
                            // Only the presence of a "token" key decides the branch, and the whole
                            // raw response, not just that value, is passed to
                            // UserConfig.updateToken.
                            if (object1.has("token")) {
                                UserConfig.updateToken(result);
                                LoginActivity.start(LoginEmail.this, createProfile);
                            } else {
                                dismissLoading();
                                // A reply without a token is read as a profile; if parsing fails
                                // or the bean is null, the catch below shows the error toast and
                                // closes the dialog.
                                UserProfileBean bean = (UserProfileBean) HouGardenHttpUtils.getBean(result, UserProfileBean.class);
                                // The display name is the first and last name joined with no
                                // separator, so "Ann" and "Lee" become "AnnLee".
                                LoginFacebookPass.start(LoginEmail.this, bean.getEmail(), bean.getAvatar(), bean.getFirst_name() + bean.getLast_name(), createProfile);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(R.string.tips_error);
                            dismissLoading();
                        }
                    }
                });
                break;
            case R.id.forgotPass:
                ForgotPass.start(LoginEmail.this);
                break;
            case R.id.close:
                AnalyzeUtils.logEvent("login_gate_exit");
                finish();
                closeActivityAnim();
                break;
            case R.id.buttonShow:
                // The current state is found by exact equality with VISIBLE_PASSWORD|PASSWORD. Any
                // other input type, including whatever the layout sets at first, takes the else
                // branch and reveals the password. Each tap swaps the label between
                // login_pass_visible and login_pass_invisible.
                if (passwordInput.getInputType() == (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    setText(R.id.buttonShow, BaseApplication.getResString(R.string.login_pass_visible));
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    setText(R.id.buttonShow, BaseApplication.getResString(R.string.login_pass_invisible));
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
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
        updateNextButton();
    }

    private void updateNextButton() {
        // An address counts as valid when it is non-empty and contains '@', so "a@b" passes and
        // "ab" fails; no further format check is made.
        boolean emailIsRight = !TextUtils.isEmpty(emailInput.getText()) && emailInput.getText().toString().contains("@");
        boolean passwordIsRight = !com.google.firebase.AppHelpers.isInputEmpty(passwordInput);
        if (emailIsRight) {
            emailInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_verify_ok, 0);
        } else {
            emailInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (passwordIsRight) {
            passwordInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_verify_ok, 0);
        } else {
            passwordInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // The arrow is enabled only when both checks pass, with the white icon meaning enabled and
        // the green one disabled; each field separately shows icon_verify_ok on its right when its
        // own check passes.
        if (emailIsRight && passwordIsRight) {
            nextButton.setClickable(true);
            nextButton.setImageResource(R.mipmap.icon_next_white);
        } else {
            nextButton.setClickable(false);
            nextButton.setImageResource(R.mipmap.icon_next_green);
        }
    }
}
