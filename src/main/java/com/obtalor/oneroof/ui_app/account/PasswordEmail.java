/*
 * Lets the user set a new password for an account identified by a key passed in at start. Both
 * inputs gate the submit button through the TextWatcher, but only the key and the password text
 * are sent to UserApi.passwordEmail. On success the user goes to LoginActivity and this screen
 * closes. Without a key the screen shuts right after opening.
 */
package com.obtalor.oneroof.ui_app.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.uikit.R;

import okhttp3.Headers;

public class PasswordEmail extends BaseActivity implements TextWatcher {

    @Override
    protected int getLayoutId() {
        return R.layout.layout_password_email;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.titleResId = R.string.password_email_title;
        toolBarConfig.isChangeStatusBarTextColor = true;
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
        return toolBarConfig;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        emailInput = findViewById(R.id.edit_E_mail);
        passwordInput = findViewById(R.id.edit_psd);
        submitButton = findViewById(R.id.textView_submit);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        key = getIntent().getStringExtra("key");

        // The key is the only link to the account, so a missing or empty extra ends the screen
        // with an error toast before the button state is set.
        if (TextUtils.isEmpty(key)) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }

        updateSubmitState();
    }

    @Override
    protected void initListener() {
        emailInput.addTextChangedListener(this);
        passwordInput.addTextChangedListener(this);
        submitButton.setOnClickListener(v -> sendPasswordEmail(this));
    }

    private String key;
    private EditText emailInput, passwordInput;
    private TextView submitButton;
    public final static int passwordEmailRequestCode = 0;


    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    //监听输入框的变化
    public void afterTextChanged(Editable s) {
        updateSubmitState();
    }

    /**
     * The button is clickable and solid green only while both fields hold at least one character.
     * For example, an email with an empty password leaves it unclickable on the faded green.
     */
    private void updateSubmitState() {
        boolean emailFlag = !TextUtils.isEmpty(emailInput.getText());
        boolean passwordFlag = !TextUtils.isEmpty(passwordInput.getText());
        if (emailFlag && passwordFlag) {
            submitButton.setClickable(true);
            submitButton.setBackgroundResource(R.color.colorGreen);
        } else {
            submitButton.setClickable(false);
            submitButton.setBackgroundResource(R.color.colorGreen_50);
        }
    }

    /**
     * Static and given the activity, so the listener reaches its key and fields; the email text is
     * not sent. The loading dialog is dismissed on both outcomes, and a failure leaves the screen
     * open.
     */
    public static void sendPasswordEmail(PasswordEmail activity) {

        activity.showDialogLoading();

        UserApi.passwordEmail(0, activity.key, activity.passwordInput.getText().toString(), new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                activity.dismissLoading();
            }

            @Override
            public void HttpSucceed(int requestCode, String result, Headers responseHeaders, Object object) {
                activity.dismissLoading();
                ToastUtil.show(R.string.succeed);

                LoginActivity.start(activity, false);
                activity.finish();
            }
        });
    }

    public static void start(Context context, String key) {
        if (context == null)
            return;

        Intent intent = new Intent(context, PasswordEmail.class);

        // An empty key is left out of the intent, which makes initData close the screen.
        if (!TextUtils.isEmpty(key))
            intent.putExtra("key", key);
        context.startActivity(intent);
        if (context instanceof BaseActivity)
            ((BaseActivity) context).openActivityAnim();
    }
}
