/*
 * Runs the location search screens end to end under Robolectric, against a StubServer that setUp
 * starts before each test and registers with UrlsConfig, and that tearDown stops afterwards. Each
 * test builds an activity from an Intent shaped like the one its caller sends. It then taps views,
 * or hands results back, and waits with idleUntil for either a recorded server request or a
 * changed label. After that it asserts on the query parameters and on the Intent that starts the
 * next screen. server.clearRequests() is called just before each checked action, so get(0) reads
 * the request that action caused and not an earlier one.
 */
package com.obtalor.oneroof.ui_app.location;

import static com.obtalor.oneroof.SignedIn.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.bean.AffordabilityBean;
import com.obtalor.baseutils.bean.HouseFilterDetailsBean;
import com.obtalor.baseutils.bean.MainSearchBean;
import com.obtalor.baseutils.bean.RegionBean;
import com.obtalor.baseutils.db.SearchAreaDb;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.uikit.R;
import com.obtalor.oneroof.ui_app.house.HouseListFuture;
import com.obtalor.oneroof.ui_app.something.AffordabilityFilter;
import com.obtalor.oneroof.ui_app.something.AffordabilitySearchActivity;
import com.obtalor.oneroof.ui_app.something.CommuteSearchActivity;
import com.obtalor.oneroof.ui_app.something.InvestmentFilter;
import com.obtalor.oneroof.ui_app.something.InvestmentSearchActivity;
import com.obtalor.oneroof.ui_app.something.NewHomeFilter;
import com.obtalor.oneroof.ui_app.something.NewHomeSearch;
import com.obtalor.oneroof.ui_app.something.NewHomeSearchActivity;
import com.obtalor.oneroof.SignedIn;
import com.obtalor.baseutils.dialog.DialogWheel;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The unified search form, the region → district → suburb picker and the affordability search. */
@RunWith(RobolectricTestRunner.class)
public class SearchByLocationTest {
    /**
     * Requests build up across a test until clearRequests is called, so a get(0) check only holds
     * after a clear or on a path that the checked action is the first to hit.
     */
    private StubServer server;

    @Before
    public void setUp() {
        // Started and registered before any activity is built, so that every request the tests
        // assert on reaches this server.
        server = StubServer.start();
        UrlsConfig.setBaseServerHost(server.baseUrl(), server.socketUrl());
    }

    @After
    public void tearDown() {
        // Runs even when an assertion fails, so a failing test does not leave its server running.
        server.stop();
    }

    /**
     * Taps the row at adapter position pos as a user would. Scrolling first makes the RecyclerView
     * bind a holder for that position; without it findViewHolderForAdapterPosition can return null
     * and the click throws. The idle after the click lets work posted by the click handler run
     * before the caller checks state.
     */
    static void click(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Uses the application's own Gson, so the JSON extra has the form the screens parse back with
     * fromJson.
     */
    static String json(MainSearchBean b) {
        return BaseApplication.getGson().toJson(b);
    }

    @Test
    public void rentInSuburbWithBedroomsOpensResultsWithThatFilter() throws InterruptedException {
        MainSearchBean bean = new MainSearchBean(); // as MainHomePoly.buildSearchBean gives it with no stored tab
        bean.setTypeId("1");
        bean.setHistoryType("0");
        // The form reads its bean from a JSON string under "searchBean". The picker Intent carries
        // it the same way, which is why the test can parse it back further down.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SearchByLocation.class)
                .putExtra("isCallBack", false).putExtra("searchBean", json(bean));
        SearchByLocation s = Robolectric.buildActivity(SearchByLocation.class, in).create().start().resume().get(); // not laid out: the prebuilt chip layout predates its ConstraintLayout root
        // The whole filter form sits in the adapter's header view, so every control is looked up
        // through that header and not through the activity.
        View header = ((BaseQuickAdapter<?, ?>) s.getRecyclerView().getAdapter()).getHeaderLayout();
        header.findViewById(R.id.btn_rent).performClick();
        // Rent is applied once a count request with the rent typeId has gone out; waiting for it
        // keeps the suburb pick from racing the tab switch.
        idleUntil(() -> server.requests("GET", "houses/filter").stream().anyMatch(r -> "5,-1".equals(r.param("typeId"))));

        // The tag field's first child is its input. Tapping it opens the suburb picker for a
        // result instead of taking typed text here.
        EditText field = (EditText) ((android.view.ViewGroup) header.findViewById(R.id.editTag)).getChildAt(0);
        field.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(s).getNextStartedActivityForResult().intent;
        assertEquals(SearchSuburbNew.class.getName(), pick.getComponent().getClassName());
        // The picker's answer is built by hand: the bean the picker was given, with one suburb
        // added, as a pick would return it.
        MainSearchBean picked = BaseApplication.getGson().fromJson(pick.getStringExtra("searchBean"), MainSearchBean.class);
        picked.getList().add(new SearchAreaDb("101", "Ponsonby", "suburb", "174.74", "-36.85"));
        // Cleared so that get(0) below is the count request caused by the returned suburb.
        server.clearRequests();
        // 4097 is the result code SearchSuburbNew finishes with on confirm, as SearchSuburbNewTest
        // checks; the bean comes back as JSON under the same key.
        shadowOf(s).receiveResult(pick, 4097, new Intent().putExtra("searchBean", json(picked)));
        idleUntil(() -> !server.requests("GET", "houses/filter").isEmpty());
        assertEquals("101", server.requests("GET", "houses/filter").get(0).param("suburbId"));
        idleUntil(() -> ((TextView) s.findViewById(R.id.btn_confirm)).getText().toString().equals("Show 1 property")); // rent in Ponsonby

        // The bedroom chips are their own RecyclerView nested inside the layout_bed block of the
        // header.
        RecyclerView beds = header.findViewById(R.id.layout_bed).findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> bedAd = (BaseQuickAdapter<?, ?>) beds.getAdapter();
        List<?> opts = bedAd.getData();
        // Looks up the chip whose value is "2" instead of assuming its place in the list. If no
        // such chip exists, get runs past the end and the test fails with an exception.
        int two = 0;
        while (!"2".equals(((HouseFilterDetailsBean) opts.get(two)).getValue())) two++;
        server.clearRequests();
        // The listener is called directly because the activity is never laid out, so there is no
        // bound chip view to click. A null view is passed, so this depends on the handler using
        // only the position.
        bedAd.getOnItemClickListener().onItemClick(bedAd, null, two); // a tap on the "2" chip
        idleUntil(() -> !server.requests("GET", "houses/filter").isEmpty());
        // Two bedrooms reach the server as the filter token bern_2, sent together with the suburb
        // already picked.
        assertEquals("bern_2", server.requests("GET", "houses/filter").get(0).param("filter"));
        TextView confirm = s.findViewById(R.id.btn_confirm);
        idleUntil(() -> confirm.getText().toString().equals("Show 1 property"));
        assertEquals("Show 1 property", confirm.getText().toString());

        // Confirm both finishes the form and starts the results screen; the test waits for the
        // finish before reading the started Intent.
        confirm.performClick();
        idleUntil(s::isFinishing);
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals(HouseListFuture.class.getName(), next.getComponent().getClassName());
        server.clearRequests();
        // Building the results screen from the captured Intent checks that typeId, suburb and
        // filter survive the hand-off, not only the count request.
        Robolectric.buildActivity(HouseListFuture.class, next).setup();
        idleUntil(() -> !server.requests("GET", "houses/list").isEmpty());
        StubServer.Req q = server.requests("GET", "houses/list").get(0);
        assertEquals("5,-1", q.param("typeId")); // rent as HouseListUtils sends it
        assertEquals("101", q.param("suburbId"));
        assertEquals("bern_2", q.param("filter"));
    }

    @Test
    public void verticalsSwitchBackAndForthAndConfirmFollowsTheLastOne() throws InterruptedException {
        MainSearchBean bean = new MainSearchBean(); // as MainHomePoly.buildSearchBean gives it with no stored tab
        bean.setTypeId("1");
        bean.setHistoryType("0");
        // With a suburb already in the bean, the count request runs on open, with no tap needed.
        bean.getList().add(new SearchAreaDb("103", "Mount Eden", "suburb", "174.76", "-36.88"));
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SearchByLocation.class)
                .putExtra("isCallBack", false).putExtra("searchBean", json(bean));
        SearchByLocation s = Robolectric.buildActivity(SearchByLocation.class, in).create().start().resume().get();
        View header = ((BaseQuickAdapter<?, ?>) s.getRecyclerView().getAdapter()).getHeaderLayout();
        TextView confirm = s.findViewById(R.id.btn_confirm);
        idleUntil(() -> confirm.getText().toString().startsWith("Show 2"));
        assertEquals("Show 2 properties", confirm.getText().toString()); // for sale in Mount Eden
        assertEquals(View.VISIBLE, header.findViewById(R.id.layout_surrounding).getVisibility()); // a residential tab, not commercial

        // Only the main looper is idled here, so the label must change to the profile text without
        // waiting on a server reply.
        header.findViewById(R.id.btn_suburb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Show Suburb Profile", confirm.getText().toString()); // the suburb profile takes no filters

        server.clearRequests();
        // Sold unchecks the suburb radio button and sends a count with typeId -99, giving one
        // property in place of two.
        header.findViewById(R.id.btn_sold).performClick();
        idleUntil(() -> confirm.getText().toString().startsWith("Show 1"));
        assertFalse(((android.widget.RadioButton) header.findViewById(R.id.btn_suburb)).isChecked());
        assertEquals("-99", server.requests("GET", "houses/filter").get(0).param("typeId"));
        assertEquals("Show 1 property", confirm.getText().toString());

        Thread.sleep(300); // one click per 250 ms
        header.findViewById(R.id.btn_sale).performClick();
        idleUntil(() -> confirm.getText().toString().startsWith("Show 2"));
        // Confirm has to follow the last tab tapped (sale), not the suburb tab picked earlier. The
        // results screen therefore opens with typeId 1.
        confirm.performClick();
        idleUntil(s::isFinishing);
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals(HouseListFuture.class.getName(), next.getComponent().getClassName()); // not the suburb profile
        // The results screen gets its bean as a Serializable under "bean", unlike the JSON string
        // extra the form reads.
        MainSearchBean sent = (MainSearchBean) next.getSerializableExtra("bean");
        assertEquals("1", sent.getTypeId());
    }

    @Test
    public void regionDistrictSuburbPickReturnsTheSuburb() throws InterruptedException {
        MainSearchBean bean = new MainSearchBean();
        bean.setTypeId("1");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SelectLocationNew.class).putExtra("searchBean", json(bean));
        SelectLocationNew a = Robolectric.buildActivity(SelectLocationNew.class, in).setup().visible().get();
        // Waits for at least two region rows, because the check reads index 1.
        idleUntil(() -> top(a).getAdapter().getData().size() > 1);
        assertEquals("Auckland", ((RegionBean) top(a).getAdapter().getData().get(1)).getLabel());
        click(rv(a), 1);
        // Tapping a region pushes a district-level fragment. Checking the level of top(a) waits
        // for that new fragment instead of reading the old region list. A single enum/region/1
        // request shows the districts were fetched once.
        idleUntil(() -> "district".equals(top(a).getLevel()) && top(a).getAdapter().getData().size() > 1);
        assertEquals(1, server.requests("GET", "enum/region/1").size());
        click(rv(a), 1); // Auckland City
        idleUntil(() -> "suburb".equals(top(a).getLevel()) && top(a).getAdapter().getData().size() > 1);
        List<?> subs = top(a).getAdapter().getData();
        // Finds suburb 102 by id and not by position. A missing id runs past the end of the list
        // and fails the test.
        int grey = 0;
        while (!"102".equals(((RegionBean) subs.get(grey)).getId())) grey++;
        click(rv(a), grey);
        assertTrue(a.findViewById(R.id.btn_confirm).isEnabled());
        a.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 4096 is the result code the picker sets on confirm. The returned list holds only the
        // chosen suburb, and its label has the district added, giving "Grey Lynn, Auckland City".
        assertEquals(4096, shadowOf(a).getResultCode());
        MainSearchBean out = BaseApplication.getGson().fromJson(shadowOf(a).getResultIntent().getStringExtra("searchBean"), MainSearchBean.class);
        assertEquals(1, out.getList().size());
        assertEquals("102", out.getList().get(0).getAreaId());
        assertEquals("suburb", out.getList().get(0).getLevel());
        assertEquals("Grey Lynn, Auckland City", out.getList().get(0).getLabel());
    }

    /**
     * Takes the last LocationFragment held by the fragment manager as the level now shown; each
     * drill-down adds one. If there are none, get(-1) throws.
     */
    static LocationFragment top(SelectLocationNew a) {
        List<LocationFragment> f = a.getSupportFragmentManager().getFragments().stream()
                .filter(x -> x instanceof LocationFragment).map(x -> (LocationFragment) x).collect(java.util.stream.Collectors.toList());
        return f.get(f.size() - 1);
    }

    static RecyclerView rv(SelectLocationNew a) {
        // Reads the list from the current fragment's view, so callers must look it up again after
        // each level change instead of keeping it.
        return top(a).getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void affordabilityIncomeReachesServerAndItsPriceDrivesTheSearch() throws InterruptedException {
        MainSearchBean bean = new MainSearchBean(); // as NewsDetails opens it
        bean.setTypeId("1");
        bean.getList().add(new SearchAreaDb("103", "Mount Eden", "suburb", "174.76", "-36.88"));
        AffordabilityBean ab = new AffordabilityBean();
        ab.setHouseholdIncome("120000");
        ab.setMortgageRepayments("30");
        ab.setLoanLength("30");
        ab.setInterestRate("6.5");
        // The affordability screen takes both beans as Serializable extras, not as JSON.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), AffordabilityFilter.class)
                .putExtra("bean", bean).putExtra("affordabilityBean", ab).putExtra("isMainOpen", true);
        AffordabilityFilter f = Robolectric.buildActivity(AffordabilityFilter.class, in).setup().visible().get();
        // Moves the paused main looper clock forward 400 ms so that delayed work posted during
        // setup runs before the wait on the request.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        idleUntil(() -> !server.requests("GET", "affordability").isEmpty());
        StubServer.Req q = server.requests("GET", "affordability").get(0);
        assertEquals("120000", q.param("householdIncome"));
        // The mortgage repayments value of 30 reaches the server under the name incomeAvailable.
        assertEquals("30", q.param("incomeAvailable"));
        assertEquals("6.5", q.param("interestRate"));
        // The tip shows the price with a thousands separator (593,000), while the bean passed on
        // holds it plain (593000), as the last assertion checks.
        idleUntil(() -> ((TextView) f.findViewById(R.id.affordabilityTips)).getText().toString().contains("593,000"));

        f.findViewById(R.id.affordability_filter_btn_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(f).getNextStartedActivity();
        assertEquals(AffordabilitySearchActivity.class.getName(), next.getComponent().getClassName());
        MainSearchBean sent = (MainSearchBean) next.getSerializableExtra("bean");
        assertEquals("593000", sent.getAvm());
    }

    @Test
    public void investmentSearchNeedsALocationThenSendsItsGrowthAndArea() throws InterruptedException {
        MainSearchBean bean = new MainSearchBean(); // as NewsDetails opens it
        bean.setTypeId("1");
        InvestmentFilter f = Robolectric.buildActivity(InvestmentFilter.class, new Intent(RuntimeEnvironment.getApplication(), InvestmentFilter.class)
                .putExtra("bean", bean)).setup().visible().get();
        // With no location chosen, search shows a dialog and starts nothing.
        f.findViewById(R.id.main_search_new_home_search_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // "choose a location" first
        assertNull(shadowOf(f).getNextStartedActivity());

        MainSearchBean picked = new MainSearchBean(); // as NewHomeSearch hands the location back
        picked.setTypeId("1");
        picked.getList().add(new SearchAreaDb("103", "Mount Eden", "suburb", "174.76", "-36.88"));
        // The region picker is answered directly, with result code 4 and a Serializable bean under
        // "bean". The chosen suburb must then appear in the region flow.
        f.findViewById(R.id.main_search_new_home_region_more).performClick();
        Intent pick = shadowOf(f).getNextStartedActivityForResult().intent;
        assertEquals(NewHomeSearch.class.getName(), pick.getComponent().getClassName());
        shadowOf(f).receiveResult(pick, 4, new Intent().putExtra("bean", picked));
        assertTrue(SignedIn.texts(f.findViewById(R.id.main_search_new_home_region_flow)).contains("Mount Eden"));
        f.findViewById(R.id.llLowGrowth).performClick();
        DialogWheel wheel = (DialogWheel) ShadowDialog.getLatestDialog();
        wheel.getWheelView().setCurrentItem(5); // 5 %
        // Wheel item 5 reaches the list request as capitalGrowth "+5.0", with a sign and one
        // decimal.
        wheel.confirm();
        f.findViewById(R.id.main_search_new_home_search_btn).performClick();
        Intent next = shadowOf(f).getNextStartedActivity();
        assertEquals(InvestmentSearchActivity.class.getName(), next.getComponent().getClassName());

        // The investment results open on the map first, which asks for zoom and centre by suburb
        // id. The list request is only checked after switching.
        InvestmentSearchActivity a = Robolectric.buildActivity(InvestmentSearchActivity.class, next).setup().get();
        idleUntil(() -> !server.requests("GET", "enum/zoom-n-center").isEmpty());
        assertEquals("103", server.requests("GET", "enum/zoom-n-center").get(0).param("suburbId")); // the map frames the suburb
        a.findViewById(R.id.house_list_btn_switch).performClick(); // to the list
        idleUntil(() -> !server.requests("GET", "houses/list").isEmpty());
        StubServer.Req q = server.requests("GET", "houses/list").get(0);
        assertEquals("103", q.param("suburbId"));
        assertEquals("+5.0", q.param("capitalGrowth"));
        // The investment search always sends surrounding 1 here, although the filter never set it.
        assertEquals("1", q.param("surrounding"));
        idleUntil(() -> !server.requests("GET", "specific-search-log").isEmpty()); // sent apart from the list request
        assertEquals("5", server.requests("GET", "specific-search-log").get(0).param("searchType"));
    }

    @Test
    public void newHomesSearchAsksForNewHomesInTheChosenArea() throws InterruptedException {
        MainSearchBean bean = new MainSearchBean(); // as NewsDetails opens it
        bean.setTypeId("-77777777");
        bean.setNewHomes("1");
        bean.getList().add(new SearchAreaDb("11", "Auckland City", "district", "174.75", "-36.86"));
        NewHomeFilter f = Robolectric.buildActivity(NewHomeFilter.class, new Intent(RuntimeEnvironment.getApplication(), NewHomeFilter.class)
                .putExtra("bean", bean)).setup().visible().get();
        f.findViewById(R.id.find_new_home).performClick();
        Intent next = shadowOf(f).getNextStartedActivity();
        assertEquals(NewHomeSearchActivity.class.getName(), next.getComponent().getClassName());
        NewHomeSearchActivity a = Robolectric.buildActivity(NewHomeSearchActivity.class, next).setup().get();
        a.findViewById(R.id.tv_switch).performClick(); // to the list
        idleUntil(() -> !server.requests("GET", "houses/list").isEmpty());
        StubServer.Req q = server.requests("GET", "houses/list").get(0);
        // The area's level picks the parameter name: a district entry is sent as districtId, not
        // as suburbId.
        assertEquals("11", q.param("districtId"));
        assertEquals("1", q.param("newHomes"));
        idleUntil(() -> !server.requests("GET", "specific-search-log").isEmpty()); // sent apart from the list request
        assertEquals("4", server.requests("GET", "specific-search-log").get(0).param("searchType"));
    }

    @Test
    public void commuteResultsShowThePickedPlaceAndModeUpToThePlacesLookup() throws InterruptedException {
        com.obtalor.baseutils.bean.CommuteAddressBean place = new com.obtalor.baseutils.bean.CommuteAddressBean();
        place.setDescription("1 Queen Street, Auckland"); // a suggestion of Google's autocomplete (fixed Google host: not reachable here)
        place.setPlace_id("ChIJ-queen");
        // All of the commute extras are strings. searchNum 20, searchType mins and transportMode 2
        // together show as "Within 20mins by Walk".
        Intent in = new Intent(RuntimeEnvironment.getApplication(), CommuteSearchActivity.class).putExtra("bean", place) // as MainCommuteSearch starts it
                .putExtra("searchNum", "20").putExtra("searchType", "mins").putExtra("transportMode", "2");
        CommuteSearchActivity a = Robolectric.buildActivity(CommuteSearchActivity.class, in).setup().get();
        // Collects the shown text of the whole window, so the check does not depend on which view
        // holds each line.
        String shown = SignedIn.texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("1 Queen Street, Auckland") && shown.contains("Within 20mins by Walk"));
        idleUntil(() -> !server.requests("GET", "specific-search-log").isEmpty());
        assertEquals("3", server.requests("GET", "specific-search-log").get(0).param("searchType"));
        assertTrue(server.requests("GET", "communicating").isEmpty()); // needs the place's coordinates from Google first
    }
}
