/*
 * Each test starts a fresh StubServer, points UrlsConfig at it, and drives the in-app browser
 * under Robolectric, either as WebActivity or as the WebFragment page of the news tab. The page's
 * bridge objects are looked up on the shadow WebView by the names the page uses ("callBackFormJs",
 * "onClick") and called directly. The main looper is then idled before the test reads the started
 * activity or the requested orientation.
 */
package com.obtalor.oneroof.ui_app.utils;

import static com.obtalor.oneroof.SignedIn.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.oneroof.R;
import com.obtalor.oneroof.fragment.MainNews;
import com.obtalor.oneroof.fragment.MainNewsTest;
import com.obtalor.oneroof.ui_app.house.HouseDetails;
import com.obtalor.oneroof.ui_app.news.NewsDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Base64;

import stubserver.StubServer;

/** The in-app browser: the page it opens and its JS bridge (callBackFormJs) as the page calls it. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * A new server is made for each test in setUp and stopped in tearDown, so no recorded request
     * or table change carries over to the next test.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
        // The hosts must be switched before any screen is built, so that every request the screens
        // in the test make reaches this server.
        UrlsConfig.setBaseServerHost(server.baseUrl(), server.socketUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Searches the view tree depth first for the first WebView, testing a view before its children
     * and the children in index order. It returns null when the tree holds no WebView.
     */
    static WebView web(android.view.View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            WebView w = web(((android.view.ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    @Test
    public void pageLoadsAndItsJumpToAnArticleOpensTheArticle() {
        // WebActivity.start only fires an intent. The test takes that intent back from the
        // application's shadow and builds the activity from it, so the URL and title extras arrive
        // just as the app sends them.
        WebActivity.start("https://www.example.com/form", "Form");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WebActivity a = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView web = web(a.getWindow().getDecorView());
        assertEquals("https://www.example.com/form", shadowOf(web).getLastLoadedUrl());

        WebActivity.JavaScriptInterface js = (WebActivity.JavaScriptInterface) shadowOf(web).getJavascriptInterface("callBackFormJs");
        // jump takes the Base64 of a JSON object. Type newsDetail with id 901 must open
        // NewsDetails with "901" as the newId extra.
        js.jump(Base64.getEncoder().encodeToString("{\"type\":\"newsDetail\",\"id\":\"901\",\"url\":\"https://www.example.com/news/901\"}".getBytes()));
        // Idling runs anything the bridge call posted to the main thread before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsDetails.class.getName(), next.getComponent().getClassName());
        assertEquals("901", next.getStringExtra("newId"));
    }

    @Test
    public void fullscreenCalledFromThePageTurnsToLandscape() throws InterruptedException {
        WebActivity.start("https://www.example.com/video", "Video");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WebActivity a = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebActivity.JsObject js = (WebActivity.JsObject) shadowOf(web(a.getWindow().getDecorView())).getJavascriptInterface("onClick");
        // Holds whatever the bridge thread throws, because an exception on another thread does not
        // fail the test by itself. The assertNull below reports it with its text.
        Throwable[] thrown = new Throwable[1];
        Thread bridge = new Thread(() -> { // the page's calls arrive on the WebView's bridge thread
            try { js.fullscreen(); } catch (Throwable t) { thrown[0] = t; }
        });
        bridge.start();
        bridge.join();
        // Work posted from the bridge thread to the main looper runs only here, so the orientation
        // is read after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(String.valueOf(thrown[0]), thrown[0]);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
    }

    @Test
    public void newsLinkTabShowsItsPageWhoseJumpOpensAListing() throws InterruptedException {
        MainNews news = MainNewsTest.newsTab();
        ViewPager pager = news.getView().findViewById(R.id.main_home_pager);
        // The pager's adapter is filled later, so the test waits for all three pages before
        // choosing the third.
        idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        pager.setCurrentItem(2); // calculators: a category with a web link
        // The WebFragment appears among the child fragments only once the pager has shown its
        // page, so the test waits for it.
        idleUntil(() -> news.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof WebFragment));
        WebView web = web(news.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof WebFragment).findFirst().get().getView());
        assertEquals("https://www.listings.example/calculators", shadowOf(web).getLastLoadedUrl());

        WebFragment.JavaScriptInterface js = (WebFragment.JavaScriptInterface) shadowOf(web).getJavascriptInterface("callBackFormJs");
        // Type houseDetail with id 1001 must start HouseDetails from the news tab's activity, with
        // "1001" as the houseId extra.
        js.jump(Base64.getEncoder().encodeToString("{\"type\":\"houseDetail\",\"id\":\"1001\",\"url\":\"https://www.example.com/1001\"}".getBytes()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(news.getActivity()).getNextStartedActivity();
        assertEquals(HouseDetails.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("houseId"));
    }
}
