/*
 * Covers the school search, a school zone's results and details, the affordability results and the
 * empty commute form, each against a fresh StubServer. Rows in a RecyclerView are tapped by
 * dispatching a raw down and up touch pair, because RecyclerView has no item-click call. listed()
 * waits for a results list's first page and returns its listing ids in adapter order. The history
 * test depends on entries written with SchoolDbUtils being read back by a MainSchoolSearch built
 * later in the same test.
 */
package com.obtalor.oneroof.ui_app.something;

import static com.obtalor.oneroof.SignedIn.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.AffordabilityBean;
import com.obtalor.baseutils.bean.HouseListBean;
import com.obtalor.baseutils.bean.MainSearchBean;
import com.obtalor.baseutils.bean.SchoolBean;
import com.obtalor.baseutils.db.SchoolDbUtils;
import com.obtalor.baseutils.db.SearchAreaDb;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.uikit.R;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import okhttp3.Headers;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The school-zone search, a school's details and the commute search form. */
@RunWith(RobolectricTestRunner.class)
public class SchoolSearchTest {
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

    @Test
    public void schoolSearchListsServerSchoolsAndOpensTheChosenOne() throws Exception {
        MainSchoolSearch a = Robolectric.buildActivity(MainSchoolSearch.class).setup().get();
        ((EditText) a.findViewById(R.id.searchEditText)).setText("ponsonby");
        // 400 ms of looper time runs the delayed search posted by the text change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Both counts are checked: data in the adapter is not enough, the row view must be laid
        // out before getChildAt(0) can return it.
        idleUntil(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("ponsonby", server.requests("GET", "schools").get(0).param("key"));
        View row = list.getChildAt(0);
        assertEquals("Ponsonby Primary School", ((TextView) row.findViewById(R.id.tv_news_search_item_title)).getText().toString());
        // DOWN and UP land on the same point, 5 px inside the row's top-left corner and 50 ms
        // apart, so the list reads them as a tap rather than a drag. The last argument to obtain
        // is metaState 0.
        long t = SystemClock.uptimeMillis();
        float x = row.getLeft() + 5, y = row.getTop() + 5;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling lets the click handler run before the started Intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SchoolSearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("601", next.getStringExtra("schoolId"));
    }

    @Test
    public void aSchoolChosenWithTenInHistoryReplacesTheOldest() throws Exception {
        // Fills the history to ten entries. "70" + i gives ids "701" up to "7010", named Old
        // School 1 to Old School 10.
        for (int i = 1; i <= 10; i++)
            SchoolDbUtils.addSearchHistory("70" + i, "Old School " + i, "", "-36.85", "174.74");
        MainSchoolSearch a = Robolectric.buildActivity(MainSchoolSearch.class).setup().get();
        ((EditText) a.findViewById(R.id.searchEditText)).setText("ponsonby");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        RecyclerView list = a.findViewById(R.id.recyclerView);
        idleUntil(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        View row = list.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        float x = row.getLeft() + 5, y = row.getTop() + 5;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        // A second screen with no search text shows the stored history in the same RecyclerView.
        MainSchoolSearch again = Robolectric.buildActivity(MainSchoolSearch.class).setup().get();
        RecyclerView history = again.findViewById(R.id.recyclerView);
        idleUntil(() -> history.getChildCount() > 0);
        // Choosing a school makes eleven entries against a cap of ten, so Old School 1 is dropped:
        // ten rows remain and the first is Old School 2.
        assertEquals("Old School 2", ((TextView) history.getChildAt(0).findViewById(R.id.tv_news_search_item_title)).getText().toString());
        assertEquals(10, history.getAdapter().getItemCount());
    }

    @Test
    public void schoolZoneLoadsTheSchoolAndItsDetailsShowIt() throws Exception {
        Intent in = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SchoolSearchActivity.class)
                .putExtra("schoolId", "601").putExtra("schoolName", "Ponsonby Primary School");
        SchoolSearchActivity a = Robolectric.buildActivity(SchoolSearchActivity.class, in).setup().get();
        idleUntil(() -> !server.requests("GET", "school/601").isEmpty());
        // The screen must fetch the school exactly once while it loads.
        assertEquals(1, server.requests("GET", "school/601").size());
        // the details open from the school's marker on the map, with the bean the screen loaded
        SchoolBean[] got = new SchoolBean[1];
        HouseApi.schoolDetails(0, "601", SchoolBean.class, new HttpListener() {
            public void HttpSucceed(int c, String s, Headers h, Object o) { got[0] = (SchoolBean) o; }
            public void HttpFail(int c) { }
        });
        idleUntil(() -> got[0] != null);
        SchoolDetails.start(a, got[0]);
        // SchoolDetails.start launches from a, so the Intent it built is taken from a's shadow and
        // used to create the details screen.
        SchoolDetails d = Robolectric.buildActivity(SchoolDetails.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("Ponsonby Primary School", ((TextView) d.findViewById(R.id.toolbar_common_title)).getText().toString());
        assertTrue(((TextView) d.findViewById(R.id.tv_school_address)).getText().toString().contains("44 Curran Street"));
    }

    /** The listing ids a results list (SchoolSearchHouseList) shows, once its first page has come. */
    static List<String> listed(RecyclerView rv) throws InterruptedException {
        // The cast assumes the list uses BaseQuickAdapter holding HouseListBean items. Any other
        // adapter fails here with a ClassCastException.
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> ad = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter();
        // Waits only for data to be non-empty, so the result is whatever arrived with the first
        // answer.
        idleUntil(() -> !ad.getData().isEmpty());
        return ad.getData().stream().map(h -> ((HouseListBean) h).getId()).collect(Collectors.toList());
    }

    @Test
    public void schoolZoneListShowsTheZonesSaleListings() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SchoolSearchActivity.class)
                .putExtra("schoolId", "601").putExtra("schoolName", "Ponsonby Primary School");
        SchoolSearchActivity a = Robolectric.buildActivity(SchoolSearchActivity.class, in).setup().visible().get();
        TextView mode = a.findViewById(R.id.action1);
        // The action1 text names the view that a click switches to: List while the map shows, Map
        // once the list shows.
        assertEquals("List", mode.getText().toString()); // opens on the map
        mode.performClick();
        assertEquals("Map", mode.getText().toString());
        // The list lives in the fragment placed in list_container, so the RecyclerView is found
        // inside that fragment's view rather than the activity's.
        RecyclerView rv = a.getSupportFragmentManager().findFragmentById(R.id.list_container).getView().findViewById(R.id.recyclerView);
        assertEquals(List.of("1003", "1001"), listed(rv)); // sale listings of the zone's suburbs 101 and 102, newest first
        StubServer.Req q = server.requests("GET", "houses/list").get(0);
        assertEquals("601", q.param("schoolId"));
        assertEquals("1", q.param("typeId"));
        // Sale listings (typeId "1") are asked for in pages of 20.
        assertEquals("20", q.param("limit"));
        idleUntil(() -> !server.requests("GET", "specific-search-log").isEmpty()); // sent apart from the list request
        assertEquals("2", server.requests("GET", "specific-search-log").get(0).param("searchType"));
    }

    @Test
    public void affordabilityResultsListHomesEstimatedWithinTheBudgetAndNeedABudget() throws Exception {
        // The search is restricted to suburb 103 for sale listings. The affordability figures
        // travel as strings in a second extra.
        MainSearchBean bean = new MainSearchBean(); // as the affordability form hands it on
        bean.setTypeId("1");
        bean.getList().add(new SearchAreaDb("103", "Mount Eden", "suburb", "174.76", "-36.88"));
        AffordabilityBean ab = new AffordabilityBean();
        ab.setHouseholdIncome("150000");
        ab.setMortgageRepayments("30");
        ab.setLoanLength("30");
        ab.setInterestRate("6.5");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), AffordabilitySearchActivity.class) // as start() builds it
                .putExtra("bean", bean).putExtra("affordabilityBean", ab);
        // Without an avm the screen gives up at once: it finishes, shows the toast, and never
        // sends a request to the houses paths.
        AffordabilitySearchActivity none = Robolectric.buildActivity(AffordabilitySearchActivity.class, in).setup().get(); // no price yet
        assertTrue(none.isFinishing());
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
        // requests() with no arguments returns every recorded request, whatever its method or
        // path.
        assertTrue(server.requests().stream().noneMatch(r -> r.path.startsWith("houses")));

        bean.setAvm("1200000");
        // The same Intent is reused with the bean extra replaced, now carrying an avm of 1200000.
        AffordabilitySearchActivity a = Robolectric.buildActivity(AffordabilitySearchActivity.class, in.putExtra("bean", bean)).setup().visible().get();
        TextView mode = a.findViewById(R.id.common_toolbar_subtitle);
        mode.performClick(); // from the map (which can't draw here) to the list
        assertEquals("Map", mode.getText().toString());
        RecyclerView rv = a.getSupportFragmentManager().findFragmentById(R.id.affordability_search_house_list).getView().findViewById(R.id.recyclerView);
        assertEquals(List.of("1008", "1006"), listed(rv)); // estimated at $1.15M and $950k; the district's others cost more
        StubServer.Req q = server.requests("GET", "houses/list").get(0);
        // The avm filter runs from 0 up to the bean's avm.
        assertEquals("0-1200000", q.param("avm"));
        assertEquals("103", q.param("suburbId"));
        assertEquals("1", q.param("surrounding"));
        // The search log is sent separately from the list request, so it can arrive later and
        // needs its own wait.
        idleUntil(() -> !server.requests("GET", "specific-search-log").isEmpty()); // sent apart from the list request
        StubServer.Req log = server.requests("GET", "specific-search-log").get(0);
        // The log records searchType "1" for this search, against "2" in the school zone test,
        // along with the household income from the affordability bean.
        assertEquals("1", log.param("searchType"));
        assertEquals("150000", log.param("householdIncome"));
    }

    @Test
    public void commuteSearchWithoutAnAddressSendsNothing() throws Exception {
        MainCommuteSearch a = Robolectric.buildActivity(MainCommuteSearch.class).setup().get();
        a.findViewById(R.id.main_search_something_commute_btn_search).performClick();
        // Idling runs any work the click posted before the dialog and started activity are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
        // Without an address no communicating request is sent.
        assertTrue(server.requests("GET", "communicating").isEmpty());
    }
}
