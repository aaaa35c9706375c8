/*
 * Presents the sign-in gate and drives every way in: email sign-up and sign-in hand off to
 * Register1 and LoginEmail, while Facebook, the Google account chooser and Google One Tap each end
 * in a server call handled here. A non-empty server response is stored as the login token.
 * fetchUserInfo then loads the profile and saved searches, and onLoginComplete closes the screen.
 * An empty third-party response instead opens LoginFacebook to finish the account. The userInfo
 * field carries provider profile fields from the sign-in callbacks to threeLoginSucceed, and the
 * intent extras read in initData choose the analytics events and where the flow goes next.
 */
package com.obtalor.oneroof.ui_app.account;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.braze.Braze;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.analyze.AdjustUtils;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.analyze.BrazeUtils;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.FaceBookUserInfoBean;
import com.obtalor.baseutils.bean.LoginBean;
import com.obtalor.baseutils.bean.SavedSearchBean;
import com.obtalor.baseutils.bean.UserProfileBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.model.UserDataHelper;
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.baseutils.print.LogUtils;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.BeanTransformUtils;
import com.obtalor.oneroof.MyApplication;
import com.obtalor.oneroof.dialog.DialogToast;
import com.obtalor.oneroof.ui_app.utils.WebActivity;
import com.obtalor.uikit.R;

import java.util.Arrays;

import okhttp3.Headers;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the One Tap pending intent, distinct from 0, which onActivityResult treats
     * as the Google account chooser result.
     */
    private static final int REQ_ONE_TAP = 2001;

    /**
     * Built lazily on the first Google button tap and reused; handleGoogleSignIn revokes its
     * access after each result.
     */
    private GoogleSignInClient googleClient;
    /**
     * Assigned in initListener and read in onActivityResult to decode the credential, so a
     * REQ_ONE_TAP result depends on initListener having run.
     */
    private SignInClient oneTapClient;
    /**
     * Created in initListener and handed every activity result so the Facebook SDK can deliver its
     * login outcome to the callback registered there.
     */
    private CallbackManager callbackManager;
    private TextView termsText;

    @Override
    public final void closeActivityAnim() {
        closeActivityAnimVertical();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        // The rating overlay variant gets a back icon, a transparent toolbar and a white status
        // bar; otherwise no toolbar config is returned.
        if (getIntent().getBooleanExtra("isShowRating", false)) {
            ToolBarConfig toolBarConfig = new ToolBarConfig();
            toolBarConfig.navigateId = R.mipmap.icon_back;
            toolBarConfig.isChangeStatusBarTextColor = true;
            toolBarConfig.toolBarBackgroundRes = R.color.colorTransparent;
            toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
            return toolBarConfig;
        }
        return null;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        // Clears the window background drawable, so only the layout draws behind the content.
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        // Each flag keeps its current field value when the extra is absent, so start() is the
        // expected way to set all three.
        fhbSeries = getIntent().getBooleanExtra("isFHB", fhbSeries);
        fromRegister = getIntent().getBooleanExtra("isFromRegister", fromRegister);
        createProfile = getIntent().getBooleanExtra("isCreateProfile", createProfile);
        // Gate analytics: a user already logged in on arrival counts as passing the gate, as
        // registration or login according to fromRegister; otherwise only the gate view is logged.
        if (createProfile) {
            if (UserConfig.isLogin()) {
                AnalyzeUtils.logEvent(fromRegister ? "registration_gate_success" : "login_gate_success");
            } else {
                AnalyzeUtils.logEvent("app_gate");
            }
        }
        // An already logged-in user skips the options: the profile is fetched, and onLoginComplete
        // finishes the activity once it and the saved searches have loaded.
        if (UserConfig.isLogin()) {
            showDialogLoading();
            fetchUserInfo(this);
            if (fromRegister) {
                AnalyzeUtils.logEvent("registration_success");
            } else {
                AnalyzeUtils.logEvent("sign_in_success");
            }
            BrazeUtils brazeUtils = BrazeUtils.INSTANCE;
            // The BrazeUtils flag keeps app_logged_in_session to one send per tracked session;
            // threeLoginSucceed and LoginResponseListener use the same guard.
            if (!brazeUtils.isAppLoggedInSession()) {
                brazeUtils.appLoggedInSession();
                Braze.getInstance(MyApplication.getInstance()).logCustomEvent("app_logged_in_session");
            }
        }
        // Extra views that are only wired up when "isShowRating" is set
        if (getIntent().getBooleanExtra("isShowRating", false)) {
            EditText firstInput = findViewById(R.id.login_rating_first_input);
            EditText secondInput = findViewById(R.id.login_rating_second_input);
            setVisibility(R.id.login_rating_overlay, View.VISIBLE);
            // The four options share one listener type and differ only by the index 0 to 3 passed
            // in.
            findViewById(R.id.login_rating_option_1).setOnClickListener(new LoginActionClickListener(this, 0));
            findViewById(R.id.login_rating_option_2).setOnClickListener(new LoginActionClickListener(this, 1));
            findViewById(R.id.login_rating_option_3).setOnClickListener(new LoginActionClickListener(this, 2));
            findViewById(R.id.login_rating_option_4).setOnClickListener(new LoginActionClickListener(this, 3));
            findViewById(R.id.login_rating_submit).setOnClickListener(new LoginInputClickListener(this, firstInput, secondInput));
            findViewById(R.id.login_rating_overlay).setOnClickListener(new com.braze.ui.inappmessage.NoOpClickListener(1));
        }
    }

    @Override
    protected final void initListener() {
        termsText = findViewById(R.id.termsText);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_sign_up).setOnClickListener(this);
        findViewById(R.id.btn_sign_in).setOnClickListener(this);
        findViewById(R.id.btn_facebook).setOnClickListener(this);
        findViewById(R.id.btn_google).setOnClickListener(this);
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        String str = BaseApplication.getResString(R.string.login_options);
        SpannableString spanStr = new SpannableString(str);
        ClickableSpan termsSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebActivity.start(LoginActivity.this, UrlsConfig.URL_WAP("user-terms"), null);
            }
        };
        // The span covers the last occurrence of the login_options_1 text inside login_options.
        // For example, if str were "By continuing you agree to Terms and Privacy" and that text
        // were "Terms", start is 27 and end 32. If the text is absent, lastIndexOf gives -1 and
        // setSpan throws, so the strings must stay in step across translations.
        int startIndex1 = str.lastIndexOf(BaseApplication.getResString(R.string.login_options_1));
        int endIndex1 = str.lastIndexOf(BaseApplication.getResString(R.string.login_options_1)) + BaseApplication.getResString(R.string.login_options_1).length();
        spanStr.setSpan(termsSpan, startIndex1, endIndex1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebActivity.start(LoginActivity.this, UrlsConfig.URL_WAP("privacy-policy"), null);
            }
        };
        // The same rule holds for the privacy link, which is located by the login_options_3 text.
        int startIndex2 = str.lastIndexOf(BaseApplication.getResString(R.string.login_options_3));
        int endIndex2 = str.lastIndexOf(BaseApplication.getResString(R.string.login_options_3)) + BaseApplication.getResString(R.string.login_options_3).length();
        spanStr.setSpan(privacySpan, startIndex2, endIndex2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsText.setText(spanStr);
        oneTapClient = Identity.getSignInClient(this);
        // One Tap offers saved passwords and Google ID tokens, limited to accounts already
        // authorized for this app, with auto-select off so the user must pick an account.
        BeginSignInRequest signInRequest = BeginSignInRequest.builder()
                .setPasswordRequestOptions(BeginSignInRequest.PasswordRequestOptions.builder()
                        .setSupported(true)
                        .build())
                .setGoogleIdTokenRequestOptions(BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                        .setSupported(true)
                        .setServerClientId("YOUR_GOOGLE_SERVER_CLIENT_ID.apps.googleusercontent.com")
                        .setFilterByAuthorizedAccounts(true)
                        .build())
                .setAutoSelectEnabled(false)
                .build();
        // One Tap is attempted each time the screen opens; on success its UI is launched and the
        // result returns to onActivityResult under REQ_ONE_TAP.
        oneTapClient.beginSignIn(signInRequest)
                .addOnSuccessListener(this, new OnSuccessListener<BeginSignInResult>() {
                    @Override
                    public void onSuccess(BeginSignInResult result) {
                        try {
                            startIntentSenderForResult(
                                    result.getPendingIntent().getIntentSender(), REQ_ONE_TAP,
                                    null, 0, 0, 0);
                        } catch (IntentSender.SendIntentException e) {
                            // One Tap UI could not be launched; the regular buttons remain available
                        }
                    }
                })
                .addOnFailureListener(this, new com.google.firebase.AppHelpers(12));
        callbackManager = CallbackManager.Factory.create();
        // Registered once per activity: success continues in getLoginInfo, cancel is only logged,
        // and an error shows a toast and logs out of the Facebook SDK so the next attempt starts
        // afresh.
        LoginManager.getInstance().registerCallback(
                callbackManager, new FacebookCallback<LoginResult>() {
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
                    public void onError(FacebookException e) {
                        e.printStackTrace();
                        LogUtils.logChat("exception:" + e.getMessage());
                        ToastUtil.show(R.string.tips_error);
                        LoginManager.getInstance().logOut();
                    }
                });

        AnalyzeUtils.logEvent("registration_step_1");
    }

    public void getLoginInfo(AccessToken accessToken) {
        // The Facebook user id is read from the token before the request, so loginThirdParty gets
        // it even when the graph call returns no object.
        final String uid = accessToken.getUserId();
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                (object, graphResponse) -> {
                    // Profile fields are optional: when the me request yields nothing, userInfo
                    // stays as onClick left it (null) and login still proceeds.
                    if (object != null) {
                        userInfo = (FaceBookUserInfoBean) HouGardenHttpUtils.getBean(object.toString(), FaceBookUserInfoBean.class);
                    }
                    loginThirdParty(SOURCE_FACEBOOK, uid);
                });
        Bundle parameters = new Bundle();
        // These fields are mapped into FaceBookUserInfoBean and later prefill LoginFacebook in
        // threeLoginSucceed.
        parameters.putString("fields", "id,name,picture,first_name,last_name,email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the Facebook callback manager before the Google request
        // codes are checked.
        if (null != callbackManager) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        // Request code 0 is the Google account chooser launched from onClick; a thrown error only
        // hides the spinner shown there.
        if (requestCode == 0) {
            try {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleGoogleSignIn(task);
            } catch (Exception e) {
                e.printStackTrace();
                dismissLoading();
            }
        } else if (requestCode == REQ_ONE_TAP) {
            try {
                SignInCredential credential = oneTapClient.getSignInCredentialFromIntent(data);
                String idToken = credential.getGoogleIdToken();
                String username = credential.getId();
                String password = credential.getPassword();
                LogUtils.logChat("one tap ==> hasIdToken:" + !TextUtils.isEmpty(idToken) + "," + "username:" + username + "," + "hasPassword:" + !TextUtils.isEmpty(password) + "," + "");
                // An ID token goes straight to loginOneTap. userInfo is cleared so that, if the
                // server answers empty, LoginFacebook opens with no prefilled fields and the token
                // as its openId.
                if (!TextUtils.isEmpty(idToken)) {
                    showDialogLoading();
                    UserApi.loginOneTap(idToken, new HttpListener() {
                        @Override
                        public void HttpFail(int responseCode) {
                            dismissLoading();
                        }

                        @Override
                        public void HttpSucceed(int responseCode, String response, Headers headers, @Nullable Object obj) {
                            userInfo = null;
                            threeLoginSucceed(response, SOURCE_GOOGLE, idToken);
                        }
                    });
                } else if (!TextUtils.isEmpty(password)) {

                }
            } catch (ApiException e) {
                e.printStackTrace();
                // A user cancel is silent; other API failures show the generic error toast, and
                // both are logged.
                if (e.getStatus().getStatusCode() != CommonStatusCodes.CANCELED) {
                    ToastUtil.show(R.string.tips_error);
                }
                LogUtils.logChat("one tap ==> REQ_ONE_TAP:" + e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show(R.string.tips_error);
            }
        }
    }

    private void handleGoogleSignIn(Task<GoogleSignInAccount> task) {
        // The spinner shown in onClick is hidden first; loginThirdParty shows it again if a
        // request is sent.
        dismissLoading();
        if (null == task) {
            return;
        }
        try {
            if (task.isSuccessful()) {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                if (null == account) {
                    return;
                }
                // Google profile fields are copied into the same bean the Facebook path fills, so
                // threeLoginSucceed reads both alike; the photo goes to avatar because no picture
                // object exists here.
                userInfo = new FaceBookUserInfoBean();
                userInfo.setEmail(account.getEmail());
                userInfo.setFirst_name(account.getGivenName());
                userInfo.setLast_name(account.getFamilyName());
                userInfo.setName(account.getDisplayName());
                if (null != account.getPhotoUrl()) {
                    userInfo.setAvatar(account.getPhotoUrl().toString());
                }
                // account.getId() becomes the openId; an empty id makes loginThirdParty do
                // nothing.
                loginThirdParty(SOURCE_GOOGLE, account.getId());
            } else {
                new DialogToast(this, R.string.login_google_error).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            new DialogToast(this, R.string.login_google_error).show();
        }
        // Access is revoked after every result, success or failure, once the account id has
        // already been handed to loginThirdParty.
        if (null != googleClient) {
            googleClient.revokeAccess();
        }
    }

    /**
     * Profile fields from the latest Facebook or Google attempt; null after One Tap or when the
     * provider gave none. threeLoginSucceed reads it only when the server response is empty.
     */
    private FaceBookUserInfoBean userInfo;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            // Leaving from the gate is logged as an exit before the screen closes with the
            // vertical animation.
            if (createProfile) {
                AnalyzeUtils.logEvent("app_gate_exit");
            }
            finish();
            closeActivityAnim();
        } else if (id == R.id.btn_sign_up) {
            if (createProfile) {
                AnalyzeUtils.logEvent("registration_gate");
            }
            AnalyzeUtils.logEvent("sign_up_email");
            // fhbSeries travels on as the "FHB_Series" marker, or as null when false.
            Register1.start(LoginActivity.this, fhbSeries ? "FHB_Series" : null, createProfile);
        } else if (id == R.id.btn_sign_in) {
            if (createProfile) {
                AnalyzeUtils.logEvent("login_gate");
            }
            AnalyzeUtils.logEvent("sign_in_email");
            LoginEmail.start(LoginActivity.this, createProfile, fhbSeries);
        } else if (id == R.id.btn_facebook) {
            AnalyzeUtils.logEvent("sign_in_facebook");
            // Profile data from an earlier attempt is dropped before the Facebook flow refills it
            // in getLoginInfo.
            userInfo = null;
            LoginManager manager = LoginManager.getInstance();
            DefaultAudience defaultAudience = manager.getDefaultAudience();
            manager.setDefaultAudience(defaultAudience);
            LoginBehavior loginBehavior = manager.getLoginBehavior();
            manager.setLoginBehavior(loginBehavior);
            // Only public_profile is requested; the callback registered in initListener receives
            // the outcome.
            manager.logInWithReadPermissions(this, Arrays.asList("public_profile"));
        } else if (id == R.id.btn_google) {
            AnalyzeUtils.logEvent("sign_in_google");
            userInfo = null;
            if (null == googleClient) {
                // Email and profile are requested so handleGoogleSignIn can read the name, email
                // and photo from the account.
                GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestScopes(new Scope("https://www.googleapis.com/auth/plus.me"))
                        .requestEmail()
                        .requestProfile()
                        .build();
                googleClient = GoogleSignIn.getClient((Context) this, googleSignInOptions);
            }
            showDialogLoading();
            Intent signInIntent = googleClient.getSignInIntent();
            // The result returns to onActivityResult under request code 0.
            startActivityForResult(signInIntent, 0);
        }
    }


    private void loginThirdParty(String source, String openId) {
        // The call is skipped silently unless both the provider id and the source are non-empty.
        if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(source)) {
            showDialogLoading();
            // The server response string goes to threeLoginSucceed, which chooses between
            // finishing sign-up and completing login.
            UserApi.loginThree(0, source, openId, fhbSeries ? "FHB_Series" : null, new HttpListener() {
                @Override
                public void HttpFail(int responseCode) {
                    dismissLoading();
                }

                @Override
                public void HttpSucceed(int responseCode, String response, Headers headers, @Nullable Object obj) {
                    threeLoginSucceed(response, source, openId);
                }
            });
        }
    }

    /**
     * Set from the "isFHB" extra; when true, sign-up and third-party login send "FHB_Series".
     */
    private boolean fhbSeries;

    /**
     * Set from "isCreateProfile"; enables the gate analytics and, after login, the create-profile
     * page when the property profile is incomplete.
     */
    private boolean createProfile = false;
    /**
     * Set from "isFromRegister"; picks the registration events over the sign-in events.
     */
    private boolean fromRegister = false;

    /**
     * The package-level accessors below let LoginResponseListener reach private state.
     */
    public static void startAgentReviewRegister(LoginActivity activity) {
        // Opens Register1 with the "Agent_Review" marker and this screen's createProfile flag.
        Register1.start(activity, "Agent_Review", activity.createProfile);
    }

    static boolean getCreateProfile(LoginActivity activity) {
        return activity.createProfile;
    }

    static boolean getFromRegister(LoginActivity activity) {
        return activity.fromRegister;
    }

    public static void start(Context context, boolean createProfile) {
        // Convenience entry with fromRegister and fhbSeries both false.
        start(context, createProfile, false, false);
    }

    public static void start(Context context, boolean createProfile, boolean fromRegister, boolean fhbSeries) {
        // A null context is ignored and nothing starts.
        if (null == context) {
            return;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("isFHB", fhbSeries);
        intent.putExtra("isFromRegister", fromRegister);
        intent.putExtra("isCreateProfile", createProfile);
        // CLEAR_TOP clears the activities above an existing LoginActivity in the task rather than
        // stacking another on top of them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        // The vertical open animation pairs with closeActivityAnimVertical used on close.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnimVertical();
        }
    }

    public void threeLoginSucceed(String response, String source, String openId) {
        // An empty response means no login token: the provider fields in userInfo are gathered and
        // LoginFacebook opens to finish sign-up, with status always passed as null.
        if (TextUtils.isEmpty(response)) {
            dismissLoading();
            String firstName = null;
            String lastName = null;
            String avatar = null;
            String status = null;
            String nickname = null;
            String email = null;
            if (userInfo != null) {
                if (!TextUtils.isEmpty(userInfo.getFirst_name())) {
                    firstName = userInfo.getFirst_name();
                }
                if (TextUtils.isEmpty(lastName)) {
                    if (!TextUtils.isEmpty(userInfo.getLast_name())) {
                        lastName = userInfo.getLast_name();
                    }
                }
                if (TextUtils.isEmpty(email)) {
                    if (!TextUtils.isEmpty(userInfo.getEmail())) {
                        email = userInfo.getEmail();
                    }
                }
                // The Facebook picture URL wins; the plain avatar field, filled from the Google
                // photo in this class, is the fallback.
                if (userInfo.getPicture() != null && userInfo.getPicture().getData() != null && !TextUtils.isEmpty(userInfo.getPicture().getData().getUrl())) {
                    avatar = userInfo.getPicture().getData().getUrl();
                }
                if (TextUtils.isEmpty(avatar) && !TextUtils.isEmpty(userInfo.getAvatar())) {
                    avatar = userInfo.getAvatar();
                }
                if (TextUtils.isEmpty(nickname)) {
                    if (!TextUtils.isEmpty(userInfo.getName())) {
                        nickname = userInfo.getName();
                    }
                }
            }
            LoginFacebook.start(this, source, openId, firstName, lastName, avatar, status, nickname, email, createProfile);
        } else {

            // A non-empty response is the login payload: gate success is logged per provider, then
            // the token is stored and the profile fetched.
            if (createProfile) {
                if (TextUtils.equals(source, SOURCE_GOOGLE)) {
                    AnalyzeUtils.logEvent("google_login_gate_success");
                } else if (TextUtils.equals(source, SOURCE_FACEBOOK)) {
                    AnalyzeUtils.logEvent("facebook_login_gate_success");
                }
            }
            BrazeUtils brazeUtils = BrazeUtils.INSTANCE;
            if (!brazeUtils.isAppLoggedInSession()) {
                brazeUtils.appLoggedInSession();
                Braze.getInstance(MyApplication.getInstance()).logCustomEvent("app_logged_in_session");
        }
            // The token is stored before fetchUserInfo runs, in the same order
            // LoginResponseListener uses.
            UserConfig.updateToken(response);
            fetchUserInfo(this);
        }
    }

    /**
     * Static so LoginResponseListener can call it. Every path ends by hiding the spinner, either
     * directly on failure or through onLoginComplete.
     */
    static void fetchUserInfo(LoginActivity activity) {
        UserApi.getUserInfo(0, LoginBean.class, new HttpListener() {
            @Override
            public void HttpFail(int responseCode) {
                ToastUtil.show(R.string.tips_error);
                activity.dismissLoading();
                // A failed profile load drops the login just stored, so the user stays signed out
                // and the screen stays open.
                UserConfig.exitLogin();
            }

            @Override
            public void HttpSucceed(int responseCode, String response, Headers headers, @Nullable Object obj) {
                UserConfig.updateLoginData(response);

                MyApplication.startIM();
                MyApplication.getInstance().notifyPushTags();

                // Saved searches load after the profile; a failure here still completes login, so
                // the history sync never blocks sign-in.
                HouseApi.searchHistoryHome(0, SavedSearchBean[].class, new HttpListener() {
                    @Override
                    public void HttpFail(int responseCode) {
                        activity.onLoginComplete();
                    }

                    @Override
                    public void HttpSucceed(int responseCode, String response, Headers headers, @Nullable Object obj) {
                        SavedSearchBean[] items = (SavedSearchBean[]) obj;
                        // Only a non-empty array is written to the search history store;
                        // onLoginComplete runs either way.
                        if (null != items && items.length > 0) {
                            BeanTransformUtils.savedSearchBeansToSearchHistoryDbSave(items);

                        }
                        activity.onLoginComplete();
                    }
                });
            }
        });
    }

    private void onLoginComplete() {
        // Reports an Adjust event, confirms with a toast and closes the screen. In the
        // create-profile gate, an incomplete property profile first opens the create-profile web
        // page, which remains after this activity finishes.
        AdjustUtils.analyze("s9u6cn");

        dismissLoading();
        ToastUtil.show(R.string.login_succeed);
        if (createProfile && !UserDataHelper.getUserData().isProperty_profile_completed()) {
            WebActivity.start(LoginActivity.this, "https://www.example-homes.example/createprofile", null);
        }
        finish();
        closeActivityAnim();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through the cancel button so it logs the same exit event and uses the
        // same close animation.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            findViewById(R.id.btn_cancel).performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Source values sent to loginThree and compared in threeLoginSucceed to pick the gate success
     * event.
     */
    public static final String SOURCE_FACEBOOK = "facebook";

    public static final String SOURCE_GOOGLE = "google";

    /**
     * Handles a server login response. A body with a token completes login the way
     * threeLoginSucceed does, and anything else is read as a user profile that opens
     * LoginFacebookPass.
     */
    static class LoginResponseListener implements HttpListener {
        final LoginActivity activity;

        LoginResponseListener(LoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void HttpFail(int responseCode) {
            ToastUtil.show(R.string.tips_error);
            activity.dismissLoading();
        }

        @Override
        public void HttpSucceed(int responseCode, String response, Headers headers, @Nullable Object obj) {
            LoginActivity loginActivity = activity;

            try {
                JSONObject json = new JSONObject(response);
                // The presence of the "token" key, not its value, decides the branch;
                // UserConfig.updateToken receives the whole response body.
                if (json.has("token")) {
                    UserConfig.updateToken(response);
                    LoginActivity.fetchUserInfo(loginActivity);
                    if (LoginActivity.getFromRegister(loginActivity)) {
                        AnalyzeUtils.logEvent("registration_success");
                    } else {
                        AnalyzeUtils.logEvent("sign_in_success");
                    }

                    BrazeUtils utils = BrazeUtils.INSTANCE;
                    if (!utils.isAppLoggedInSession()) {
                        utils.appLoggedInSession();

                        Braze.getInstance(MyApplication.getInstance()).logCustomEvent("app_logged_in_session");
                    }
                } else {
                    loginActivity.dismissLoading();
                    UserProfileBean profile = (UserProfileBean) HouGardenHttpUtils.getBean(response, UserProfileBean.class);
                    // First and last names are joined with no separator, e.g. "Ann" and "Lee"
                    // become "AnnLee".
                    LoginFacebookPass.start(loginActivity, profile.getEmail(), profile.getAvatar(), profile.getFirst_name() + profile.getLast_name(), LoginActivity.getCreateProfile(loginActivity));
                }
            } catch (Exception e) {
                // Bodies that are not JSON, and any other error in either branch, end here with
                // the generic error toast and a hidden spinner.
                e.printStackTrace();
                ToastUtil.show(R.string.tips_error);
                loginActivity.dismissLoading();
            }

        }
    }
}
