/*
 * Lets a user identify themselves by email, Google or Facebook so that a search can be saved, and
 * carries the search bean and its query parameters along to the next screen. start packs both into
 * the intent, and initData reads them back and closes the screen if either is missing. The email
 * path asks the server whether the address is registered, then hands off to SavedSearchLogin or
 * SavedSearchRegister. The social paths fill the shared userInfo from the provider and call
 * UserApi.loginThree. A returned token is stored and reported through EventBus; an empty reply
 * instead opens LoginFacebook with the profile fields.
 */
package com.obtalor.oneroof.ui_app.saved_search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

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
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.FaceBookUserInfoBean;
import com.obtalor.baseutils.bean.MainSearchBean;
import com.obtalor.baseutils.bean.MessageEvent;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.baseutils.print.LogUtils;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.oneroof.dialog.DialogToast;
import com.obtalor.oneroof.ui_app.account.LoginFacebook;
import com.obtalor.oneroof.ui_app.utils.WebActivity;
import com.obtalor.uikit.R;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Map;
import java.util.Objects;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SavedSearchInput extends BaseActivity implements TextWatcher, View.OnClickListener {
    /**
     * Both extras are forwarded unchanged to every follow-up screen; searchParams is also the
     * payload of the final EventBus event.
     */
    private MainSearchBean searchBean;
    private Map<String, String> searchParams;
    private TextView termsText, emailNextButton;
    private EditText emailInput;
    private CheckBox agreeCheckBox;
    private CallbackManager facebookCallbackManager;
    private GoogleApiClient googleApiClient;
    /**
     * Request code for the Google sign-in intent; onActivityResult routes only this code to
     * handleGoogleSignInResult.
     */
    public static final int DEFAULT_CODE = 0;//google登录

    /**
     * A null context returns silently without starting anything. The cast to Serializable requires
     * the caller's map implementation to be serializable, such as a HashMap, or the cast throws
     * before the intent is sent.
     */
    public static void start(Context context, MainSearchBean searchBean, Map<String, String> map) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SavedSearchInput.class);
        intent.putExtra("map", (Serializable) map);
        intent.putExtra("searchBean", searchBean);
        context.startActivity(intent);
        // The vertical open animation is applied only when the caller is a BaseActivity;
        // playCloseAnim mirrors it on exit.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnimVertical();
        }
    }


    @Override
    protected final void playCloseAnim() {
        closeActivityAnimVertical();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_saved_search_input;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.isHiddenStatusBar = true;
        toolBarConfig.navigateId = R.mipmap.icon_close_shadow;
        toolBarConfig.backgroundDrawableResource = R.color.colorWhite;
        return toolBarConfig;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        emailNextButton = findViewById(R.id.tv_next);
        // The checkbox id comes from the OneSignal library's resource class rather than the app's
        // own R, so the layout must use that id.
        agreeCheckBox = findViewById(com.onesignal.R.id.checkbox);
        emailInput = findViewById(R.id.tv_email);
        termsText = findViewById(R.id.tv_terms);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        // The unchecked cast trusts that start put a Map<String, String> under "map".
        searchParams = (Map<String, String>) getIntent().getSerializableExtra("map");
        searchBean = (MainSearchBean) getIntent().getSerializableExtra("searchBean");
        // Without both extras the later hand-offs would pass nulls, so the screen shows an error
        // toast and closes with the matching vertical animation.
        if (searchParams == null || searchBean == null) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnimVertical();
            return;
        }
        // Sets the initial disabled look before any text is typed.
        updateNextButton();
    }


    @Override
    protected final void initListener() {
        emailInput.addTextChangedListener(this);
        // LinkMovementMethod is required for the ClickableSpans below to receive taps.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        String resString = BaseApplication.getResString(R.string.login_options);
        SpannableString spannableString = new SpannableString(resString);
        ClickableSpan terms = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebActivity.start(SavedSearchInput.this, UrlsConfig.URL_WAP("user-terms"), null);
            }
        };
        // The terms span covers the last occurrence of the login_options_1 text inside
        // login_options. The resource text must contain that substring, because lastIndexOf would
        // return -1 and setSpan rejects a negative start.
        int index = resString.lastIndexOf(BaseApplication.getResString(R.string.login_options_1));
        int bengin = resString.lastIndexOf(BaseApplication.getResString(R.string.login_options_1));
        int end = bengin + BaseApplication.getResString(R.string.login_options_1).length();
        spannableString.setSpan(terms, index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan privacy = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebActivity.start(SavedSearchInput.this, UrlsConfig.URL_WAP("privacy-policy"), null);
            }
        };
        // The same lookup is done for login_options_3, which becomes the privacy-policy link; the
        // two spans are independent and may appear in either order.
        int index1 = resString.lastIndexOf(BaseApplication.getResString(R.string.login_options_3));
        int bengin1 = resString.lastIndexOf(BaseApplication.getResString(R.string.login_options_3));
        int end1 = bengin1 + BaseApplication.getResString(R.string.login_options_3).length();
        spannableString.setSpan(privacy, index1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsText.setText(spannableString);

        // The callback manager must exist before any Facebook login starts, because
        // onActivityResult forwards results to it.
        facebookCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(facebookCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // A successful Facebook login only yields a token; profile fields are
                        // fetched separately in getLoginInfo before the server login runs.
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
                        // Logging out after an error clears the SDK session so the next button tap
                        // starts a fresh login.
                        LoginManager.getInstance().logOut();
                    }
                });
        // Email and profile are requested so that handleGoogleSignInResult can read the email,
        // given and family names, display name and photo.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN
        ).requestScopes(new Scope("https://www.googleapis.com/auth/plus.me"))
                .requestEmail()
                .requestProfile()
                .build();
        // The client is built only once per activity instance. enableAutoManage ties its
        // connection to this activity's lifecycle, and connection failures show both a toast and a
        // dialog.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                            ToastUtil.show(R.string.login_google_error);
                            new DialogToast(Objects.requireNonNull(SavedSearchInput.this), R.string.login_google_error).show();
                        }
                    }).addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }
        emailNextButton.setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(SavedSearchInput.this);     //登录
        findViewById(R.id.google_sign_in_button).setOnClickListener(SavedSearchInput.this);      //谷歌登录
        findViewById(R.id.facebook_sign_in_button).setOnClickListener(SavedSearchInput.this);   //脸书登录
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result is offered to the Facebook manager first, whatever its request code.
        if (facebookCallbackManager != null) {
            facebookCallbackManager.onActivityResult(requestCode, resultCode, intent);
        }
        // Any exception while reading the Google result is printed and swallowed, leaving the
        // screen open with no message.
        if (requestCode == DEFAULT_CODE) {
            try {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
                handleGoogleSignInResult(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void handleGoogleSignInResult(GoogleSignInResult result) {
        if (result == null) {
            return;
        }
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            // userInfo is rebuilt from the Google account. Google only sets the avatar, never a
            // picture, so the image fallback in HttpSucceed always takes the avatar here.
            userInfo = new FaceBookUserInfoBean();
            userInfo.setEmail(acct.getEmail());
            userInfo.setFirst_name(acct.getGivenName());
            userInfo.setLast_name(acct.getFamilyName());
            userInfo.setName(acct.getDisplayName());
            if (acct.getPhotoUrl() != null)
                userInfo.setAvatar(acct.getPhotoUrl().toString());
            final String id = acct.getId();

            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty("google")) {
                showDialogLoading();
                // The request is asynchronous, so the revokeAccess call below runs straight after
                // it is sent, not after the server answers.
                UserApi.loginThree(0, "google", id, new HttpListener() {

                    @Override
                    public void HttpFail(int code) {
                        dismissLoading();
                    }

                    @Override
                    public void HttpSucceed(int code, String msg, Headers headers, Object object_data) {
                        // An empty msg is treated as "no token": the profile fields, with blanks
                        // turned into null, are passed to LoginFacebook. A non-empty msg is stored
                        // as the user token and the screen finishes with a result.
                        if (TextUtils.isEmpty(msg)) {
                            dismissLoading();
                            String first_name = null, image = null, last_name = null;
                            String email = null, name = null;
                            if (userInfo != null) {
                                first_name = TextUtils.isEmpty(userInfo.getFirst_name()) ? null : userInfo.getFirst_name();
                                last_name = TextUtils.isEmpty(userInfo.getLast_name()) ? null : userInfo.getLast_name();
                                email = TextUtils.isEmpty(userInfo.getEmail()) ? null : userInfo.getEmail();
                                // The image comes from the nested picture URL when one is present,
                                // otherwise from the avatar. For example, picture=null with
                                // avatar="x" gives image="x".
                                if (userInfo.getPicture() != null && userInfo.getPicture().getData() != null && !TextUtils.isEmpty(userInfo.getPicture().getData().getUrl())) {
                                    image = userInfo.getPicture().getData().getUrl();
                                }
                                if (TextUtils.isEmpty(image) && !TextUtils.isEmpty(userInfo.getAvatar())) {
                                    image = userInfo.getAvatar();
                                }
                                name = TextUtils.isEmpty(userInfo.getName()) ? null : userInfo.getName();
                            }
                            LoginFacebook.start(SavedSearchInput.this, "google", id, first_name, last_name, image, null, name, email, false);
                        } else {
                            UserConfig.updateToken(msg);
                            finishWithResult();
                        }
                    }
                });
            }
        } else {
            new DialogToast(this, R.string.login_google_error).show();
        }
        // Runs on both success and failure, revoking the Google access just obtained; the null
        // callback ignores its outcome.
        Auth.GoogleSignInApi.revokeAccess(googleApiClient).setResultCallback(null);
    }


    @Override
    protected final void onResume() {
        super.onResume();
        if (googleApiClient != null && googleApiClient.isConnected()){
            googleApiClient.connect();
        }
    }

    @Override
    protected final void onStart() {
        super.onStart();
        // The client connects on every start and disconnects in onStop only if it is connected, so
        // the pair stays balanced across background and foreground trips.
        if (googleApiClient != null)
            googleApiClient.connect();
    }

    @Override
    protected final void onStop() {
        super.onStop();
        if (googleApiClient != null && googleApiClient.isConnected()){
            googleApiClient.disconnect();
        }
    }

    /**
     * The only check is for a non-empty text containing "@". "a@" enables the button, "abc"
     * disables it, and a disabled button is dimmed to alpha 0.3.
     */
    private void updateNextButton() {
        if (TextUtils.isEmpty(emailInput.getText()) || !emailInput.getText().toString().contains("@")) {
            emailNextButton.setClickable(false);
            emailNextButton.setAlpha(0.3f);
        } else {
            emailNextButton.setClickable(true);
            emailNextButton.setAlpha(1);
        }
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs after every edit, so the button state always tracks the current text.
        updateNextButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:      //登陆
                // Opens the login screen with no prefilled email, then closes this one so back
                // navigation skips it.
                SavedSearchLogin.start(SavedSearchInput.this, null, searchBean, searchParams);
                finish();
                break;
            case R.id.facebook_sign_in_button:  //FaceBook登陆
                // Clearing userInfo before each social login keeps profile data from an earlier
                // attempt out of this one.
                userInfo = null;
                LoginManager instance = LoginManager.getInstance();
                instance.setDefaultAudience(instance.getDefaultAudience());
                instance.setLoginBehavior(instance.getLoginBehavior());
                // Only public_profile is requested; the Facebook result arrives through
                // onActivityResult and the callback registered in initListener.
                instance.logInWithReadPermissions(this, Arrays.asList("public_profile"));
                break;
            case R.id.google_sign_in_button: //Google登陆
                userInfo = null;
                // With no Google client the tap does nothing.
                if (googleApiClient == null) return;
                Intent intent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                startActivityForResult(intent, DEFAULT_CODE);
                break;
            case R.id.tv_next:
                showDialogLoading();
                // Asks the server whether the typed email is registered, tagged with the
                // "Save_Search" source; the loading dialog is dismissed on both outcomes.
                UserApi.loginFacebookEmailIsRegister(0, emailInput.getText().toString(), "Save_Search", new HttpListener() {
                    @Override
                    public void HttpFail(int code) {
                        dismissLoading();
                    }

                    @Override
                    public void HttpSucceed(int code, String msg, Headers headers, Object object_data) {
                        dismissLoading();
                        // An empty reply leaves the user on this screen with no message.
                        if (TextUtils.isEmpty(msg)) {
                            return;
                        }
                        try {
                            JSONObject jo = new JSONObject(msg);
                            // A reply without a boolean "registered" field throws here, and the
                            // catch keeps the screen open. true leads to login and false to
                            // registration, which also receives the terms checkbox state; either
                            // way this screen then finishes.
                            if (jo.getBoolean("registered")) {
                                SavedSearchLogin.start(SavedSearchInput.this, emailInput.getText().toString(), searchBean, searchParams);
                            } else {
                                SavedSearchRegister.start(SavedSearchInput.this, emailInput.getText().toString(), searchBean, searchParams, agreeCheckBox.isChecked());
                            }
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Profile data shared by both social flows, written by the Facebook Graph callback or the
     * Google result and read when the server reply arrives.
     */
    private FaceBookUserInfoBean userInfo;

    /**
     * The user id is taken from the token before the asynchronous Graph request, so
     * loginWithFacebook always gets it even when the profile fetch fails.
     */
    public void getLoginInfo(AccessToken loginResult) {
        String id = loginResult.getUserId();

        GraphRequest request = GraphRequest.newMeRequest(loginResult, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // userInfo is parsed only when the Graph call returns an object; otherwise it
                // stays null from the button tap, and the server login still runs with all profile
                // fields null.
                if (object != null) {
                    userInfo = (FaceBookUserInfoBean) HouGardenHttpUtils.getBean(object.toString(), FaceBookUserInfoBean.class);
                }
                loginWithFacebook(id);
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,picture,first_name,last_name,email");    // 填写请求字段
        request.setParameters(parameters);
        request.executeAsync();
    }

    private void loginWithFacebook(final String uid) {
        // An empty uid stops the flow before any loading dialog is shown.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty("facebook")) {
            return;
        }
        showDialogLoading();
        UserApi.loginThree(0, "facebook", uid, new HttpListener() {
            @Override
            public void HttpFail(int code) {
                dismissLoading();
            }

            @Override
            public void HttpSucceed(int code, String msg, Headers headers, Object object_data) {
                // Same rule as the Google path: an empty msg opens LoginFacebook with the Facebook
                // profile, and anything else is stored as the token.
                if (TextUtils.isEmpty(msg)) {
                    dismissLoading();
                    String first_name = null, image = null, last_name = null;
                    String email = null, name = null;
                    if (userInfo != null) {
                        first_name = TextUtils.isEmpty(userInfo.getFirst_name()) ? null : userInfo.getFirst_name();
                        last_name = TextUtils.isEmpty(userInfo.getLast_name()) ? null : userInfo.getLast_name();
                        email = TextUtils.isEmpty(userInfo.getEmail()) ? null : userInfo.getEmail();
                        // Facebook profiles normally fill the nested picture URL; the avatar is
                        // only a fallback when that URL is empty.
                        if (userInfo.getPicture() != null && userInfo.getPicture().getData() != null && !TextUtils.isEmpty(userInfo.getPicture().getData().getUrl())) {
                            image = userInfo.getPicture().getData().getUrl();
                        }
                        if (TextUtils.isEmpty(image) && !TextUtils.isEmpty(userInfo.getAvatar())) {
                            image = userInfo.getAvatar();
                        }
                        name = TextUtils.isEmpty(userInfo.getName()) ? null : userInfo.getName();
                    }
                    LoginFacebook.start(SavedSearchInput.this, "facebook", uid, first_name, last_name, image, null, name, email, false);
                } else {
                    UserConfig.updateToken(msg);
                    finishWithResult();
                }
            }
        });
    }

    /**
     * Dismisses the loading dialog, posts an event with code 55 that carries searchParams to
     * EventBus subscribers, and closes this screen.
     */
    private void finishWithResult() {
        dismissLoading();
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.setCode(55);
        messageEvent.setData(searchParams);
        EventBus.getDefault().post(messageEvent);
        finish();
    }
}
