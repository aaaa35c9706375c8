/*
 * Builds NewsDetails for article 77 and drives its UnlockLoginView: setData with the article's
 * details, then a listener that records the unlock. The confirm button stays unclickable for text
 * without an @ and becomes clickable for a valid address. Clicking it posts to the prospect route,
 * and the test waits for the listener to fire. Afterwards the gate has no children, and the
 * request carries the email and signupSource "article-77". The UUID that UserSetUtils holds must
 * equal the one the server stored for the new prospect.
 */
package com.obtalor.oneroof.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.obtalor.baseutils.model.UserSetUtils;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.oneroof.SignedIn;
import com.obtalor.oneroof.ui_app.news.NewsDetails;
import com.obtalor.uikit.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The gate over a login-only article. NewsDetails shows it once its web page has loaded, which
 * Robolectric's WebView never reports: the test calls setData as NewsDetails does then.
 */
@RunWith(RobolectricTestRunner.class)
public class UnlockLoginViewTest {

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
    public void emailUnlocksArticle() throws Exception {
        NewsDetails news = Robolectric.buildActivity(NewsDetails.class,
                new Intent().setClassName("x", NewsDetails.class.getName()).putExtra("newId", "77")).setup().get();
        UnlockLoginView gate = news.findViewById(R.id.login_popup);
        // A one-element array, because the lambda cannot assign a local boolean.
        boolean[] unlocked = {false};
        gate.setData("article", "Property", "77");
        // The listener is a Kotlin function type, so the lambda must return Unit.INSTANCE.
        gate.setListener(() -> { unlocked[0] = true; return kotlin.Unit.INSTANCE; });
        assertEquals("Unlock this free article", ((TextView) gate.findViewById(R.id.tv_title)).getText().toString());
        TextView confirm = gate.findViewById(R.id.btn_confirm);
        ((EditText) gate.findViewById(R.id.edt_email)).setText("reader.example.com");
        assertFalse(confirm.isClickable());
        ((EditText) gate.findViewById(R.id.edt_email)).setText("reader@example.com");
        assertTrue(confirm.isClickable());
        confirm.performClick();
        SignedIn.idleUntil(() -> unlocked[0]);
        assertTrue(unlocked[0]);
        assertEquals(0, gate.getChildCount());
        StubServer.Req sent = server.requests("POST", "prospect").get(0);
        assertEquals("reader@example.com", sent.param("email"));
        // The source joins setData's type "article" with its id "77".
        assertEquals("article-77", sent.param("signupSource"));
        assertEquals(StubServer.str(server.table("prospects").get(0), "uuid"), UserSetUtils.getUUID());
    }
}
