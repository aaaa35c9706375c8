/*
 * Lets a user whose account was matched by email sign in by another route: request a
 * password-reset email, open the reset screen, or log in with Facebook or Google. The name, email,
 * avatar and isCreateProfile flag arrive as intent extras written by start() and read in initData.
 * Both social routes fill the shared userInfo field and then call UserApi.loginThree with the
 * provider name and the provider's user id. An empty reply opens LoginFacebook with the profile
 * fields; a non-empty reply is saved as the session token and LoginActivity is opened. The
 * Facebook callback must be registered in initView before a login is launched, because results
 * come back through onActivityResult and callbackManager.
 */
package com.obtalor.oneroof.ui_app.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.FaceBookUserInfoBean;
import com.obtalor.baseutils.glide.GlideLoadUtils;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.LogUtils;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.ImageUrlUtils;
import com.obtalor.oneroof.MyApplication;
import com.obtalor.oneroof.dialog.DialogToast;
import com.obtalor.uikit.R;

import java.util.Arrays;

import okhttp3.Headers;

public class LoginFacebookPass extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.layout_login_facebook_pass;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        //获取facebook实例
        callbackManager = CallbackManager.Factory.create();

        // The callback is registered on the LoginManager singleton. Success hands the access token
        // to getLoginInfo. Cancel only logs. On error the user sees a toast and the Facebook
        // session is logged out before any retry.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken accessToken = loginResult.getAccessToken();
                getLoginInfo(accessToken);
            }

            @Override
            public void onCancel() {
                LogUtils.logChat("onCancel");
            }

            @Override
            public void onError(FacebookException exception) {
                exception.printStackTrace();
                LogUtils.logChat("exception:" + exception.getMessage());
                ToastUtil.show(R.string.tips_error);
                LoginManager.getInstance().logOut();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // These keys match the ones start() writes. When the flag extra is absent, the field's
        // initial false is used as the default.
        name = getIntent().getStringExtra("name");
        email = getIntent().getStringExtra("email");
        avatar = getIntent().getStringExtra("avatar");
        isCreateProfile = getIntent().getBooleanExtra("isCreateProfile", isCreateProfile);

        // The reset request and the content text both need the email, so the screen closes with an
        // error toast instead. The return skips all view binding below.
        if (TextUtils.isEmpty(email)) {
            finish();
            closeActivityAnim();
            ToastUtil.show(R.string.tips_error);
            return;
        }

        ImageView imageView_icon = findViewById(R.id.imageView_icon);
        // An empty avatar shows the bundled default icon. Otherwise the URL goes through
        // ImageUrlUtils with 320 and is loaded with the app's circle options.
        if (TextUtils.isEmpty(avatar))
            imageView_icon.setImageResource(R.mipmap.pic_default_user_icon);
        else
            GlideLoadUtils.getInstance().load(this, ImageUrlUtils.ImageUrlFormat(avatar, 320), imageView_icon, MyApplication.getInstance().getDefaultCircleOptions());

        setText(R.id.textView_name, name);
        setText(R.id.textView_email, email);

        if (email == null)
            email = "";
        // The "{value}" placeholder in the string resource is replaced with the email. This view
        // is made visible in onClick after a successful reset request.
        setText(R.id.textView_content, BaseApplication.getResString(R.string.register_facebook_pass_content).replace("{value}", email));
    }

    @Override
    protected void initListener() {
        findViewById(R.id.imageView_close).setOnClickListener(this);

        findViewById(R.id.button_facebook_toLogin).setOnClickListener(this);
        findViewById(R.id.layout_forgot_password).setOnClickListener(this);
        findViewById(R.id.textView_reset).setOnClickListener(this);
        findViewById(R.id.layout_google_toLogin).setOnClickListener(this);
    }

    /**
     * Holds the profile from the latest social login attempt. It is cleared on each social button
     * press and read by the loginThree success callbacks to build the LoginFacebook arguments.
     */
    private FaceBookUserInfoBean userInfo;
    /**
     * Created in initView. onActivityResult forwards every result to it so the Facebook SDK can
     * deliver its login callback.
     */
    private CallbackManager callbackManager;
    private String name, email, avatar;
    /**
     * Built on the first Google click and reused for later clicks. Access is revoked after each
     * handled sign-in result.
     */
    private GoogleSignInClient googleSignInClient;
    /**
     * Request code passed to startActivityForResult for Google sign-in and matched in
     * onActivityResult.
     */
    public final static int googleRequestCode = 0;

    /**
     * Passed on unchanged to LoginFacebook or LoginActivity, whichever the login reply selects.
     */
    private boolean isCreateProfile = false;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded here, whatever its request code, before the Google branch is
        // checked.
        if (callbackManager != null)
            callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == googleRequestCode) {
            Task<GoogleSignInAccount> googleSignInAccountTask = GoogleSignIn.getSignedInAccountFromIntent(data);

            // Balances the showDialogLoading call made in onClick just before the sign-in intent
            // was launched.
            dismissLoading();

            if (googleSignInAccountTask != null) {
                try {
                    //首先检查Task是否已成功完成，然后才能从中提取帐户信息。
                    if (googleSignInAccountTask.isSuccessful()) {
                        // getResult with ApiException.class rethrows a sign-in failure as that
                        // exception. The catch below turns it into the Google error dialog.
                        GoogleSignInAccount accountInformation = googleSignInAccountTask.getResult(ApiException.class);
                        if (accountInformation == null)
                            return;
                        // The Google account is copied into the same bean type the Facebook path
                        // uses, so the shared field mapping below works for both. The photo URL is
                        // stored as avatar.
                        userInfo = new FaceBookUserInfoBean();
                        userInfo.setEmail(accountInformation.getEmail());
                        userInfo.setFirst_name(accountInformation.getGivenName());
                        userInfo.setLast_name(accountInformation.getFamilyName());
                        userInfo.setName(accountInformation.getDisplayName());
                        if (accountInformation.getPhotoUrl() != null)
                            userInfo.setAvatar(accountInformation.getPhotoUrl().toString());

                        // The Google account id serves as the provider token for loginThree. When
                        // the id is empty, no request is sent and no loading dialog is shown.
                        String token = accountInformation.getId();
                        if (!TextUtils.isEmpty(token)) {
                            showDialogLoading();
                            UserApi.loginThree(0, "google", token, new HttpListener() {
                                @Override
                                public void HttpFail(int requestCode) {
                                    dismissLoading();
                                }

                                @Override
                                public void HttpSucceed(int requestCode, String result, Headers responseHeaders, Object object) {
                                    // An empty reply leads to LoginFacebook. A field is copied
                                    // only when it is non-empty, so any missing value reaches
                                    // LoginFacebook as null.
                                    if (TextUtils.isEmpty(result)) {
                                        dismissLoading();
                                        String google_firstName = null, google_lastName = null, google_headImg = null, google_sex = null, google_name = null, google_email = null;

                                        if (userInfo != null) {
                                            if (!TextUtils.isEmpty(userInfo.getFirst_name()))
                                                google_firstName = userInfo.getFirst_name();

                                            if (!TextUtils.isEmpty(userInfo.getLast_name()))
                                                google_lastName = userInfo.getLast_name();

                                            if (!TextUtils.isEmpty(userInfo.getEmail()))
                                                google_email = userInfo.getEmail();

                                            // The nested picture URL is preferred. When it is
                                            // absent, the next check falls back to avatar, which
                                            // is where the Google photo was stored.
                                            if (userInfo.getPicture() != null && userInfo.getPicture().getData() != null && !TextUtils.isEmpty(userInfo.getPicture().getData().getUrl()))
                                                google_headImg = userInfo.getPicture().getData().getUrl();
                                            if (TextUtils.isEmpty(google_headImg) && !TextUtils.isEmpty(userInfo.getAvatar()))
                                                google_headImg = userInfo.getAvatar();

                                            // Gender maps "male" to "1" and "female" to "2". Any
                                            // other value, including null, leaves google_sex null.
                                            if (TextUtils.equals(userInfo.getGender(), "male"))
                                                google_sex = "1";
                                            if (TextUtils.equals(userInfo.getGender(), "female"))
                                                google_sex = "2";

                                            if (!TextUtils.isEmpty(userInfo.getName()))
                                                google_name = userInfo.getName();
                                        }

                                        LoginFacebook.start(LoginFacebookPass.this, "google", token, google_firstName, google_lastName, google_headImg, google_sex, google_name, google_email, isCreateProfile);
                                    } else {
                                        // A non-empty reply is taken as the session token and
                                        // stored before LoginActivity opens.
                                        UserConfig.updateToken(result);

                                        LoginActivity.start(LoginFacebookPass.this, isCreateProfile);
                                    }
                                }
                            });
                        }

                    } else {
                        new DialogToast(this, R.string.login_google_error).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    new DialogToast(this, R.string.login_google_error).show();
                }
                // Runs after success, the error dialog, or a caught exception, which disconnects
                // the app from the Google account once the attempt has been handled.
                if (googleSignInClient != null)
                    googleSignInClient.revokeAccess();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_close://关闭
                finish();
                closeActivityAnim();
                break;
            // Opens the password reset screen, prefilled with this screen's email.
            case R.id.textView_reset:
                ForgotPass.start(this, email);
                break;
            case R.id.layout_forgot_password:
                // Sends a reset request for the email. Success reveals the content text prepared
                // in initData. Failure only dismisses the loading dialog.
                showDialogLoading();

                UserApi.forgotPassForEmail(0, email, new HttpListener() {
                    @Override
                    public void HttpFail(int requestCode) {
                        dismissLoading();
                    }

                    @Override
                    public void HttpSucceed(int requestCode, String result, Headers responseHeaders, Object object) {
                        dismissLoading();

                        findViewById(R.id.textView_content).setVisibility(View.VISIBLE);
                    }
                });

                break;
            //谷歌登录
            case R.id.layout_google_toLogin:
                //清空
                userInfo = null;

                // The options ask for email, basic profile and the plus.me scope. The client is
                // built only once.
                if (googleSignInClient == null) {
                    //配置登录请求
                    GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestScopes(new Scope("https://www.googleapis.com/auth/plus.me"))//标记应用 如要向API发送登录信息，需要用到此函数。
                            .requestEmail()//向用户请求获取邮箱地址，可以通过调用account.Getemail()来获取邮箱地址，若使用该方法，则决不能单独使用requestId()。
                            .requestProfile()//向用户请求所有设置文件，可通过GoogleSignInAccount 获取该信息
                            .build();

                    googleSignInClient = GoogleSignIn.getClient((Context) LoginFacebookPass.this, googleSignInOptions);//构建GoogleSignInClient对象
                }

                // The loading dialog stays up until onActivityResult dismisses it.
                showDialogLoading();
                startActivityForResult(googleSignInClient.getSignInIntent(), googleRequestCode);
                break;
            //facebook登录
            case R.id.button_facebook_toLogin:
                //清空
                userInfo = null;

                //拉起facebook登录
                LoginManager loginManager = LoginManager.getInstance();
                // Each setter is given the current value, so audience and login behavior stay as
                // they already were.
                loginManager.setDefaultAudience(loginManager.getDefaultAudience());
                loginManager.setLoginBehavior(loginManager.getLoginBehavior());
                // Only public_profile is requested. The result returns through onActivityResult,
                // callbackManager and then the onSuccess callback set up in initView.
                loginManager.logInWithReadPermissions(LoginFacebookPass.this, Arrays.asList("public_profile"));
                break;
        }
    }

    /**
     * 获取登录成功的用户信息
     *
     * @param accessToken 用户的授权信息
     */
    public void getLoginInfo(AccessToken accessToken) {
        // The Facebook user id is the provider token, matching the role of the Google account id
        // in onActivityResult.
        String token = accessToken.getUserId();
        //链接口
        GraphRequest graphRequest = GraphRequest.newMeRequest(accessToken, (jsonObject, graphResponse) -> {
            // A null JSON reply ends the flow here, with no backend call and no loading dialog.
            if (jsonObject != null) {
                LogUtils.logChat("object.toString():" + jsonObject.toString());
                // The Graph JSON is parsed into the shared bean. If parsing yields null, the null
                // check below sends every profile field to LoginFacebook as null.
                userInfo = (FaceBookUserInfoBean) HouGardenHttpUtils.getBean(jsonObject.toString(), FaceBookUserInfoBean.class);

                if (!TextUtils.isEmpty(token)) {
                    showDialogLoading();
                    UserApi.loginThree(0, "facebook", token, new HttpListener() {
                        @Override
                        public void HttpFail(int requestCode) {
                            dismissLoading();
                        }

                        @Override
                        public void HttpSucceed(int requestCode, String result, Headers responseHeaders, Object object) {
                            // Same mapping as the Google path, except it has no avatar fallback.
                            // The head image comes only from picture.data.url.
                            if (TextUtils.isEmpty(result)) {
                                dismissLoading();
                                String google_firstName = null, google_lastName = null, google_headImg = null, google_sex = null, google_name = null, google_email = null;

                                if (userInfo != null) {
                                    if (!TextUtils.isEmpty(userInfo.getFirst_name()))
                                        google_firstName = userInfo.getFirst_name();

                                    if (!TextUtils.isEmpty(userInfo.getLast_name()))
                                        google_lastName = userInfo.getLast_name();

                                    if (!TextUtils.isEmpty(userInfo.getEmail()))
                                        google_email = userInfo.getEmail();

                                    if (userInfo.getPicture() != null && userInfo.getPicture().getData() != null && !TextUtils.isEmpty(userInfo.getPicture().getData().getUrl()))
                                        google_headImg = userInfo.getPicture().getData().getUrl();

                                    if (TextUtils.equals(userInfo.getGender(), "male"))
                                        google_sex = "1";
                                    if (TextUtils.equals(userInfo.getGender(), "female"))
                                        google_sex = "2";

                                    if (!TextUtils.isEmpty(userInfo.getName()))
                                        google_name = userInfo.getName();
                                }

                                LoginFacebook.start(LoginFacebookPass.this, "facebook", token, google_firstName, google_lastName, google_headImg, google_sex, google_name, google_email, isCreateProfile);
                            } else {
                                UserConfig.updateToken(result);
                                LoginActivity.start(LoginFacebookPass.this, isCreateProfile);
                            }
                        }
                    });
                }
            }
        });
        //设置返回参数
        Bundle bundle = new Bundle();
        // The Graph API returns only the listed fields. The nested picture.data.url read above
        // comes from the "picture" entry.
        bundle.putString("fields", "id,name,link,gender,birthday,picture,locale,updated_time,timezone,age_range,first_name,last_name,email");
        //将参数设置给请求
        graphRequest.setParameters(bundle);
        //执行请求
        graphRequest.executeAsync();
    }

    /**
     * A null context does nothing. The parameter order (email, avatar, name) differs from the
     * order the extras are written in, so callers must follow the signature. The open animation
     * runs only when the caller is a BaseActivity.
     */
    public static void start(Context context, String email, String avatar, String name, boolean isCreateProfile) {
        if (context == null)
            return;

        Intent intent = new Intent(context, LoginFacebookPass.class);
        intent.putExtra("name", name);
        intent.putExtra("email", email);
        intent.putExtra("avatar", avatar);
        intent.putExtra("isCreateProfile", isCreateProfile);
        context.startActivity(intent);
        if (context instanceof BaseActivity)
            ((BaseActivity) context).openActivityAnim();
    }
}
