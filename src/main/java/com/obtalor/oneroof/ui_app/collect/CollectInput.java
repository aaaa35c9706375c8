/*
 * Lets a user save a listing, identified by the houseId passed to start, by entering an email or
 * by signing in with Google or Facebook. The email path asks the server whether the address is
 * registered and hands off to CollectLogin or CollectRegister. The social paths send the platform
 * user id to UserApi.loginThree. An empty reply sends the collected profile to LoginFacebook to
 * finish sign-up; otherwise the reply is stored as the token and addHouseToFolder saves the
 * listing. faceBookUserInfo is shared by both social paths: it is cleared on each click and filled
 * from the Graph response or the Google account before the backend call.
 */
package com.obtalor.oneroof.ui_app.collect;

import android.app.Activity;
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
import com.obtalor.baseutils.api.FolderApi;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.FaceBookUserInfoBean;
import com.obtalor.baseutils.bean.MessageEvent;
import com.obtalor.baseutils.listener.OnFolderListener;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.baseutils.print.LogUtils;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.oneroof.dialog.DialogFolderList;
import com.obtalor.oneroof.dialog.DialogToast;
import com.obtalor.oneroof.ui_app.account.LoginFacebook;
import com.obtalor.oneroof.ui_app.utils.WebActivity;
import com.obtalor.uikit.R;

import java.util.Arrays;
import java.util.Objects;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Implements TextWatcher so each edit of the email field re-evaluates the Next button, and
 * OnClickListener as the one handler for the Next, sign-in, Google and Facebook views wired in
 * initListener.
 */
public class CollectInput extends BaseActivity implements TextWatcher, View.OnClickListener {
    /**
     * A null context is ignored. Empty ids or types are left out of the Intent, so initData reads
     * them as null, and a missing houseId then closes the screen.
     */
    public static void start(Context context, String houseId,String houseType) {
        if (context == null) {
            return;
        }

        Intent starter = new Intent(context, CollectInput.class);
        if (!TextUtils.isEmpty(houseId)) {
            starter.putExtra("houseId", houseId);
        }
        if (!TextUtils.isEmpty(houseType)) {
            starter.putExtra("houseType", houseType);
        }
        context.startActivity(starter);
        // The vertical open animation plays only when the caller is a BaseActivity; it pairs with
        // the vertical close in playCloseAnim.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnimVertical();
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.collect_input_activity;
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
        // initData and initListener use these fields without null checks, so they rely on initView
        // having bound them first.
        nextButton = findViewById(R.id.btn_next);
        checkBox = findViewById(R.id.checkbox);
        emailInput = findViewById(R.id.input_email);
        termsText = findViewById(R.id.terms_text);
    }

    /**
     * Copied from the launching Intent in initData and forwarded to the login, register and
     * folder-add steps.
     */
    private String houseId;
    private String houseType;

    @Override
    protected final void playCloseAnim() {
        closeActivityAnimVertical();
    }

    @Override
    protected final void initData(Bundle bundle) {
        houseId = getIntent().getStringExtra("houseId");
        houseType = getIntent().getStringExtra("houseType");
        // Without a houseId there is nothing to save, so an error toast is shown and the screen
        // closes before any other setup.
        if (TextUtils.isEmpty(houseId)) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnimVertical();
            return;
        }
        // Applies the disabled look at start, because the email field is empty until the user
        // types.
        updateNextButtonState();
        ImageView icon = findViewById(R.id.iv_icon);
        ImageView logo = findViewById(R.id.iv_logo);
        // Only houseType 4 also changes the title; types 2 and 6 only swap the artwork, and any
        // other value keeps the layout's default images.
        if (TextUtils.equals(houseType, "4")){//4是business
            setText(R.id.tv_title,"Save this business");
            icon.setImageResource(R.mipmap.icon_collect_login_bg_business);
            logo.setImageResource(R.mipmap.icon_collect_login_logo_business);
        }else if (TextUtils.equals(houseType, "2") || TextUtils.equals(houseType, "6")){
            icon.setImageResource(R.mipmap.icon_collect_login_bg_commercial);
            logo.setImageResource(R.mipmap.icon_collect_login_logo_commercial);
        }
    }

    private EditText emailInput;
    private TextView nextButton;
    private CheckBox checkBox;
    private TextView termsText;
    /**
     * Receives Facebook login results; onActivityResult must forward every result to it, or the
     * registered FacebookCallback never fires.
     */
    private CallbackManager callbackManager;
    /**
     * Created once in initListener, connected in onStart and disconnected in onStop. It is used to
     * build the Google sign-in intent and to revoke access after each result.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Profile data from the social login that ran last; the Google path fills it too. It is reset
     * on each Google or Facebook click, so values from an earlier attempt never reach
     * LoginFacebook.
     */
    private FaceBookUserInfoBean faceBookUserInfo;

    @Override
    protected final void initListener() {
        emailInput.addTextChangedListener(this);
        // LinkMovementMethod lets the ClickableSpans set below receive taps.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        String text = BaseApplication.getResString(R.string.login_options);
        SpannableString spannableString = new SpannableString(text);
        ClickableSpan userTermsSpan = new ClickableSpan() {
            public void onClick(@NonNull View widget) {
                WebActivity.start(CollectInput.this, UrlsConfig.URL_WAP("user-terms"), null);
            }
        };
        // The clickable range is found by searching the full login_options text for the
        // login_options_1 text, using the last occurrence, so the full text must contain it. For
        // example, a 10-character phrase found at index 40 makes characters 40 to 50 open the user
        // terms page.
        int userTermsStart = text.lastIndexOf(BaseApplication.getResString(R.string.login_options_1));
        spannableString.setSpan(userTermsSpan, userTermsStart, userTermsStart + BaseApplication.getResString(R.string.login_options_1).length(), 33);
        ClickableSpan privacySpan = new ClickableSpan() {
            public void onClick(@NonNull View widget) {
                WebActivity.start(CollectInput.this, UrlsConfig.URL_WAP("privacy-policy"), null);
            }
        };
        // The same search for the login_options_3 text, whose span opens the privacy policy page.
        int privacyStart = text.lastIndexOf(BaseApplication.getResString(R.string.login_options_3));
        spannableString.setSpan(privacySpan, privacyStart, privacyStart + BaseApplication.getResString(R.string.login_options_3).length(), 33);
        termsText.setText(spannableString);

        callbackManager = CallbackManager.Factory.create();
        //启动facebook登陆后回调
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Success carries only the token; getLoginInfo takes the user id from it and
                // fetches the profile fields in a separate request.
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
                // Logging out after an error clears the Facebook session, so the next click starts
                // a fresh login.
                LoginManager.getInstance().logOut();
            }
        });

        // Requests email and profile so that handleGoogleSignInResult can read given, family and
        // display names, email and photo from the account.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope("https://www.googleapis.com/auth/plus.me"))
                .requestEmail()
                .requestProfile()
                .build();
        // The guard keeps a single client. enableAutoManage ties it to this activity, and
        // connection failures reach the listener, which shows both a toast and a dialog.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                            ToastUtil.show(R.string.login_google_error);
                            DialogToast dialogToast = new DialogToast(Objects.requireNonNull(CollectInput.this), R.string.login_google_error);
                            dialogToast.show();
                        }
                    })
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }
        nextButton.setOnClickListener(this);
        findViewById(R.id.btn_sign_in).setOnClickListener(this);
        //Google
        findViewById(R.id.tv_google).setOnClickListener(this);
        //Facebook
        findViewById(R.id.tv_facebook).setOnClickListener(this);
    }

    /**
     * The Graph request runs asynchronously. loginWithFacebook runs with the token's user id
     * whether or not a profile object came back, so a failed profile fetch still attempts the
     * backend login, only with fewer prefilled fields.
     */
    public void getLoginInfo(final AccessToken accessToken) {
        final String userId = accessToken.getUserId();
        GraphRequest gRequest = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                if (object != null) {
                    faceBookUserInfo = (FaceBookUserInfoBean) HouGardenHttpUtils.getBean(object.toString(), FaceBookUserInfoBean.class);
                }
                loginWithFacebook(userId);
            }
        });
        Bundle bundle = new Bundle();
        // Limits the response to these fields, which HouGardenHttpUtils.getBean maps onto
        // FaceBookUserInfoBean.
        bundle.putString("fields", "id,name,picture,first_name,last_name,email");
        gRequest.setParameters(bundle);
        gRequest.executeAsync();
    }

    private void loginWithFacebook(final String userId) {
        String typePlatform = "facebook";
        // typePlatform is a constant, so only an empty user id skips the backend login.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(typePlatform)) {
            showDialogLoading();
            UserApi.loginThree(0, typePlatform, userId, new HttpListener() {
                @Override
                public void HttpSucceed(int requestCode, String json, Headers responseHeaders, Object o) {
                    // An empty body from loginThree leads to LoginFacebook with the gathered
                    // profile, and this screen stays open. A non-empty body is stored as the token
                    // and the listing is saved.
                    if (TextUtils.isEmpty(json)) {
                        dismissLoading();
                        String nickName = null;
                        String headImg = null;
                        String email = null;
                        String firstName = null;
                        String lastName = null;

                        if (faceBookUserInfo != null) {
                            if (!TextUtils.isEmpty(faceBookUserInfo.getFirst_name())) {
                                firstName = faceBookUserInfo.getFirst_name();
                            }

                            if (!TextUtils.isEmpty(faceBookUserInfo.getLast_name())) {
                                lastName = faceBookUserInfo.getLast_name();
                            }

                            if (!TextUtils.isEmpty(faceBookUserInfo.getEmail())) {
                                email = faceBookUserInfo.getEmail();
                            }

                            // The Graph picture URL takes priority; avatar is the fallback, and it
                            // is where the Google path stores its photo.
                            if (faceBookUserInfo.getPicture() != null && faceBookUserInfo.getPicture().getData() != null && !TextUtils.isEmpty(faceBookUserInfo.getPicture().getData().getUrl())) {
                                headImg = faceBookUserInfo.getPicture().getData().getUrl();
                            }

                            if (TextUtils.isEmpty(headImg) && !TextUtils.isEmpty(faceBookUserInfo.getAvatar())) {
                                headImg = faceBookUserInfo.getAvatar();
                            }

                            if (!TextUtils.isEmpty(faceBookUserInfo.getName())) {
                                nickName = faceBookUserInfo.getName();
                            }
                        }
                        LoginFacebook.start(CollectInput.this, "facebook", userId, firstName, lastName, headImg, null, nickName, email, false);
                    } else {
                        // The loading dialog stays up here; addHouseToFolder dismisses it when the
                        // folder request ends.
                        UserConfig.updateToken(json);
                        addHouseToFolder();
                    }
                }

                @Override
                public void HttpFail(int requestCode) {
                    dismissLoading();
                }
            });
        }
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook manager gets every result so that its registered callback can fire; the
        // Google check below runs independently.
        if (this.callbackManager != null) {
            this.callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        // Google results are matched by REQUEST_CODE_GOOGLE. Any exception while reading the
        // result, for example from a null intent, is printed and the result is dropped.
        if (requestCode == REQUEST_CODE_GOOGLE) {
            try {
                handleGoogleSignInResult(Auth.GoogleSignInApi.getSignInResultFromIntent(data));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Request code used with startActivityForResult for the Google sign-in intent and checked in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_GOOGLE = 0;

    /**
     * A null result is ignored, and a failed sign-in shows an error dialog. A successful one
     * follows the same loginThree branching as loginWithFacebook, with "google" as the platform.
     */
    private void handleGoogleSignInResult(GoogleSignInResult result) {
        if (result == null) {
            return;
        }

        if (result.isSuccess()) {
            GoogleSignInAccount account = result.getSignInAccount();

            // Google account data is copied into the bean the Facebook path uses, so the
            // no-account branch builds the LoginFacebook arguments the same way. The photo goes
            // into avatar because picture is left unset.
            faceBookUserInfo = new FaceBookUserInfoBean();
            faceBookUserInfo.setEmail(account.getEmail());
            faceBookUserInfo.setFirst_name(account.getGivenName());
            faceBookUserInfo.setLast_name(account.getFamilyName());
            faceBookUserInfo.setName(account.getDisplayName());
            if (account.getPhotoUrl() != null) {
                faceBookUserInfo.setAvatar(account.getPhotoUrl().toString());
            }

            final String id = account.getId();
            final String typePlatform = "google";

            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(typePlatform)) {
                showDialogLoading();
                UserApi.loginThree(0, typePlatform, id, new HttpListener() {
                    @Override
                    public void HttpSucceed(int requestCode, String json, Headers responseHeaders, Object o) {
                        if (TextUtils.isEmpty(json)) {
                            dismissLoading();
                            String nickName = null;
                            String headImg = null;
                            String email = null;
                            String firstName = null;
                            String lastName = null;

                            if (faceBookUserInfo != null) {
                                if (!TextUtils.isEmpty(faceBookUserInfo.getFirst_name())) {
                                    firstName = faceBookUserInfo.getFirst_name();
                                }

                                if (!TextUtils.isEmpty(faceBookUserInfo.getLast_name())) {
                                    lastName = faceBookUserInfo.getLast_name();
                                }

                                if (!TextUtils.isEmpty(faceBookUserInfo.getEmail())) {
                                    email = faceBookUserInfo.getEmail();
                                }

                                if (faceBookUserInfo.getPicture() != null && faceBookUserInfo.getPicture().getData() != null && !TextUtils.isEmpty(faceBookUserInfo.getPicture().getData().getUrl())) {
                                    headImg = faceBookUserInfo.getPicture().getData().getUrl();
                                }

                                if (TextUtils.isEmpty(headImg) && !TextUtils.isEmpty(faceBookUserInfo.getAvatar())) {
                                    headImg = faceBookUserInfo.getAvatar();
                                }

                                if (!TextUtils.isEmpty(faceBookUserInfo.getName())) {
                                    nickName = faceBookUserInfo.getName();
                                }
                            }

                            LoginFacebook.start(CollectInput.this, "google", id, firstName, lastName, headImg, null, nickName, email, false);
                        } else {
                            UserConfig.updateToken(json);
                            addHouseToFolder();
                        }
                    }

                    @Override
                    public void HttpFail(int requestCode) {
                        dismissLoading();
                    }
                });
            }
        } else {
            DialogToast dialogToast = new DialogToast(this, R.string.login_google_error);
            dialogToast.show();
        }
        // Access is revoked after every handled non-null result, whether sign-in succeeded or
        // failed, so the app's Google grant is not kept between attempts.
        Auth.GoogleSignInApi.revokeAccess(googleApiClient).setResultCallback(null);
    }

    /**
     * Next is enabled only when the field is non-empty and contains an at sign. For example, "a@b"
     * enables it, while "ab" leaves it unclickable at 0.3 alpha; no further email format check is
     * done.
     */
    private void updateNextButtonState() {
        if (!TextUtils.isEmpty(emailInput.getText()) && emailInput.getText().toString().contains("@")) {
            nextButton.setClickable(true);
            nextButton.setAlpha(1F);
        } else {
            nextButton.setClickable(false);
            nextButton.setAlpha(0.3F);
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();
        if (googleApiClient != null) {
            if (googleApiClient.isConnected()) {
                googleApiClient.connect();
            }
        }
    }

    /**
     * Connects on every start; onStop disconnects, so the client is connected only while the
     * activity is visible.
     */
    @Override
    protected final void onStart() {
        super.onStart();
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
    }

    @Override
    protected final void onStop() {
        super.onStop();
        if (googleApiClient != null) {
            if (googleApiClient.isConnected()) {
                googleApiClient.disconnect();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    /**
     * Re-checks the Next button after each edit; the other two TextWatcher callbacks do nothing.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        updateNextButtonState();
    }

    @Override
    public void onClick(View v) {
        Activity activity = CollectInput.this;
        switch (v.getId()) {
            // Asks the server whether the typed email is registered. A true "registered" flag
            // opens CollectLogin; false opens CollectRegister with the checkbox state. Either way
            // this screen then closes. An empty body, or JSON without that boolean, leaves the
            // user here with the dialog dismissed.
            case R.id.btn_next:
                showDialogLoading();
                UserApi.loginFacebookEmailIsRegister(0, emailInput.getText().toString(), "Save_Property", new HttpListener() {
                    @Override
                    public void HttpSucceed(int requestCode, String json, Headers responseHeaders, Object o) {
                        dismissLoading();
                        if (TextUtils.isEmpty(json)) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            boolean isRegister = jsonObject.getBoolean("registered");
                            if (isRegister) {
                                CollectLogin.start(CollectInput.this, emailInput.getText().toString(), houseId, houseType);
                            } else {
                                CollectRegister.start(CollectInput.this, emailInput.getText().toString(), houseId,houseType,checkBox.isChecked());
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

            // Opens the login screen with no email prefilled and closes this one.
            case R.id.btn_sign_in:
                CollectLogin.start(this, null,houseId,houseType);
                finish();
                break;
            //google
            case R.id.tv_google:
                // Clears profile data from any earlier attempt, then starts Google sign-in, whose
                // result returns through onActivityResult; nothing happens if the client was never
                // built.
                faceBookUserInfo = null;
                if (googleApiClient == null) {
                    return;
                }
                startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(googleApiClient), REQUEST_CODE_GOOGLE);
                break;
            case R.id.tv_facebook:
                faceBookUserInfo = null;
                LoginManager loginManager = LoginManager.getInstance();
                // Re-applies the manager's current audience and login behavior, then requests the
                // public_profile read permission. The result returns through onActivityResult to
                // callbackManager.
                loginManager.setDefaultAudience(loginManager.getDefaultAudience());
                loginManager.setLoginBehavior(loginManager.getLoginBehavior());
                loginManager.logInWithReadPermissions(activity, Arrays.asList("public_profile"));
                break;
            default:
                break;
        }
    }

    /**
     * Runs after a social login has stored a token. It adds houseId using the fixed folder
     * arguments "-1" and "". On success it posts a MessageEvent with code 52 and the houseId for
     * EventBus subscribers, then shows the folder dialog, whose collect-status callback closes
     * this screen. On failure it closes immediately.
     */
    private void addHouseToFolder() {
        FolderApi.folderHouseAdd(0, houseId, "-1", "", new HttpListener() {
            @Override
            public void HttpSucceed(int integer, String s, Headers headers, Object o) {
                dismissLoading();
                ToastUtil.show(R.string.succeed);
                MessageEvent messageEvent = new MessageEvent();
                messageEvent.setCode(52);
                messageEvent.setData(houseId);
                EventBus.getDefault().post(messageEvent);
                DialogFolderList.newInstance(houseId).setListener(new OnFolderListener() {
                    @Override
                    public void onCollectStatus(boolean collectStatus, boolean changeNum, String folderName) {
                        finish();
                    }
                }).show(getSupportFragmentManager(), "dialogCollect");
            }

            @Override
            public void HttpFail(int integer) {
                dismissLoading();
                finish();
                closeActivityAnimVertical();
            }
        });
    }
}
