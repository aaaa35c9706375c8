/*
 * Each test starts a StubServer, builds MainActivity or HubPageActivity under Robolectric and
 * waits with idleUntil until the screen shows what the server serves. It then checks the visible
 * texts, views, toasts and started intents, and the requests the server recorded. Local state (the
 * signed-in user, the saved search history, ConfigManager keys) is set before the screen is built,
 * so the first load already sees it. homeTab and find are helpers that several tests share, and
 * most checks match substrings of texts(view).
 */
package com.obtalor.oneroof.view;

import static com.obtalor.oneroof.SignedIn.idleUntil;
import static com.obtalor.oneroof.SignedIn.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obtalor.baseutils.bean.MainSearchBean;
import com.obtalor.baseutils.db.SearchAreaDb;
import com.obtalor.baseutils.db.SearchHistoryDbUtils;
import com.obtalor.baseutils.db.SearchHistoryNewUtils;
import com.obtalor.baseutils.dialog.DialogWheel;
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout;
import com.obtalor.oneroof.SignedIn;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.oneroof.activity.DynamicLinkUtils;
import com.obtalor.oneroof.activity.MainActivity;
import com.obtalor.oneroof.ui_app.location.SearchSuburbNew;
import com.obtalor.oneroof.ui_app.main.HubPageActivity;
import com.obtalor.uikit.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import stubserver.StubServer;

/** The home tab and hub pages: HubPageView renders the sections of hub-page?slug= through the HubPage* views. */
@RunWith(RobolectricTestRunner.class)
public class HubPageViewTest {
    /**
     * A new server is made for each test, so request counts such as server.requests(...).size()
     * cover only that test.
     */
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

    /**
     * Builds a bare Activity only to call MainActivity.start, then builds MainActivity from the
     * intent that call fired. It returns the fragment tagged "mainSearch", or null when no
     * fragment carries that tag.
     */
    static Fragment homeTab() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        MainActivity.start(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        return main.getSupportFragmentManager().findFragmentByTag("mainSearch");
    }

    @Test
    public void homeTabShowsTheSectionsOfAppHub() throws InterruptedException {
        Fragment home = homeTab();
        // The wait covers text from several sections and the featured logo view, not only the
        // first to appear, so the assertions below do not race the loads that finish later.
        idleUntil(() -> texts(home.getView()).contains("Auckland prices steady") && texts(home.getView()).contains("Buying guide")
                && texts(home.getView()).contains("Homes you might like") && home.getView().findViewById(R.id.item_show_logo3) != null);
        String s = texts(home.getView());
        for (String t : new String[] {"Find your next home", "Featured listings", "Explore by region", "Latest news", "Market", "Auckland prices steady in June", "Buying guide"})
            assertTrue(t + " in " + s, s.contains(t));
        assertTrue(s, s.contains("Homes you might like")); // no recent searches: the home widget suggests listings
        // Exactly one request is allowed here, so loading the suggestions twice fails the test.
        assertEquals(1, server.requests("GET", "houses/recommended-by-ip").size());
        // Only the first recorded request is checked. The home tab must ask for the hub page by
        // the slug app-home and for the featured strip by the carouselId home-featured.
        assertEquals("app-home", server.requests("GET", "hub-page").get(0).param("slug"));
        assertEquals("home-featured", server.requests("GET", "houses/carousel").get(0).param("carouselId"));
        View logo = home.getView().findViewById(R.id.item_show_logo3); // a featured listing's agency logo, on the agency's colour
        // The logo's background must be a ColorDrawable of exactly this colour; a drawable of any
        // other type makes the cast throw.
        assertEquals(Color.parseColor("#0B3D6E"), ((ColorDrawable) logo.getBackground()).getColor());
    }

    @Test
    public void homeWidgetShowsRecentActivityAndSwitchesToSavedSearches() throws Exception {
        // Signing in first means the home widget loads for a signed-in user; the saved-search
        // requests counted later depend on that.
        SignedIn.as(server);
        MainSearchBean search = new MainSearchBean();
        search.setTypeId("1");
        search.setTitle("Ponsonby");
        search.getList().add(new SearchAreaDb("101", "Ponsonby", "suburb", "174.7440", "-36.8550"));
        // One saved suburb search for Ponsonby (id 101) gives the widget recent activity to show.
        // The suburbId that location-detail must be asked with below is that id.
        SearchHistoryDbUtils.addSearchHistory(SearchHistoryNewUtils.INSTANCE.createSavedDb(search), search.getList(), false);

        Fragment home = homeTab();
        idleUntil(() -> texts(home.getView()).contains("Your recent activity") && !server.requests("GET", "location-detail").isEmpty());
        assertEquals("101", server.requests("GET", "location-detail").get(0).param("suburbId"));
        // find matches by prefix, since the title's text goes on past these words.
        TextView title = find(home.getView(), "Your recent activity");
        Spanned text = (Spanned) title.getText();
        // Clicking the title's first ClickableSpan opens the wheel dialog; index 0 throws if the
        // title carries no span.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(title);
        DialogWheel wheel = (DialogWheel) ShadowDialog.getLatestDialog();
        wheel.getWheelView().setCurrentItem(1); // Recent activity, Saved searches, Saved listings
        // Confirming item 1 switches the widget to saved searches, whose empty-state text is
        // waited for next.
        wheel.confirm();
        idleUntil(() -> texts(home.getView()).contains("As you search, hit the"));
        assertTrue(texts(home.getView()).contains("Your saved searches"));
        assertEquals(1, server.requests("GET", "user/criteria").size());
        idleUntil(() -> false);
        // Clearing the recorded requests makes the counts below cover only what the following
        // onResume causes.
        server.clearRequests();
        ((com.obtalor.oneroof.ui_app.main.view.HomeParentView) home.getView().findViewById(R.id.mWidgetView)).onResume(); // back on the page
        idleUntil(() -> false);
        // After the resume the saved searches are fetched exactly once more.
        assertEquals(1, server.requests("GET", "user/criteria").size());
        assertEquals(server.requests().toString(), 0, server.requests("GET", "houses/list").size()); // the hidden recent strip counts no listings
    }

    @Test
    public void homeWidgetReloadedInQuickSuccessionListsEachRecentSearchOnce() throws Exception {
        SignedIn.as(server);
        // Three different suburbs are saved in order, giving the widget three recent-search rows.
        for (String[] p : new String[][] {{"101", "Ponsonby"}, {"102", "Grey Lynn"}, {"103", "Mount Eden"}}) {
            MainSearchBean search = new MainSearchBean();
            search.setTypeId("1");
            search.setTitle(p[1]);
            search.getList().add(new SearchAreaDb(p[0], p[1], "suburb", "174.7440", "-36.8550"));
            SearchHistoryDbUtils.addSearchHistory(SearchHistoryNewUtils.INSTANCE.createSavedDb(search), search.getList(), false);
        }
        Fragment home = homeTab();
        idleUntil(() -> texts(home.getView()).contains("Your recent activity"));
        com.obtalor.oneroof.ui_app.main.view.HomeParentView widget = home.getView().findViewById(R.id.mWidgetView);
        androidx.recyclerview.widget.RecyclerView list = widget.findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        for (int i = 0; i < 20; i++) widget.onResume(); // the tab shown and resumed again and again
        idleUntil(() -> false);
        // Twenty quick reloads must leave exactly the three saved searches. A reload that appended
        // rows, or two overlapping reloads that both appended, would raise this count.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void findPropertiesOffersTheMiddlePriceCapAndARecentEstimateSearchGetsItsCover() throws Exception {
        // Both keys are cleared before the tab is built, so a value stored by an earlier test in
        // the same process cannot affect this one.
        com.obtalor.baseutils.utils.ConfigManager.getInstance().remove("home_residential_suburb_price");
        com.obtalor.baseutils.utils.ConfigManager.getInstance().remove("home_residential_suburb_region_id");
        SignedIn.as(server);
        com.obtalor.baseutils.db.SearchHistoryDb estimate = new com.obtalor.baseutils.db.SearchHistoryDb();
        // History type "3" marks the saved entry as an estimate search (the type the estimate
        // search screen is opened with in another test). Its suburb 101 is what
        // property-activity-cover must be asked for.
        estimate.setHistoryType("3");
        estimate.setTitle("Ponsonby");
        estimate.setCategoryId("suburb");
        SearchHistoryDbUtils.addSearchHistory(estimate, new java.util.ArrayList<>(java.util.List.of(new SearchAreaDb("101", "Ponsonby", "suburb", "174.7440", "-36.8550"))));

        Fragment home = homeTab();
        idleUntil(() -> server.requests("GET", "enum/locations-count").stream().anyMatch(r -> r.param("price") != null) && !server.requests("GET", "property-activity-cover").isEmpty());
        StubServer.Req q = server.requests("GET", "enum/locations-count").stream().filter(r -> r.param("price") != null).findFirst().get(); // sale prices in Auckland: $950k, $1.15M, $1.45M, $1.8M
        // regionId and price are joined into one string, so a failure shows both values together.
        assertEquals("1 0-1250000", q.param("regionId") + " " + q.param("price"));
        assertEquals("101", server.requests("GET", "property-activity-cover").get(0).param("suburbId"));
        // The cover reaches the saved history entry only after the response arrives, so the test
        // waits for it before comparing.
        idleUntil(() -> SearchHistoryDbUtils.getSearchHistoryDbs().get(0).getCover() != null);
        assertEquals("https://images.example/1002-1.jpg", SearchHistoryDbUtils.getSearchHistoryDbs().get(0).getCover()); // Ponsonby's newest
    }

    /**
     * Depth first, it returns the first TextView whose text starts with the given prefix, testing
     * a view before its children; it returns null when none matches.
     */
    static TextView find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) return (TextView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    @Test
    public void estimateToggleHidesWidgetAndSearchesEstimates() throws InterruptedException {
        Fragment home = homeTab();
        idleUntil(() -> texts(home.getView()).contains("Homes you might like"));
        // The search type button starts on Buy. Choosing btn_property in its popup window switches
        // it to Estimate.
        assertEquals("Buy", ((TextView) home.getView().findViewById(R.id.btnType)).getText().toString());
        home.getView().findViewById(R.id.btnType).performClick();
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_property).performClick();
        idleUntil(() -> false);
        assertEquals("Estimate", ((android.widget.TextView) home.getView().findViewById(R.id.btnType)).getText().toString());
        // In estimate mode the home widget must be GONE, not just empty.
        assertEquals(View.GONE, home.getView().findViewById(R.id.mWidgetView).getVisibility());
        assertFalse(texts(home.getView()).contains("Homes you might like")); // the hub page's home widget is hidden
        // The old widget view is kept so that the wait below can tell when the refresh has
        // replaced it with a new instance; only that new widget's visibility proves the hidden
        // state survives a reload.
        View widget = home.getView().findViewById(R.id.mWidgetView);
        ((MySwipeRefreshLayout) home.getView().findViewById(R.id.refreshLayout)).autoRefresh(); // the reloaded page's widget stays hidden
        idleUntil(() -> home.getView().findViewById(R.id.mWidgetView) != widget);
        assertEquals(View.GONE, home.getView().findViewById(R.id.mWidgetView).getVisibility());
        home.getView().findViewById(R.id.cardSearchSuburb).performClick();
        idleUntil(() -> false);
        Intent next = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(SearchSuburbNew.class.getName(), next.getComponent().getClassName());
        // The suburb search must be opened with the estimate history type. The check reads the
        // text of all extras, so it holds whichever extra carries that JSON.
        assertTrue(next.getExtras().toString(), next.getExtras().toString().contains("\"historyType\":\"3\""));
    }

    @Test
    public void hubPageBySlugTitlesItselfAndUnknownSlugCloses() throws InterruptedException {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        HubPageActivity.Companion.start(app, "app-home");
        HubPageActivity hub = Robolectric.buildActivity(HubPageActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idleUntil(() -> texts(hub.getWindow().getDecorView()).contains("Featured listings"));
        // The toolbar shows the served hub page's title, Home for app-home.
        assertEquals("Home", ((TextView) hub.findViewById(R.id.toolbar_common_title)).getText().toString());

        HubPageActivity.Companion.start(app, "no-such-page");
        HubPageActivity bad = Robolectric.buildActivity(HubPageActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // An unknown slug must close the activity. The test waits for isFinishing, then expects
        // the generic error toast to have been shown and the server's message to be the latest
        // toast.
        idleUntil(bad::isFinishing);
        assertTrue(bad.isFinishing());
        assertTrue(ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.tips_error)));
        assertEquals("The page was not found.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exploreSectionsForLeaseNameLeaseInTheirTitles() throws InterruptedException {
        // The section data carries type and titleType as Base64 text. The new hub_pages row is
        // added before the activity asks for the slug lease.
        String lease = java.util.Base64.getEncoder().encodeToString("commercial-for-lease".getBytes()), plain = java.util.Base64.getEncoder().encodeToString("0".getBytes());
        server.table("hub_pages").add(com.google.gson.JsonParser.parseString("{\"id\": \"9\", \"slug\": \"lease\", \"title\": \"Lease\", \"status\": \"published\", \"data\": {\"sections\": ["
                + "{\"type\": {\"value\": \"explore-by-region\"}, \"data\": {\"title\": \"\", \"type\": \"" + lease + "\", \"titleType\": \"" + plain + "\"}},"
                + "{\"type\": {\"value\": \"explore-by-type\"}, \"data\": {\"title\": \"\", \"type\": \"" + lease + "\", \"titleType\": \"" + plain + "\"}}]}}").getAsJsonObject());
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        HubPageActivity.Companion.start(app, "lease");
        HubPageActivity hub = Robolectric.buildActivity(HubPageActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idleUntil(() -> texts(hub.getWindow().getDecorView()).contains("by type"));
        String s = texts(hub.getWindow().getDecorView());
        // Both sections have an empty title, so the expected headings are built from the decoded
        // type and differ only in "by region" and "by type".
        assertTrue(s, s.contains("Explore all commercial for lease ↓ by region") && s.contains("Explore all commercial for lease ↓ by type"));
    }

    @Test
    public void mappedWebPathOpensItsSubHub() throws InterruptedException {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        // A link with a mapped web path goes through MainActivity, which must then start
        // HubPageActivity; the wait is for MainActivity to start anything at all.
        DynamicLinkUtils.start(app, "https://www.example.com/firsthomebuyers", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HubPageActivity.class.getName(), next.getComponent().getClassName());
        HubPageActivity hub = Robolectric.buildActivity(HubPageActivity.class, next).setup().get();
        idleUntil(() -> texts(hub.getWindow().getDecorView()).contains("Guides for first home buyers"));
        // The sub-hub's title must come from the page the mapped path leads to.
        assertEquals("First home buyers", ((TextView) hub.findViewById(R.id.toolbar_common_title)).getText().toString());
    }
}
