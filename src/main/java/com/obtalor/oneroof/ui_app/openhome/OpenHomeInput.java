/*
 * Books an open-home viewing for the house carried in the intent, once the user has identified
 * themselves by email, Facebook or Google. The email path asks the server whether the address is
 * registered, then hands the booking to the login or register screen. The social paths get an
 * external account id and call loginThree. An empty reply opens the LoginFacebook screen, filled
 * from the profile held in userInfo. A non-empty reply is stored as the token, and
 * submitAppointment then posts the booking and broadcasts it. Each sign-in clears userInfo first,
 * so profile data never carries over from an earlier attempt.
 */
package com.obtalor.oneroof.ui_app.openhome;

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
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.FaceBookUserInfoBean;
import com.obtalor.baseutils.bean.MessageEvent;
import com.obtalor.baseutils.bean.OpenHomeInputBean;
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

import java.util.Arrays;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * @描述: 房源的预约看房
 */
public class OpenHomeInput extends BaseActivity implements View.OnClickListener, TextWatcher {
    /**
     * The booking being made, read from the "bean" extra; initData closes the screen unless it is
     * present and has a house id, and it is passed unchanged to the login, register and
     * appointment steps.
     */
    private OpenHomeInputBean inputBean;

    /**
     * Read only on the "not registered" email path, where its checked state is forwarded to
     * OpenHomeRegister.
     */
    private CheckBox optInCheckBox;

    private TextView nextButton, termsText;
    private EditText emailInput;

    /**
     * Request code that onActivityResult matches to recognise the Google sign-in result; any other
     * code falls through to the default branch.
     */
    public static final int googleSignInRequestCode = 0;

    /**
     * Built lazily on the first Google tap and reused for later taps and for revokeAccess.
     */
    private GoogleSignInClient googleSignInClient;

    /**
     * Created in initListener; onActivityResult must forward every result to it, or the Facebook
     * callback registered there is never called.
     */
    private CallbackManager callbackManager;

    /**
     * Profile from the last social sign-in, set by the Graph reply or the Google account and read
     * when filling the registration screen; it stays null if the Graph reply had no object.
     */
    private FaceBookUserInfoBean userInfo;

    /**
     * A null context does nothing; the bean travels as a Serializable extra under "bean", and the
     * vertical opening animation plays only when the caller is a BaseActivity.
     */
    public static void start(Context context, OpenHomeInputBean bean) {
        if (context == null) {
            return;
        }
        Intent starter = new Intent(context, OpenHomeInput.class);
        starter.putExtra("bean", bean);
        context.startActivity(starter);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnimVertical();
        }
    }

    /**
     * Closes with the vertical animation that matches the one start plays on opening.
     */
    @Override
    protected void playCloseAnim() {
        closeActivityAnimVertical();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_openhome_input;
    }

    /**
     * Full-screen page with a close icon instead of a back arrow, on a white toolbar background.
     */
    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.isHiddenStatusBar = true;
        toolBarConfig.navigateId = R.mipmap.icon_close_shadow;
        toolBarConfig.backgroundDrawableResource = R.color.colorWhite;
        return toolBarConfig;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        nextButton = findViewById(R.id.button_next);
        optInCheckBox = findViewById(R.id.checkbox);
        emailInput = findViewById(R.id.input_email);
        termsText = findViewById(R.id.terms_text);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 获取默认数据
        inputBean = (OpenHomeInputBean) getIntent().getSerializableExtra("bean");
        // Without a house id no appointment can be submitted, so the screen shows an error toast
        // and closes before any input is accepted.
        if (inputBean == null || TextUtils.isEmpty(inputBean.getHouseId())) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnimVertical();
            return;
        }
        // Sets the initial enabled state of the Next button from whatever the email field holds at
        // this point.
        updateNextButton();
    }

    @Override
    protected void initListener() {
        // Every edit re-runs updateNextButton through afterTextChanged.
        emailInput.addTextChangedListener(this);

        // 设置文本 下边小字
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        // The terms string must contain the texts of login_options_1 and login_options_3; the last
        // occurrence of each becomes a link to the user terms or the privacy policy page, and
        // LinkMovementMethod makes those spans receive taps.
        String txt = BaseApplication.getResString(R.string.login_options);
        SpannableString styledString = new SpannableString(txt);
        ClickableSpan span1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.start(OpenHomeInput.this, UrlsConfig.URL_WAP("user-terms"), null);
            }
        };
        int loc1 = txt.lastIndexOf(BaseApplication.getResString(R.string.login_options_1));
        styledString.setSpan(span1, loc1, loc1 + BaseApplication.getResString(R.string.login_options_1).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.start(OpenHomeInput.this, UrlsConfig.URL_WAP("privacy-policy"), null);
            }
        };
        int loc2 = txt.lastIndexOf(BaseApplication.getResString(R.string.login_options_3));
        styledString.setSpan(span2, loc2, loc2 + BaseApplication.getResString(R.string.login_options_3).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsText.setText(styledString);

        // facebook 登录
        callbackManager = CallbackManager.Factory.create();
        // The Facebook login started in onClick returns through onActivityResult and
        // callbackManager to this callback; a success moves on to the Graph profile request.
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

            // After an error the Facebook session is logged out, so the next tap starts a fresh
            // login.
            @Override
            public void onError(FacebookException exception) {
                exception.printStackTrace();
                LogUtils.logChat("exception:" + exception.getMessage());
                ToastUtil.show(R.string.tips_error);
                LoginManager.getInstance().logOut();
            }
        });

        nextButton.setOnClickListener(this);
        findViewById(R.id.button_login).setOnClickListener(this);
        findViewById(R.id.button_google).setOnClickListener(this);
        findViewById(R.id.button_facebook).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        // Google sign-in is the only request code handled here; any exception while reading its
        // result is only printed, and the screen stays as it is.
        switch (requestCode) {
            case googleSignInRequestCode:
                try {
                    Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                    handleGoogleSignInTask(task);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // userInfo is cleared first, so a Graph reply without an object leaves no profile from
            // an earlier attempt.
            case R.id.button_facebook:
                // facebook登录
                userInfo = null;
                LoginManager loginManager = LoginManager.getInstance();
                loginManager.setDefaultAudience(loginManager.getDefaultAudience());
                loginManager.setLoginBehavior(loginManager.getLoginBehavior());
                // Only public_profile is requested; the email field in the Graph request is still
                // asked for, but the bean's email may come back empty.
                loginManager.logInWithReadPermissions(this, Arrays.asList("public_profile"));
                break;

            case R.id.button_google:
                // google 登录
                AnalyzeUtils.logEvent("sign_in_google");
                // Clearing userInfo means handleGoogleSignInTask rebuilds it from the new account
                // only.
                userInfo = null;
                if (googleSignInClient == null) {
                    // The options request email and profile, so handleGoogleSignInTask can fill
                    // name, email and photo from the returned account.
                    GoogleSignInOptions gso = new GoogleSignInOptions
                            .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestScopes(new Scope("https://www.googleapis.com/auth/plus.me"))
                            .requestEmail()
                            .requestProfile()
                            .build();
                    googleSignInClient = GoogleSignIn.getClient((Context) this, gso);
                }
                // The loading dialog stays up while the Google activity is open;
                // handleGoogleSignInTask dismisses it first thing.
                showDialogLoading();
                startActivityForResult(googleSignInClient.getSignInIntent(), googleSignInRequestCode);
                break;

            case R.id.button_next:
                showDialogLoading();
                // The reply must be JSON with a boolean "registered"; true goes to the password
                // login screen and false to registration, both with the typed email and the
                // booking. The screen finishes only after a successful parse, so an empty or
                // malformed reply leaves the user here.
                UserApi.loginFacebookEmailIsRegister(0, emailInput.getText().toString(), "Add_Planner", new HttpListener() {
                    @Override
                    public void HttpSucceed(int requestCode, String resultJson, Headers headers, Object o) {
                        dismissLoading();
                        if (TextUtils.isEmpty(resultJson)) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(resultJson);
                            boolean registered = jsonObject.getBoolean("registered");
                            if (registered) {
                                OpenHomeLogin.start(OpenHomeInput.this, emailInput.getText().toString(), inputBean);
                            } else {
                                OpenHomeRegister.start(OpenHomeInput.this, emailInput.getText().toString(), inputBean, optInCheckBox.isChecked());
                            }
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void HttpFail(int requestCode) {
                        dismissLoading();
                    }
                });
                break;

            // Opens the login screen with no email filled in and closes this one; the booking
            // travels with it.
            case R.id.button_login:
                OpenHomeLogin.start(this, null, inputBean);
                finish();
                break;
            default:
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * A single rule decides the button state after every keystroke.
     */
    @Override
    public void afterTextChanged(Editable s) {
        updateNextButton();
    }

    /**
     * The user id is taken from the access token before the request, so loginWithFacebook still
     * gets it when the Graph reply carries no user object.
     */
    public void getLoginInfo(AccessToken accessToken) {
        String id = accessToken.getUserId();

        //创建GraphRequest 向Facebook发出请求 获取用户信息
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                (object, response) -> loginWithFacebook(OpenHomeInput.this, id, object));

        //包含所有用户信息的权限字符串
        String permission = "id,name,picture,first_name,last_name,email";
        // Without the "fields" parameter the "me" request would return only a few default fields;
        // these names match the getters FaceBookUserInfoBean exposes.
        Bundle parameters = new Bundle();
        parameters.putString("fields", permission);
        request.setParameters(parameters);
        request.executeAsync();//发送请求
    }

    /**
     * Static and given the activity explicitly, so the Graph callback needs no reference to an
     * enclosing instance; the Graph JSON is mapped into the bean stored in userInfo.
     */
    public static void loginWithFacebook(OpenHomeInput activity, String id, JSONObject object) {
        if (object != null) {
            activity.userInfo = (FaceBookUserInfoBean) HouGardenHttpUtils.getBean(object.toString(), FaceBookUserInfoBean.class);
        }
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty("facebook")) {
            return;
        }
        activity.showDialogLoading();//请求网络
        // The server is asked whether a "facebook" account with this id exists: an empty body
        // means no, and a non-empty body is the session token.
        UserApi.loginThree(0, "facebook", id, new HttpListener() {
            @Override
            public void HttpSucceed(int requestCode, String resultJson, Headers headers, Object tag) {
                if (TextUtils.isEmpty(resultJson)) {
                    // null 说明要注册
                    activity.dismissLoading();
                    String name = null;
                    String email = null;
                    String firstName = null;
                    String lastName = null;
                    String picture = null;
                    // Each field is copied only if non-empty, so missing data reaches the
                    // registration screen as null rather than an empty string. The photo comes
                    // from picture.data.url first; avatar is only a fallback, e.g. picture null
                    // and avatar "x" gives "x".
                    if (getUserInfo(activity) != null) {
                        if (!TextUtils.isEmpty(getUserInfo(activity).getFirst_name())) {
                            firstName = getUserInfo(activity).getFirst_name();
                        }
                        if (!TextUtils.isEmpty(getUserInfo(activity).getLast_name())) {
                            lastName = getUserInfo(activity).getLast_name();
                        }
                        if (!TextUtils.isEmpty(getUserInfo(activity).getEmail())) {
                            email = getUserInfo(activity).getEmail();
                        }
                        if (getUserInfo(activity).getPicture() != null
                                && getUserInfo(activity).getPicture().getData() != null
                                && !TextUtils.isEmpty(getUserInfo(activity).getPicture().getData().getUrl())) {
                            picture = getUserInfo(activity).getPicture().getData().getUrl();
                        }
                        if (TextUtils.isEmpty(picture) && !TextUtils.isEmpty(getUserInfo(activity).getAvatar())) {
                            picture = getUserInfo(activity).getAvatar();
                        }
                        if (!TextUtils.isEmpty(getUserInfo(activity).getName())) {
                            name = getUserInfo(activity).getName();
                        }
                    }
                    // Arguments are provider, external id, first and last name, photo, a null
                    // slot, display name, email and false, in the order LoginFacebook.start takes
                    // them.
                    LoginFacebook.start(activity, "facebook", id, firstName, lastName,
                            picture, null, name, email, false);
                } else {
                    // 更新token 预约看房
                    UserConfig.updateToken(resultJson);
                    submitAppointment(activity, activity.inputBean);// 请求网络 预约看房
                }
            }

            @Override
            public void HttpFail(int requestCode) {
                activity.dismissLoading();
            }
        });
    }

    /**
     * Gives the static Facebook path and the Google listener the same read access to userInfo.
     */
    private static FaceBookUserInfoBean getUserInfo(OpenHomeInput activity) {
        return activity.userInfo;
    }

    /**
     * Used by both social paths once a token is stored. It posts the booking's type, house id,
     * start and end. On success the server's "id" becomes the bean's serveId, and a MessageEvent
     * with code 54 carrying the bean is posted before the screen closes. If "id" cannot be read,
     * the event still goes out, with serveId as it was before the call.
     */
    static void submitAppointment(BaseActivity activity, OpenHomeInputBean inputBean) {
        HouseApi.addAppointment(0, inputBean.getType(), inputBean.getHouseId(), inputBean.getStart(), inputBean.getEnd(), new HttpListener() {
            @Override
            public void HttpSucceed(int requestCode, String resultJson, Headers headers, Object tag) {
                activity.dismissLoading();
                ToastUtil.show(R.string.succeed);
                try {
                    JSONObject jsonObject = new JSONObject(resultJson);
                    inputBean.setServeId(jsonObject.getString("id"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MessageEvent<OpenHomeInputBean> event = new MessageEvent<>();
                event.setCode(54);
                event.setData(inputBean);
                EventBus.getDefault().post(event);
                activity.finish();
            }

            @Override
            public void HttpFail(int requestCode) {
                // A failed booking also closes the screen, with the vertical close animation and
                // no success toast.
                activity.dismissLoading();
                activity.finish();
                activity.closeActivityAnimVertical();
            }
        });
    }

    /**
     * The button is active only for non-empty text containing "@": "a@b" gives full opacity and
     * clickable, while "ab" or "" gives 0.3 alpha and not clickable.
     */
    private void updateNextButton() {
        if (!TextUtils.isEmpty(emailInput.getText()) && emailInput.getText().toString().contains("@")) {
            nextButton.setClickable(true);
            nextButton.setAlpha(1);
        } else {
            nextButton.setClickable(false);
            nextButton.setAlpha(0.3f);
        }
    }

    /**
     * Runs once per Google result. An unsuccessful task shows the error dialog, and a successful
     * task with a null account returns quietly. A successful account is copied into userInfo, with
     * its photo URL in avatar, because there is no picture object, and then goes through the same
     * loginThree exchange as Facebook with provider "google".
     */
    private void handleGoogleSignInTask(Task<GoogleSignInAccount> completedTask) {
        dismissLoading();
        if (completedTask == null) {
            return;
        }
        try {
            if (completedTask.isSuccessful()) {
                // getResult(ApiException.class) rethrows a sign-in failure as ApiException, which
                // the catch below turns into the same error dialog as an unsuccessful task.
                GoogleSignInAccount account = completedTask.getResult(ApiException.class);
                if (account == null) {
                    return;
                }
                userInfo = new FaceBookUserInfoBean();
                userInfo.setEmail(account.getEmail());
                userInfo.setFirst_name(account.getGivenName());
                userInfo.setLast_name(account.getFamilyName());
                userInfo.setName(account.getDisplayName());
                if (account.getPhotoUrl() != null) {
                    userInfo.setAvatar(account.getPhotoUrl().toString());
                }

                String id = account.getId();
                String token = "google";
                if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(token)) {
                    showDialogLoading();
                    UserApi.loginThree(0, token, id, new HttpListener() {
                        @Override
                        public void HttpSucceed(int requestCode, String resultJson, Headers headers, Object tag) {
                            // An empty reply means no account exists for this Google id, so
                            // registration opens with the profile built above; as in the Facebook
                            // path, the picture check fails, and the photo comes from avatar.
                            if (TextUtils.isEmpty(resultJson)) {
                                // null 说明要注册
                                dismissLoading();
                                String name = null;
                                String email = null;
                                String firstName = null;
                                String lastName = null;
                                String picture = null;
                                if (getUserInfo(OpenHomeInput.this) != null) {
                                    if (!TextUtils.isEmpty(getUserInfo(OpenHomeInput.this).getFirst_name())) {
                                        firstName = getUserInfo(OpenHomeInput.this).getFirst_name();
                                    }
                                    if (!TextUtils.isEmpty(getUserInfo(OpenHomeInput.this).getLast_name())) {
                                        lastName = getUserInfo(OpenHomeInput.this).getLast_name();
                                    }
                                    if (!TextUtils.isEmpty(getUserInfo(OpenHomeInput.this).getEmail())) {
                                        email = getUserInfo(OpenHomeInput.this).getEmail();
                                    }
                                    if (getUserInfo(OpenHomeInput.this).getPicture() != null
                                            && getUserInfo(OpenHomeInput.this).getPicture().getData() != null
                                            && !TextUtils.isEmpty(getUserInfo(OpenHomeInput.this).getPicture().getData().getUrl())) {
                                        picture = getUserInfo(OpenHomeInput.this).getPicture().getData().getUrl();
                                    }
                                    if (TextUtils.isEmpty(picture) && !TextUtils.isEmpty(getUserInfo(OpenHomeInput.this).getAvatar())) {
                                        picture = getUserInfo(OpenHomeInput.this).getAvatar();
                                    }
                                    if (!TextUtils.isEmpty(getUserInfo(OpenHomeInput.this).getName())) {
                                        name = getUserInfo(OpenHomeInput.this).getName();
                                    }
                                }
                                LoginFacebook.start(OpenHomeInput.this, "google", id,
                                        firstName, lastName, picture, null,
                                        name, email, false);
                            } else {
                                // 更新token 预约看房
                                UserConfig.updateToken(resultJson);
                                submitAppointment(OpenHomeInput.this, inputBean);// 请求网络 预约看房
                            }
                        }

                        @Override
                        public void HttpFail(int requestCode) {
                            dismissLoading();
                        }
                    });
                }
            } else {
                new DialogToast(OpenHomeInput.this, R.string.login_google_error).show();
            }
        } catch (ApiException e) {
            e.printStackTrace();
            new DialogToast(OpenHomeInput.this, R.string.login_google_error).show();
        } catch (Exception e) {
            e.printStackTrace();
            new DialogToast(OpenHomeInput.this, R.string.login_google_error).show();
        }
        // Reached after every handled outcome except the early returns, so Google access granted
        // in this attempt is revoked whether or not the login or booking continues.
        if (googleSignInClient != null) {
            googleSignInClient.revokeAccess();
        }
    }
}
