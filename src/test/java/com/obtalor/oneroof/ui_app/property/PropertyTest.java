/*
 * Robolectric tests for the property-estimate screens: the estimate page, the address search,
 * claiming a property through sign-in, and the tracked places list. Each test starts a fresh
 * StubServer, removes the stored API token and uses a bare Activity as host. A screen is started
 * from the host, then built from the queued intent with HouseDetailsTest.next. The test then polls
 * with idleUntil until the server's data is bound, and asserts on both the views and the requests
 * recorded by the server. Two static helpers, loaded and find, are also used by EstimateMapTest.
 */
package com.obtalor.oneroof.ui_app.property;

import static com.obtalor.oneroof.ui_app.house.HouseDetailsTest.click;
import static com.obtalor.oneroof.SignedIn.idleUntil;
import static com.obtalor.oneroof.SignedIn.texts;
import static com.obtalor.oneroof.ui_app.house.HouseDetailsTest.next;
import static com.obtalor.oneroof.ui_app.house.HouseDetailsTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.baseutils.utils.ConfigManager;
import com.obtalor.oneroof.R;
import com.obtalor.oneroof.SignedIn;
import com.obtalor.oneroof.ui_app.house.HouseDetails;
import com.obtalor.oneroof.ui_app.profile.TrackPlaces;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Property estimates: the estimate page, the address search, claiming and the tracked list. */
@RunWith(RobolectricTestRunner.class)
public class PropertyTest {
    /**
     * Recreated per test; the tests read its requests and tables and can replace routes or edit
     * rows.
     */
    private StubServer server;
    private Activity host;

    @Before
    public void setUp() {
        server = StubServer.start();
        UrlsConfig.setBaseServerHost(server.baseUrl(), server.socketUrl());
        // The tests start signed out; the claim tests sign in through the app's own login screen.
        ConfigManager.getInstance().remove("apiToken");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void estimatePageShowsProperty() throws InterruptedException {
        PropertyDetails.start(host, "5004", null, 0);
        PropertyDetails p = next(host, PropertyDetails.class);
        // The toolbar title changes only after the property's details have arrived.
        idleUntil(() -> loaded(p));
        assertEquals("Mount Eden", text(p, R.id.toolbar_common_title));
        assertFalse(server.requests("GET", "property/5004").isEmpty());
        RecyclerView similar = p.findViewById(R.id.property_details_similar_recycler); // listings for sale near the property
        idleUntil(() -> similar.getAdapter() != null && similar.getAdapter().getItemCount() > 0);
        // The similar-listings request asks with source=2, and the seeded data gives four results.
        assertEquals("2", server.requests("GET", "house/5004/similar").get(0).param("source"));
        assertEquals(4, similar.getAdapter().getItemCount());
    }

    /** The details are in: the toolbar's "Property estimate" has given way to the suburb. */
    static boolean loaded(PropertyDetails p) {
        // Treats any title other than the placeholder as loaded; for property 5004 the title
        // becomes "Mount Eden".
        return !text(p, R.id.toolbar_common_title).equals("Property estimate");
    }

    /**
     * Searches depth-first in pre-order, checking the view itself before its children in index
     * order, and returns the first match. It returns null when nothing matches; a view that is not
     * a ViewGroup is only checked itself.
     */
    static <T extends android.view.View> T find(android.view.View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            T t = find(((android.view.ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    @Test
    public void valueBoxShowsValueOverTimeAndStartsTracking() throws InterruptedException {
        PropertyDetails.start(host, "5007", null, 0); // sold: the page stays (a live listing's opens the listing)
        PropertyDetails p = next(host, PropertyDetails.class);
        // The value box is found by type because the test has no id for it.
        com.obtalor.oneroof.view.PropertyEstimateGroupView box = find(p.getWindow().getDecorView(), com.obtalor.oneroof.view.PropertyEstimateGroupView.class);
        idleUntil(() -> box.isDataLoaded());
        Thread.sleep(300); // one click per 250 ms
        box.getTitleText().performClick();
        // Runs pending main-thread work so the title's popup menu is showing before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_menu_over_time).performClick();
        // The over-time view counts as ready once it holds a WebView; the values are fetched from
        // property-value-line once.
        idleUntil(() -> find(box.getOverTimeView(), android.webkit.WebView.class) != null); // the chart page gets the values
        assertEquals(1, server.requests("GET", "property-value-line/5007").size());

        // Chosen by its exact text among the box's direct children; if no child matches, it stays
        // null and the click below throws, failing the test.
        android.view.View track = null;
        for (int i = 0; i < box.getChildCount(); i++)
            if (box.getChildAt(i) instanceof TextView && "Track this property".contentEquals(((TextView) box.getChildAt(i)).getText())) track = box.getChildAt(i);
        // The pause keeps this click from falling inside the 250 ms window after the earlier
        // click.
        Thread.sleep(300);
        track.performClick();
        idleUntil(() -> shadowOf(p).peekNextStartedActivity() != null);
        android.content.Intent in = shadowOf(p).getNextStartedActivity();
        assertEquals(PropertyInput.class.getName(), in.getComponent().getClassName());
        // The tracking screen receives the property's first image with a width parameter added;
        // the message shows the real URL if the check fails.
        assertTrue(in.getStringExtra("imageUrl"), in.getStringExtra("imageUrl").startsWith("https://images.example/1007-1.jpg?w="));
    }

    @Test
    public void addressSearchOpensTheListing() throws InterruptedException {
        PropertySearch.start(host);
        PropertySearch s = next(host, PropertySearch.class);
        ((EditText) s.findViewById(R.id.search)).setText("Summer");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400)); // the box waits for typing to pause
        RecyclerView list = s.findViewById(R.id.recycler_view);
        // Needs more than one adapter item and more than one bound row before the rows are
        // scanned.
        idleUntil(() -> list.getAdapter().getItemCount() > 1 && list.getChildCount() > 1);
        assertEquals("Summer", server.requests("GET", "property-search").get(0).param("address"));
        android.view.View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.tv_label);
            // Rows without a tv_label are skipped; the last row whose label contains the address
            // wins.
            if (label != null && label.getText().toString().contains("8 Summer Street")) row = list.getChildAt(i);
        }
        row.performClick();
        // The matched address belongs to a live listing, so the search hands on its houseId, 1001.
        assertEquals("1001", shadowOf(s).getNextStartedActivity().getStringExtra("houseId"));
    }

    @Test
    public void addressSearchShowsAnAnswerWithoutStreets() throws InterruptedException {
        // Replaces the search route with an answer that has only a properties list and no streets,
        // and whose property has an empty houseId.
        server.route("GET", "property-search", r -> com.google.gson.JsonParser.parseString(
                "{properties:[{id:'501',houseId:'',label:'8 Summer Street',pureLabel:'8 Summer Street'}]}"));
        PropertySearch.start(host);
        PropertySearch s = next(host, PropertySearch.class);
        ((EditText) s.findViewById(R.id.search)).setText("Summer");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        RecyclerView list = s.findViewById(R.id.recycler_view);
        idleUntil(() -> texts(list).contains("8 Summer Street"));
        assertTrue(texts(list).contains("8 Summer Street"));
    }

    @Test
    public void claimSignsInThenTracks() throws InterruptedException {
        PropertyInput.start(host, "5001", null, "1");
        PropertyInput in = next(host, PropertyInput.class);
        // The continue button stays unclickable until an email is given.
        assertFalse(in.findViewById(R.id.btn_continue).isClickable()); // no email yet
        click(in, R.id.btn_email);
        // The email button leads to sign-in rather than accepting an address directly.
        PropertyLogin login = next(in, PropertyLogin.class);
        ((EditText) login.findViewById(R.id.property_login_email)).setText("demo@example.com");
        click(login, R.id.property_login);
        assertTrue(server.requests("POST", "token/self").isEmpty()); // no password yet
        ((EditText) login.findViewById(R.id.property_login_password)).setText("secret123");
        click(login, R.id.property_login);
        // After sign-in the property is tracked at once with the type passed in, "1".
        idleUntil(() -> !server.requests("PUT", "property-track/5001").isEmpty());
        assertEquals("1", server.requests("PUT", "property-track/5001").get(0).param("trackType"));

        // A null type opens the tracked list on its default tab, where the just-claimed property
        // shows first.
        TrackPlaces.Companion.start(host, null);
        TrackPlaces t = next(host, TrackPlaces.class);
        RecyclerView list = t.findViewById(R.id.recyclerView);
        idleUntil(() -> list.getChildCount() > 0);
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.house_info_map_address)).getText().toString().contains("8 Summer Street"));
        // The row's second line shows the property's estimate range.
        assertEquals("Estimate, $1.33M - $1.57M", ((TextView) list.getChildAt(0).findViewById(R.id.house_info_map_type)).getText().toString());
    }

    @Test
    public void claimWithoutTypeAsksTheTypeOnTheEstimatePage() throws InterruptedException {
        PropertyDetails.start(host, "5004", null, 0);
        PropertyDetails p = next(host, PropertyDetails.class);
        idleUntil(() -> loaded(p));
        PropertyInput.start(p, "5004", null, null); // as the estimate's "Track this property" does, with no type
        PropertyInput in = next(p, PropertyInput.class);
        click(in, R.id.btn_email);
        PropertyLogin login = next(in, PropertyLogin.class);
        ((EditText) login.findViewById(R.id.property_login_email)).setText("demo@example.com");
        ((EditText) login.findViewById(R.id.property_login_password)).setText("secret123");
        click(login, R.id.property_login);
        // With no type given, the estimate page asks for one in a dialog after the login screen
        // closes.
        idleUntil(() -> p.getSupportFragmentManager().findFragmentByTag("DialogPropertyTrackIndex") != null);
        android.view.View type = p.getSupportFragmentManager().findFragmentByTag("DialogPropertyTrackIndex").getView();
        RecyclerView types = type.findViewById(R.id.recyclerView);
        idleUntil(() -> types.getChildCount() > 1);
        // Picks the second type row; the PUT below shows that this row sends trackType 2.
        types.getChildAt(1).performClick();
        type.findViewById(R.id.btn_confirm).performClick();
        // The success fragment appears only after the track request has been answered.
        idleUntil(() -> p.getSupportFragmentManager().findFragmentByTag("property_succeed") != null);
        assertEquals("2", server.requests("PUT", "property-track/5004").get(0).param("trackType"));
    }

    @Test
    public void disclaimerShowsThePropertysText() throws InterruptedException {
        // The listing behind property 5004 gets a disclaimer with inline markup.
        server.find("listings", "1004").addProperty("disclaimer", "Estimates are a guide <mark>only</mark>.");
        PropertyDetails.start(host, "5004", null, 0);
        PropertyDetails p = next(host, PropertyDetails.class);
        idleUntil(() -> loaded(p));
        click(p, R.id.property_details_click_area);
        android.view.View d = p.getSupportFragmentManager().findFragmentByTag("disclaimer").getView();
        // The markup is dropped and only the plain text is shown.
        assertEquals("Estimates are a guide only.", ((TextView) d.findViewById(R.id.tv_disclaimer)).getText().toString());
    }

    @Test
    public void trackedSuburbsListAndStopTracking() throws Exception {
        // Tracked suburbs belong to an account, so this test signs in, unlike the others.
        SignedIn.as(server);
        // Seeds a suburb track for user 1, whom the list then shows as "Ponsonby".
        server.insert("location_tracks", com.google.gson.JsonParser.parseString("{\"user_id\":\"1\",\"suburb_id\":\"101\"}").getAsJsonObject());
        TrackPlaces.Companion.start(host, "suburb");
        TrackPlaces t = next(host, TrackPlaces.class);
        SignedIn.idleUntil(() -> SignedIn.texts(t.findViewById(R.id.track_content)).contains("Ponsonby"));
        // Rows are read from the suburb tab's fragment, not from the whole screen.
        RecyclerView list = t.getSupportFragmentManager().findFragmentByTag("fragment_suburb").getView().findViewById(R.id.recyclerView);
        android.view.View row = null;
        // Keeps the last row that has a "selected" control.
        for (int i = 0; i < list.getChildCount(); i++) if (list.getChildAt(i).findViewById(R.id.selected) != null) row = list.getChildAt(i);
        row.findViewById(R.id.selected).performClick();
        SignedIn.idleUntil(() -> !server.requests("DELETE", "location-track").isEmpty());
        assertEquals("101", server.requests("DELETE", "location-track").get(0).param("suburbId"));
        // Stopping tracking sends a DELETE with the suburb's id, and the server's track table ends
        // up empty.
        assertTrue(server.table("location_tracks").isEmpty());
    }
}
