/*
 * Confirmation step after a Facebook or Google sign-in. The third-party profile arrives as Intent
 * extras and is shown in editable email and name fields. start() writes only non-empty values, and
 * initData reads them back and closes the screen unless both openId and source are present. The
 * next arrow stays disabled until email, first name and last name are all filled in. On tap, the
 * server's "registered" flag sends the user to LoginFacebookBinding or LoginFacebookCreate; both
 * get the edited names and email plus the original avatar, gender and display name.
 */
package com.obtalor.oneroof.ui_app.account;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.TabletUtils;
import com.obtalor.oneroof.MyApplication;
import com.obtalor.uikit.R;

import okhttp3.Headers;

import org.json.JSONObject;

/**
 * 登录：Facebook、Google 状态下：确认资料并检查邮箱是否已注册
 */
public class LoginFacebook extends BaseActivity implements TextWatcher {

    private ImageView nextButton;
    private EditText emailInput;
    private EditText firstNameInput;
    private EditText lastNameInput;
    private ImageView avatarView;
    /**
     * Defaults to false when the extra is absent; it picks the origin tag sent with the email
     * check and is passed on to the next screen.
     */
    private boolean createProfile = false;
    /**
     * Must be non-empty or initData closes the screen; the values "facebook" and "google" choose
     * the title, and the value is forwarded unchanged.
     */
    private String loginSource;
    private String openId;
    private String firstName;
    private String lastName;
    private String avatar;
    private String gender;
    private String email;
    private String facebookName;
    public static final int DEFAULT_FLAG = 0;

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
        Intent intent = new Intent(c, LoginFacebook.class);
        // Empty or null values are left out of the Intent entirely, so the receiver's
        // getStringExtra returns null for them rather than an empty string.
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
        // The flag is always written, unlike the strings, so the receiver sees the caller's value
        // rather than its own default.
        intent.putExtra("isCreateProfile", createProfile);
        c.startActivity(intent);
        if (c instanceof BaseActivity) {
            BaseActivity base = (BaseActivity) c;
            base.openActivityAnim();
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.ui_activity_page_login_facebook;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        return null;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        emailInput = findViewById(R.id.inputFacebookEmail);
        lastNameInput = findViewById(R.id.inputLastName);
        firstNameInput = findViewById(R.id.inputFirstName);
        nextButton = findViewById(R.id.buttonNext);
        avatarView = findViewById(R.id.avatar);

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
        facebookName = getIntent().getStringExtra("facebookName");

        // openId and source are both required; without either one the screen shows the generic
        // error toast and closes before any view is filled.
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(loginSource)) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }
        // 根据登录渠道设置标题
        if (TextUtils.equals(loginSource, "facebook")) {
            setText(R.id.title, R.string.login_facebook);
        } else if (TextUtils.equals(loginSource, "google")) {
            setText(R.id.title, R.string.login_google);
        }
        // These prefill the editable fields, and a null extra simply leaves its field blank.
        emailInput.setText(email);
        lastNameInput.setText(lastName);
        firstNameInput.setText(firstName);
        // Without an avatar URL the bundled default picture is shown; otherwise Glide loads the
        // URL with the app's default circle options.
        if (TextUtils.isEmpty(avatar)) {
            avatarView.setImageResource(R.mipmap.pic_default_user_icon);
        } else {
            Glide.with(this).applyDefaultRequestOptions(MyApplication.getInstance().getDefaultCircleOptions()).load(avatar).into(avatarView);
        }
        // Normalised to empty because String.replace throws NullPointerException on a null
        // replacement, and the message below substitutes this value for "{value}".
        if (facebookName == null) {
            facebookName = "";
        }
        setText(R.id.name, facebookName);
        setText(R.id.message, BaseApplication.getResString(R.string.register_facebook_tips).replace("{value}", facebookName));
        // Tablets get a user-chosen orientation; on other devices this call is skipped.
        if (TabletUtils.isTabletDevice(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
    }

    @Override
    protected final void initListener() {
        emailInput.addTextChangedListener(this);
        lastNameInput.addTextChangedListener(this);
        firstNameInput.addTextChangedListener(this);
        // Closing only finishes this screen with the close animation and sends no request.
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                closeActivityAnim();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 检查邮箱是否已注册
                showDialogLoading();
                // The email sent is whatever the field holds now, which may differ from the
                // prefilled one; the origin tag is "App_Gate" when createProfile is true and
                // "App_Registration" otherwise.
                UserApi.loginFacebookEmailIsRegister(0, emailInput.getText().toString(), createProfile ? "App_Gate" : "App_Registration", new HttpListener() {
                    @Override
                    public void HttpFail(int tag) {
                        // 接口请求失败
                        dismissLoading();
                    }

                    @Override
                    public void HttpSucceed(int tag, String result, Headers headers, Object object) {
                        dismissLoading();
                        // An empty reply ends the flow with no message, after the dialog has
                        // already been dismissed.
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        try {
                            JSONObject object1 = new JSONObject(result);
                            // getBoolean throws if "registered" is missing or not a boolean; the
                            // catch only prints the trace, so the user stays on this screen with
                            // no message.
                            if (object1.getBoolean("registered")) {
                                // 邮箱账号已注册
                                LoginFacebookBinding.start(LoginFacebook.this, loginSource, openId, firstNameInput.getText().toString(), lastNameInput.getText().toString(), avatar, gender, facebookName, emailInput.getText().toString(), createProfile);
                            } else {
                                // 创建账号
                                LoginFacebookCreate.start(LoginFacebook.this, loginSource, openId, firstNameInput.getText().toString(), lastNameInput.getText().toString(), avatar, gender, facebookName, emailInput.getText().toString(), createProfile);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        // This runs after setOnClickListener, which marks the arrow clickable, so the arrow is
        // brought back in line with the prefilled fields; swapping the order would leave it
        // enabled even with empty fields.
        updateNextButton();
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
        // Only emptiness is checked here, with no '@' test, so any non-empty email enables the
        // arrow once both names are filled in too.
        boolean emailIsRight = !TextUtils.isEmpty(emailInput.getText());
        boolean firstNameIsRight = !TextUtils.isEmpty(firstNameInput.getText());
        boolean lastNameIsRight = !TextUtils.isEmpty(lastNameInput.getText());
        if (emailIsRight && firstNameIsRight && lastNameIsRight) {
            nextButton.setClickable(true);
            nextButton.setImageResource(R.mipmap.icon_next_white);
        } else {
            nextButton.setClickable(false);
            nextButton.setImageResource(R.mipmap.icon_next_green);
        }
    }
}
