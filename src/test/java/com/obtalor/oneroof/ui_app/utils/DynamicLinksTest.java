/*
 * Checks how a web link reaches the app's screens. Each test builds DynamicLinksActivity with an
 * ACTION_VIEW intent and hands the intent it starts to a fresh MainActivity. It then waits until
 * MainActivity has posted the URL to the server's deeplink-trans route and inspects the activity
 * MainActivity starts next. The server is started per test, and its URLs go to UrlsConfig before
 * any activity is built. Some tests re-route deeplink-trans to a fixed reply or a 500 error to
 * reach the app's own routing. The main field is shared: follow() sets it and next() reads it, so
 * tests that build a second MainActivity must reassign it before calling next().
 */
package com.obtalor.oneroof.ui_app.utils;

import static com.obtalor.oneroof.SignedIn.idleUntil;
import static com.obtalor.oneroof.SignedIn.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.oneroof.activity.MainActivity;
import com.obtalor.baseutils.bean.MainSearchBean;
import com.obtalor.oneroof.ui_app.commercial.CommercialMain;
import com.obtalor.oneroof.ui_app.house.HouseDetails;
import com.obtalor.oneroof.ui_app.house.HouseListFuture;
import com.obtalor.oneroof.ui_app.location.SearchByLocation;
import com.obtalor.oneroof.ui_app.main.NewHomesConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubserver.StubServer;

/** The site's links as Android delivers them: DynamicLinksActivity → MainActivity → deeplink-trans → the screen of the link's type. */
@RunWith(RobolectricTestRunner.class)
public class DynamicLinksTest {
    private static final String SITE = "https://www.homes-portal.example";
    private StubServer server;
    /**
     * Latest MainActivity under test; next() pops intents from its shadow, so it must point at the
     * activity whose started screens are wanted.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // Started before UrlsConfig is set, because its base and socket URLs must be known before
        // any activity sends a request.
        server = StubServer.start();
        UrlsConfig.setBaseServerHost(server.baseUrl(), server.socketUrl());
    }

    @After
    public void tearDown() {
        // Stopped after every test so each test begins with an empty request log and default
        // routes.
        server.stop();
    }

    /** The next screen MainActivity starts, leaving out its first-run tips. */
    private Intent next() throws InterruptedException {
        Intent next;
        // Loops because MainActivity may start HelpTips screens around the real target: each pass
        // idles, then pops one started intent and skips it while its class name ends in HelpTips.
        // It returns null once nothing more was started.
        do {
            // The condition is never true, so this idles for as long as idleUntil allows and lets
            // pending work finish before the started intents are read.
            idleUntil(() -> false);
            next = shadowOf(main).getNextStartedActivity();
        } while (next != null && next.getComponent().getClassName().endsWith("HelpTips"));
        return next;
    }

    /** Opens the link, checks it reached deeplink-trans, and returns the screen started from MainActivity. */
    private Intent follow(String url) throws InterruptedException {
        // The entry activity must forward the link and finish at once; setup() runs it through
        // create, start and resume.
        DynamicLinksActivity entry = Robolectric.buildActivity(DynamicLinksActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup().get();
        assertTrue(entry.isFinishing());
        // Counted before MainActivity exists, so get(before) below is this link's request even
        // when an earlier follow() in the same test has already posted one.
        int before = server.requests("POST", "deeplink-trans").size();
        // MainActivity gets exactly the intent the entry activity started, as Android would
        // deliver it.
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(entry).getNextStartedActivity()).setup().get();
        idleUntil(() -> server.requests("POST", "deeplink-trans").size() > before);
        assertEquals(url, server.requests("POST", "deeplink-trans").get(before).param("url"));
        return next();
    }

    @Test
    public void aListingLinkOpensItsDetails() throws InterruptedException {
        Intent opened = follow(SITE + "/ponsonby-1001");
        assertEquals(HouseDetails.class.getName(), opened.getComponent().getClassName());
        // The number at the end of the path, ponsonby-1001, becomes the houseId extra "1001".
        assertEquals("1001", opened.getStringExtra("houseId"));
    }

    @Test
    public void aNewHomesLinkOpensOneLandingOnItsHubPage() throws InterruptedException {
        Intent opened = follow(SITE + "/new-homes");
        assertEquals(NewHomesConfig.class.getName(), opened.getComponent().getClassName());
        // Nothing is started after the landing, so the link opens only one NewHomesConfig.
        assertNull(shadowOf(main).getNextStartedActivity());
        server.clearRequests(); // the home tab behind has asked for its own hub page
        NewHomesConfig landing = Robolectric.buildActivity(NewHomesConfig.class, opened).setup().get();
        idleUntil(() -> texts(landing.getWindow().getDecorView()).contains("Featured builders"));
        assertTrue(texts(landing.getWindow().getDecorView()).contains("Discover apartments & terraces"));
        // get(0) is the landing's own hub-page request, because the log was cleared just before it
        // was built.
        assertEquals("a-t", server.requests("GET", "hub-page").get(0).param("slug"));
    }

    @Test
    public void theMainScreensNewHomesLinksOpenTheNewHomesLanding() throws InterruptedException {
        // This reply makes the link come back as an intent with linkType homesNewHomes; that
        // intent is then fed to a second MainActivity, which opens NewHomesConfig.
        server.route("POST", "deeplink-trans", r -> Map.of("type", "main-new-homes"));
        Intent newHomes = follow(SITE + "/new-homes");
        assertEquals("homesNewHomes", newHomes.getStringExtra("linkType"));
        main = Robolectric.buildActivity(MainActivity.class, newHomes).setup().get();
        assertEquals(NewHomesConfig.class.getName(), next().getComponent().getClassName());

        server.route("POST", "deeplink-trans", r -> { throw StubServer.error(500, "Server error"); }); // the app's own routing
        Intent developments = follow(SITE + "/new-homes");
        // The app's own routing gives a different linkType, new_developments_main, for the same
        // URL, yet both paths end at NewHomesConfig.
        assertEquals("new_developments_main", developments.getStringExtra("linkType"));
        main = Robolectric.buildActivity(MainActivity.class, developments).setup().get();
        assertEquals(NewHomesConfig.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void aHouseAndLandLinkOpensItsLanding() throws InterruptedException {
        Intent opened = follow(SITE + "/new-homes/house-and-land");
        assertEquals(NewHomesConfig.class.getName(), opened.getComponent().getClassName());
        // Cleared so that get(0) below is the landing's request and not the home tab's.
        server.clearRequests();
        NewHomesConfig landing = Robolectric.buildActivity(NewHomesConfig.class, opened).setup().get();
        // Both the builders text and the premium request are awaited, since they arrive from
        // separate requests.
        idleUntil(() -> texts(landing.getWindow().getDecorView()).contains("Builders for your section") && !server.requests("GET", "houses/homepage/premium").isEmpty());
        assertEquals("h-l", server.requests("GET", "hub-page").get(0).param("slug"));
        assertEquals("1", server.requests("GET", "houses/homepage/premium").get(0).param("isLandHome")); // its featured house-and-land projects
    }

    @Test
    public void commercialAndSearchLinksOpenTheirScreens() throws InterruptedException {
        Intent lease = follow(SITE + "/commercial/commercial-property-for-lease");
        assertEquals(CommercialMain.class.getName(), lease.getComponent().getClassName());
        assertEquals("6", lease.getStringExtra("typeId"));
        Intent rent = follow(SITE + "/search/houses-for-rent/suburb_ponsonby-101");
        assertEquals(HouseListFuture.class.getName(), rent.getComponent().getClassName());
        MainSearchBean bean = (MainSearchBean) rent.getSerializableExtra("bean");
        // Both values are joined so a failure shows them together: type 5 and area 101, the number
        // that ends suburb_ponsonby-101.
        assertEquals("5 101", bean.getTypeId() + " " + bean.getList().get(0).getAreaId());
    }

    @Test
    public void anOldSearchLinkIsConvertedToTheAppsSearch() throws InterruptedException {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Opens MainActivity with the houseListBuy type, the title and the old URL directly,
        // without going through DynamicLinksActivity.
        MainActivity.start(host, "houseListBuy", "ponsonby", SITE + "/search/residential/ponsonby?bedrooms=3"); // as a notification opens it
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The old URL is converted through the server's house/transfer/url2filter route, so the
        // list is checked only after that request has been sent.
        idleUntil(() -> !server.requests("GET", "house/transfer/url2filter").isEmpty());
        Intent list = next();
        assertEquals(HouseListFuture.class.getName(), list.getComponent().getClassName());
        MainSearchBean bean = (MainSearchBean) list.getSerializableExtra("bean");
        // Type id, first area id and filter string joined: 1, 101 and bern_3.
        assertEquals("1 101 bern_3", bean.getTypeId() + " " + bean.getList().get(0).getAreaId() + " " + bean.getFilter());
    }

    @Test
    public void anUndecodedUnknownOrEmptyLinkOpensThroughTheAppsOwnRouting() throws InterruptedException {
        String rent = SITE + "/rent";
        server.route("POST", "deeplink-trans", r -> { throw StubServer.error(500, "Server error"); });
        // With deeplink-trans failing, the app maps /rent to SearchByLocation by itself.
        assertEquals(SearchByLocation.class.getName(), follow(rent).getComponent().getClassName());
        server.route("POST", "deeplink-trans", r -> Map.of("type", "main-rent", "value", Map.of("id", "1")));
        // A main-rent reply with value id 1 leads to the same screen.
        assertEquals(SearchByLocation.class.getName(), follow(rent).getComponent().getClassName());
        server.route("POST", "deeplink-trans", r -> Map.of("type", "house"));
        // A reply of type house with no value still opens the listing; houseId 1002 comes from the
        // link's path.
        Intent opened = follow(SITE + "/ponsonby-1002");
        assertEquals(HouseDetails.class.getName(), opened.getComponent().getClassName());
        assertEquals("1002", opened.getStringExtra("houseId"));
    }
}
