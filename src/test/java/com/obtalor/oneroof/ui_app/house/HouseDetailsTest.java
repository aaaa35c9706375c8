package com.obtalor.oneroof.ui_app.house;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.oneroof.R;

import java.util.function.BooleanSupplier;

import okhttp3.Headers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** A listing's page (HouseDetails) and the jobs that start from it. */
@RunWith(RobolectricTestRunner.class)
public class HouseDetailsTest {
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

    static void idleUntil(BooleanSupplier c) throws InterruptedException {
        for (int i = 0; i < 50 && !c.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs the seeded user in as the login screens do (token/self, then the stored token). */
    static void signIn() throws InterruptedException {
        String[] body = new String[1];
        UserApi.login(0, "demo@example.com", "secret123", new HttpListener() {
            @Override public void HttpFail(int code) { body[0] = ""; }
            @Override public void HttpSucceed(int code, String json, Headers h, Object o) { body[0] = json; }
        });
        idleUntil(() -> body[0] != null);
        UserConfig.updateToken(body[0]);
        assertTrue(UserConfig.isLogin());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    HouseDetails open(String id) throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HouseDetails.start(host, id);
        Intent i = shadowOf(host).getNextStartedActivity();
        HouseDetails a = Robolectric.buildActivity(HouseDetails.class, i).setup().get();
        idleUntil(() -> text(a, R.id.house_details_price_bold).length() > 0);
        return a;
    }

    @Test
    public void showsListingFromServer() throws InterruptedException {
        HouseDetails a = open("1001");
        assertEquals("$1,450,000", text(a, R.id.house_details_price_bold));
        assertTrue(text(a, R.id.house_details_address).contains("8 Summer Street"));
        assertFalse(server.requests("GET", "house/1001").isEmpty());
    }
}
