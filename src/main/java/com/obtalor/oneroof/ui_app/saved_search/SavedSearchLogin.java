/*
 * Shows an email and password sign-in screen opened from a saved-search flow, carrying the pending
 * search parameters and search bean as intent extras. start packs the extras, and initData reads
 * them back, closing the screen with an error toast if either is missing. The text watcher keeps
 * the login button enabled only while both fields look filled. A login response containing "token"
 * stores it and posts the search parameters on EventBus with code 55 before finishing. Any other
 * successful response routes to LoginFacebookPass. The forget and register links leave this screen
 * for ForgotPass or SavedSearchInput.
 */
package com.obtalor.oneroof.ui_app.saved_search;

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
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.MainSearchBean;
import com.obtalor.baseutils.bean.MessageEvent;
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

import java.io.Serializable;
import java.util.Map;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SavedSearchLogin extends BaseActivity implements View.OnClickListener, TextWatcher {

    public static final int defaultFlag = 0;

    private EditText passwordInput;
    private EditText emailInput;
    private TextView loginButton;

    // 搜索参数
    private Map<String, String> searchParams;
    /**
     * Required together with searchParams; it is only forwarded, unchanged, to SavedSearchInput
     * when the user taps register.
     */
    private MainSearchBean searchBean;

    /**
     * A null context returns without starting anything. The email is put only when non-empty,
     * which leaves the email field editable in initData. The map is cast to Serializable, so the
     * map handed in must be a serializable implementation.
     */
    public static void start(Context activity, String email, MainSearchBean bean, Map<String, String> map) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SavedSearchLogin.class);
        if (!TextUtils.isEmpty(email)) {
            intent.putExtra("email", email);
        }
        intent.putExtra("map", (Serializable) map);
        intent.putExtra("searchBean", bean);
        activity.startActivity(intent);
        // The vertical open animation applies only when the caller is a BaseActivity, and it pairs
        // with the vertical close in playCloseAnim.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).openActivityAnimVertical();
        }
    }

    /**
     * 登陆成功后发送搜索参数并关闭页面
     */
    static void postLoginEvent(SavedSearchLogin activity) {
        activity.dismissLoading();
        MessageEvent<Map<String, String>> messageEvent = new MessageEvent<>();
        // Subscribers identify this event by code 55; the payload is the search parameters read
        // from the intent in initData.
        messageEvent.setCode(55);
        messageEvent.setData(activity.searchParams);
        EventBus.getDefault().post(messageEvent);
        activity.finish();
    }

    @Override
    protected final void playCloseAnim() {
        // Matches the vertical open animation run by start.
        closeActivityAnimVertical();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_saved_search_login;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        // No status bar; the navigation icon is a close icon rather than a back arrow.
        config.isHiddenStatusBar = true;
        config.navigateId = R.mipmap.icon_close_shadow;
        config.backgroundDrawableResource = R.color.colorWhite;
        return config;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        passwordInput = findViewById(R.id.saved_search_login_password);
        emailInput = findViewById(R.id.saved_search_login_email);
        loginButton = findViewById(R.id.saved_search_login_login);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        // Unchecked cast; a missing extra yields null and is caught by the check below.
        searchParams = (Map<String, String>) getIntent().getSerializableExtra("map");
        searchBean = (MainSearchBean) getIntent().getSerializableExtra("searchBean");
        String email = getIntent().getStringExtra("email");
        // Both the parameters and the bean are required, while the email is optional.
        if (searchParams == null || searchBean == null 
                ) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnimVertical();
            return;
        }
        // A supplied email is shown and locked, so the user can only type the password; without
        // one, both fields are editable.
        if (TextUtils.isEmpty(email)) {
            emailInput.setEnabled(true);
        } else {
            emailInput.setText(email);
            emailInput.setEnabled(false);
        }
        // Sets the button state once from the current field contents, because afterTextChanged
        // only runs on later edits.
        updateLoginButton();
    }

    @Override
    protected final void initListener() {
        passwordInput.addTextChangedListener(this);
        emailInput.addTextChangedListener(this);
        loginButton.setOnClickListener(this);
        findViewById(R.id.saved_search_login_forget).setOnClickListener(this);
        findViewById(R.id.saved_search_login_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saved_search_login_login:
                // Only the password is rechecked here; an empty password shows a dialog and no
                // request is sent.
                if (AppHelpers.isInputEmpty(passwordInput)) {
                    new DialogToast(this, "The password is invalid, please check").show();
                    return;
                }
                // 账号登陆
                showDialogLoading();
                // defaultFlag (0) is the first argument to UserApi.login. The response is handled
                // by LoginResponseListener, which also hides the loading dialog.
                UserApi.login(defaultFlag, emailInput.getText().toString(), passwordInput.getText().toString(),
                        new LoginResponseListener(this));
                break;
            case R.id.saved_search_login_forget:
                ForgotPass.start(this);
                // Leaving for ForgotPass finishes this screen, so the pending search parameters
                // are dropped.
                finish();
                break;
            case R.id.saved_search_login_register:
                // The bean and parameters are handed on to SavedSearchInput, and this screen
                // closes.
                SavedSearchInput.start(this, searchBean, searchParams);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        updateLoginButton();
    }

    /**
     * The email rule is only "not empty and contains @": "a@b" passes, "ab" fails. A failing state
     * leaves the button unclickable and drawn at 30% alpha.
     */
    private void updateLoginButton() {
        boolean isPassword = !AppHelpers.isInputEmpty(passwordInput);
        boolean isEmail = !TextUtils.isEmpty(emailInput.getText()) && emailInput.getText().toString().contains("@");
        if (isPassword && isEmail) {
            loginButton.setClickable(true);
            loginButton.setAlpha(1f);
        } else {
            loginButton.setClickable(false);
            loginButton.setAlpha(0.3f);
        }
    }

    /**
     * Holds the activity passed at construction; both callbacks hide that activity's loading
     * dialog.
     */
    static class LoginResponseListener implements HttpListener {
        final SavedSearchLogin activity;

        LoginResponseListener(SavedSearchLogin activity) {
            this.activity = activity;
        }

        @Override
        public void HttpSucceed(int requestCode, String resultJson, Headers responseHeaders, Object object) {
            SavedSearchLogin activity = this.activity;

            try {
                // The loading dialog is hidden before parsing, so it also goes away if parsing
                // throws.
                activity.dismissLoading();
                JSONObject jsonObject = new JSONObject(resultJson);
                // Only the presence of the "token" key decides the path; the whole response JSON
                // is handed to UserConfig.updateToken.
                if (jsonObject.has("token")) {
                    UserConfig.updateToken(resultJson);
                    SavedSearchLogin.postLoginEvent(activity);
                } else {
                    // Without a token, the body is read as a profile. Its first and last names are
                    // joined with no separator, so "Ann" and "Lee" become "AnnLee".
                    UserProfileBean bean = (UserProfileBean) HouGardenHttpUtils.getBean(resultJson, UserProfileBean.class);
                    LoginFacebookPass.start(activity, bean.getEmail(), bean.getAvatar(), bean.getFirst_name() + bean.getLast_name(), false);
                    activity.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.dismissLoading();
                ToastUtil.show(R.string.tips_error);
            }

            // Sits outside the try, so it is logged on every HttpSucceed call, even when parsing
            // failed.
            AnalyzeUtils.logEvent("sign_in_success");
        }

        @Override
        public void HttpFail(int requestCode) {
            // A failed request only hides the loading dialog; no message is shown, and the form
            // stays open for another attempt.
            this.activity.dismissLoading();
        }
    }
}
