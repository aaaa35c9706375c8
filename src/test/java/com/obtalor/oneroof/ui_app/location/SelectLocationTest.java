/*
 * Drives the older location pickers in Robolectric against a local StubServer. Before each test,
 * setUp starts a fresh server and points UrlsConfig at it, so every list the pickers load comes
 * from the server's tables. Each test opens a picker with open, passing the extras its callers
 * build. It then taps rows with tap, which waits for the asynchronously filled list before
 * clicking. Finally it checks the result code and extras, or the intent of the next started
 * activity. The last test stops the server before opening anything, so the pickers' load failure
 * path runs.
 */
package com.obtalor.oneroof.ui_app.location;

import static com.obtalor.oneroof.SignedIn.idleUntil;
import static com.obtalor.oneroof.SignedIn.texts;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.bean.MainSearchBean;
import com.obtalor.baseutils.bean.SuburbBean;
import com.obtalor.baseutils.db.SearchAreaDb;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.oneroof.ui_app.house.HouseFilterFuture;
import com.obtalor.oneroof.ui_app.new_homes.NewHomesFilter;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The older region → district → suburb pickers: SelectLocation, SelectLocationMore, ChangeRegion → SelectSuburb. */
@RunWith(RobolectricTestRunner.class)
public class SelectLocationTest {
    /**
     * A new server per test, so request logs and tables never carry over; tearDown stops it.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
        // Must run before any activity is built, or the pickers' first requests would go to the
        // configured default host instead of this server.
        UrlsConfig.setBaseServerHost(server.baseUrl(), server.socketUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds an explicit intent for c, copies the given extras into it, and drives the activity
     * through create, start and resume (setup) and then makes its window visible, so views are
     * attached and clickable.
     */
    static <T extends Activity> T open(Class<T> c, Intent extras) {
        return Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c).putExtras(extras)).setup().visible().get();
    }

    /**
     * Shared by the other location tests in this package; it works only on lists whose row views
     * react to performClick.
     */
    static void tap(Activity a, int listId, int pos) throws InterruptedException {
        RecyclerView rv = a.findViewById(listId);
        // Lists fill from a server reply, so this waits until there are more than pos rows; for
        // example, pos 1 needs at least two items.
        idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > pos);
        // A row far down may not be bound yet; scrolling and then idling the main looper lays it
        // out, otherwise findViewHolderForAdapterPosition returns null and the click below throws.
        rv.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
        // Click handlers often post their work to the main looper, so it is run here before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void profileLocationPickerReturnsTheChosenSuburb() throws InterruptedException {
        SelectLocation a = open(SelectLocation.class, new Intent()); // as UserProfileEdit starts it
        tap(a, R.id.regionRecyclerView, 0); // Auckland
        idleUntil(() -> texts(a.findViewById(R.id.districtRecyclerView)).contains("Auckland City"));
        // The toolbar's left button steps back one level rather than closing the picker, which the
        // visibility check confirms.
        a.findViewById(R.id.toolbar_common_btn_left).performClick(); // one step back to the regions
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.regionRecyclerView).getVisibility());
        // Tapping the same region again leads on to the suburb list, while the district list still
        // holds Auckland City, as the next assertion checks.
        tap(a, R.id.regionRecyclerView, 0);
        idleUntil(() -> texts(a.findViewById(R.id.suburbRecyclerView)).contains("Grey Lynn"));
        assertTrue(texts(a.findViewById(R.id.districtRecyclerView)).contains("Auckland City"));
        tap(a, R.id.suburbRecyclerView, 1); // Grey Lynn
        a.findViewById(R.id.confirm).performClick();
        // The picker returns result code 40 with the chosen suburb's id and name as string extras;
        // row 1 of the suburb list is Grey Lynn with id 102.
        assertEquals(40, shadowOf(a).getResultCode());
        assertEquals("102", shadowOf(a).getResultIntent().getStringExtra("suburbId"));
        assertEquals("Grey Lynn", shadowOf(a).getResultIntent().getStringExtra("suburbName"));
    }

    @Test
    public void multiPickerKeepsThePreselectedSuburbAndAWholeDistrictComesBackAsOne() throws InterruptedException {
        Bundle b = new Bundle(); // as SelectLocationMore.start builds it for SearchSuburb / BuildersPlanList
        // The preselection is a SearchAreaDb for Ponsonby (id 101) at suburb level, passed as a
        // serializable ArrayList under "list".
        b.putSerializable("list", new ArrayList<>(List.of(new SearchAreaDb("101", "Ponsonby", "suburb", "174.74", "-36.85"))));
        SelectLocationMore a = open(SelectLocationMore.class, new Intent().putExtras(b));
        tap(a, R.id.file_region_recycler, 0);
        TextView confirm = a.findViewById(R.id.map_select_region_confirm);
        // The confirm label counts the selection; it ends in "(1)" once the preselected suburb is
        // restored after the region's data loads.
        idleUntil(() -> confirm.getText().toString().endsWith("(1)"));
        assertEquals("Confirm(1)", confirm.getText().toString());
        tap(a, R.id.file_suburb_recycler, 0); // "All suburbs"
        // Choosing the "All suburbs" row raises the count from 1 to 3.
        assertEquals("Confirm(3)", confirm.getText().toString());
        confirm.performClick();
        assertEquals(40, shadowOf(a).getResultCode());
        List<?> out = (List<?>) shadowOf(a).getResultIntent().getSerializableExtra("list");
        // Even though the counter shows 3, the returned list holds a single SuburbBean for the
        // whole district: id 11, labelled "Auckland City, Auckland".
        assertEquals(1, out.size());
        SuburbBean d = (SuburbBean) out.get(0);
        assertEquals("11", d.getId());
        assertEquals("Auckland City, Auckland", d.getLabel());
    }

    @Test
    public void changeRegionThenSuburbsOpenTheFilterOfTheSearchType() throws InterruptedException {
        ChangeRegion r = open(ChangeRegion.class, new Intent().putExtra("typeId", "1")); // as ChangeRegion.start builds it
        tap(r, R.id.recyclerView, 0);
        // Tapping the first region both stores its id ("1") in UserConfig and finishes
        // ChangeRegion after starting SelectSuburb.
        assertEquals("1", UserConfig.getRegionId());
        assertTrue(r.isFinishing());
        Intent next = shadowOf(r).getNextStartedActivity();
        assertEquals(SelectSuburb.class.getName(), next.getComponent().getClassName());

        // SelectSuburb is built from the very intent ChangeRegion started, so it receives the same
        // extras, including typeId "1".
        SelectSuburb s = Robolectric.buildActivity(SelectSuburb.class, next).setup().visible().get();
        tap(s, R.id.suburb_rv_suburb_s, 1); // Ponsonby
        TextView search = s.findViewById(R.id.search_tv_suburb_s);
        // With one suburb ticked, the search button reads "Search(1)".
        assertEquals("Search(1)", search.getText().toString());
        search.performClick();
        Intent filter = shadowOf(s).getNextStartedActivity();
        assertEquals(HouseFilterFuture.class.getName(), filter.getComponent().getClassName());
        // For this type the house filter gets the search as a JSON string under "json", read back
        // with the app's shared Gson; the label joins suburb and district: "Ponsonby, Auckland
        // City".
        MainSearchBean bean = BaseApplication.getGson().fromJson(filter.getStringExtra("json"), MainSearchBean.class);
        assertEquals("1", bean.getTypeId());
        assertEquals("101", bean.getList().get(0).getAreaId());
        assertEquals("Ponsonby, Auckland City", bean.getList().get(0).getLabel());

        // Reusing the intent with typeId -88888888 sends the search to NewHomesFilter instead;
        // there the bean travels as a Serializable under "searchBean" and "All suburbs" becomes
        // district id 11.
        next.putExtra("typeId", "-88888888"); // new homes go to their own filter
        SelectSuburb n = Robolectric.buildActivity(SelectSuburb.class, next).setup().visible().get();
        tap(n, R.id.suburb_rv_suburb_s, 0); // "All suburbs"
        n.findViewById(R.id.search_tv_suburb_s).performClick();
        Intent homes = shadowOf(n).getNextStartedActivity();
        assertEquals(NewHomesFilter.class.getName(), homes.getComponent().getClassName());
        assertEquals("11", ((MainSearchBean) homes.getSerializableExtra("searchBean")).getList().get(0).getAreaId());
    }

    @Test
    public void pickersCloseWhenTheirListCannotLoad() throws InterruptedException {
        // With the server down before any picker opens, every list request fails, and both
        // SelectLocation and SelectSuburb are expected to finish themselves rather than stay open
        // and empty.
        server.stop();
        SelectLocation a = open(SelectLocation.class, new Intent());
        idleUntil(a::isFinishing);
        assertTrue(a.isFinishing());
        SelectSuburb s = open(SelectSuburb.class, new Intent().putExtra("typeId", "1"));
        idleUntil(s::isFinishing);
        assertTrue(s.isFinishing());
    }
}
