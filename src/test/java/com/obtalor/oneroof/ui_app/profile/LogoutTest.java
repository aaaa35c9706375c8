/*
 * Signs a user in against the stub server, logs out from UserProfile, and checks both sides. The
 * app clears its login and returns to MainActivity, and the server refuses the token the app held.
 * Finally, the login gate isLogin(context, LoginActivity.class) returns false and starts
 * LoginActivity once no user is signed in.
 */
package com.obtalor.oneroof.ui_app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.oneroof.SignedIn;
import com.obtalor.oneroof.activity.MainActivity;
import com.obtalor.oneroof.ui_app.account.LoginActivity;
import com.obtalor.uikit.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;

import stubserver.StubServer;

/** Log out from the profile screen: the server forgets the token and the login gate opens the sign-in hub again. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
        UrlsConfig.setBaseServerHost(server.baseUrl(), server.socketUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void logOutForgetsTokenAndGateSendsToLogin() throws Exception {
        SignedIn.as(server);
        // Read before logging out, since afterwards the app no longer counts as signed in.
        String token = UserConfig.getToken();
        UserProfile profile = Robolectric.buildActivity(UserProfile.class, new Intent().setClassName("x", UserProfile.class.getName())).setup().get();
        profile.findViewById(R.id.layout_log_out).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        // The local logout is immediate; the server call is only awaited below.
        assertFalse(UserConfig.isLogin());
        SignedIn.idleUntil(() -> !server.requests("GET", "token/logout").isEmpty());
        // The logout request must carry the token the user held, not some other one.
        assertEquals(token, server.requests("GET", "token/logout").get(0).token);

        // Calls the stub directly, outside the app's client, to prove the old token now gets 401.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/v2.6/user/info").openConnection();
        c.setRequestProperty("Authorization", "Bearer " + token);
        assertEquals(401, c.getResponseCode());

        // Besides returning false, the gate starts LoginActivity from the profile.
        assertFalse(UserConfig.isLogin(profile, LoginActivity.class));
        assertEquals(LoginActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }
}
