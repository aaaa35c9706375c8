/*
 * Exercises two entry points into the profile area: the OneSignal open handler that routes a
 * tapped push, and the Facebook and Google account links on the profile screens. The push test
 * builds the SDK's opened result by hand and follows the payload into MainActivity's intent extra,
 * both with no splash and while StartActivity's splash is up. The linking test signs a user in and
 * replays each SDK's login result through callOnActivityResult. It then checks the stub's PUT and
 * DELETE requests and the user row along with the row labels.
 */
package com.obtalor.oneroof.ui_app.profile;

import static com.obtalor.oneroof.SignedIn.idleUntil;
import static com.obtalor.oneroof.SignedIn.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginClient;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.oneroof.SignedIn;
import com.obtalor.oneroof.activity.MainActivity;
import com.obtalor.oneroof.receiver.NotificationOpenedHandler;
import com.obtalor.oneroof.ui_app.house.HouseDetails;
import com.obtalor.oneroof.ui_app.utils.StartActivity;
import com.obtalor.uikit.R;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenedResult;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import stubserver.StubServer;

/** A tapped push opened through the OneSignal open handler; linking Facebook and Google from the profile. */
@RunWith(RobolectricTestRunner.class)
public class LinkAndPushTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() {
        server = StubServer.start();
        UrlsConfig.setBaseServerHost(server.baseUrl(), server.socketUrl());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Logs out before stopping the server, so the sign-in made by SignedIn.as does not reach
        // the next test in the same process.
        UserConfig.exitLogin();
        server.stop();
    }

    /** What the OneSignal SDK hands its open handler for a tapped notification with this data. */
    private static OSNotificationOpenedResult tapped(String data) throws Exception {
        // Only the additional data and an Opened action are set; the handler routes on the JSON
        // alone.
        return new OSNotificationOpenedResult(new OSNotification.OSNotificationBuilder().setAdditionalData(new JSONObject(data)).build(),
                new OSNotificationAction(OSNotificationAction.ActionType.Opened, null));
    }

    @Test
    public void aTappedPushOpensItsScreenOrWaitsForTheSplash() throws Exception {
        // object names the screen, objectId the house, and pushId the id reported back to
        // push-callback.
        String data = "{\"pushId\":\"88\",\"object\":\"house\",\"objectId\":\"1003\"}";
        // With no splash up, the handler starts MainActivity at once, carrying the raw JSON as its
        // payload extra.
        new NotificationOpenedHandler().notificationOpened(tapped(data));
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(data, main.getStringExtra("payload"));
        // Creating MainActivity with that intent is what opens the house screen and reports the
        // push.
        MainActivity a = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(HouseDetails.class.getName(), opened.getComponent().getClassName());
        idleUntil(() -> !server.requests("GET", "push-callback/88").isEmpty());
        // Exactly one callback: opening the push must not report it twice.
        assertEquals(1, server.requests("GET", "push-callback/88").size());

        // Tapped while the splash is up: the payload waits for the splash, which hands it to MainActivity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // The launcher intent makes StartActivity run as the splash.
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
        // Cleared so the assertNull below sees only what the second tap starts.
        shadowOf(app).clearNextStartedActivities();
        new NotificationOpenedHandler().notificationOpened(tapped(data));
        // While the splash is up the handler starts nothing itself.
        assertNull(shadowOf(app).getNextStartedActivity());
        // Three seconds of main-looper time lets the splash finish, and it then starts
        // MainActivity with the waiting payload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        main = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(data, main.getStringExtra("payload"));
    }

    @Test
    public void linkedFacebookAndGoogleShowAsLinkedAndThenDisconnect() throws Exception {
        SignedIn.as(server);
        UserProfile p = Robolectric.buildActivity(UserProfile.class, new Intent(app, UserProfile.class)).setup().get();
        // Waits until the dialog shown while the profile loads has closed.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        p.findViewById(R.id.layout_user_profile_info).performClick();
        UserProfileInfo info = Robolectric.buildActivity(UserProfileInfo.class, shadowOf(p).getNextStartedActivity()).setup().get();
        View screen = info.getWindow().getDecorView();
        assertTrue(texts(screen).contains("Connect your Facebook account\n"));

        // The Facebook SDK's answer to its login: a token result under the login request code.
        AccessToken token = new AccessToken("fb-token", "fb-app", "fb-55", Set.of("public_profile"), null, null, null, null, null, null);
        // The request only needs to be well formed; the token inside the result is what the screen
        // reads.
        LoginClient.Request request = new LoginClient.Request(LoginBehavior.NATIVE_WITH_FALLBACK, Set.of("public_profile"),
                DefaultAudience.FRIENDS, "rerequest", "fb-app", "auth-1");
        Intent result = new Intent().putExtra("com.facebook.LoginFragment:Result", LoginClient.Result.createTokenResult(request, token));
        // Delivered under the Facebook SDK's login request code so the SDK's callback registered
        // by the screen receives it.
        shadowOf(info).callOnActivityResult(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(), Activity.RESULT_OK, result);
        idleUntil(() -> texts(screen).contains("Facebook connected\n"));
        // The Facebook user id from the token, fb-55, is sent as openId, and the stub marks the
        // user row as linked.
        assertEquals("fb-55", server.requests("PUT", "facebook").get(0).param("openId"));
        assertTrue(server.table("users").get(0).get("facebook").getAsBoolean());
        assertTrue(texts(screen).contains("Disconnect\n"));

        // The row now disconnects.
        info.findViewById(R.id.ll_facebook_content).performClick();
        idleUntil(() -> texts(screen).contains("Connect your Facebook account\n"));
        assertEquals(1, server.requests("DELETE", "facebook").size());

        // Google from "Manage social accounts": the Google SDK's sign-in result links it, then the row disconnects.
        p.findViewById(R.id.layout_manage_social_accounts).performClick();
        ManageSocial social = Robolectric.buildActivity(ManageSocial.class, shadowOf(p).getNextStartedActivity()).setup().get();
        View row = social.getWindow().getDecorView();
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g-42", null, "dana@gmail.example", "Dana Reid", "Dana", "Reid",
                null, Long.MAX_VALUE / 2000, "g-obf", new HashSet<>());
        // ManageSocial takes the signed-in account from the result intent under
        // googleSignInAccount, delivered here with request code 0.
        shadowOf(social).callOnActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        idleUntil(() -> texts(row).contains("Disconnect Google\n"));
        // The Google account id g-42 goes to the server as openId.
        assertEquals("g-42", server.requests("PUT", "google").get(0).param("openId"));
        // Once Google is linked, the same action view disconnects it.
        social.findViewById(R.id.item_profile_action).performClick();
        idleUntil(() -> texts(row).contains("Connect\n"));
        assertEquals(1, server.requests("DELETE", "google").size());
    }
}
