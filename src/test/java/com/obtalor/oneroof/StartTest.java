/*
 * Robolectric tests of the app's start. They cover the launcher splash opening MainActivity, the
 * bottom buttons switching tabs, links and push payloads in the MainActivity intent opening their
 * screens, and the splash refreshing, dropping or keeping a stored login. Each test gets a fresh
 * StubServer whose address is handed to UrlsConfig before any activity is built. Assertions read
 * the requests the server recorded, by method and path, after idleUntil has waited for them to
 * arrive.
 */
package com.obtalor.oneroof;

import static com.obtalor.oneroof.SignedIn.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.oneroof.activity.MainActivity;
import com.obtalor.oneroof.fragment.MainJourney;
import com.obtalor.oneroof.fragment.MainMessage;
import com.obtalor.oneroof.fragment.MainNews;
import com.obtalor.oneroof.fragment.MainProfile;
import com.obtalor.oneroof.fragment.MainSaved;
import com.obtalor.oneroof.ui_app.house.HouseDetails;
import com.obtalor.oneroof.ui_app.main.MainHomePoly;
import com.obtalor.oneroof.ui_app.main.MainHomeProperty;
import com.obtalor.oneroof.ui_app.utils.StartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import stubserver.StubServer;

/**
 * The launcher opens the splash, which after its timer opens MainActivity on the home tab.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The login test replaces this with a new server after stopping it, so tearDown always stops
     * the one that is running.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
        // This points UrlsConfig at this server before any screen is built, so URLs made through
        // UrlsConfig.URL_GET reach it.
        UrlsConfig.setBaseServerHost(server.baseUrl(), server.socketUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * This is the intent the launcher sends; every test that starts StartActivity reuses it.
     */
    static Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        return intent;
    }

    @Test
    public void launcherReachesHomeTab() throws InterruptedException {
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launcherIntent()).setup().get();
        assertTrue(MyApplication.getInstance().starting);
        // This advances the looper clock three seconds without waiting in real time, which is long
        // enough for the splash timer to start MainActivity and finish the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent next = shadowOf(start).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());

        // MainActivity is built from the intent the splash started, as the system would do.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The three start-up requests come back on background threads in any order, so the test
        // waits for all of them before inspecting the home fragment.
        idleUntil(() -> !server.requests("GET", "app/update").isEmpty()
                && !server.requests("GET", "enum/homepage-link").isEmpty()
                && !server.requests("GET", "launch/coordinates").isEmpty());

        Fragment home = main.getSupportFragmentManager().findFragmentByTag("mainSearch");
        assertTrue(home instanceof MainHomePoly);
        assertTrue(home.isVisible());
        assertFalse(server.requests("GET", "app/update").isEmpty());
        assertFalse(server.requests("GET", "enum/homepage-link").isEmpty());
        // without a location permission the start is located by its IP address
        assertEquals(1, server.requests("GET", "enum/ip-to-locations").size());
        assertEquals("-36.8485", server.requests("GET", "launch/coordinates").get(0).param("lat"));
        assertEquals("174.7633", server.requests("GET", "launch/coordinates").get(0).param("lng"));
    }

    /**
     * This returns the class of the first visible fragment in the manager's list, or null when
     * none is visible. The assertion it feeds depends on only one tab being visible at a time.
     */
    private static Class<?> visibleTab(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment.getClass();
            }
        }
        return null;
    }

    @Test
    public void eachBottomButtonShowsItsOwnTab() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // buttons and tabs are parallel arrays: the button at index i must show the fragment at
        // index i. Home comes last, so returning to the first tab after visiting the others is
        // checked too.
        int[] buttons = {R.id.main_saved, R.id.main_journey, R.id.main_news, R.id.main_profile,
                R.id.main_messages, R.id.main_property, R.id.main_home};
        Class<?>[] tabs = {MainSaved.class, MainJourney.class, MainNews.class, MainProfile.class,
                MainMessage.class, MainHomeProperty.class, MainHomePoly.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // A condition that never holds makes idleUntil run its full five seconds, so the
            // fragment transaction and any requests it starts can settle.
            idleUntil(() -> false);
            assertEquals(tabs[i], visibleTab(main));
        }
    }

    @Test
    public void linksAndPushPayloadsOpenTheirScreen() throws InterruptedException {
        // A link names its target by linkType and linkId. For a house, HouseDetails is started
        // during setup, so the intent can be read with no idling.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("linkType", "house").putExtra("linkId", "1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(HouseDetails.class.getName(), opened.getComponent().getClassName());

        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("payload", "{\"pushId\":\"77\",\"object\":\"house\",\"objectId\":\"1002\"}");
        main = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        opened = shadowOf(main).getNextStartedActivity();
        assertEquals(HouseDetails.class.getName(), opened.getComponent().getClassName());
        idleUntil(() -> !server.requests("GET", "push-callback/77").isEmpty());
        assertEquals(1, server.requests("GET", "push-callback/77").size());
    }

    @Test
    public void theSplashRefreshesTheLoginDropsARefusedOneAndKeepsItWhenOffline() throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put("username", "demo@example.com");
        form.put("password", "secret123");
        String[] answer = new String[1];
        // Sign-in goes through the app's own HouGardenHttpUtils. HttpFail does nothing, so a
        // failed sign-in leaves answer[0] null once the five-second wait runs out.
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("token/self"), 0, form, new HttpListener() {
            @Override
            public void HttpFail(int code) {
            }

            @Override
            public void HttpSucceed(int code, String response, Headers headers, Object bean) {
                answer[0] = response;
            }
        });
        idleUntil(() -> answer[0] != null);
        UserConfig.updateToken(answer[0]);
        // This is the token just after sign-in. The splash must replace it through token/refresh,
        // so the wait ends when the stored token differs.
        String signedIn = UserConfig.getToken();
        Robolectric.buildActivity(StartActivity.class, launcherIntent()).setup();
        idleUntil(() -> !signedIn.equals(UserConfig.getToken()));
        assertTrue(UserConfig.isLogin());
        assertEquals(1, server.requests("POST", "token/refresh").size());

        // This stored login has a refresh_token the server refuses, so the splash must clear the
        // login rather than keep it.
        UserConfig.updateToken("{\"token\":\"old\",\"refresh_token\":\"bad\"}");
        Robolectric.buildActivity(StartActivity.class, launcherIntent()).setup();
        idleUntil(() -> !UserConfig.isLogin());
        assertFalse("a refused refresh logs out", UserConfig.isLogin());

        // With the server stopped the refresh fails on the network. The full wait gives that
        // failure time to come back before the token is checked to be unchanged.
        server.stop();
        UserConfig.updateToken("{\"token\":\"t2\",\"refresh_token\":\"r2\"}");
        Robolectric.buildActivity(StartActivity.class, launcherIntent()).setup();
        idleUntil(() -> false);
        assertEquals("a network failure keeps the login", "t2", UserConfig.getToken());
        // A new server is started only so tearDown has one to stop; nothing later in this test
        // uses it.
        server = StubServer.start();
    }
}
