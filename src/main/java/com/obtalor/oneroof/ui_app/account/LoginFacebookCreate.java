/*
 * Final step for a Facebook or Google user whose email is not yet registered: it creates the
 * account in one request. The profile arrives as Intent extras, which start() writes only when
 * non-empty. initData reads them back, builds an account name from first plus last name, and
 * closes the screen unless openId and source exist. Tapping create gathers these values and the
 * checkbox state into a parameter map for UserApi.loginThreeRegister. A non-empty reply is stored
 * as the token, and onRegisterSuccess moves on to LoginActivity.
 */
package com.obtalor.oneroof.ui_app.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.uikit.R;

import okhttp3.Headers;

import java.util.HashMap;

/**
 * 登录：Facebook、Google 状态下：创建新账号
 */
public class LoginFacebookCreate extends BaseActivity implements View.OnClickListener {

    /**
     * Read at submit time to send isReceiveBizEmail as "1" when checked and "0" otherwise.
     */
    private CheckBox receiveEmailCheckBox;
    private boolean createProfile = false;
    private String loginSource;
    private String openId;
    private String firstName;
    private String lastName;
    private String avatar;
    private String gender;
    private String email;
    /**
     * First name followed by last name with no separator, with nulls counted as empty; an empty
     * result switches the account parameter to a fixed fallback.
     */
    private String accountName;

    /**
     * @param c             上下文
     * @param source        用户从何渠道登录
     * @param openId        ID
     * @param firstName
     * @param lastName
     * @param avatar        头像
     * @param gender        性别
     * @param facebookName  第三方账号显示名
     * @param email
     * @param createProfile 是否为创建档案
     */
    public static void start(Context c, String source, String openId, String firstName, String lastName, String avatar, String gender, String facebookName, String email, boolean createProfile) {
        // A null context is ignored, so no screen opens.
        if (c == null) {
            return;
        }
        Intent intent = new Intent(c, LoginFacebookCreate.class);
        // Only non-empty strings are stored, so missing values read back as null in initData.
        if (!TextUtils.isEmpty(source)) {
            intent.putExtra("source", source);
        }
        if (!TextUtils.isEmpty(openId)) {
            intent.putExtra("openId", openId);
        }
        if (!TextUtils.isEmpty(firstName)) {
            intent.putExtra("firstName", firstName);
        }
        if (!TextUtils.isEmpty(lastName)) {
            intent.putExtra("lastName", lastName);
        }
        if (!TextUtils.isEmpty(avatar)) {
            intent.putExtra("avatar", avatar);
        }
        if (!TextUtils.isEmpty(gender)) {
            intent.putExtra("gender", gender);
        }
        if (!TextUtils.isEmpty(facebookName)) {
            intent.putExtra("facebookName", facebookName);
        }
        if (!TextUtils.isEmpty(email)) {
            intent.putExtra("email", email);
        }
        intent.putExtra("isCreateProfile", createProfile);
        c.startActivity(intent);
        if (c instanceof BaseActivity) {
            BaseActivity base = (BaseActivity) c;
            base.openActivityAnim();
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.ui_activity_page_login_facebook_create;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        return null;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        receiveEmailCheckBox = findViewById(R.id.emailCheckBox);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        loginSource = getIntent().getStringExtra("source");
        openId = getIntent().getStringExtra("openId");
        firstName = getIntent().getStringExtra("firstName");
        lastName = getIntent().getStringExtra("lastName");
        avatar = getIntent().getStringExtra("avatar");
        gender = getIntent().getStringExtra("gender");
        email = getIntent().getStringExtra("email");
        createProfile = getIntent().getBooleanExtra("isCreateProfile", createProfile);
        // For example, "Ann" and null give "Ann", while null and null give "", which triggers the
        // fallback account value on submit.
        accountName = (firstName == null ? "" : firstName) + (lastName == null ? "" : lastName);

        // Registration cannot be sent without openId or source, so the screen shows the error
        // toast and closes before the title is filled.
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(loginSource)) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }
        // Made empty so the title substitution below never gets null as its replacement, and so
        // the request map later holds a non-null email.
        if (email == null) {
            email = "";
        }
        setText(R.id.createTitle, BaseApplication.getResString(R.string.register_facebook_create_title).replace("{value}", email));
    }

    @Override
    protected final void initListener() {
        // All three views share onClick, which dispatches on the view id.
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.privacyPolicy).setOnClickListener(this);
        findViewById(R.id.buttonCreate).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.privacyPolicy:
                // This view opens LoginActivity with the createProfile flag and finishes this
                // screen, without the close animation that the close button plays.
                LoginActivity.start(LoginFacebookCreate.this, createProfile);
                finish();
                break;
            case R.id.buttonCreate:
                // 一键注册
                showDialogLoading();
                showDialogLoading();
                // email and openId are always put, even when empty; the other profile fields are
                // added only when non-empty.
                HashMap<String, String> params = new HashMap<>();
                params.put("email", email);
                params.put("openId", openId);
                if (!TextUtils.isEmpty(firstName)) {
                    params.put("firstName", firstName);
                }
                if (!TextUtils.isEmpty(lastName)) {
                    params.put("lastName", lastName);
                }
                if (!TextUtils.isEmpty(avatar)) {
                    params.put("avatar", avatar);
                }
                if (!TextUtils.isEmpty(gender)) {
                    params.put("gender", gender);
                }
                if (receiveEmailCheckBox.isChecked()) {
                    params.put("isReceiveBizEmail", "1");
                } else {
                    params.put("isReceiveBizEmail", "0");
                }
                // When both name parts were missing, the literal value "facebookName" is sent as
                // the account.
                if (TextUtils.isEmpty(accountName)) {
                    params.put("account", "facebookName");
                } else {
                    params.put("account", accountName);
                }
                // loginSource travels as its own argument, separate from the map, and the reply
                // body is not parsed here.
                UserApi.loginThreeRegister(0, loginSource, params, new HttpListener() {
                    @Override
                    public void HttpFail(int tag) {
                        // 接口请求失败
                        dismissLoading();
                    }

                    @Override
                    public void HttpSucceed(int tag, String result, Headers headers, Object object) {
                        dismissLoading();
                        // An empty reply just ends with the dialog closed; a non-empty one is
                        // stored as-is as the token before moving on.
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        UserConfig.updateToken(result);
                        LoginFacebookCreate.onRegisterSuccess(LoginFacebookCreate.this);
                    }
                });
                break;
            case R.id.close:
                finish();
                closeActivityAnim();
                break;
        }

    }

    /**
     * Static but handed the activity, so it can read that activity's createProfile. It closes the
     * dialog again, shows the success toast and opens LoginActivity with two further flags, true
     * and false.
     */
    private static void onRegisterSuccess(LoginFacebookCreate activity) {
        activity.dismissLoading();
        ToastUtil.show(R.string.succeed);
        LoginActivity.start(activity, activity.createProfile, true, false);
    }

}
