/*
 * Drives the commute search under Robolectric, with UrlsConfig pointed at a StubServer so every
 * app request lands there and can be read back by method and path. Each test builds
 * MainCommuteSearch with form(), enters an address with type() and chooses a suggestion with
 * pickFirst(), in that order, because the drop-down only fills once the lookup has answered. It
 * then reads the Intent that the search button starts and builds CommuteSearchActivity from it.
 * Waits use idleUntil on recorded requests or shown text, since the answers arrive off the main
 * thread.
 */
package com.obtalor.oneroof.ui_app.something;

import static com.obtalor.oneroof.SignedIn.idleUntil;
import static com.obtalor.oneroof.SignedIn.texts;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.RadioButton;

import com.google.android.material.tabs.TabLayout;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.baseutils.view.SbTabLayout;
import com.obtalor.oneroof.activity.NeighborhoodInfo;
import com.obtalor.uikit.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** The commute search (MainCommuteSearch → CommuteSearchActivity) over the stand-in's Google Places answers. */
@RunWith(RobolectricTestRunner.class)
public class CommuteTest {
    private StubServer server;

    @Before
    public void setUp() {
        // A fresh server for each test keeps the request logs apart, so get(0) is always this
        // test's first call to a path.
        server = StubServer.start();
        // Set only after start(), because both URLs come from the running server.
        UrlsConfig.setBaseServerHost(server.baseUrl(), server.socketUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MainCommuteSearch form() {
        // setup() takes the activity through create, start and resume, so its views exist and
        // their listeners are attached before the test touches them.
        return Robolectric.buildActivity(MainCommuteSearch.class, new Intent(RuntimeEnvironment.getApplication(), MainCommuteSearch.class)).setup().get();
    }

    private static void type(AutoCompleteTextView in, String text) {
        in.setText(text);
        // Advancing the main looper by 350 ms runs any work posted with a delay inside that
        // window. The lookups test shows one letter sends no autocomplete request while a longer
        // entry does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
    }

    /** Picks the first suggestion from the drop-down, as a tap on it does. */
    private static void pickFirst(AutoCompleteTextView in) throws InterruptedException {
        // The suggestions come from a server answer, so the adapter can still be empty here;
        // without this wait there would be no row 0 to click.
        idleUntil(() -> in.getAdapter().getCount() > 0);
        in.showDropDown();
        // AutoCompleteTextView has no public getter for its popup, so the private mPopup field is
        // read to reach the ListView.
        android.widget.ListView list = ((android.widget.ListPopupWindow) ReflectionHelpers.getField(in, "mPopup")).getListView();
        // performItemClick on row 0 calls the item-click listener as a tap would, which puts the
        // suggestion's text into the field.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
    }

    @Test
    public void walkingCommuteFromAPickedPlaceListsTheHomesWithinReach() throws Exception {
        MainCommuteSearch a = form();
        AutoCompleteTextView in = a.findViewById(R.id.main_search_something_commute_input_address);
        type(in, "ponsonby");
        pickFirst(in);
        // The first lookup must limit results with components set to country:NZ.
        assertEquals("country:NZ", server.requests("GET", "maps/api/place/autocomplete/json").get(0).param("components"));
        assertEquals("Ponsonby, Auckland", in.getText().toString());
        assertTrue(((RadioButton) a.findViewById(R.id.main_search_something_commute_radio_btn_walk)).isChecked()); // the default way
        // Car and then walk are clicked and walk is checked again below, which shows the buttons
        // act as one choice.
        a.findViewById(R.id.main_search_something_commute_radio_btn_car).performClick();
        a.findViewById(R.id.main_search_something_commute_radio_btn_walk).performClick(); // the modes are one choice
        a.findViewById(R.id.main_search_something_commute_btn_search).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // With walk selected, the started Intent carries "2" as transportMode.
        assertEquals("2", next.getStringExtra("transportMode"));

        CommuteSearchActivity r = Robolectric.buildActivity(CommuteSearchActivity.class, next).setup().get();
        r.findViewById(R.id.house_list_map_list).performClick(); // the list (Google's map renderer can't run here)
        // The wait needs more than one houses/list request because the end of the test reads the
        // second one, the request that carries a rect.
        idleUntil(() -> server.requests("GET", "houses/list").size() > 1 && texts(r.findViewById(R.id.house_list_map_list_list)).contains("15 Francis Street")
                && !texts(r.findViewById(R.id.house_list_map_list_list)).contains("Esplanade Road"));
        // The details lookup uses the picked suggestion's place id.
        assertEquals("suburb:101", server.requests("GET", "maps/api/place/details/json").get(0).param("placeid"));
        StubServer.Req scope = server.requests("GET", "communicating").get(0);
        // The three parameters are joined so one assert checks them together. The mode is the
        // form's "2", and the coordinates are those the details lookup returned.
        assertEquals("2 -36.855 174.744", scope.param("transportMode") + " " + scope.param("lat") + " " + scope.param("lng"));
        assertEquals("Ponsonby, Auckland", r.getToolTitle());
        assertTrue(texts(r.getWindow().getDecorView()).contains("by Walk"));
        String shown = texts(r.findViewById(R.id.house_list_map_list_list)); // the homes within the walking area
        assertTrue(shown, shown.contains("15 Francis Street") && !shown.contains("Esplanade Road"));
        assertNotNull(server.requests("GET", "houses/list").get(1).param("rect"));
    }

    @Test
    public void aPlaceGoogleNoLongerKnowsClosesTheResultWithAnError() throws Exception {
        MainCommuteSearch a = form();
        AutoCompleteTextView in = a.findViewById(R.id.main_search_something_commute_input_address);
        type(in, "ponsonby");
        pickFirst(in);
        a.findViewById(R.id.main_search_something_commute_btn_search).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        com.obtalor.baseutils.bean.CommuteAddressBean bean = (com.obtalor.baseutils.bean.CommuteAddressBean) next.getSerializableExtra("bean");
        // The activity is built from this edited bean, so its details request asks for a place the
        // server does not know.
        bean.setPlace_id("suburb:999"); // a stale place: details answers NOT_FOUND
        // Putting the bean back makes sure the Intent holds the edited object.
        next.putExtra("bean", bean);

        CommuteSearchActivity r = Robolectric.buildActivity(CommuteSearchActivity.class, next).setup().get();
        // Both conditions are needed: the details request alone does not mean the activity has
        // reacted to the answer yet.
        idleUntil(() -> !server.requests("GET", "maps/api/place/details/json").isEmpty() && r.isFinishing());
        assertTrue(r.isFinishing());
        // getLatestDialog() must not be null here, so a dialog is expected to have opened and then
        // closed before the activity finished.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @Config(qualifiers = "w500dp-h1000dp-normal") // room for the list under the map
    public void neighbourhoodBusinessesTabListsSeededPlacesNearby() throws Exception {
        // NeighborhoodInfo has no caller in the app: opened with the extras it reads, at listing 1001
        NeighborhoodInfo info = Robolectric.buildActivity(NeighborhoodInfo.class, new Intent().putExtra("lat", "-36.8552").putExtra("lng", "174.7436")).setup().get();
        TabLayout tabs = ((SbTabLayout) info.findViewById(R.id.tl_map)).getTabLayout();
        // Selects the tab whose text is Businesses. contentEquals is used because getText returns
        // a CharSequence. If no tab matches, nothing is selected and the wait below never
        // succeeds.
        for (int i = 0; i < tabs.getTabCount(); i++) if ("Businesses".contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
        idleUntil(() -> texts(info.findViewById(R.id.fl_ntr_container)).contains("Jervois Kitchen"));
        String shown = texts(info.findViewById(R.id.fl_ntr_container));
        assertTrue(shown, shown.contains("30 Jervois Road, Ponsonby") && !shown.contains("Harbour Beans Cafe"));
        StubServer.Req q = server.requests("GET", "maps/api/place/nearbysearch/json").get(0);
        // The nearby search must ask for type restaurant within a radius of 3000.
        assertEquals("restaurant 3000", q.param("types") + " " + q.param("radius"));
    }

    @Test
    public void lookupsNeedTwoLettersAndEditingDropsThePickedPlace() throws Exception {
        MainCommuteSearch a = form();
        AutoCompleteTextView in = a.findViewById(R.id.main_search_something_commute_input_address);
        type(in, "p");
        // One letter after 350 ms has sent no autocomplete request.
        assertTrue(server.requests("GET", "maps/api/place/autocomplete/json").isEmpty());
        type(in, "grey lynn");
        pickFirst(in);
        // Editing the field after a pick drops the chosen place, so the search below behaves as if
        // no address had been picked.
        type(in, "grey lyn");
        a.findViewById(R.id.main_search_something_commute_btn_search).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
        idleUntil(() -> server.requests("GET", "maps/api/place/autocomplete/json").size() > 1);
        // Exactly two lookups were made: none for "p", one for "grey lynn" and one for "grey lyn".
        assertEquals(2, server.requests("GET", "maps/api/place/autocomplete/json").size());
    }
}
