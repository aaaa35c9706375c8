/*
 * Runs the account screens against a StubServer that records requests and keeps tables of users,
 * social links and sent mail. Each test launches a screen the way the app does, by calling a start
 * method or isLogin from a plain caller activity, and builds the screen from the captured intent.
 * next waits for the following started intent. Results are checked through UserConfig's stored
 * login, toasts, dialogs, and the server's requests and tables. setUp removes apiToken so every
 * test starts signed out.
 */
package com.obtalor.oneroof.ui_app.account;

import static com.obtalor.oneroof.SignedIn.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.facebook.AccessToken;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.gson.JsonObject;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.baseutils.utils.ConfigManager;
import com.obtalor.oneroof.SignedIn;
import com.obtalor.uikit.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;

import stubserver.StubServer;

/** The sign-in hub, email sign-in, registration, social sign-up and password screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private StubServer server;
    private Application app;
    /**
     * A plain activity used only to start screens from, so their intents can be captured.
     */
    private Activity caller;

    @Before
    public void setUp() {
        server = StubServer.start();
        UrlsConfig.setBaseServerHost(server.baseUrl(), server.socketUrl());
        app = RuntimeEnvironment.getApplication();
        // Removing the stored token leaves this test signed out, whatever an earlier test stored.
        ConfigManager.getInstance().remove("apiToken");
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The intent a start(...) of the app builds, started from another screen. */
    private Intent launched(java.util.function.Consumer<Activity> start) {
        // Runs the start call against caller and returns the intent it started, or null if it
        // started nothing.
        start.accept(caller);
        return shadowOf(caller).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Fails early if the intent targets a different screen, then builds and fully starts that
        // screen.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Intent next(Activity a) throws InterruptedException {
        // Peeks first so the wait does not consume the intent, then takes it; returns null if
        // nothing starts within the wait.
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The shown "check your email" dialog names the address. */
    private static boolean mailed(Activity a) {
        // Only dialogs that are still showing count.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && SignedIn.texts(d.getWindow().getDecorView()).contains("demo@example.com"));
    }

    private JsonObject user(String email) {
        // The users row with this email; orElseThrow fails the test right here if no such row
        // exists.
        return server.table("users").stream().filter(u -> email.equals(StubServer.str(u, "email"))).findFirst().orElseThrow();
    }

    /**
     * Signed out, isLogin starts the hub, whose two buttons open email sign-in and registration.
     * Google and Facebook results post their open ids, and an unknown id leads on to LoginFacebook
     * to finish sign-up.
     */
    @Test
    public void hubOpensEmailRegisterGoogleAndFacebook() throws Exception {
        // isLogin returns false and, as a side effect, starts the hub from the application, which
        // the next line picks up.
        assertFalse(UserConfig.isLogin(app, LoginActivity.class));
        LoginActivity hub = open(LoginActivity.class, shadowOf(app).getNextStartedActivity());
        hub.findViewById(R.id.btn_sign_in).performClick();
        assertEquals(LoginEmail.class.getName(), next(hub).getComponent().getClassName());
        hub.findViewById(R.id.btn_sign_up).performClick();
        assertEquals(Register1.class.getName(), next(hub).getComponent().getClassName());

        // Google: the sign-in result as the Google SDK returns it (the button itself needs the services meta-data the manifest lacks).
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g-42", null, "gina@example.com", "Gina Ho", "Gina", "Ho",
                null, Long.MAX_VALUE / 2000, "g-obf", new HashSet<>());
        shadowOf(hub).callOnActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        Intent create = next(hub);
        // The account's id is sent as openId; because the server does not know it, the next screen
        // is the sign-up finish with the email and first name passed on.
        assertEquals("g-42", server.requests("POST", "google").get(0).param("openId"));
        assertEquals(LoginFacebook.class.getName(), create.getComponent().getClassName());
        assertEquals("gina@example.com", create.getStringExtra("email"));
        assertEquals("Gina", create.getStringExtra("firstName"));

        // Facebook: the token a LoginResult carries; an unknown open id goes on to finish the sign-up.
        hub.getLoginInfo(new AccessToken("fb-token", "fb-app", "fb-7", null, null, null, null, null, null, null));
        // Waits for both the request and the next screen, since the screen starts only after the
        // answer arrives.
        idleUntil(() -> !server.requests("POST", "facebook").isEmpty() && shadowOf(hub).peekNextStartedActivity() != null);
        assertEquals("fb-7", server.requests("POST", "facebook").get(0).param("openId"));
        assertEquals("facebook", next(hub).getStringExtra("source"));
    }

    /** The result One Tap returns: a status and the credential (id, …, password, Google id token, …), as its SDK writes them. */
    private static Intent oneTap(String idToken) throws Exception {
        Intent data = new Intent();
        SafeParcelableSerializer.serializeToIntentExtra(Status.RESULT_SUCCESS, data, "status");
        // SignInCredential's constructor is not public, so the first declared one is opened by
        // reflection; the arguments must follow that constructor's order.
        java.lang.reflect.Constructor<?> c = SignInCredential.class.getDeclaredConstructors()[0];
        c.setAccessible(true);
        SafeParcelableSerializer.serializeToIntentExtra((SignInCredential) c.newInstance("gina@example.com", null, null, null, null, null, idToken, null, null), data, "sign_in_credential");
        return data;
    }

    /**
     * A cancelled One Tap result sends nothing and shows no error. An unknown token posts to
     * google/no-password and leads to the sign-up finish; once a social link for the token exists,
     * the same result signs in and closes the hub.
     */
    @Test
    public void oneTapTokenSignsInOrGoesOnToFinishSignUp() throws Exception {
        LoginActivity hub = open(LoginActivity.class, launched(c -> UserConfig.isLogin(c, LoginActivity.class)));
        shadowOf(hub).callOnActivityResult(2001, Activity.RESULT_CANCELED, new Intent()); // dismissed: no error, nothing sent
        assertFalse(ShadowToast.showedToast(app.getString(R.string.tips_error)));

        shadowOf(hub).callOnActivityResult(2001, Activity.RESULT_OK, oneTap("ot-1"));
        Intent create = next(hub);
        StubServer.Req sent = server.requests("POST", "google/no-password").get(0);
        assertEquals("ot-1", sent.param("token"));
        // The signup source sent for this path is OneTap_site.
        assertEquals("OneTap_site", sent.param("signupSource"));
        assertEquals(LoginFacebook.class.getName(), create.getComponent().getClassName());
        assertEquals("google", create.getStringExtra("source"));
        assertEquals("ot-1", create.getStringExtra("openId"));

        JsonObject link = new JsonObject();
        link.addProperty("source", "google");
        link.addProperty("open_id", "ot-2");
        link.addProperty("user_id", "1");
        // Links open id ot-2 to user 1, so the next token matches an existing account.
        server.insert("socials", link);
        shadowOf(hub).callOnActivityResult(2001, Activity.RESULT_OK, oneTap("ot-2"));
        idleUntil(hub::isFinishing);
        assertTrue(UserConfig.isLogin());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.login_succeed)));
        // Two posts in all, one per accepted result and none for the cancelled one.
        assertEquals(2, server.requests("POST", "google/no-password").size());
    }

    /**
     * Email sign-in stores the token and starts the hub; the hub then fetches user info once,
     * stores the login data, and finishes with a success toast.
     */
    @Test
    public void emailSignInStoresTokenAndHubLoadsUser() throws Exception {
        LoginEmail login = open(LoginEmail.class, launched(c -> LoginEmail.start(c, false, false)));
        type(login, R.id.inputEmail, "demo@example.com");
        type(login, R.id.inputPassword, "secret123");
        login.findViewById(R.id.buttonNext).performClick();
        Intent hubIntent = next(login);
        // The token is already stored before the hub is built, so isLogin holds here.
        assertTrue(UserConfig.isLogin());

        LoginActivity hub = open(LoginActivity.class, hubIntent);
        idleUntil(hub::isFinishing);
        assertTrue(hub.isFinishing());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.login_succeed)));
        // Exactly one user/info request, the one the hub sends.
        assertEquals(1, server.requests("GET", "user/info").size());
        assertEquals("Dana Reid", UserConfig.getLoginBean().getNickname());
    }

    /**
     * The sign-in button stays unclickable for an address without @ or an empty password. A wrong
     * password gets the server's message and no login, bad fields on Register2 and ForgotPass keep
     * their buttons off, and the counts at the end show nothing else was sent.
     */
    @Test
    public void wrongPasswordIsRefusedAndBadFieldsSendNothing() throws Exception {
        LoginEmail login = open(LoginEmail.class, launched(c -> LoginEmail.start(c, false, false)));
        View go = login.findViewById(R.id.buttonNext);
        type(login, R.id.inputEmail, "demo");
        type(login, R.id.inputPassword, "secret123");
        assertFalse(go.isClickable());
        type(login, R.id.inputEmail, "demo@example.com");
        type(login, R.id.inputPassword, "");
        assertFalse(go.isClickable());
        // A valid address with a non-empty password enables the button; the server judges the
        // password.
        type(login, R.id.inputPassword, "wrong");
        assertTrue(go.isClickable());
        go.performClick();
        idleUntil(() -> ShadowToast.showedToast("The email or password is incorrect."));
        assertTrue(ShadowToast.showedToast("The email or password is incorrect."));
        assertFalse(UserConfig.isLogin());
        // A refused sign-in starts no screen.
        assertNull(shadowOf(login).getNextStartedActivity());

        Register2 reg = open(Register2.class, launched(c -> Register2.start(c, "Ann", "Lee", null, false)));
        type(reg, R.id.et1, "ann@example.com");
        // With an address but an empty et2, which takes the password, the button stays off.
        assertFalse(reg.findViewById(R.id.nextButton).isClickable());
        ForgotPass forgot = open(ForgotPass.class, launched(c -> ForgotPass.start(c)));
        type(forgot, R.id.email_field, "ann.example.com");
        assertFalse(forgot.findViewById(R.id.next_button).isClickable());
        // Only the wrong-password sign-in reached the server.
        assertEquals(1, server.requests("POST", "token/self").size());
        assertTrue(server.requests("POST", "user").isEmpty() && server.requests("POST", "user/password/email/forgotten").isEmpty());
    }

    /**
     * Two registration steps create the user with source App_Registration and start the hub with
     * isFromRegister set. The value typed into editText_email ends up stored as first_name.
     */
    @Test
    public void registerInTwoStepsSignsTheNewUserIn() throws Exception {
        Register1 step1 = open(Register1.class, launched(c -> Register1.start(c, null, false)));
        type(step1, R.id.editText_email, "Ann");
        type(step1, R.id.edit_password, "Lee");
        step1.findViewById(R.id.imageView_next).performClick();
        Register2 step2 = open(Register2.class, next(step1));
        type(step2, R.id.et1, "ann@example.com");
        type(step2, R.id.et2, "pw12345");
        step2.findViewById(R.id.nextButton).performClick();
        Intent hub = next(step2);
        assertEquals(LoginActivity.class.getName(), hub.getComponent().getClassName());
        assertTrue(hub.getBooleanExtra("isFromRegister", false));
        assertTrue(UserConfig.isLogin());
        JsonObject u = user("ann@example.com");
        assertEquals("Ann", StubServer.str(u, "first_name"));
        assertEquals("App_Registration", StubServer.str(u, "signup_source"));
        assertEquals("pw12345", StubServer.str(u, "password"));
    }

    /**
     * An account with no password sends both email sign-in and registration for that address to
     * LoginFacebookPass to link it; registering an address whose account has a password gets the
     * server's refusal.
     */
    @Test
    public void registeredEmailGoesToMatchingScreen() throws Exception {
        JsonObject social = new JsonObject();
        social.addProperty("id", "777");
        social.addProperty("email", "sol@example.com");
        social.addProperty("first_name", "Sol");
        // Added straight to the users table with no password field, unlike the seeded user.
        server.table("users").add(social);
        // Email sign-in and registration with an account that has no password: link it instead.
        LoginEmail login = open(LoginEmail.class, launched(c -> LoginEmail.start(c, false, false)));
        type(login, R.id.inputEmail, "sol@example.com");
        // The password value does not matter here; the account having no password decides the
        // screen.
        type(login, R.id.inputPassword, "any");
        login.findViewById(R.id.buttonNext).performClick();
        Intent pass = next(login);
        assertEquals(LoginFacebookPass.class.getName(), pass.getComponent().getClassName());
        assertEquals("sol@example.com", pass.getStringExtra("email"));
        Register2 reg = open(Register2.class, launched(c -> Register2.start(c, "Sol", "", null, false)));
        type(reg, R.id.et1, "sol@example.com");
        type(reg, R.id.et2, "any");
        reg.findViewById(R.id.nextButton).performClick();
        assertEquals(LoginFacebookPass.class.getName(), next(reg).getComponent().getClassName());
        // Registration with an email that has a password is refused with the server's message.
        type(reg, R.id.et1, "demo@example.com");
        reg.findViewById(R.id.nextButton).performClick();
        idleUntil(() -> ShadowToast.showedToast("The email has already been taken."));
        assertTrue(ShadowToast.showedToast("The email has already been taken."));
        assertFalse(UserConfig.isLogin());
    }

    /**
     * With a null last name, the first name is sent as the account value when the account is
     * created.
     */
    @Test
    public void socialSignUpWithoutALastNameSendsTheFirstNameAsAccount() throws Exception {
        LoginFacebook confirm = open(LoginFacebook.class, launched(c -> LoginFacebook.start(c, "facebook", "fb-11",
                "Fay", null, null, null, "Fay", "fay@example.com", false)));
        confirm.findViewById(R.id.buttonNext).performClick();
        LoginFacebookCreate create = open(LoginFacebookCreate.class, next(confirm));
        create.findViewById(R.id.buttonCreate).performClick();
        idleUntil(() -> !server.requests("POST", "facebook/email").isEmpty());
        assertEquals("Fay", server.requests("POST", "facebook/email").get(0).param("account"));
    }

    /**
     * A new address goes through LoginFacebookCreate, which creates the account and sets its
     * facebook flag. A known address goes through LoginFacebookBinding, which takes that account's
     * password and links it with a PUT. Both routes sign in and start the hub.
     */
    @Test
    public void socialSignUpCreatesOrBindsAccount() throws Exception {
        LoginFacebook confirm = open(LoginFacebook.class, launched(c -> LoginFacebook.start(c, "facebook", "fb-9",
                "Fay", "Lo", null, null, "Fay Lo", "fay@example.com", false)));
        // The greeting uses the display name passed to start, not the first and last names.
        assertEquals("Hi Fay Lo, finish setting up your account.", ((TextView) confirm.findViewById(R.id.message)).getText().toString());
        confirm.findViewById(R.id.buttonNext).performClick();
        LoginFacebookCreate create = open(LoginFacebookCreate.class, next(confirm));
        assertEquals("Create an account for fay@example.com", ((TextView) create.findViewById(R.id.createTitle)).getText().toString());
        create.findViewById(R.id.buttonCreate).performClick();
        assertEquals(LoginActivity.class.getName(), next(create).getComponent().getClassName());
        assertTrue(UserConfig.isLogin());
        assertEquals("fb-9", server.requests("POST", "facebook/email").get(0).param("openId"));
        assertTrue(user("fay@example.com").get("facebook").getAsBoolean());

        // Signs out between the two runs so the second login is checked on its own.
        ConfigManager.getInstance().remove("apiToken");
        confirm = open(LoginFacebook.class, launched(c -> LoginFacebook.start(c, "facebook", "fb-10",
                "Dana", "Reid", null, null, "Dana Reid", "demo@example.com", false)));
        confirm.findViewById(R.id.buttonNext).performClick();
        LoginFacebookBinding bind = open(LoginFacebookBinding.class, next(confirm));
        // The seeded user's password binds the social id to that account.
        type(bind, R.id.et2, "secret123");
        bind.findViewById(R.id.nextButton).performClick();
        assertEquals(LoginActivity.class.getName(), next(bind).getComponent().getClassName());
        assertTrue(UserConfig.isLogin());
        assertEquals("fb-10", server.requests("PUT", "facebook/email").get(0).param("openId"));
        assertTrue(user("demo@example.com").get("facebook").getAsBoolean());
    }

    /**
     * On the link prompt, the forgot-password row mails a reset to the shown address, and the
     * reset text opens ForgotPass with that address passed along.
     */
    @Test
    public void linkPromptSendsResetMailOrOpensForgotPass() throws Exception {
        LoginFacebookPass pass = open(LoginFacebookPass.class, launched(c -> LoginFacebookPass.start(c, "demo@example.com", null, "DanaReid", false)));
        assertEquals("demo@example.com", ((TextView) pass.findViewById(R.id.textView_email)).getText().toString());
        pass.findViewById(R.id.layout_forgot_password).performClick();
        // The mail shows up as a row in the server's outbox table, which the wait watches.
        idleUntil(() -> !server.table("outbox").isEmpty());
        assertEquals("demo@example.com", StubServer.str(server.table("outbox").get(0), "to"));
        pass.findViewById(R.id.textView_reset).performClick();
        Intent forgot = next(pass);
        assertEquals(ForgotPass.class.getName(), forgot.getComponent().getClassName());
        assertEquals("demo@example.com", forgot.getStringExtra("email"));
    }

    /**
     * A Google result on the link prompt goes to LoginFacebook with the account's photo Uri passed
     * as the avatar string extra.
     */
    @Test
    public void googleSignUpFromLinkPromptCarriesThePhoto() throws Exception {
        LoginFacebookPass pass = open(LoginFacebookPass.class, launched(c -> LoginFacebookPass.start(c, "demo@example.com", null, "DanaReid", false)));
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g-43", null, "gina@example.com", "Gina Ho", "Gina", "Ho",
                android.net.Uri.parse("https://img.example/gina.png"), Long.MAX_VALUE / 2000, "g-obf", new HashSet<>());
        shadowOf(pass).callOnActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        Intent create = next(pass);
        assertEquals(LoginFacebook.class.getName(), create.getComponent().getClassName());
        assertEquals("https://img.example/gina.png", create.getStringExtra("avatar"));
    }

    /**
     * ForgotPass mails a key and shows a dialog naming the address; PasswordEmail with that key,
     * the address and a new password saves it and returns to the hub.
     */
    @Test
    public void forgottenPasswordIsResetFromTheMailedKey() throws Exception {
        ForgotPass forgot = open(ForgotPass.class, launched(c -> ForgotPass.start(c)));
        type(forgot, R.id.email_field, "demo@example.com");
        forgot.findViewById(R.id.next_button).performClick();
        idleUntil(() -> mailed(forgot));
        assertTrue(mailed(forgot));
        // The key is read from the first outbox row, the same value a mailed link would carry.
        String key = StubServer.str(server.table("outbox").get(0), "key");

        PasswordEmail reset = open(PasswordEmail.class, launched(c -> PasswordEmail.start(c, key)));
        type(reset, R.id.edit_E_mail, "demo@example.com");
        type(reset, R.id.edit_psd, "newpass1");
        reset.findViewById(R.id.textView_submit).performClick();
        assertEquals(LoginActivity.class.getName(), next(reset).getComponent().getClassName());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.succeed)));
        assertEquals("newpass1", StubServer.str(user("demo@example.com"), "password"));
    }

    /**
     * Seeds a verify mail with key vk-1; opening VerifyEmail with that key marks the user found by
     * the mail's address as verified and closes the screen.
     */
    @Test
    public void verifyEmailLinkMarksEmailVerified() throws Exception {
        JsonObject mail = new JsonObject();
        mail.addProperty("to", "sam@harbour.example");
        mail.addProperty("kind", "email_verify");
        mail.addProperty("key", "vk-1");
        mail.addProperty("user_id", "9301");
        server.insert("outbox", mail);
        VerifyEmail verify = open(VerifyEmail.class, launched(c -> VerifyEmail.start(c, "vk-1")));
        idleUntil(verify::isFinishing);
        assertTrue(verify.isFinishing());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.succeed)));
        assertTrue(user("sam@harbour.example").get("is_email_verified").getAsBoolean());
    }

    /**
     * A mismatched confirmation keeps submit off, and a click then shows a dialog and sends
     * nothing. Matching passwords save the new one and replace the stored token.
     */
    @Test
    public void changePasswordChecksConfirmationThenSaves() throws Exception {
        // Signs in the seeded user as a real login would, so ChangePass has a token to send.
        SignedIn.as(server);
        String oldToken = UserConfig.getToken();
        ChangePass change = open(ChangePass.class, new Intent(app, ChangePass.class));
        type(change, R.id.old_password_field, "secret123");
        type(change, R.id.new_password_field, "better99");
        type(change, R.id.confirm_password_field, "better98");
        assertFalse(change.findViewById(R.id.submit_button).isClickable());
        // performClick runs the listener even on a view that is not clickable, so this checks that
        // the listener itself refuses: a dialog shows and no PUT is sent.
        change.findViewById(R.id.submit_button).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(server.requests("PUT", "user/password").isEmpty());

        type(change, R.id.confirm_password_field, "better99");
        change.findViewById(R.id.submit_button).performClick();
        idleUntil(change::isFinishing);
        assertTrue(ShadowToast.showedToast(app.getString(R.string.succeed)));
        assertEquals("better99", StubServer.str(user("demo@example.com"), "password"));
        // The password change also replaces the stored token.
        assertFalse(oldToken.equals(UserConfig.getToken()));
    }
}
