/*
 * Runs the news screens under Robolectric against a new StubServer for each test. Each screen is
 * started from a bare host activity and then built from the intent the host captured.
 * Robolectric's WebView renders nothing, so loaded() finds the page's WebView and calls its
 * client's onPageFinished by hand. After that, the screen pushes content into the page through
 * javascript: URLs, which the tests read back with getLastLoadedUrl. Results from NewsCategory
 * reach NewsList through receiveResult. One test reads the bundled asset pages directly.
 */
package com.obtalor.oneroof.ui_app.news;

import static com.obtalor.oneroof.SignedIn.idleUntil;
import static com.obtalor.oneroof.SignedIn.texts;
import static com.obtalor.oneroof.fragment.MainNewsTest.laidOut;
import static com.obtalor.oneroof.fragment.MainNewsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.oneroof.R;
import com.obtalor.oneroof.ui_app.utils.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import stubserver.StubServer;

/** Reading an article (NewsDetails), news by author (NewsList) and by category (NewsCategory). */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    private StubServer server;
    /**
     * The host is a bare activity used only to start screens; each started intent is built into a
     * real activity with buildActivity.
     */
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
        // Before any article arrives, the screen loads the bundled news.html asset into its
        // WebView.
        assertEquals("file:///android_asset/news/news.html", shadowOf(find(a.getWindow().getDecorView())).getLastLoadedUrl());
        // Calling loaded() signals that the page is ready; the article's title, summary and body
        // are expected to appear only after that.
        WebView web = loaded(a);
        idleUntil(() -> texts(a.getWindow().getDecorView()).contains("First-home buyer checklist"));
        assertTrue(texts(a.getWindow().getDecorView()), texts(a.getWindow().getDecorView()).contains("Ten things to sort before your first open home."));
        // the body's page sits right under the title, in a page that scrolls; Robolectric's WebView
        // draws nothing, so it is given the height of a long article
        web.setMinimumHeight(2000);
        web.requestLayout();
        View title = a.findViewById(R.id.article_title), area = a.findViewById(R.id.web_container);
        idleUntil(() -> area.getHeight() > 0);
        int[] t = new int[2], b = new int[2];
        title.getLocationOnScreen(t);
        area.getLocationOnScreen(b);
        // The body area must start at or below the title's bottom edge and within the window's
        // height.
        assertTrue(b[1] + " under " + t[1], b[1] >= t[1] + title.getHeight() && b[1] < a.getWindow().getDecorView().getHeight());
        assertTrue(area.getWidth() > 0 && area.getHeight() >= 2000);
        boolean scrolls = false;
        // The loop walks up from the body area through each View parent and notes whether any of
        // them can still scroll down.
        for (View v = area; v.getParent() instanceof View; v = (View) v.getParent()) scrolls |= v.canScrollVertically(1);
        assertTrue(scrolls);
        String body = Base64.getEncoder().encodeToString("<p>Get pre-approval, set a budget, and read the LIM.</p>".getBytes());
        // The page receives the article HTML Base64-encoded as the first argument of
        // setContentCard. Only a prefix is compared, so any later arguments do not affect the
        // check.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("javascript:setContentCard('" + body.replace("\n", "")));

        // The server holds no article "999", and the screen closes itself once its page has
        // loaded.
        NewsDetails.start(host, "999");
        NewsDetails missing = Robolectric.buildActivity(NewsDetails.class, shadowOf(host).getNextStartedActivity()).setup().get();
        loaded(missing);
        idleUntil(missing::isFinishing);
        assertTrue(missing.isFinishing());
    }

    /** The pages the app loads from its assets are in the apk, with ECharts beside them, and define what their callers call. */
    @Test
    public void assetPagesDefineTheFunctionsTheirCallersCall() throws IOException {
        String news = asset("news/news.html"), charts = asset("news/charts.html"), echart = asset("js/echart.html");
        // These are functions the page defines so that the app can call into it.
        for (String f : new String[] {"setDevice(", "setContentCard(", "response("})
            assertTrue(f, news.contains("function " + f));
        // These are calls the page makes back through its "app" bridge.
        for (String f : new String[] {"webviewDone(", "jumpDetail(", "request(", "viewImages(", "playVideo(", "openNbs(", "toast("})
            assertTrue(f, news.contains("app." + f));
        for (String f : new String[] {"setDevice(", "setChartsOptions(", "setPieOptions(", "setCharts("})
            assertTrue(f, charts.contains("function " + f));
        for (String f : new String[] {"installChartsForOptions(", "installCustomChartsForOptions("})
            assertTrue(f, echart.contains("function " + f));
        // Both chart pages load echarts.min.js by a relative path, and that path differs with each
        // page's folder.
        assertTrue(charts.contains("src=\"../js/echarts.min.js\"") && echart.contains("src=\"echarts.min.js\""));
        // The bundled ECharts script must contain this exact version string.
        assertTrue(asset("js/echarts.min.js").contains("\"5.3.1\""));
    }

    private static String asset(String path) throws IOException {
        // Reads the asset as UTF-8 from the application's assets; try-with-resources closes the
        // stream even when the read fails.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void thePagesSuburbToolGetsNearbySuburbsAndTheSeriesSignsUp() throws Exception {
        // This test runs as a signed-in user; the sign-up at the end depends on that.
        com.obtalor.oneroof.SignedIn.as(server);
        NewsDetails.start(host, "901");
        NewsDetails a = Robolectric.buildActivity(NewsDetails.class, shadowOf(host).getNextStartedActivity()).setup().get();
        WebView web = loaded(a);
        idleUntil(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:setContentCard(")); // the article is in the page
        // The object the screen registered under "callBackFormJs" is invoked by reflection, in the
        // same way the page's script would call it.
        Object bridge = shadowOf(web).getJavascriptInterface("callBackFormJs");
        bridge.getClass().getMethod("request", String.class, String.class).invoke(bridge, "priceInteractiveSuburb", "101");
        String[] answer = new String[1];
        // Each polled URL is stored, so the one that finally matches can be split below.
        idleUntil(() -> (answer[0] = shadowOf(web).getLastLoadedUrl()).startsWith("javascript:response('priceInteractiveSuburb'"));
        // Splitting on single quotes puts the Base64 payload at index 3 and the echoed argument at
        // index 5. For example, "javascript:response('priceInteractiveSuburb','W3s...','101')"
        // gives the parts "javascript:response(", the request name, ",", the payload, ",", "101"
        // and ")".
        String[] parts = answer[0].split("'");
        // The MIME decoder also accepts a payload that contains line breaks.
        String json = new String(Base64.getMimeDecoder().decode(parts[3]));
        // The nearby suburbs of "101" start with "102" at distance "0.9" and include "103".
        assertTrue(json, json.startsWith("[{\"id\":\"102\"") && json.contains("\"distance\":\"0.9\"") && json.contains("\"id\":\"103\""));
        assertEquals("101", parts[5]);

        a.findViewById(R.id.first_home_buyer).performClick(); // signed in: the series is added to the user's sign-ups
        // The test waits until the server's user "1" has a non-empty signup_sources array.
        idleUntil(() -> server.find("users", "1").has("signup_sources") && server.find("users", "1").getAsJsonArray("signup_sources").size() > 0);
        assertEquals(WebActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("[\"FHB_Series\"]", server.find("users", "1").get("signup_sources").toString());
    }

    @Test
    public void videoArticleWithoutOverseasLinkPlaysItsOtherLink() throws InterruptedException {
        // The server's stored article 903 is changed before the screen opens: it gets a video that
        // has only a "china" link and is flagged as a video.
        JsonObject n = server.find("news", "903"), video = new JsonObject();
        video.addProperty("china", "https://video.example/903.mp4");
        n.add("video", video);
        n.addProperty("isVideo", true);
        NewsDetails.start(host, "903");
        NewsDetails a = Robolectric.buildActivity(NewsDetails.class, shadowOf(host).getNextStartedActivity()).setup().get();
        loaded(a);
        idleUntil(() -> texts(a.getWindow().getDecorView()).contains("Rents ease in Grey Lynn"));
        View play = a.findViewById(R.id.play_video);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The web screen receives that only link as its "url" extra.
        assertEquals("https://video.example/903.mp4", web.getStringExtra("url"));
    }

    /** The article page (news.html) has loaded: Robolectric's WebView renders nothing, so its client is told as the WebView would. */
    static WebView loaded(Activity a) {
        WebView web = find(a.getWindow().getDecorView());
        // The client is given the last URL the WebView loaded, so it sees the same page it was
        // asked to show.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        return web;
    }

    static WebView find(android.view.View v) {
        // The view tree is searched depth-first in child order; the first WebView found is
        // returned, or null if the tree has none.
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
        // A category article must not appear in the author's list, and the author's name is sent
        // as the "author" parameter.
        assertFalse(s, s.contains("Auckland prices steady"));
        assertEquals("Advice Desk", server.requests("GET", "news").get(0).param("author"));
    }

    /** NewsList's category button opens NewsCategory for a result, as the app does; the categories come from news/category. */
    private NewsCategory categories(NewsList list) throws InterruptedException {
        // The toolbar's right-hand image starts the category screen for a result; the test waits
        // until that start is recorded.
        list.findViewById(R.id.toolbar_common_img_right).performClick();
        idleUntil(() -> shadowOf(list).peekNextStartedActivityForResult() != null);
        NewsCategory c = Robolectric.buildActivity(NewsCategory.class, shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        // The category rows are laid out before being read, and "guides" appearing shows that the
        // categories have loaded.
        idleUntil(() -> texts(laidOut(c.findViewById(R.id.recyclerView))).contains("guides"));
        return c;
    }

    private NewsList marketList() {
        // The list opens on category id "11", labelled "market".
        NewsList.Companion.start(host, NewsList.SearchType.CATEGORY, "11", "market");
        return Robolectric.buildActivity(NewsList.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void pickingACategoryShowsItsArticlesInTheList() throws InterruptedException {
        NewsList list = marketList();
        idleUntil(() -> texts(list.getWindow().getDecorView()).contains("Rents ease in Grey Lynn"));
        NewsCategory c = categories(list);
        String s = texts(c.findViewById(R.id.recyclerView));
        assertTrue(s, s.contains("market") && s.contains("advice") && s.contains("calculators"));
        row(c.findViewById(R.id.recyclerView), "advice").performClick();
        assertTrue(c.isFinishing());
        // The category screen's result is delivered to the list against the intent it was started
        // with.
        shadowOf(list).receiveResult(c.getIntent(), shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        idleUntil(() -> texts(list.getWindow().getDecorView()).contains("First-home buyer checklist"));
        assertFalse(texts(list.getWindow().getDecorView()).contains("Rents ease in Grey Lynn"));
        // The first news request loaded "market"; the second one, at index 1, asks for category
        // "12", the one picked as "advice".
        assertEquals("12", server.requests("GET", "news").get(1).param("category"));
    }

    @Test
    public void categoryLinksOpenHubPageOrWebAndSearchReturnsKeyword() throws InterruptedException {
        NewsList list = marketList();
        NewsCategory c = categories(list);
        row(c.findViewById(R.id.recyclerView), "guides").performClick(); // link .../h/guides: the hub page, shown in the list screen
        // A guides link is returned as a hub-page search instead of opening a web page.
        assertEquals(NewsList.SearchType.HUBPAGE, shadowOf(c).getResultIntent().getSerializableExtra("searchType"));
        shadowOf(list).receiveResult(c.getIntent(), 59, shadowOf(c).getResultIntent());
        idleUntil(() -> texts(list.getWindow().getDecorView()).contains("Buying guide"));
        // The list screen then loads the hub page for the slug "guides".
        assertTrue(server.requests("GET", "hub-page").stream().anyMatch(r -> "guides".equals(r.param("slug"))));

        NewsCategory web = categories(list);
        // A link that is not a hub page opens WebActivity with that URL in its extras.
        row(web.findViewById(R.id.recyclerView), "calculators").performClick(); // any other link: the web view
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getExtras().toString().contains("https://www.listings.example/calculators"));

        ((EditText) web.findViewById(R.id.main_search_TextView)).setText("rents");
        // A typed keyword closes the category screen and returns a keyword search carrying that
        // text.
        web.findViewById(R.id.btn_search).performClick();
        idleUntil(web::isFinishing);
        assertEquals(NewsList.SearchType.KEYWORD, shadowOf(web).getResultIntent().getSerializableExtra("searchType"));
        assertEquals("rents", shadowOf(web).getResultIntent().getStringExtra("searchValue"));
    }
}
