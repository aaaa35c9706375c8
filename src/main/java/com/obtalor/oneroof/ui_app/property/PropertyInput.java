/*
 * Signs a user in with email, Google or Facebook, then claims or tracks the property whose id
 * arrives in the launching intent. The email path asks the server whether the typed address has an
 * account and hands off to the login or the register screen. The social paths collect a profile
 * into facebookUserInfo and call loginThree. They then either store the returned token and claim
 * the property, or open the sign-up screen prefilled from that profile. The intent extras read in
 * initData are passed unchanged to every follow-up screen, and the static nested listeners reach
 * the activity's fields through the package-level static getters.
 */
package com.obtalor.oneroof.ui_app.property;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.FaceBookUserInfoBean;
import com.obtalor.baseutils.bean.MessageEvent;
import com.obtalor.baseutils.glide.GlideLoadUtils;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.baseutils.print.LogUtils;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.oneroof.dialog.DialogPropertyTrackSucceed;
import com.obtalor.oneroof.dialog.DialogToast;
import com.obtalor.oneroof.ui_app.account.LoginFacebook;
import com.obtalor.oneroof.ui_app.utils.WebActivity;
import com.obtalor.uikit.R;

import java.util.Arrays;
import java.util.Objects;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PropertyInput extends BaseActivity implements View.OnClickListener, TextWatcher {

    /** Holds the screen for the track-succeed dialog's close (see CloseOrSearchListener). */
    static final class DialogCallback {
        final PropertyInput input;

        DialogCallback(PropertyInput input) {
            this.input = input;
        }
    }

    /**
     * Request code for the Google sign-in intent. onActivityResult treats any result that comes
     * back with code 0 as a Google sign-in result.
     */
    public static final int defaultCode = 0;
    /**
     * Holds the intent extra of the same name, which stays null when start was given an empty
     * value.
     */
    private String imageUrl;
    private String trackType;
    private EditText emailInput; // 输入邮箱的地方
    private CallbackManager callbackManager; // facebook
    private CheckBox checkBox;
    /**
     * Profile from whichever provider was used last, read by SocialLoginListener to prefill
     * sign-up. The Google and Facebook buttons reset it to null, so a profile from an earlier
     * attempt never leaks into a new one.
     */
    private FaceBookUserInfoBean facebookUserInfo;
    private TextView termsText;
    private TextView continueButton;
    private GoogleApiClient googleApiClient;
    /**
     * Required: initData closes the screen when this is empty, so every later step can rely on a
     * non-empty id.
     */
    private String propertyId;

    /**
     * The static getters give the static nested listener classes access to private fields without
     * holding a reference to anything other than the activity.
     */
    static CheckBox getCheckBox(PropertyInput input) {
        return input.checkBox;
    }

    static EditText getEmailInput(PropertyInput input) {
        return input.emailInput;
    }

    static FaceBookUserInfoBean getFacebookUserInfo(PropertyInput input) {
        return input.facebookUserInfo;
    }

    static String getImageUrl(PropertyInput input) {
        return input.imageUrl;
    }

    static String getPropertyId(PropertyInput input) {
        return input.propertyId;
    }

    static String getTrackType(PropertyInput input) {
        return input.trackType;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_property_input;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        // updateContinueButton reads emailInput and continueButton, so both must be bound before
        // initData calls it.
        continueButton = findViewById(R.id.btn_continue);
        checkBox = findViewById(R.id.checkbox);
        emailInput = findViewById(R.id.input_email);
        termsText = findViewById(R.id.text_terms);
    }

    @Override
    protected final void playCloseAnim() {
        this.closeActivityAnimVertical();
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        imageUrl = getIntent().getStringExtra("imageUrl");
        trackType = getIntent().getStringExtra("trackType");
        propertyId = getIntent().getStringExtra("propertyId");
        // Without a property id there is nothing to claim, so the screen shows an error and closes
        // at once.
        if (TextUtils.isEmpty(propertyId)) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnimVertical();
            return;
        }
        // Sets the starting state from the current text. An empty field gives a non-clickable
        // button at alpha 0.3.
        updateContinueButton();
        ImageView imageHead = findViewById(R.id.image_head);
        // The header image is loaded only when a URL was passed; otherwise the layout's default
        // stays.
        if (!TextUtils.isEmpty(imageUrl)) {
            GlideLoadUtils.getInstance().load(this, imageUrl, imageHead);
        }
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
    protected final void initListener() {
        // Each edit re-runs updateContinueButton through afterTextChanged.
        emailInput.addTextChangedListener(this);
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString styledText = new SpannableString(BaseApplication.getResString(R.string.login_options));
        ClickableSpan clickableSpan = new TermsLinkSpan(this);
        // The terms span covers the last occurrence of login_options_1 inside login_options. For
        // example, a 12-character substring found last at index 40 gives a span over 40 to 52. The
        // resource text must contain that substring, because lastIndexOf returns -1 otherwise.
        styledText.setSpan(clickableSpan, styledText.toString().lastIndexOf(BaseApplication.getResString(R.string.login_options_1)), styledText.toString().lastIndexOf(BaseApplication.getResString(R.string.login_options_1)) + BaseApplication.getResString(R.string.login_options_1).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan2 = new PrivacyLinkSpan(this);
        // Same placement rule as above, for the privacy-policy substring login_options_3.
        styledText.setSpan(clickableSpan2, styledText.toString().lastIndexOf(BaseApplication.getResString(R.string.login_options_3)), styledText.toString().lastIndexOf(BaseApplication.getResString(R.string.login_options_3)) + BaseApplication.getResString(R.string.login_options_3).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsText.setText(styledText);
        // facebook
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(this));
        // Email and profile are requested because handleGoogleSignInResult copies the email, names
        // and photo from the account.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope("https://www.googleapis.com/auth/plus.me"))
                .requestEmail()
                .requestProfile()
                .build();
        // Built once per activity instance. Connection failures go to GoogleConnectionFailedListener.
        if (googleApiClient == null)
            googleApiClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this, new GoogleConnectionFailedListener(this))
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        // All four buttons share onClick, which dispatches on view id.
        continueButton.setOnClickListener(this);
        findViewById(R.id.btn_email).setOnClickListener(this);
        findViewById(R.id.btn_google).setOnClickListener(this);
        findViewById(R.id.btn_facebook).setOnClickListener(this);
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to Facebook's callback manager first, which is how
        // FacebookLoginCallback receives its LoginResult.
        if (callbackManager != null) callbackManager.onActivityResult(requestCode, resultCode, data);
        // Parsing or handling errors for the Google result are only printed, so the screen stays
        // open without feedback.
        if (requestCode == defaultCode) {
            try {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                handleGoogleSignInResult(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_email:
                // Passes a null email, so the login screen opens without a prefilled address.
                PropertyLogin.start(this, null, propertyId, imageUrl, trackType);
                finish();
                break;
            case R.id.btn_facebook:
                facebookUserInfo = null;
                LoginManager fbLoginManager = LoginManager.getInstance();
                // Re-applies the manager's current audience and login behaviour before each login
                // attempt.
                fbLoginManager.setDefaultAudience(fbLoginManager.getDefaultAudience());
                fbLoginManager.setLoginBehavior(fbLoginManager.getLoginBehavior());
                fbLoginManager.logInWithReadPermissions(this, Arrays.asList("public_profile"));
                break;
            case R.id.btn_google:
                facebookUserInfo = null;
                // Without a client the Google button does nothing.
                if (googleApiClient == null) return;
                // The result returns through onActivityResult under defaultCode.
                startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(googleApiClient), defaultCode);
                break;
            case R.id.btn_continue:
                // EmailRegisteredListener dismisses this loading dialog on success and on failure.
                showDialogLoading();
                // Asks whether the typed email already has an account. EmailRegisteredListener then opens
                // login or register.
                UserApi.loginFacebookEmailIsRegister(0, emailInput.getText().toString(), "Track_Home", new EmailRegisteredListener(this));
                break;
        }
    }

    /**
     * Fetches the Graph /me profile for the token, then continues with the token's user id whether
     * or not the profile arrived. When the response object is null, facebookUserInfo stays null
     * and sign-up later opens with no prefilled fields.
     */
    public void getLoginInfo(AccessToken accessToken) {
        final String userId = accessToken.getUserId();
        GraphRequest request = GraphRequest.newMeRequest(accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        if (object != null) {
                            facebookUserInfo = (FaceBookUserInfoBean) HouGardenHttpUtils.getBean(object.toString(), FaceBookUserInfoBean.class);
                        }
                        loginWithFacebook(userId);
                    }
                });
        Bundle parameters = new Bundle();
        // These fields map onto FaceBookUserInfoBean. SocialLoginListener later reads first_name,
        // last_name, email, name and picture.data.url from it.
        parameters.putString("fields", "id,name,picture,first_name,last_name,email");
        request.setParameters(parameters);
        request.executeAsync();

    }

    /**
     * Starts a provider login with a fixed provider name, and returns without a request when the
     * provider user id is empty.
     */
    private void loginWithFacebook(String providerUserId) {
        final String loginProvider = "facebook";
        if (TextUtils.isEmpty(providerUserId) || TextUtils.isEmpty(loginProvider)) return;
        // SocialLoginListener dismisses this dialog on failure or on an empty response. On the
        // token path it stays up until PropertyClaimListener dismisses it, or until claimProperty
        // closes the screen.
        showDialogLoading();
        // SocialLoginListener either claims the property with the returned token or opens
        // LoginFacebook to finish sign-up.
        UserApi.loginThree(0, loginProvider, providerUserId, new SocialLoginListener(this, loginProvider, providerUserId));
    }

    /**
     * 处理一下google的结果
     *
     * @param result 返回结果
     */
    private void handleGoogleSignInResult(GoogleSignInResult result) {
        // A null result returns before the revokeAccess call at the end.
        if (result == null) return;
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            // The Google profile goes into the same bean as Facebook data, so SocialLoginListener
            // prefills sign-up the same way for both.
            facebookUserInfo = new FaceBookUserInfoBean();
            facebookUserInfo.setEmail(acct.getEmail());
            facebookUserInfo.setFirst_name(acct.getFamilyName());
            facebookUserInfo.setLast_name(acct.getGivenName());
            facebookUserInfo.setName(acct.getDisplayName());
            // The photo URL can be null. In that case avatar stays unset and SocialLoginListener
            // leaves the picture null.
            if (acct.getPhotoUrl() != null) {
                facebookUserInfo.setAvatar(acct.getPhotoUrl().toString());
            }
            String userId = acct.getId();

            // Nothing is sent for an empty account id, and in that case no loading dialog is shown
            // either.
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty("google")) {
                showDialogLoading();
                UserApi.loginThree(0, "google", userId, new SocialLoginListener(this, "google", userId));
            }
        } else {
            // A failed sign-in only shows a dialog; the user can tap the Google button again.
            new DialogToast(PropertyInput.this, R.string.login_google_error).show();
        }
        // Runs after every non-null result, success or failure, so the app's Google grant is not
        // kept between attempts.
        Auth.GoogleSignInApi.revokeAccess(googleApiClient).setResultCallback(null);
    }

    @Override
    protected final void onStart() {
        super.onStart();
        // Connects each time the screen becomes visible; onStop disconnects only a client that is
        // connected.
        if (googleApiClient != null) googleApiClient.connect();
    }

    @Override
    protected final void onResume() {
        super.onResume();
        if (googleApiClient != null && googleApiClient.isConnected())
            googleApiClient.connect();
    }

    @Override
    protected final void onStop() {
        super.onStop();
        if (googleApiClient != null && googleApiClient.isConnected())
            googleApiClient.disconnect();
    }

    /**
     * Extras are added only when non-empty. A launch without an id therefore reaches initData with
     * a null propertyId and closes straight away.
     */
    public static void start(Context context, String id, String imageUrl, String trackType) {
        if (context == null) return;
        Intent starter = new Intent(context, PropertyInput.class);
        if (!TextUtils.isEmpty(imageUrl)) starter.putExtra("imageUrl", imageUrl);
        if (!TextUtils.isEmpty(trackType)) starter.putExtra("trackType", trackType);
        if (!TextUtils.isEmpty(id)) starter.putExtra("propertyId", id);
        context.startActivity(starter);
        // The vertical open animation pairs with the vertical close in playCloseAnim, and is used
        // only when the caller is a BaseActivity.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnimVertical();
        }
    }

    /**
     * 输入含@时才可点击
     */
    private void updateContinueButton() {
        // Example: "a@b" sets clickable true and alpha 1, while "abc" or an empty field sets
        // clickable false and alpha 0.3. Only the presence of "@" is checked, not the address
        // format.
        if (!TextUtils.isEmpty(emailInput.getText()) && emailInput.getText().toString().contains("@")) {
            continueButton.setClickable(true);
            continueButton.setAlpha(1f);
        } else {
            continueButton.setClickable(false);
            continueButton.setAlpha(0.3f);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, so the button state always matches the current text.
        updateContinueButton();
    }

    /**
     * 认领房子
     */
    void claimProperty() {
        // Without a track type no claim request is made. A MessageEvent carrying the property id
        // is posted for EventBus subscribers, and the screen closes.
        if (TextUtils.isEmpty(trackType)) {
            MessageEvent event = new MessageEvent<>();
            event.setCode(61);
            event.setData(propertyId);
            EventBus.getDefault().post(event);
            closeActivity();
            return;
        }
        // PropertyClaimListener reports the outcome. On failure it still closes the screen.
        HouseApi.propertyClaim(propertyId, trackType, new PropertyClaimListener(this));
    }


    /**
     * Handles the registered-email check. It expects a JSON body with a boolean "registered": true
     * opens PropertyLogin with the typed email, and false opens PropertyRegister, which also gets
     * the checkbox state. This screen finishes only after one of those starts.
     */
    static class EmailRegisteredListener implements HttpListener {
        final PropertyInput input;
        EmailRegisteredListener(PropertyInput input) {
            this.input = input;
        }

        @Override
        public void HttpFail(int requestCode) {
            input.dismissLoading();
        }

        @Override
        public void HttpSucceed(int requestCode, String response, Headers headers, Object object) {
            final PropertyInput input = this.input;
            input.dismissLoading();
            // An empty body just removes the loading dialog and leaves the user on this screen.
            if (TextUtils.isEmpty(response)) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getBoolean("registered")) {
                    PropertyLogin.start(input, PropertyInput.getEmailInput(input).getText().toString(), PropertyInput.getPropertyId(input), PropertyInput.getImageUrl(input), PropertyInput.getTrackType(input));
                } else {
                    PropertyRegister.start(input, PropertyInput.getEmailInput(input).getText().toString(), PropertyInput.getPropertyId(input), PropertyInput.getCheckBox(input).isChecked(), PropertyInput.getImageUrl(input), PropertyInput.getTrackType(input));
                }
                input.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the user-terms web page inside WebActivity when its span in the terms text is tapped.
     */
    static class TermsLinkSpan extends ClickableSpan {
        final PropertyInput input;
        TermsLinkSpan(PropertyInput input) {
            this.input = input;
        }

        @Override
        public void onClick(View widget) {
             WebActivity.start(input, UrlsConfig.URL_WAP("user-terms"), null);
        }
    }

    /**
     * Opens the privacy-policy web page the same way for its own span.
     */
    static class PrivacyLinkSpan extends ClickableSpan {
        final PropertyInput input;
        PrivacyLinkSpan(PropertyInput input) {
            this.input = input;
        }

        @Override
        public void onClick(View widget) {
            WebActivity.start(input, UrlsConfig.URL_WAP("privacy-policy"), null);
        }
    }

    /**
     * Reports a failed Google connection through both a toast and a dialog; sign-in is not retried
     * automatically.
     */
    static class GoogleConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
        final PropertyInput input;
        GoogleConnectionFailedListener(PropertyInput input) {
            this.input = input;
        }

        @Override
        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
            ToastUtil.show(R.string.login_google_error);
            new DialogToast(Objects.requireNonNull(input), R.string.login_google_error).show();
        }
    }

    /**
     * Receives the Facebook login outcome from callbackManager. Cancel is only logged. An error
     * logs out so the next attempt starts without a session. Success hands the token to
     * getLoginInfo.
     */
    static class FacebookLoginCallback implements FacebookCallback<LoginResult> {
        final PropertyInput input;
        FacebookLoginCallback(PropertyInput input) {
            this.input = input;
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

        @Override
        public void onSuccess(LoginResult loginResult) {
            final PropertyInput input = this.input;
            final AccessToken accessToken = loginResult.getAccessToken();
            input.getLoginInfo(accessToken);
        }
    }

    /**
     * Handles loginThree for both providers. An empty body means no account exists for this
     * provider id, so LoginFacebook opens prefilled from facebookUserInfo. Any non-empty body is
     * stored as the user token before claimProperty runs.
     */
    static class SocialLoginListener implements HttpListener {
        final PropertyInput input;
        final String loginProvider;
        final String providerUserId;
        SocialLoginListener(PropertyInput input, String loginProvider, String providerUserId) {
            this.input = input;
            this.loginProvider = loginProvider;
            this.providerUserId = providerUserId;
        }

        @Override
        public void HttpFail(int requestCode) {
            input.dismissLoading();
        }

        @Override
        public void HttpSucceed(int requestCode, String response, Headers headers, Object object) {
            final PropertyInput input = this.input;
            if (TextUtils.isEmpty(response)) {
                input.dismissLoading();
                String firstName = null;
                String lastName = null;
                String picture = null;
                String name = null;
                String email = null;
                // With a null profile, every prefill value stays null and sign-up opens empty
                // apart from the provider and its user id.
                if (PropertyInput.getFacebookUserInfo(input) != null) {
                    if (!TextUtils.isEmpty(PropertyInput.getFacebookUserInfo(input).getFirst_name())) {
                        firstName = PropertyInput.getFacebookUserInfo(input).getFirst_name();
                    }
                    if (!TextUtils.isEmpty(PropertyInput.getFacebookUserInfo(input).getLast_name())) {
                        lastName = PropertyInput.getFacebookUserInfo(input).getLast_name();
                    }
                    if (!TextUtils.isEmpty(PropertyInput.getFacebookUserInfo(input).getEmail())) {
                        email = PropertyInput.getFacebookUserInfo(input).getEmail();
                    }
                    // The Facebook picture URL wins. The Google avatar is used only when no
                    // Facebook URL is present; a Google profile never has picture set, so its
                    // avatar is what ends up here.
                    if (PropertyInput.getFacebookUserInfo(input).getPicture() != null && PropertyInput.getFacebookUserInfo(input).getPicture().getData() != null && !TextUtils.isEmpty(PropertyInput.getFacebookUserInfo(input).getPicture().getData().getUrl())) {
                        picture = PropertyInput.getFacebookUserInfo(input).getPicture().getData().getUrl();
                    }
                    if (TextUtils.isEmpty(picture) && !TextUtils.isEmpty(PropertyInput.getFacebookUserInfo(input).getAvatar())) {
                        picture = PropertyInput.getFacebookUserInfo(input).getAvatar();
                    }
                    if (!TextUtils.isEmpty(PropertyInput.getFacebookUserInfo(input).getName())) {
                        name = PropertyInput.getFacebookUserInfo(input).getName();
                    }
                }
                // Empty profile values are passed as null rather than as empty strings, because
                // each one is copied only after a non-empty check.
                LoginFacebook.start(input, loginProvider, providerUserId, firstName, lastName, picture, null, name, email, false);
            } else {
                // The loading dialog stays up here; PropertyClaimListener dismisses it once the
                // claim finishes.
                UserConfig.updateToken(response);
                input.claimProperty();
            }
        }
    }

    /**
     * Reports the claim outcome. Failure dismisses the loading dialog and closes the screen.
     * Success shows a toast, posts a MessageEvent with the property id, dismisses loading and
     * shows the track-succeed dialog.
     */
    static class PropertyClaimListener implements HttpListener {
        final PropertyInput input;
        PropertyClaimListener(PropertyInput input) {
            this.input = input;
        }

        @Override
        public void HttpFail(int requestCode) {
            final PropertyInput input = this.input;
            input.dismissLoading();
            input.closeActivity();
        }

        @Override
        public void HttpSucceed(int requestCode, String response, Headers headers, Object object) {
            final PropertyInput input = this.input;
            ToastUtil.show(R.string.succeed);
            MessageEvent event = new MessageEvent<>();
            event.setCode(53);
            event.setData(PropertyInput.getPropertyId(input));
            // Posted before the dialog opens, so subscribers see the claim even if the user never
            // closes the dialog.
            EventBus.getDefault().post(event);
            input.dismissLoading();

            // The dialog's close ends this screen.
            DialogPropertyTrackSucceed.newInstance(PropertyInput.getPropertyId(input)).setListener(
                    new CloseOrSearchListener(new PropertyInput.DialogCallback(input), 0)
            ).show(input.getSupportFragmentManager(), "property_succeed");
        }
    }
}
