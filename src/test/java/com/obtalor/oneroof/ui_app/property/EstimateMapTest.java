/*
 * Robolectric tests for the estimate map screen (HouseInfoMap with its PropertyMap fragment),
 * reached directly, from a deep link and from the main screen's estimate tab. Each test starts a
 * fresh StubServer, points the app at it, removes the stored API token so requests go out signed
 * out, and uses a bare Activity as host. A screen is started from the host and then built from the
 * queued intent with HouseDetailsTest.next. Because the real map cannot draw here, the street test
 * hands PropertyMap a GoogleMap built on a proxy around fakes and counts the polylines it adds.
 */
package com.obtalor.oneroof.ui_app.property;

import static com.obtalor.oneroof.SignedIn.idleUntil;
import static com.obtalor.oneroof.ui_app.house.HouseDetailsTest.next;
import static com.obtalor.oneroof.ui_app.house.HouseListFutureTest.fake;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.obtalor.oneroof.R;
import com.obtalor.oneroof.activity.MainActivity;
import com.obtalor.oneroof.ui_app.main.MainHomeProperty;

import android.app.Activity;

import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.baseutils.utils.ConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The estimate map (HouseInfoMap with its PropertyMap); Google's map itself can't draw under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class EstimateMapTest {
    /**
     * A new instance for each test; its request log shows what each screen fetched.
     */
    private StubServer server;
    private Activity host;

    @Before
    public void setUp() {
        server = StubServer.start();
        UrlsConfig.setBaseServerHost(server.baseUrl(), server.socketUrl());
        // Removing the token makes the screens run as signed out.
        ConfigManager.getInstance().remove("apiToken");
        // A plain activity that only serves as the starting point for the screens under test.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void estimateMapOpensForSuburb() throws InterruptedException {
        // Opens at suburb level for suburb 101 with its name already given, so no fetch is needed
        // for the title.
        HouseInfoMap.start(host, "101", "-36.8552", "174.7436", "Ponsonby", "suburb", "suburb");
        HouseInfoMap map = next(host, HouseInfoMap.class);
        assertFalse(map.isFinishing());
        // the screen's own title (the map fragment's layout holds another)
        android.view.ViewGroup root = (android.view.ViewGroup) map.findViewById(R.id.root_frame_properties).getParent();
        for (int i = 0; i < root.getChildCount(); i++) if (root.getChildAt(i).getId() == R.id.toolbar_common_title) root.getChildAt(i).performClick();
        assertEquals(PropertySearch.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStreetIsTitledAndOutlinedAndAPropertyCardShowsItsEstimate() throws InterruptedException {
        com.google.android.gms.maps.CameraUpdateFactory.zza(fake(com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate.class));
        com.google.android.gms.maps.model.BitmapDescriptorFactory.zza(fake(com.google.android.gms.internal.maps.zze.class));
        // At street level no name is passed, so the title has to come from the street fetched from
        // the server.
        HouseInfoMap.start(host, "151", "-36.8552", "174.7436", null, "street", "suburb");
        HouseInfoMap map = next(host, HouseInfoMap.class);
        android.widget.TextView title = map.findViewById(R.id.toolbar_common_title);
        idleUntil(() -> title.length() > 0);
        assertEquals("Summer Street, Ponsonby", title.getText().toString());
        // A one-element array, because the proxy's lambda cannot assign to a captured local
        // variable.
        int[] outlines = {0};
        com.google.android.gms.maps.internal.IGoogleMapDelegate base = fake(com.google.android.gms.maps.internal.IGoogleMapDelegate.class);
        PropertyMap f = (PropertyMap) map.getSupportFragmentManager().findFragmentByTag("PropertyMap");
        // Every GoogleMap call is passed on to the fake delegate, and each addPolyline call is
        // counted as one drawn outline.
        f.onMapReady(new com.google.android.gms.maps.GoogleMap((com.google.android.gms.maps.internal.IGoogleMapDelegate) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {com.google.android.gms.maps.internal.IGoogleMapDelegate.class}, (p, m, args) -> {
                    if (m.getName().equals("addPolyline")) outlines[0]++;
                    return m.invoke(base, args);
                })));
        // Simulates the map finishing its load, which is what starts drawing the street outline.
        new PropertyMapListener(f).onMapLoaded();
        idleUntil(() -> outlines[0] > 0);
        // The street is fetched exactly once, although both the title and the outline use it.
        assertEquals(1, server.requests("GET", "street/151").size());

        // a property marker's card, as a tap on it asks (sold -99, estimate -100, rating valuation -104)
        com.obtalor.oneroof.view.MapHouseView card = PropertyTest.find(map.getWindow().getDecorView(), com.obtalor.oneroof.view.MapHouseView.class);
        card.loadPropertyData("5001", "-100");
        // Waits for the card to bind the estimate range and the address fetched for property 5001.
        idleUntil(() -> com.obtalor.oneroof.SignedIn.texts(card).contains("$1.33M - $1.57M"));
        assertTrue(com.obtalor.oneroof.SignedIn.texts(card).contains("8 Summer Street, Ponsonby"));
    }

    @Test
    public void estimateMapLinkOpensAtItsCoordinates() {
        com.obtalor.oneroof.activity.DynamicLinkUtils.start(host, "https://www.listings.example/estimate/map/latlng_-36.8552,174.7436_level_street_streetId_151", false);
        // The link is handled synchronously, so the intent is already queued on the host.
        android.content.Intent i = shadowOf(host).getNextStartedActivity();
        assertEquals(HouseInfoMap.class.getName(), i.getComponent().getClassName());
        // The link's streetId travels as the "id" extra, and its latitude and longitude are kept
        // as strings.
        assertEquals("151", i.getStringExtra("id"));
        assertEquals("-36.8552", i.getStringExtra("lat"));
        assertEquals("174.7436", i.getStringExtra("lng"));
    }

    @Test
    public void estimateTabOpensFromLink() throws InterruptedException {
        // The "estimate_main" target makes MainActivity show its property tab.
        MainActivity.start(host, "estimate_main", null, null);
        MainActivity main = next(host, MainActivity.class);
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("mainProperty") != null);
        androidx.fragment.app.Fragment tab = main.getSupportFragmentManager().findFragmentByTag("mainProperty");
        // The tab must be visible as well as added, so it is the one shown to the user.
        assertTrue(tab instanceof MainHomeProperty && tab.isVisible());
        Thread.sleep(300); // one click per 250 ms
        // The tab's left-hand button opens the address search.
        tab.getView().findViewById(R.id.v_left).performClick();
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(PropertySearch.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
