package com.obtalor.oneroof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.oneroof.activity.MainActivity;
import com.obtalor.oneroof.ui_app.main.MainHomePoly;
import com.obtalor.oneroof.ui_app.utils.StartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;

/**
 * The launcher opens the splash, which after its timer opens MainActivity on the home tab.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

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

    static Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        return intent;
    }

    /** Runs the main looper until the condition holds or about five seconds pass. */
    static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherReachesHomeTab() throws InterruptedException {
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launcherIntent()).setup().get();
        assertTrue(MyApplication.getInstance().starting);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent next = shadowOf(start).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idleUntil(() -> !server.requests("GET", "app/update").isEmpty()
                && !server.requests("GET", "enum/homepage-link").isEmpty());

        Fragment home = main.getSupportFragmentManager().findFragmentByTag("mainSearch");
        assertTrue(home instanceof MainHomePoly);
        assertTrue(home.isVisible());
        assertFalse(server.requests("GET", "app/update").isEmpty());
        assertFalse(server.requests("GET", "enum/homepage-link").isEmpty());
    }
}
