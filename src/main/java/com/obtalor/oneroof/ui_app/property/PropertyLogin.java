/*
 * Runs a sign-in screen that logs the user in with email and password and then claims or tracks a
 * property. start() builds the Intent and adds only the extras that are non-empty. initData()
 * reads those extras, closes the screen when propertyId is missing, and locks the email field when
 * an email was passed in. The text watcher keeps the login button enabled only while both inputs
 * pass their checks. A login response that carries a token leads to submitPropertyClaim(). A
 * response without a token opens LoginFacebookPass with the returned profile instead.
 */
package com.obtalor.oneroof.ui_app.property;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.MessageEvent;
import com.obtalor.baseutils.bean.UserProfileBean;
import com.obtalor.baseutils.glide.GlideLoadUtils;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.oneroof.dialog.DialogPropertyTrackSucceed;
import com.obtalor.oneroof.dialog.DialogToast;
import com.obtalor.oneroof.ui_app.account.ForgotPass;
import com.obtalor.oneroof.ui_app.account.LoginFacebookPass;
import com.obtalor.uikit.R;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PropertyLogin extends BaseActivity implements View.OnClickListener, TextWatcher {

    /** Holds the screen for the track-succeed dialog's close (see CloseOrSearchListener). */
    static final class DialogCallback {
        final PropertyLogin activity;

        DialogCallback(PropertyLogin activity) {
            this.activity = activity;
        }
    }

    /**
     * Login type passed as the first argument of UserApi.login on every attempt from this screen.
     */
    public static final int DEFAULT_TYPE = 0;

    private EditText emailInput, passwordInput;
    private TextView loginButton;
    /**
     * Extras kept from the launching Intent so they can be forwarded to PropertyInput on register
     * and used by the claim request after login.
     */
    private String imageUrl;
    private String propertyId;
    private String trackType;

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
        // Each extra may be absent, because start() puts only non-empty values, so getStringExtra
        // can return null here.
        String data = getIntent().getStringExtra("email");
        imageUrl = getIntent().getStringExtra("imageUrl");
        trackType = getIntent().getStringExtra("trackType");
        propertyId = getIntent().getStringExtra("propertyId");
        // Nothing can be claimed without a property id, so the screen shows an error and closes
        // before any view state is set.
        if (TextUtils.isEmpty(propertyId)) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnimVertical();
            return;
        }
        // A passed-in email is shown but cannot be edited; with no email the user types one.
        if (TextUtils.isEmpty(data)) {
            emailInput.setEnabled(true);
        } else {
            emailInput.setText(data);
            emailInput.setEnabled(false);
        }
        // Runs once here because setText above does fire the watcher, but only after the listeners
        // are attached in initListener.
        updateLoginButton();

        ImageView imageView = findViewById(R.id.property_login_image);
        if (!TextUtils.isEmpty(imageUrl)) {
            GlideLoadUtils.getInstance().load(this, imageUrl, imageView);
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
        // The forgot-password and register branches replace this screen rather than stacking on
        // top of it.
        switch (v.getId()) {
            case R.id.property_login_forget_pass:
                ForgotPass.start(this);
                finish();
                break;
            case R.id.property_login_register:
                PropertyInput.start(this, propertyId, imageUrl, trackType);
                finish();
                break;
            case R.id.property_login:
                // Checked again on click even though updateLoginButton already gates the button's
                // clickability.
                if (com.google.firebase.AppHelpers.isInputEmpty(passwordInput)) {
                    new DialogToast(this, "The password is invalid, please check").show();
                    return;
                }
                showDialogLoading();
                UserApi.login(DEFAULT_TYPE, emailInput.getText().toString(), passwordInput.getText().toString(),
                        new HttpListener() {
                    @Override
                    public void HttpSucceed(int requestCode, String json, Headers headers, Object object) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // A token means the account is signed in directly, so the token is
                            // stored before the claim request runs and that request can use it.
                            if (jsonObject.has("token")) {
                                UserConfig.updateToken(json);
                                submitPropertyClaim(PropertyLogin.this);
                            } else {
                                dismissLoading();
                                // Without a token, the response is parsed as a profile and handed
                                // to LoginFacebookPass. The loading dialog is dismissed first
                                // because this screen finishes.
                                UserProfileBean bean = HouGardenHttpUtils.getBean(json, UserProfileBean.class);
                                LoginFacebookPass.start(PropertyLogin.this, bean.getEmail(), bean.getAvatar(),
                                        bean.getFirst_name() + bean.getLast_name(), false);
                                finish();
                            }

                        } catch (Exception e) {
                            // Covers both JSON parse errors and profile mapping errors; the
                            // loading dialog is cleared so the screen does not stay blocked.
                            e.printStackTrace();
                            dismissLoading();
                            ToastUtil.show(R.string.tips_error);
                        }
                        // Sits outside the try block, so it is logged for every successful HTTP
                        // response, including ones that then fail to parse.
                        AnalyzeUtils.logEvent("sign_in_success");
                    }

                    @Override
                    public void HttpFail(int requestCode) {
                        // Only the loading dialog is cleared; the screen stays open so the user
                        // can retry.
                        dismissLoading();
                    }
                });
                break;
        }
    }

    /**
     * Static, and reaches the screen through the activity parameter, which the anonymous listener
     * below captures. With no trackType it posts a MessageEvent with code 61 and the property id,
     * then closes immediately. Otherwise it sends HouseApi.propertyClaim and waits for the result
     * before closing or showing a dialog.
     */
    private static void submitPropertyClaim(final PropertyLogin activity) {
        if (TextUtils.isEmpty(activity.trackType)) {
            MessageEvent<String> event = new MessageEvent<>();
            event.setCode(61);
            event.setData(activity.propertyId);
            EventBus.getDefault().post(event);
            activity.closeActivity();
        } else {
            // The loading dialog from the login click stays visible until this request returns.
            HouseApi.propertyClaim(activity.propertyId, activity.trackType, new HttpListener() {
                @Override
                public void HttpSucceed(int requestCode, String json, Headers headers, Object object) {
                    ToastUtil.show(R.string.succeed);
                    MessageEvent<String> event = new MessageEvent<>();
                    event.setCode(53);
                    event.setData(activity.propertyId);
                    EventBus.getDefault().post(event);
                    activity.dismissLoading();
                    // On success, code 53 is posted before the dialog appears, and closing is left
                    // to the dialog's listener, which receives a DialogCallback holding this
                    // screen.
                    DialogPropertyTrackSucceed.newInstance(activity.propertyId)
                            .setListener(new CloseOrSearchListener(new DialogCallback(activity), 1))
                            .show(activity.getSupportFragmentManager(), "property_succeed");
                }

                @Override
                public void HttpFail(int requestCode) {
                    // A failed claim closes the screen without a message, even though the login
                    // itself succeeded.
                    activity.dismissLoading();
                    activity.closeActivity();
                }
            });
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
        // Re-evaluates the button after every edit to either field, since both inputs share this
        // watcher.
        updateLoginButton();
    }

    private void updateLoginButton() {
        // The value is true when isInputEmpty returns false for the password field.
        boolean isEmpty = !com.google.firebase.AppHelpers.isInputEmpty(passwordInput);
        // The email must be non-empty and contain "@". For example, "a@b" passes while "ab.com"
        // keeps the button at 0.3 alpha and not clickable.
        boolean isOk = !TextUtils.isEmpty(emailInput.getText()) && emailInput.getText().toString().contains("@");
        if (isEmpty && isOk) {
            loginButton.setAlpha(1.0f);
            loginButton.setClickable(true);
        } else {
            loginButton.setAlpha(0.3f);
            loginButton.setClickable(false);
        }
    }

    /**
     * Puts each argument into the Intent only when it is non-empty. A missing propertyId makes
     * initData close the new screen at once.
     */
    public static void start(Context context, String email, String propertyId, String imageUrl,
                             String trackType) {
        // A null context starts nothing.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PropertyLogin.class);
        if (!TextUtils.isEmpty(email)) {
            intent.putExtra("email", email);
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            intent.putExtra("imageUrl", imageUrl);
        }
        if (!TextUtils.isEmpty(trackType)) {
            intent.putExtra("trackType", trackType);
        }
        if (!TextUtils.isEmpty(propertyId)) {
            intent.putExtra("propertyId", propertyId);
        }
        context.startActivity(intent);
        // The vertical open animation runs only when the caller is a BaseActivity. It pairs with
        // closeActivityAnimVertical in playCloseAnim.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnimVertical();
        }
    }
}
