package com.obtalor.oneroof.ui_app.news;

import static com.obtalor.oneroof.SignedIn.idleUntil;
import static com.obtalor.oneroof.SignedIn.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.oneroof.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Base64;

import stubserver.StubServer;

/** Reading an article (NewsDetails) and news by author (NewsList). */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    private StubServer server;
    private Activity host;

    @Before
    public void setUp() {
        server = StubServer.start();
        UrlsConfig.setBaseServerHost(server.baseUrl(), server.socketUrl());
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void articleShowsTitleAndHandsBodyToPageAndMissingOneCloses() throws InterruptedException {
        NewsDetails.start(host, "902");
        NewsDetails a = Robolectric.buildActivity(NewsDetails.class, shadowOf(host).getNextStartedActivity()).setup().get();
        WebView web = loaded(a);
        idleUntil(() -> texts(a.getWindow().getDecorView()).contains("First-home buyer checklist"));
        assertTrue(texts(a.getWindow().getDecorView()), texts(a.getWindow().getDecorView()).contains("Ten things to sort before your first open home."));
        String body = Base64.getEncoder().encodeToString("<p>Get pre-approval, set a budget, and read the LIM.</p>".getBytes());
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("javascript:setContentCard('" + body.replace("\n", "")));

        NewsDetails.start(host, "999");
        NewsDetails missing = Robolectric.buildActivity(NewsDetails.class, shadowOf(host).getNextStartedActivity()).setup().get();
        loaded(missing);
        idleUntil(missing::isFinishing);
        assertTrue(missing.isFinishing());
    }

    /** The article page (news.html) has loaded: Robolectric's WebView renders nothing, so its client is told as the WebView would. */
    static WebView loaded(Activity a) {
        WebView web = find(a.getWindow().getDecorView());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        return web;
    }

    static WebView find(android.view.View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            WebView w = find(((android.view.ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    @Test
    public void newsByAuthorListsOnlyTheirArticles() throws InterruptedException {
        NewsList.Companion.start(host, NewsList.SearchType.AUTHOR, "Advice Desk", "Advice Desk");
        NewsList list = Robolectric.buildActivity(NewsList.class, shadowOf(host).getNextStartedActivity()).setup().get();
        idleUntil(() -> texts(list.getWindow().getDecorView()).contains("First-home buyer checklist"));
        String s = texts(list.getWindow().getDecorView());
        assertTrue(s, s.contains("First-home buyer checklist"));
        assertFalse(s, s.contains("Auckland prices steady"));
        assertEquals("Advice Desk", server.requests("GET", "news").get(0).param("author"));
    }
}
