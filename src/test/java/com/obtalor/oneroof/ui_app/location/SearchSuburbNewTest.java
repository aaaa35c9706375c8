/*
 * Checks SearchSuburbNew, the type-ahead location screen, against a StubServer started per test.
 * Typed text brings server suggestions, and a tapped row either opens the estimate map or returns
 * to the caller. Areas searched before come back as suggestions, and near-me turns a simulated
 * device fix into the nearest suburb. suburbRow finds a suggestion inside the adapter's data, and
 * fromHome builds the Intent the home screen uses. Tests wait with idleUntil on recorded requests
 * or on the activity finishing, then check query parameters and the Intent that comes out.
 */
package com.obtalor.oneroof.ui_app.location;

import static com.obtalor.oneroof.SignedIn.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.bean.HomePageSearchBean;
import com.obtalor.baseutils.bean.HomePageSearchSuburbBean;
import com.obtalor.baseutils.bean.MainSearchBean;
import com.obtalor.baseutils.db.SearchAreaDb;
import com.obtalor.baseutils.db.SearchHistoryDbUtils;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.oneroof.R;
import com.obtalor.oneroof.ui_app.house.HouseListFuture;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Type-ahead search reached from the results screen: a picked suburb comes back and the results follow it. */
@RunWith(RobolectricTestRunner.class)
public class SearchSuburbNewTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
        // Registered before any activity is built, so suggestion, count and lookup requests reach
        // this server.
        UrlsConfig.setBaseServerHost(server.baseUrl(), server.socketUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the data index of the first row of item type 2 whose pure label equals label, or -1
     * if there is none. Other row types are skipped before the cast. Callers add
     * getHeaderLayoutCount because RecyclerView positions count header rows and getData does not:
     * a match at data index 3 with one header is position 4.
     */
    static int suburbRow(BaseQuickAdapter<?, ?> ad, String label) {
        List<?> d = ad.getData();
        for (int i = 0; i < d.size(); i++) {
            HomePageSearchBean b = (HomePageSearchBean) d.get(i);
            if (b.getItemType() == 2 && label.equals(((HomePageSearchSuburbBean) b.getData()).getPure_label())) return i;
        }
        return -1;
    }

    @Test
    public void aTypedStreetOpensItsEstimateMap() throws InterruptedException {
        MainSearchBean bean = new MainSearchBean();
        bean.setTypeId("1");
        SearchSuburbNew s = Robolectric.buildActivity(SearchSuburbNew.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchSuburbNew.class).putExtra("searchBean", com.obtalor.baseutils.BaseApplication.getGson().toJson(bean))).setup().visible().get();
        EditText input = (EditText) ((ViewGroup) s.findViewById(R.id.editTag)).getChildAt(0);
        input.setText("Summer");
        // The search starts only after the field's typing pause, so the clock is moved on 400 ms
        // before the suggestions are awaited.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        RecyclerView rv = s.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> ad = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        idleUntil(() -> suburbRow(ad, "Summer Street, Ponsonby") >= 0);
        int row = suburbRow(ad, "Summer Street, Ponsonby") + ad.getHeaderLayoutCount();
        rv.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        // Scrolling first binds a holder for that position; without it
        // findViewHolderForAdapterPosition could return null.
        rv.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent map = shadowOf(s).getNextStartedActivity();
        assertEquals(com.obtalor.oneroof.ui_app.property.HouseInfoMap.class.getName(), map.getComponent().getClassName());
        // A street row passes its id and its level to the map screen; here they are 151 and
        // street.
        assertEquals("151 street", map.getStringExtra("id") + " " + map.getStringExtra("level"));
    }

    @Test
    public void typedSuburbIsPickedAndResultsFollowIt() throws InterruptedException {
        MainSearchBean bean = new MainSearchBean();
        bean.setTypeId("1");
        // The results screen is opened first so that the change-suburb button has a caller to
        // return to.
        HouseListFuture list = Robolectric.buildActivity(HouseListFuture.class,
                new Intent(RuntimeEnvironment.getApplication(), HouseListFuture.class).putExtra("bean", bean)).setup().get();
        idleUntil(() -> !server.requests("GET", "houses/list").isEmpty());
        list.findViewById(R.id.btn_change_suburb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = shadowOf(list).getNextStartedActivityForResult().intent;
        // The results screen opens the type-ahead for a result with isCallBack set. The confirm
        // below finishes with a result code instead of starting a new screen.
        assertTrue(i.getBooleanExtra("isCallBack", false));

        SearchSuburbNew s = Robolectric.buildActivity(SearchSuburbNew.class, i).setup().visible().get();
        EditText input = (EditText) ((ViewGroup) s.findViewById(R.id.editTag)).getChildAt(0);
        input.setText("Grey");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400)); // the field's typing pause
        RecyclerView rv = s.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> ad = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        idleUntil(() -> suburbRow(ad, "Grey Lynn") >= 0);
        // The typed key and the bean's typeId are both sent with the suggestion request.
        StubServer.Req q = server.requests("GET", "enum/homepage").get(0);
        assertEquals("Grey", q.param("key"));
        assertEquals("1", q.param("typeId"));
        int row = suburbRow(ad, "Grey Lynn") + ad.getHeaderLayoutCount();
        rv.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        rv.findViewHolderForAdapterPosition(row).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        s.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(s.isFinishing());
        assertEquals(4097, shadowOf(s).getResultCode());

        server.clearRequests();
        // The type-ahead's own result Intent is passed back to the results screen, which must then
        // reload the list for suburb 102.
        shadowOf(list).receiveResult(i, 4097, shadowOf(s).getResultIntent());
        idleUntil(() -> !server.requests("GET", "houses/list").isEmpty());
        assertEquals("102", server.requests("GET", "houses/list").get(0).param("suburbId"));
    }
    /** The intent MainHomePoly's search card opens the type-ahead with (SearchSuburbNew.start(activity, bean, true)). */
    static Intent fromHome() {
        MainSearchBean bean = new MainSearchBean();
        bean.setTypeId("1");
        bean.setHistoryType("0");
        return new Intent(RuntimeEnvironment.getApplication(), SearchSuburbNew.class).putExtra("isCallBack", false)
                .putExtra("isFromPoly", true).putExtra("searchBean", BaseApplication.getGson().toJson(bean));
    }

    @Test
    public void areasSearchedBeforeComeBackAsSuggestions() throws InterruptedException {
        // A stored history entry makes the screen ask for location counts on open, with nothing
        // typed.
        SearchHistoryDbUtils.addSearchArea(new SearchAreaDb("102", "Grey Lynn", "suburb", "174.738", "-36.862")); // as a pick from the list stores it
        SearchSuburbNew s = Robolectric.buildActivity(SearchSuburbNew.class, fromHome()).setup().visible().get();
        BaseQuickAdapter<?, ?> ad = (BaseQuickAdapter<?, ?>) ((RecyclerView) s.findViewById(R.id.recyclerView)).getAdapter();
        idleUntil(() -> suburbRow(ad, "Grey Lynn") >= 0);
        StubServer.Req q = server.requests("GET", "enum/locations-count").get(0);
        // The history goes to the server as a JSON array of id and lvl pairs, one per stored area.
        assertEquals("[{\"id\":\"102\",\"lvl\":\"suburb\"}]", q.param("locationJson"));
        assertEquals("1", q.param("typeId"));
        // The row just before the suggestion is its section title.
        assertEquals("Suggested suburbs to add", ((HomePageSearchBean) ad.getData().get(suburbRow(ad, "Grey Lynn") - 1)).getTitle());
    }

    @Test
    public void nearMeFillsTheNearestSuburb() throws InterruptedException {
        // Permissions are granted before the screen is built, so that near-me can ask for location
        // updates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SearchSuburbNew s = Robolectric.buildActivity(SearchSuburbNew.class, fromHome()).setup().visible().get();
        TextView nearMe = s.findViewById(R.id.ll_current_location);
        assertEquals("Near me", nearMe.getText().toString());
        nearMe.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Location here = new Location(LocationManager.NETWORK_PROVIDER); // a few hundred metres from Grey Lynn
        here.setLatitude(-36.864);
        here.setLongitude(174.735);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The same fix is fed to both providers so that a fix reaches the screen whichever
        // provider it listens on. Each copy gets its own provider name.
        for (String p : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location l = new Location(here);
            l.setProvider(p);
            shadowOf(lm).simulateLocation(l);
        }
        idleUntil(s::isFinishing);
        // The fix is turned into a suburb by coor-to-location with type suburb, and the latitude
        // is sent just as the device gave it.
        StubServer.Req q = server.requests("GET", "enum/coor-to-location").get(0);
        assertEquals("suburb", q.param("type"));
        assertEquals("-36.864", q.param("lat"));
        // Opened from home, the screen does not return a result; it finishes and starts the
        // unified search form with the nearest suburb in its bean.
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals(SearchByLocation.class.getName(), next.getComponent().getClassName());
        MainSearchBean picked = BaseApplication.getGson().fromJson(next.getStringExtra("searchBean"), MainSearchBean.class);
        assertEquals("102", picked.getList().get(0).getAreaId());
        assertEquals("Grey Lynn", picked.getList().get(0).getLabel());
    }
}
