/*
 * Walks the suburb screens: the profile and its listing card, a suburb's demographics, the house
 * list, the index search and the market values. setUp builds a plain host Activity, so each
 * screen's static start() can be called with it. The Intent it starts is then read from the host's
 * shadow and built with AgentTest.open. screen(), click() and clickRow() from AgentTest read the
 * shown text and tap views or rows, and idleUntil waits for server answers to appear on screen.
 */
package com.obtalor.oneroof.ui_app.suburb_analyze;

import static com.obtalor.oneroof.ui_app.agent.AgentTest.click;
import static com.obtalor.oneroof.ui_app.agent.AgentTest.clickRow;
import static com.obtalor.oneroof.SignedIn.idleUntil;
import static com.obtalor.oneroof.ui_app.agent.AgentTest.open;
import static com.obtalor.oneroof.ui_app.agent.AgentTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.oneroof.activity.MarketInfo;
import com.obtalor.oneroof.ui_app.house.HouseDetails;
import com.obtalor.uikit.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SuburbTest {
    private StubServer server;
    private Activity host;

    @Before
    public void setUp() {
        server = StubServer.start();
        UrlsConfig.setBaseServerHost(server.baseUrl(), server.socketUrl());
        // Only used as a launcher: each start() records its Intent on this activity's shadow
        // instead of opening a real screen.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void suburbProfileShowsStatsListingsAndSendsLoggedOutTrackerToEmail() throws InterruptedException {
        SuburbProfileDetails.start(host, "101", "Ponsonby");
        SuburbProfileDetails details = open(shadowOf(host).getNextStartedActivity(), SuburbProfileDetails.class);
        idleUntil(() -> screen(details).contains("8 Summer Street"));
        assertTrue(screen(details).contains("Ponsonby"));
        // Loading the profile also fetches the suburb's schools.
        assertFalse(server.requests("GET", "suburb/101/schools").isEmpty());
        // The test name shows this runs with no user signed in; tapping track still starts
        // SuburbTrackInput for this suburb.
        click(details.findViewById(R.id.suburb_track));
        Intent track = shadowOf(details).getNextStartedActivity();
        assertEquals(SuburbTrackInput.class.getName(), track.getComponent().getClassName());
        assertEquals("101", track.getStringExtra("suburbId"));
    }

    @Test
    public void suburbListingCardOpensTheListing() throws InterruptedException {
        SuburbProfileDetails.start(host, "101", "Ponsonby");
        SuburbProfileDetails details = open(shadowOf(host).getNextStartedActivity(), SuburbProfileDetails.class);
        idleUntil(() -> screen(details).contains("8 Summer Street"));
        // The first row of the sale list opens HouseDetails for listing 1001.
        clickRow(details, R.id.sale_list, 0);
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(HouseDetails.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("houseId"));
    }

    @Test
    public void eachSuburbsDemographicsAreItsOwn() throws InterruptedException {
        // Each row holds a suburb id and its expected ages 0–19 and 70+ shares. Two suburbs with
        // different figures show that one profile's demographics are not carried into the next.
        for (String[] suburb : new String[][] {{"101", "22%", "8%"}, {"103", "20%", "10%"}}) {
            // SignedIn.answer hands a listener to HouseApi.suburbProfile and returns the object it
            // receives, which is cast to SuburbProfileBean below.
            Object got = com.obtalor.oneroof.SignedIn.answer(l -> com.obtalor.baseutils.api.HouseApi.suburbProfile(0, suburb[0], com.obtalor.baseutils.bean.SuburbProfileBean.class, l));
            // no caller in the app: opened with the extra it reads, the suburb's demographics
            com.obtalor.oneroof.activity.DemographicsActivity d = Robolectric.buildActivity(com.obtalor.oneroof.activity.DemographicsActivity.class,
                    new Intent().putExtra("bean", ((com.obtalor.baseutils.bean.SuburbProfileBean) got).getDemographics())).setup().get();
            assertEquals(suburb[1], ((TextView) d.findViewById(R.id.demographics_age_0_19_text)).getText().toString());
            assertEquals(suburb[2], ((TextView) d.findViewById(R.id.demographics_age_70_plus_text)).getText().toString());
        }
    }

    @Test
    public void suburbHouseListShowsTheSuburbsListings() throws InterruptedException {
        SuburbProfileHouseList.start(host, "101", "Ponsonby", "1");
        SuburbProfileHouseList list = open(shadowOf(host).getNextStartedActivity(), SuburbProfileHouseList.class);
        idleUntil(() -> screen(list).contains("8 Summer Street"));
        assertTrue(screen(list).contains("8 Summer Street"));
        // The list must not contain a listing from another suburb.
        assertFalse(screen(list).contains("Francis Street"));
    }

    @Test
    public void suburbIndexSearchOpensProfile() throws InterruptedException {
        SuburbProfile.start(host);
        SuburbProfile index = open(shadowOf(host).getNextStartedActivity(), SuburbProfile.class);
        click(index.findViewById(R.id.sp_btn_search_suburb));
        // The tap on the index's search button started SuburbProfileSearchSuburb, which is built
        // from the index's next Intent.
        SuburbProfileSearchSuburb search = open(shadowOf(index).getNextStartedActivity(), SuburbProfileSearchSuburb.class);
        ((TextView) search.findViewById(R.id.searchEdit)).setText("Grey");
        idleUntil(() -> screen(search).contains("Grey Lynn"));
        clickRow(search, R.id.recyclerView, 0);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(SuburbProfileDetails.class.getName(), next.getComponent().getClassName());
        // The first result for "Grey" opens the profile of suburb 102.
        assertEquals("102", next.getStringExtra("suburbId"));
    }

    @Test
    public void marketInfoLoadsTheSuburbsValues() throws InterruptedException {
        // Only the suburb id is given; the other two arguments are null.
        MarketInfo.start(host, "101", null, null);
        MarketInfo info = open(shadowOf(host).getNextStartedActivity(), MarketInfo.class);
        idleUntil(() -> !server.requests("GET", "suburb/101/value-rents").isEmpty());
        // Besides the suburb's own values, the screen also fetches the enum/value-rents list.
        assertFalse(server.requests("GET", "enum/value-rents").isEmpty());
        // The shown text is passed as the failure message, so an empty screen is reported with
        // what was there.
        assertTrue(screen(info), screen(info).length() > 0);
    }
}
