/*
 * A sign-in screen, opened through start with a required email, that lets the user log in by
 * password, Facebook or Google and can then save a house to a folder. Password login goes through
 * UserApi.login. Facebook and Google each first collect a provider user id and a profile into the
 * shared faceBookUserInfo field, then call UserApi.loginThree with that id. A reply carrying a
 * token is stored with UserConfig.updateToken and passed to finishLoginFlow; other replies hand
 * the collected profile to LoginFacebook or LoginFacebookPass. finishLoginFlow adds houseId to a
 * folder only when isHouse is set, and it closes the screen whether or not that call succeeds.
 */
package com.obtalor.oneroof.activity.enquiry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.google.firebase.AppHelpers;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.api.FolderApi;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.FaceBookUserInfoBean;
import com.obtalor.baseutils.bean.MessageEvent;
import com.obtalor.baseutils.bean.UserProfileBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.LogUtils;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.oneroof.dialog.DialogToast;
import com.obtalor.oneroof.ui_app.account.ForgotPass;
import com.obtalor.oneroof.ui_app.account.LoginActivity;
import com.obtalor.oneroof.ui_app.account.LoginFacebook;
import com.obtalor.oneroof.ui_app.account.LoginFacebookPass;
import com.obtalor.uikit.R;

import java.util.Arrays;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Its base class drives setup through getLayoutId, getToolBarConfig, initView, initData and
 * initListener, and initData relies on the views that initView has already looked up.
 */
public class MainAgentLogin extends BaseActivity implements View.OnClickListener {
    private EditText emailInput;
    private EditText passwordInput;

    /**
     * Created in initListener; onActivityResult forwards results to it so the Facebook
     * LoginManager callback fires.
     */
    private CallbackManager callbackManager;

    /**
     * Holds the profile of the current Facebook or Google attempt. The Google path fills it as
     * well, so both loginThree callbacks can read names, email and avatar from one place. It is
     * reset to null whenever a new attempt starts.
     */
    private FaceBookUserInfoBean faceBookUserInfo;

    /**
     * These four values come from the launching intent in initData; houseId and isHouse together
     * decide whether finishLoginFlow saves a house.
     */
    private String houseId;
    private String email;
    private String houseType;
    private boolean isHouse;

    /**
     * Built on the first Google tap and reused after that; handleGoogleSignInResult revokes its
     * access after each handled result.
     */
    private GoogleSignInClient googleSignInClient;

    /**
     * Does nothing when context is null.
     */
    public static void start(Context context, String email, String houseId, String houseType, boolean isHouse) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MainAgentLogin.class);
        // Empty strings are left out, so initData reads null for them; isHouse is always written.
        if (!TextUtils.isEmpty(email)) {
            intent.putExtra("email", email);
        }
        if (!TextUtils.isEmpty(houseId)) {
            intent.putExtra("houseId", houseId);
        }
        if (!TextUtils.isEmpty(houseType)) {
            intent.putExtra("houseType", houseType);
        }
        intent.putExtra("isHouse", isHouse);
        // When launched from a BaseActivity, the screen is started for a result with REQUEST_CODE
        // and uses the vertical open animation; any other context uses a plain start.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).startActivityForResult(intent, REQUEST_CODE);
            ((BaseActivity) context).openActivityAnimVertical();
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_main;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.titleResId = R.string.agent_enquiry;
        toolBarConfig.navigateId = R.mipmap.icon_close_gray;
        toolBarConfig.toolBarBackgroundRes = R.drawable.line_bottom_white;
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
        toolBarConfig.backgroundDrawableResource = R.color.colorWhite;
        return toolBarConfig;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        passwordInput = (EditText) findViewById(R.id.et_login_pass);
        emailInput = (EditText) findViewById(R.id.et_login_email);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The email is mandatory: without it the screen shows an error toast and closes at once,
        // before any view is filled.
        email = getIntent().getStringExtra("email");
        houseId = getIntent().getStringExtra("houseId");
        houseType = getIntent().getStringExtra("houseType");
        isHouse = getIntent().getBooleanExtra("isHouse", false);
        if (TextUtils.isEmpty(email)) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }
        // isHouse picks the wording; a houseType of "4" then replaces that wording whatever
        // isHouse is.
        if (isHouse) {
            setText(R.id.tv_login_buy, "SAVE THIS PROPERTY");
            setText(R.id.tv_account_contactAgent, "Sign in to your account to keep track of this property");
        } else {
            setText(R.id.tv_login_buy, "Save this enquiry");
            setText(R.id.tv_account_contactAgent, "Sign in to your account to keep track of your enquiry");
        }
        ImageView iv = findViewById(R.id.iv_account_bg);
        if (TextUtils.equals(houseType, "4")) {
            setText(R.id.tv_login_buy, "SAVE THIS BUSINESS");
            setText(R.id.tv_account_contactAgent, "Sign in to your account to keep track of this business");
            iv.setImageResource(R.mipmap.icon_collect_login_bg_business);
        } else if (TextUtils.equals(houseType, "2") || TextUtils.equals(houseType, "6")) {
            iv.setImageResource(R.mipmap.icon_collect_login_bg_commercial);
        }
        // Prefills the email field so the user normally types only the password.
        emailInput.setText(email);
    }

    @Override
    protected void initListener() {
        // The callback must be registered before the Facebook button can start a login, because
        // LoginManager reports back only through this CallbackManager.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // A successful Facebook login yields only a token here; the profile is fetched
                // next by getLoginInfo.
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
                // Logging out after an error clears the Facebook session, so the next tap starts a
                // fresh login.
                LoginManager.getInstance().logOut();
            }
        });

        findViewById(R.id.tv_login_buy).setOnClickListener(this);
        findViewById(R.id.bt_forget).setOnClickListener(this);


        findViewById(R.id.view_thirdLogin_eMail).setOnClickListener(this);
        findViewById(R.id.view_thirdLogin_google).setOnClickListener(this);
        findViewById(R.id.view_thirdLogin_facebook).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook SDK gets every result first; the Google check below then runs only for
        // REQUEST_CODE.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == REQUEST_CODE) {
            try {
                // Google sign-in is the only flow here started for REQUEST_CODE, so a matching
                // result is read as a Google account.
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleGoogleSignInResult(task);
            } catch (Exception e) {
                e.printStackTrace();
                dismissLoading();
            }
        }
    }

    /**
     * Resolves the logged-in Facebook user's profile and passes it, with the token's user id, to
     * loginWithFacebook.
     */
    public void getLoginInfo(AccessToken accessToken) {
        // The id is taken from the token rather than from the Graph reply, so loginWithFacebook
        // still gets it when the reply object is null.
        final String userId = accessToken.getUserId();
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                (object, response) -> loginWithFacebook(userId, object));

        Bundle parameters = new Bundle();
        // Names the profile fields that FaceBookUserInfoBean is later parsed from, including the
        // nested picture used for the avatar.
        parameters.putString("fields", "id,name,picture,first_name,last_name,email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_buy:
                // Email is checked before password, so a form with both fields empty reports only
                // the missing email; each break leaves the switch without sending a request.
                if (AppHelpers.isInputEmpty(emailInput)) {
                    new DialogToast(MainAgentLogin.this, R.string.agent_enquiry_email_blank).show();
                    break;
                } else if (AppHelpers.isInputEmpty(passwordInput)) {
                    new DialogToast(MainAgentLogin.this, "The password is invalid, please check").show();
                    break;
                }
                showDialogLoading();
                String email = emailInput.getText().toString();
                String password = passwordInput.getText().toString();
                // HttpFail only hides the spinner, leaving the user on this screen to try again.
                UserApi.login(REQUEST_CODE, email, password, new HttpListener() {
                    @Override
                    public void HttpFail(int requestCode) {
                        dismissLoading();
                    }

                    @Override
                    public void HttpSucceed(int requestCode, String content, Headers header, Object baseResult) {

                        try {
                            JSONObject object = new JSONObject(content);
                            // A body with a "token" key means the login is complete. Any other
                            // body is read as a user profile, and this screen hands over to
                            // LoginFacebookPass and closes.
                            if (object.has("token")) {
                                UserConfig.updateToken(content);
                                finishLoginFlow(MainAgentLogin.this);
                            } else {
                                dismissLoading();
                                UserProfileBean bean = HouGardenHttpUtils.getBean(content, UserProfileBean.class);
                                // First and last name are joined with no space, so "Ann" and "Lee"
                                // become "AnnLee".
                                LoginFacebookPass.start(MainAgentLogin.this, bean.getEmail(), bean.getAvatar(), bean.getFirst_name() + bean.getLast_name(), false);
                                finish();

                            }

                        } catch (Exception e) {
                            // A body that fails to parse shows an error toast and leaves this
                            // screen open.
                            e.printStackTrace();
                            ToastUtil.show(R.string.tips_error);
                            dismissLoading();
                        }
                        // Runs after whichever branch above ran, including the catch block.
                        AnalyzeUtils.logEvent("sign_in_success");
                    }
                });
                break;
            case R.id.bt_forget:
                // The forgot-password screen replaces this one, so going back from it does not
                // come back here.
                ForgotPass.start(MainAgentLogin.this);
                finish();
                break;
            case R.id.view_thirdLogin_eMail:
                // Opens the separate email login screen; this one stays open underneath.
                LoginActivity.start(this, false);
                break;
            case R.id.view_thirdLogin_facebook:
                // Clearing the profile stops data from an earlier Facebook or Google attempt from
                // reaching this attempt's callbacks.
                faceBookUserInfo = null;
                LoginManager loginManager = LoginManager.getInstance();
                loginManager.setDefaultAudience(loginManager.getDefaultAudience());
                loginManager.setLoginBehavior(loginManager.getLoginBehavior());
                // Only public_profile is requested; the result comes back through the callback
                // registered in initListener.
                loginManager.logInWithReadPermissions(this, Arrays.asList("public_profile"));
                break;
            case R.id.view_thirdLogin_google: {
                AnalyzeUtils.logEvent("sign_in_google");
                faceBookUserInfo = null;
                //参数设置
                if (googleSignInClient == null) {
                    // Asks for email and basic profile so handleGoogleSignInResult can fill the
                    // shared profile bean.
                    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestScopes(new Scope("https://www.googleapis.com/auth/plus.me")).requestEmail()
                            .requestProfile().build();
                    //创建GoogleSignInClient对象
                    googleSignInClient = GoogleSignIn.getClient(this, gso);
                }
                //登录授权
                showDialogLoading();
                // The spinner shown just above stays up until handleGoogleSignInResult or the
                // catch in onActivityResult hides it.
                Intent signInIntent = googleSignInClient.getSignInIntent();
                startActivityForResult(signInIntent, REQUEST_CODE);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Used both as the activity request code for this screen and Google sign-in and as the request
     * code passed to every UserApi and FolderApi call.
     */
    public static final int REQUEST_CODE = 0;

    /**
     * Turns a finished Google sign-in task into a backend login. It copies the account into
     * faceBookUserInfo, calls loginThree with the Google user id, and either stores the returned
     * token or hands the profile to LoginFacebook.
     */
    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        // Hides the spinner from the Google button first; a new one is shown only if the backend
        // call goes ahead.
        dismissLoading();
        if (completedTask == null) {
            return;
        }
        try {
            if (completedTask.isSuccessful()) {
                // getResult throws ApiException when the task holds one, which the catch below
                // turns into the Google error dialog.
                GoogleSignInAccount acct = completedTask.getResult(ApiException.class);
                if (acct == null) {
                    // returns without revoking access
                    return;
                }
                // 已经登录并获取到Google账号信息，
                faceBookUserInfo = new FaceBookUserInfoBean();
                // Google data goes into the plain fields; picture is left unset, so the reply
                // handler falls back to the avatar field.
                faceBookUserInfo.setEmail(acct.getEmail());
                faceBookUserInfo.setFirst_name(acct.getGivenName());
                faceBookUserInfo.setLast_name(acct.getFamilyName());
                faceBookUserInfo.setName(acct.getDisplayName());
                if (acct.getPhotoUrl() != null) {
                    faceBookUserInfo.setAvatar(acct.getPhotoUrl().toString());
                }
                // With an empty id no backend call is made and the screen stays open.
                String userId = acct.getId();
                if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty("google")) {
                    showDialogLoading();
                    // The call is asynchronous, so the revokeAccess call below runs before this
                    // reply arrives; the id has already been copied into userId.
                    UserApi.loginThree(REQUEST_CODE, "google", userId, new HttpListener() {
                        @Override
                        public void HttpFail(int requestCode) {
                            dismissLoading();

                        }

                        @Override
                        public void HttpSucceed(int requestCode, String content, Headers header, Object baseResult) {
                            // An empty body sends the user to LoginFacebook with the collected
                            // details; any other body is stored as the token.
                            if (TextUtils.isEmpty(content)) {
                                dismissLoading();
                                String firstName = null;
                                String lastName = null;
                                String email = null;
                                String avatar = null;
                                String name = null;
                                if (getFaceBookUserInfo() != null) {
                                    if (!TextUtils.isEmpty(getFaceBookUserInfo().getFirst_name())) {
                                        firstName = getFaceBookUserInfo().getFirst_name();
                                    }
                                    if (!TextUtils.isEmpty(getFaceBookUserInfo().getLast_name())) {
                                        lastName = getFaceBookUserInfo().getLast_name();
                                    }
                                    if (!TextUtils.isEmpty(getFaceBookUserInfo().getEmail())) {
                                        email = getFaceBookUserInfo().getEmail();
                                    }
                                    // The avatar is taken from picture.data.url when all three
                                    // levels are present, otherwise from the avatar field,
                                    // otherwise it stays null.
                                    if (getFaceBookUserInfo().getPicture() != null && getFaceBookUserInfo().getPicture().getData() != null && !TextUtils.isEmpty(getFaceBookUserInfo().getPicture().getData().getUrl())) {
                                        avatar = getFaceBookUserInfo().getPicture().getData().getUrl();
                                    }
                                    if (TextUtils.isEmpty(avatar) && !TextUtils.isEmpty(getFaceBookUserInfo().getAvatar())) {
                                        avatar = getFaceBookUserInfo().getAvatar();
                                    }
                                    if (!TextUtils.isEmpty(getFaceBookUserInfo().getName())) {
                                        name = getFaceBookUserInfo().getName();
                                    }
                                }
                                LoginFacebook.start(MainAgentLogin.this, "google", userId, firstName, lastName, avatar, null, name, email, false);
                            } else {
                                UserConfig.updateToken(content);
                                finishLoginFlow(MainAgentLogin.this);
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
        // Runs after success, failure and the catch block alike, but not after the two early
        // returns above.
        if (googleSignInClient != null) {
            googleSignInClient.revokeAccess();
        }
    }

    /**
     * Shared end of the Facebook path: it parses the Graph reply into faceBookUserInfo and asks
     * the backend to log in with the Facebook user id.
     */
    private void loginWithFacebook(String userId, JSONObject object) {
        // A null reply leaves faceBookUserInfo as it was, which after a button tap is null, so
        // every profile field passed on is null.
        if (object != null) {
            faceBookUserInfo = HouGardenHttpUtils.getBean(object.toString(), FaceBookUserInfoBean.class);
        }
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty("facebook")) {
            return;
        }
        showDialogLoading();
        UserApi.loginThree(REQUEST_CODE, "facebook", userId, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                dismissLoading();
            }

            @Override
            public void HttpSucceed(int requestCode, String content, Headers header, Object baseResult) {
                // An empty body goes to LoginFacebook with the details collected from the Graph
                // reply; any other body is stored as the token.
                if (TextUtils.isEmpty(content)) {
                    dismissLoading();
                    String firstName = null;
                    String lastName = null;
                    String email = null;
                    String avatar = null;
                    String name = null;
                    if (getFaceBookUserInfo() != null) {
                        if (!TextUtils.isEmpty(getFaceBookUserInfo().getFirst_name())) {
                            firstName = getFaceBookUserInfo().getFirst_name();
                        }
                        if (!TextUtils.isEmpty(getFaceBookUserInfo().getLast_name())) {
                            lastName = getFaceBookUserInfo().getLast_name();
                        }
                        if (!TextUtils.isEmpty(getFaceBookUserInfo().getEmail())) {
                            email = getFaceBookUserInfo().getEmail();
                        }
                        // Same avatar order as the Google handler: the nested picture URL first,
                        // then the avatar field.
                        if (getFaceBookUserInfo().getPicture() != null && getFaceBookUserInfo().getPicture().getData() != null && !TextUtils.isEmpty(getFaceBookUserInfo().getPicture().getData().getUrl())) {
                            avatar = getFaceBookUserInfo().getPicture().getData().getUrl();
                        }
                        if (TextUtils.isEmpty(avatar) && !TextUtils.isEmpty(getFaceBookUserInfo().getAvatar())) {
                            avatar = getFaceBookUserInfo().getAvatar();
                        }
                        if (!TextUtils.isEmpty(getFaceBookUserInfo().getName())) {
                            name = getFaceBookUserInfo().getName();
                        }
                    }
                    // Unlike the password path, this does not finish the current screen.
                    LoginFacebook.start(MainAgentLogin.this, "facebook", userId, firstName, lastName, avatar, null, name, email, false);
                } else {
                    UserConfig.updateToken(content);
                    finishLoginFlow(MainAgentLogin.this);
                }
            }
        });
    }

    /**
     * Last step of every successful login. It saves houseId to a folder when isHouse is set and
     * then closes the screen. The parameter is this activity, and its fields are read directly.
     */
    private static void finishLoginFlow(MainAgentLogin fragment) {
        // Both conditions are needed: a houseId alone without isHouse skips the save.
        if (!TextUtils.isEmpty(fragment.houseId) && fragment.isHouse) {
            // The spinner from the login step stays visible during this call and is hidden by
            // finishActivity.
            FolderApi.folderHouseAdd(REQUEST_CODE, fragment.houseId, "-1", "", new HttpListener() {
                @Override
                public void HttpFail(int requestCode) {
                    // A failed save still closes the screen, with no toast.
                    finishActivity(fragment);
                }

                @Override
                public void HttpSucceed(int requestCode, String content, Headers header, Object baseResult) {
                    ToastUtil.show(R.string.succeed);
                    MessageEvent event = new MessageEvent();
                    // The event carries the saved houseId so that listeners elsewhere can react to
                    // the save.
                    event.setCode(52);
                    event.setData(fragment.houseId);
                    EventBus.getDefault().post(event);
                    finishActivity(fragment);
                }
            });
        } else {
            finishActivity(fragment);
        }
    }

    /**
     * Hides the spinner before finishing so that no dialog outlives the activity.
     */
    private static void finishActivity(MainAgentLogin fragment) {
        fragment.dismissLoading();
        fragment.finish();
        fragment.closeActivityAnim();
    }

    /**
     * Handlers call this when the backend reply arrives, so they see the field's value at that
     * moment, not when the request was sent.
     */
    private FaceBookUserInfoBean getFaceBookUserInfo() {
        return faceBookUserInfo;
    }

}
