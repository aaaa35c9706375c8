/*
 * Checks the agent, commercial and news landings that MainActivity shows after a web link is
 * followed. setUp seeds the server: it makes agent 301 premium and adds listing 1090, a copy of
 * listing 1001 with type 2 and a new street. It also blanks the two commercial selector keys kept
 * in ConfigManager. open replays the whole start-up chain. The launcher StartActivity runs first,
 * then a MainActivity, then DynamicLinksActivity with the link, then two more MainActivity starts,
 * taking each intent with startedMain. It then clears the request log and waits for the expected
 * landing fragment. The tests read the laid-out screen with screen, click rows and buttons with
 * tapFirst and tap, and assert on the intents started and on the query parameters logged by the
 * server.
 */
package com.obtalor.oneroof.ui_app.main;

import static com.obtalor.oneroof.SignedIn.idleUntil;
import static com.obtalor.oneroof.SignedIn.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.obtalor.baseutils.bean.MainSearchBean;
import com.obtalor.baseutils.dialog.DialogWheel;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.baseutils.utils.ConfigManager;
import com.obtalor.oneroof.activity.MainActivity;
import com.obtalor.oneroof.ui_app.agent.AgentSearch;
import com.obtalor.oneroof.ui_app.house.HouseListFuture;
import com.obtalor.oneroof.ui_app.news.NewsDetails;
import com.obtalor.oneroof.ui_app.news.NewsList;
import com.obtalor.oneroof.ui_app.utils.DynamicLinksActivity;
import com.obtalor.oneroof.ui_app.utils.StartActivity;
import com.obtalor.uikit.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.StubServer;

/** The agent, commercial and news landings, which the site's links open in MainActivity after a launcher start. */
@RunWith(RobolectricTestRunner.class)
public class LandingFragmentsTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
        UrlsConfig.setBaseServerHost(server.baseUrl(), server.socketUrl());
        // Only premium agents are listed on the agent landing, so this flag is what puts agent 301
        // on screen.
        server.find("agents", "301").addProperty("premium", true);
        // deepCopy leaves listing 1001 untouched; the copy gets its own id 1090 and type_id "2", a
        // type the commercial landing asks for ("2,6").
        JsonObject shop = server.find("listings", "1001").deepCopy();
        shop.addProperty("id", "1090");
        shop.addProperty("type_id", "2");
        shop.addProperty("street", "9 Trade Lane");
        server.table("listings").add(shop);
        // ConfigManager values outlive a test, so both selector keys are reset; the selector test
        // then writes its own values.
        for (String k : new String[] {"home_commercial_type_id", "home_commercial_suburb_type_id"}) ConfigManager.getInstance().putString(k, ""); // kept across tests
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The link host; open appends the landing's path to it.
     */
    private static final String SITE = "https://www.homes-portal.example";

    /** Starts the app from its launcher, follows the link as Android delivers it, and gives the MainActivity that shows the landing. */
    private MainActivity open(String path, Class<? extends Fragment> landing) throws InterruptedException {
        StartActivity start = Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Advances the main looper's clock three seconds, so StartActivity's timed work runs and
        // starts the first MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Robolectric.buildActivity(MainActivity.class, startedMain()).setup();
        // The link arrives as ACTION_VIEW with SITE plus the path, as Android would deliver a
        // tapped web link.
        Robolectric.buildActivity(DynamicLinksActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(SITE + path))).setup();
        Robolectric.buildActivity(MainActivity.class, startedMain()).setup(); // resolves the link through deeplink-trans
        // The log is cleared so later counts include only the landing's own requests; for example,
        // leaseRegionLoads() == 1 would otherwise also count start-up calls.
        server.clearRequests();
        // This third MainActivity is the one that ends up showing the landing, so it is the one
        // returned.
        MainActivity a = Robolectric.buildActivity(MainActivity.class, startedMain()).setup().get();
        // Fragments attach asynchronously, so this waits until one is visible and then requires it
        // to be exactly the expected landing class.
        idleUntil(() -> shown(a) != null);
        assertEquals(landing, shown(a).getClass());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the first-run tips
        return a;
    }

    /** The next MainActivity started, once it has been. */
    private static Intent startedMain() throws InterruptedException {
        // A one-element array lets the lambda store its find, since captured locals must be
        // effectively final.
        Intent[] main = new Intent[1];
        idleUntil(() -> {
            // Drains the started-activity queue, skipping intents for other activities, and stops
            // at the first MainActivity, so later intents stay queued for the next call.
            for (Intent i; main[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                if (MainActivity.class.getName().equals(i.getComponent().getClassName())) main[0] = i;
            return main[0] != null;
        });
        return main[0];
    }

    /** The fragment MainActivity shows. */
    private static Fragment shown(MainActivity a) {
        // Returns the first visible fragment, or null while none is; open waits on this being
        // non-null.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f.isVisible()) return f;
        return null;
    }

    private static View view(MainActivity a, int id) {
        // requireView throws if the shown fragment has no view yet, so callers run only after open
        // has found a visible landing.
        return shown(a).requireView().findViewById(id);
    }

    private static String screen(Activity a) {
        View root = a.getWindow().getDecorView();
        // Measures and lays out the whole window at exactly 1080 by 6000 pixels, so lists bind
        // rows far below a phone-sized screen before texts reads them.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
        return texts(root);
    }

    /** Clicks the first row of a list and gives the activity it started. */
    private static Intent tapFirst(MainActivity a, int list) {
        ((RecyclerView) view(a, list)).getChildAt(0).performClick();
        // Returns the intent the row click started, or null if it started none.
        return shadowOf(a).getNextStartedActivity();
    }

    private static Intent tap(MainActivity a, int id) {
        view(a, id).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // debounced clicks reach their consumer through the main looper
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void agentLandingShowsPremiumAgentsAndHomeNewsAndLeadsOn() throws InterruptedException {
        MainActivity a = open("/find-an-agent", MainHomeAgent.class);
        // Featured agents and news arrive in separate replies, so the test waits for both before
        // reading the screen once.
        idleUntil(() -> screen(a).contains("Sam Carter") && screen(a).contains("Auckland prices steady in June"));
        String s = screen(a);
        assertTrue(s, s.contains("Sam Carter") && s.contains("Auckland prices steady in June"));
        // A non-premium agent and a news item the landing does not show must be absent.
        assertFalse(s, s.contains("Priya Shah") || s.contains("Rents ease in Grey Lynn"));
        // The agent list is requested with isPremium=1, matching the flag set in setUp.
        assertEquals("1", server.requests("GET", "agents").get(0).param("isPremium"));
        // The first featured agent opens a link whose data contains agent/301, not an explicit
        // activity.
        assertTrue(tapFirst(a, R.id.recyclerViewFeaturedAgents).getDataString().contains("agent/301"));
        Intent news = tapFirst(a, R.id.recyclerViewNews);
        assertEquals(NewsDetails.class.getName(), news.getComponent().getClassName());
        // The first news row opens NewsDetails with the article id 901 under "newId".
        assertEquals("901", news.getStringExtra("newId"));
        assertEquals(AgentSearch.class.getName(), tap(a, R.id.btnFindAgent).getComponent().getClassName());
        assertEquals(NewsList.class.getName(), tap(a, R.id.btnSeeAll).getComponent().getClassName());
    }

    @Test
    public void commercialLandingShowsListingsRegionsAndTypesAndLeadsOn() throws InterruptedException {
        MainActivity a = open("/commercial", MainHomeCommercial.class);
        idleUntil(() -> screen(a).contains("9 Trade Lane") && screen(a).contains("Auckland") && screen(a).contains("Office"));
        String s = screen(a);
        assertTrue(s, s.contains("9 Trade Lane") && s.contains("Auckland") && s.contains("Office"));
        // The two section headings, one by region and one by type, are plain text here because
        // both selectors still hold their default type.
        assertTrue(s, s.contains("Explore all commercial for sale ↓ by region") && s.contains("Explore all commercial for sale ↓ by type"));
        assertFalse(s, s.contains("8 Summer Street"));
        // Premium listings are asked for with typeId "2,6", which is how listing 1090 (type 2)
        // gets onto the landing while listing 1001's street does not.
        assertEquals("2,6", server.requests("GET", "houses/homepage/premium").get(0).param("typeId"));
        assertEquals("1090", tapFirst(a, R.id.home_commercial_listing_list).getStringExtra("houseId"));
        // A region row passes a MainSearchBean under "bean" with the region's title and typeId
        // "2".
        MainSearchBean region = (MainSearchBean) tapFirst(a, R.id.home_commercial_suburb_list).getSerializableExtra("bean");
        assertEquals("Auckland", region.getTitle());
        assertEquals("2", region.getTypeId());
        Intent type = tapFirst(a, R.id.home_commercial_type_list);
        assertEquals(HouseListFuture.class.getName(), type.getComponent().getClassName());
        // A type row opens HouseListFuture with the filter "ptn_20" in its bean.
        assertEquals("ptn_20", ((MainSearchBean) type.getSerializableExtra("bean")).getFilter());
    }

    @Test
    public void commercialSelectorsKeepTheirOwnStoredTypeAndHideEmptySections() throws InterruptedException {
        // Each selector reads its own key: the listing type selector is given type 4 and the
        // region selector type 6.
        ConfigManager.getInstance().putString("home_commercial_type_id", "4");
        ConfigManager.getInstance().putString("home_commercial_suburb_type_id", "6");
        MainActivity a = open("/commercial", MainHomeCommercial.class);
        // The region counts must be loaded exactly once with typeId 6, taken from the region
        // selector's own key.
        idleUntil(() -> !server.requests("GET", "enum/type/2").isEmpty() && leaseRegionLoads() == 1);
        assertEquals(1, leaseRegionLoads());
        idleUntil(() -> view(a, R.id.home_commercial_title_suburb).getVisibility() == View.GONE);
        assertEquals(View.GONE, view(a, R.id.home_commercial_title_suburb).getVisibility()); // no lease listing: no region has a count

        // The type selector is a ClickableSpan inside this text; clicking its first span opens a
        // DialogWheel.
        TextView typeView = (TextView) view(a, R.id.home_commercial_type_view);
        ((Spanned) typeView.getText()).getSpans(0, typeView.length(), ClickableSpan.class)[0].onClick(typeView);
        DialogWheel wheel = (DialogWheel) ShadowDialog.getLatestDialog();
        // Wheel item 1 is confirmed, which switches the listing selector to type 6; the test waits
        // for the enum/type/6 request it triggers.
        wheel.getWheelView().setCurrentItem(1);
        wheel.confirm();
        idleUntil(() -> !server.requests("GET", "enum/type/6").isEmpty());
        assertTrue(typeView.getText().toString().contains("commercial for lease"));
        // Only the listing selector's key changes to "6", while the region count still shows one
        // load, so changing one selector does not reload the other.
        assertEquals("6", ConfigManager.getInstance().loadString("home_commercial_type_id"));
        assertEquals(1, leaseRegionLoads()); // the region selector kept its own choice
    }

    /** The region counts asked for with the stored lease type; the home tab behind asks for type 1. */
    private long leaseRegionLoads() {
        // Counts only the locations-count requests whose typeId is "6", since other requests with
        // type 1 are logged as well.
        return server.requests("GET", "enum/locations-count").stream().filter(r -> "6".equals(r.param("typeId"))).count();
    }

    @Test
    public void newsLandingRendersTheNewsHubPageAndStopsRefreshing() throws InterruptedException {
        MainActivity a = open("/news", MainHomeNews.class);
        idleUntil(() -> screen(a).contains("Rents ease in Grey Lynn"));
        String s = screen(a);
        assertTrue(s, s.contains("Property news") && s.contains("Auckland prices steady in June"));
        assertFalse(s, s.contains("First-home buyer checklist")); // an advice article, not on the market tab
        // After the page loads, the pull-to-refresh spinner must have stopped.
        assertFalse(refreshing(a));
        // Tapping the new developments card leads to a second hub-page request for slug "news",
        // bringing the count from 1 to 2.
        view(a, R.id.cardNewDevelopments).performClick();
        idleUntil(() -> newsPageLoads() == 2);
        assertEquals(2, newsPageLoads());

        // The route makes every hub-page request fail with 404; open clears the log, so exactly
        // one failed load is expected, and the spinner must still stop.
        server.route("GET", "hub-page", r -> { throw StubServer.error(404, "The page was not found."); }); // the spinner still stops
        MainActivity b = open("/news", MainHomeNews.class);
        idleUntil(() -> !refreshing(b));
        assertEquals(1, newsPageLoads());
        assertFalse(refreshing(b));
    }

    private long newsPageLoads() {
        // Counts hub-page requests for slug "news" only, since other landings ask the same
        // endpoint for other slugs.
        return server.requests("GET", "hub-page").stream().filter(r -> "news".equals(r.param("slug"))).count();
    }

    private static boolean refreshing(MainActivity a) {
        // Reads the refresh state of the SwipeRefreshLayout in the shown landing.
        return ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) view(a, R.id.refreshLayout)).isRefreshing();
    }
}
