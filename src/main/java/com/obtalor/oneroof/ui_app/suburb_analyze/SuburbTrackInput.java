/*
 * Screen for entering an email to track a suburb, or for signing in with Google or Facebook
 * instead, and it closes itself when started without a suburb id. Each edit to the email field
 * updates the Next button, which asks the server whether the email is registered and hands the
 * email, suburb id and image url to the login or the register screen. Social sign-ins fill
 * userInfo from the provider's profile, then call UserApi.loginThree with a LoginThreeListener
 * that reads it back through getUserInfo. Provider results arrive through onActivityResult, which
 * relies on the callback manager and client set up in initListener.
 */
package com.obtalor.oneroof.ui_app.suburb_analyze;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.FaceBookUserInfoBean;
import com.obtalor.baseutils.glide.GlideLoadUtils;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.baseutils.print.LogUtils;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.oneroof.dialog.DialogToast;
import com.obtalor.oneroof.ui_app.utils.WebActivity;
import com.obtalor.uikit.R;

import java.util.Arrays;
import java.util.Objects;

import okhttp3.Headers;

import org.json.JSONObject;

public class SuburbTrackInput extends BaseActivity implements TextWatcher, View.OnClickListener {

    /**
     * Sent as the first argument of the email registration check in onClick.
     */
    public static final int DEFAULT_FLAG = 0;

    /**
     * A null context does nothing. Empty ids or urls are left out of the intent, so initData reads
     * them as null and closes the screen when the suburb id is missing. Only BaseActivity callers
     * get the vertical open animation.
     */
    public static void start(Context context, String suburbId, String imageUrl) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SuburbTrackInput.class);
        if (!TextUtils.isEmpty(suburbId)) {
            intent.putExtra("suburbId", suburbId);
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            intent.putExtra("imageUrl", imageUrl);
        }
        if (context instanceof BaseActivity) {
            context.startActivity(intent);
            ((BaseActivity) context).openActivityAnimVertical();
        } else {
            context.startActivity(intent);
        }
    }

    private TextView nextButton;
    private CheckBox checkBox;
    private EditText emailInput;

    private TextView termsText;

    private String suburbId;
    private String imageUrl;

    private CallbackManager callbackManager;
    private GoogleApiClient googleApiClient;

    /**
     * Profile of the last social sign-in; it is cleared on each Google or Facebook tap, so a
     * failed attempt leaves null rather than an earlier account's details.
     */
    private FaceBookUserInfoBean userInfo;

    // Gives LoginThreeListener access to the collected social profile
    static FaceBookUserInfoBean getUserInfo(SuburbTrackInput activity) {
        // Null until a sign-in has filled it, and again after each provider button tap.
        return activity.userInfo;
    }

    @Override
    protected final void playCloseAnim() {
        closeActivityAnimVertical();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_suburb_track_input;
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
        nextButton = findViewById(R.id.btn_next);
        checkBox = findViewById(com.onesignal.R.id.checkbox);
        emailInput = findViewById(R.id.et_email);
        termsText = findViewById(R.id.tv_terms);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        suburbId = getIntent().getStringExtra("suburbId");
        imageUrl = getIntent().getStringExtra("imageUrl");
        // A missing or empty suburb id ends the screen with an error toast before the button state
        // or image is set.
        if (TextUtils.isEmpty(suburbId)) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnimVertical();
            return;
        }
        // Applies the button state once for the field's initial text, because afterTextChanged
        // only covers later edits.
        updateNextButtonState();

        ImageView imageView = findViewById(R.id.iv_image);
        if (!TextUtils.isEmpty(imageUrl)) {
            GlideLoadUtils.getInstance().load(this, imageUrl, imageView);
        }

    }

    @Override
    protected final void initListener() {
        emailInput.addTextChangedListener(this);
        // Without LinkMovementMethod the clickable spans set below would not receive taps.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString spannableStringBuilder = new SpannableString(BaseApplication.getResString(R.string.login_options));
        ClickableSpan span1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebActivity.start(SuburbTrackInput.this, UrlsConfig.URL_WAP("user-terms"), null);
            }
        };
        int spanFlags = 33;// Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        // Each span is placed at the last occurrence of its substring in the full login_options
        // text; for a 24-character text with a 5-character substring starting at 19, the span
        // covers 19 to 24. Both substrings must appear in it, since a miss gives -1 and setSpan
        // rejects a negative start.
        int start1 = spannableStringBuilder.toString().lastIndexOf(BaseApplication.getResString(R.string.login_options_1));
        int end1 = spannableStringBuilder.toString().lastIndexOf(BaseApplication.getResString(R.string.login_options_1)) + BaseApplication.getResString(R.string.login_options_1).length();
        spannableStringBuilder.setSpan(span1, start1, end1, spanFlags);
        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebActivity.start(SuburbTrackInput.this, UrlsConfig.URL_WAP("privacy-policy"), null);
            }
        };
        int start2 = spannableStringBuilder.toString().lastIndexOf(BaseApplication.getResString(R.string.login_options_3));
        int end2 = spannableStringBuilder.toString().lastIndexOf(BaseApplication.getResString(R.string.login_options_3)) + BaseApplication.getResString(R.string.login_options_3).length();
        spannableStringBuilder.setSpan(span2, start2, end2, spanFlags);
        termsText.setText(spannableStringBuilder);

        // Facebook login results reach this callback only because onActivityResult forwards every
        // result to callbackManager.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken accessToken = loginResult.getAccessToken();
                // Success continues by fetching the profile before the server is called.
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
                // Logging out after an error resets the SDK session, so the next tap starts over.
                LoginManager.getInstance().logOut();
            }
        });
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope("https://www.googleapis.com/auth/plus.me"))
                .requestEmail()
                .requestProfile()
                .build();
        // Built only once; enableAutoManage ties the client to this activity, and connection
        // failures come back through the listener, which shows both a toast and a dialog.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                            ToastUtil.show(R.string.login_google_error);
                            new DialogToast(Objects.requireNonNull(SuburbTrackInput.this), R.string.login_google_error).show();
                        }
                    })
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }

        nextButton.setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.btn_google).setOnClickListener(this);
        findViewById(R.id.btn_fb).setOnClickListener(this);

        AnalyzeUtils.logEvent("enter_email");
    }

    /**
     * google
     */
    @Override
    protected final void onStart() {
        super.onStart();
        // Connecting here and disconnecting in onStop keeps the client connected only while the
        // screen is started.
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
    }

    /**
     * google
     */
    @Override
    protected final void onResume() {
        super.onResume();
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.connect();
        }
    }

    /**
     * google
     */
    @Override
    protected final void onStop() {
        super.onStop();
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        // Request code 0 is the one btn_google uses for the sign-in intent; any failure to read
        // the result is only logged.
        if (requestCode == 0) {
            try {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                handleGoogleSignInResult(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login: {
                SuburbTrackLogin.start(SuburbTrackInput.this, null, suburbId, imageUrl);
                finish();
            }
            break;
            case R.id.btn_next: {
                // The loading dialog is dismissed on both outcomes. An empty body, or a reply
                // without a boolean registered field, leaves the user here with no message.
                showDialogLoading();
                UserApi.loginFacebookEmailIsRegister(DEFAULT_FLAG, emailInput.getText().toString(), "Track_Suburb", new HttpListener() {

                    @Override
                    public void HttpFail(int requestCode) {
                        dismissLoading();
                    }

                    @Override
                    public void HttpSucceed(int requestCode, String result, Headers responseHeaders, Object object) {
                        dismissLoading();
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        try {
                            JSONObject object1 = new JSONObject(result);
                            // Registered emails go to login, and new ones go to register together
                            // with the checkbox state; either way this screen finishes.
                            boolean registered = object1.getBoolean("registered");
                            if (registered) {
                                SuburbTrackLogin.start(SuburbTrackInput.this, emailInput.getText().toString(), suburbId, imageUrl);
                            } else {
                                SuburbTrackRegister.start(SuburbTrackInput.this, emailInput.getText().toString(), suburbId, checkBox.isChecked(), imageUrl);
                            }
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            break;
            case R.id.btn_google: {
                userInfo = null;
                if (googleApiClient == null) {
                    return;
                }
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                // Request code 0 must match the check in onActivityResult.
                startActivityForResult(signInIntent, 0);
            }
            break;
            case R.id.btn_fb: {
                userInfo = null;
                LoginManager loginManager = LoginManager.getInstance();
                loginManager.setDefaultAudience(loginManager.getDefaultAudience());
                loginManager.setLoginBehavior(loginManager.getLoginBehavior());
                // Only public_profile is requested. The result returns through onActivityResult
                // and the registered callback, which then calls getLoginInfo.
                loginManager.logInWithReadPermissions(SuburbTrackInput.this, Arrays.asList(new String[]{"public_profile"}));
            }
            break;
        }
    }

    /**
     * Uses the Facebook user id as the openID sent to the server, then asks the Graph API for
     * name, picture and email. loginWithFacebook runs from the callback even when no profile came
     * back, so any profile is stored before LoginThreeListener reads it.
     */
    public void getLoginInfo(AccessToken currentAccessToken) {
        String token = currentAccessToken.getUserId();

        GraphRequest request = GraphRequest.newMeRequest(currentAccessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject jsonObject, GraphResponse response) {
                if (jsonObject != null) {
                    userInfo = (FaceBookUserInfoBean) HouGardenHttpUtils.getBean(jsonObject.toString(), FaceBookUserInfoBean.class);
                }
                loginWithFacebook(token);
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,picture,first_name,last_name,email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    private void loginWithFacebook(String openID) {
        // An empty id stops here, before the loading dialog is shown, so nothing needs dismissing.
        if (TextUtils.isEmpty(openID)) {
            return;
        }
        String provider = "facebook";
        if (TextUtils.isEmpty(provider)) {
            return;
        }
        showDialogLoading();
        UserApi.loginThree(0, provider, openID, new LoginThreeListener(SuburbTrackInput.this, provider, openID));
    }

    private void handleGoogleSignInResult(GoogleSignInResult result) {
        // A null result does nothing at all, not even the access revoke at the end.
        if (result == null) {
            return;
        }
        //签到成功
        String provider = "google";
        if (result.isSuccess()) {
            //签到成功后，获取用户信息
            GoogleSignInAccount signInAccount = result.getSignInAccount();
            //获取用户数据，这样就OK了
            userInfo = new FaceBookUserInfoBean();
            // Google fields are copied into the same bean shape as a Facebook profile; the photo
            // goes into avatar, which LoginThreeListener uses because there is no picture data.
            userInfo.setEmail(signInAccount.getEmail());
            userInfo.setFirst_name(signInAccount.getGivenName());
            userInfo.setLast_name(signInAccount.getFamilyName());
            userInfo.setName(signInAccount.getDisplayName());
            if (signInAccount.getPhotoUrl() != null) {
                userInfo.setAvatar(signInAccount.getPhotoUrl().toString());
            }
            // The Google account id is sent as the login token, and an empty one skips the server
            // call without any message.
            String privateIdToken = signInAccount.getId();
            if (!TextUtils.isEmpty(privateIdToken) && !TextUtils.isEmpty(provider)) {
                showDialogLoading();
                UserApi.loginThree(0, provider, privateIdToken, new LoginThreeListener(SuburbTrackInput.this, provider, privateIdToken));
            }
        } else {
            // A failed sign-in shows a dialog, and access is still revoked below.
            new DialogToast(SuburbTrackInput.this, R.string.login_google_error).show();
        }
        //注销账号
        Auth.GoogleSignInApi.revokeAccess(googleApiClient).setResultCallback(null);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        updateNextButtonState();
    }

    private void updateNextButtonState() {
        // Enabled only when the text is non-empty and contains an '@': "a@b" makes it clickable at
        // full opacity, while "ab" leaves it unclickable at 0.3 alpha; no other email format is
        // checked.
        if (TextUtils.isEmpty(emailInput.getText()) || !emailInput.getText().toString().contains("@")) {
            nextButton.setClickable(false);
            nextButton.setAlpha(0.3F);
        } else {
            nextButton.setClickable(true);
            nextButton.setAlpha(1.0F);
        }
    }

}
