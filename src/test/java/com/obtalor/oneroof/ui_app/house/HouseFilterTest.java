/*
 * Robolectric tests that drive the older results helper screens against a local StubServer. Each
 * test checks both what a screen hands back to its caller, through the result code and intent
 * extras, and which requests it sent. setUp starts a fresh StubServer and points UrlsConfig at it,
 * so recorded requests come only from that test. Screens are built with open, taps are simulated
 * with click or performClick, and idleUntil waits for asynchronous answers before any assertion. A
 * started child screen is opened by hand from its captured intent, and its result is passed back
 * to the parent with receiveResult, which completes the start-for-result round trip.
 */
package com.obtalor.oneroof.ui_app.house;

import static com.obtalor.oneroof.SignedIn.idleUntil;
import static com.obtalor.oneroof.SignedIn.texts;
import static com.obtalor.oneroof.fragment.MainNewsTest.row;
import static com.obtalor.oneroof.ui_app.house.HouseListFutureTest.sale;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jaygoo.widget.RangeSeekBar;
import com.obtalor.baseutils.bean.MainSearchBean;
import com.obtalor.baseutils.bean.SerializableMap;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.baseutils.tagedittext.TagEditText;
import com.obtalor.oneroof.ui_app.commercial.CommercialList;
import com.obtalor.oneroof.ui_app.location.SearchSuburb;
import com.obtalor.uikit.R;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The older results helpers: the filters screen, more filters, sort, open-home days, suburb search. */
@RunWith(RobolectricTestRunner.class)
public class HouseFilterTest {
    /**
     * One stub per test: created in setUp, stopped in tearDown, and queried by the helpers and
     * tests for the requests it recorded.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
        // This must run before any activity is built, so that screens created afterwards send
        // their requests to the stub.
        UrlsConfig.setBaseServerHost(server.baseUrl(), server.socketUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * setup() takes the activity through its start-up lifecycle, and visible() attaches its window
     * so that views can be laid out and clicked.
     */
    static <T extends Activity> T open(Intent i, Class<T> c) {
        return Robolectric.buildActivity(c, i).setup().visible().get();
    }

    /**
     * A RecyclerView binds view holders only after it has been measured and laid out. Without
     * these steps, findViewHolderForAdapterPosition returns null and the click throws. measure(0,
     * 0) passes an UNSPECIFIED spec, and the layout fixes a 1080 by 1920 box, so the position must
     * fall within rows that fit on that screen.
     */
    static void click(View root, int listId, int position) {
        RecyclerView rv = root.findViewById(listId);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Throws if the id is missing from root or its view is not a TextView.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The intent FiltersActivity.startForResult builds for its callers. */
    FiltersActivity filters(MainSearchBean bean) throws InterruptedException {
        // The bean and its typeId travel as separate extras.
        FiltersActivity a = open(new Intent(RuntimeEnvironment.getApplication(), FiltersActivity.class)
                .putExtra("bean", bean).putExtra("typeId", bean.getTypeId()), FiltersActivity.class);
        // Waits for the screen's start-up lookups: more than one type-1 request and at least one
        // type-5 request must have arrived before the test touches the tabs.
        idleUntil(() -> server.requests("GET", "enum/type/1").size() > 1 && server.requests("GET", "enum/type/5").size() > 0);
        return a;
    }

    @Test
    public void buyFiltersComeBackWithChosenCriteriaAndAreLogged() throws InterruptedException {
        FiltersActivity a = filters(sale("101", "Ponsonby"));
        // A sale bean opens on tab 0, the buy tab.
        assertEquals(0, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(texts(a.findViewById(R.id.flowLayout)).contains("Ponsonby"));
        View buy = a.getSupportFragmentManager().getFragments().get(0).getView();
        // Bed row 3 comes back as bedrooms "3". Type row 1, tapped below, comes back as category
        // "2".
        click(buy, R.id.filters_buy_bed_list, 3);
        idleUntil(() -> ((RecyclerView) buy.findViewById(R.id.filters_buy_type_list)).getAdapter().getItemCount() > 1); // the types its answer fills
        click(buy, R.id.filters_buy_type_list, 1);
        ((RangeSeekBar) buy.findViewById(R.id.filters_buy_priceRange_seeker)).setValue(10, 12);
        assertEquals("$1M to $1.5M", text(buy, R.id.filters_buy_priceScope_choose));
        ((EditText) buy.findViewById(R.id.filters_buy_keyword_input)).setText("villa");
        a.findViewById(R.id.search_button).performClick();
        // The audit POST is sent asynchronously on search, so the test waits for it before reading
        // the result.
        idleUntil(() -> !server.requests("POST", "audit").isEmpty());
        assertEquals(3, shadowOf(a).getResultCode());
        MainSearchBean out = (MainSearchBean) shadowOf(a).getResultIntent().getSerializableExtra("bean");
        assertEquals("3", out.getBedrooms());
        assertEquals("2", out.getCategoryId());
        assertEquals("1000000-1500000", out.getPrice());
        assertEquals("villa", out.getKeywords());
        // The logged audit carries the same bedroom choice that was returned to the caller.
        assertEquals("3", server.requests("POST", "audit").get(0).param("bedrooms"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void savedBuyCriteriaShowAgainAndCleanClearsThem() throws InterruptedException {
        MainSearchBean bean = sale("101", "Ponsonby");
        // The stored form "2,3" is shown as "2, 3", and "1000000+" is shown as "From $1M".
        bean.setBedrooms("2,3");
        bean.setPrice("1000000+");
        FiltersActivity a = filters(bean);
        View buy = a.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("2, 3", text(buy, R.id.filters_buy_bed_content));
        assertEquals("From $1M", text(buy, R.id.filters_buy_priceScope_choose));
        // After clean, search returns bedrooms as an empty string, a null price and
        // excludeNewHomes "1".
        buy.findViewById(R.id.clean).performClick();
        assertEquals("Any", text(buy, R.id.filters_buy_bed_content));
        a.findViewById(R.id.search_button).performClick();
        MainSearchBean out = (MainSearchBean) shadowOf(a).getResultIntent().getSerializableExtra("bean");
        assertEquals("", out.getBedrooms());
        assertNull(out.getPrice());
        assertEquals("1", out.getExcludeNewHomes());
    }

    @Test
    public void rentAndSoldTabsWriteTheirOwnSearchType() throws InterruptedException {
        // Each row gives a typeId, the tab it should open on, and the audit subType it should log:
        // 5 opens tab 1 with "rental", and -99 opens tab 2 with "transactions".
        for (String[] t : new String[][] {{"5", "1", "rental"}, {"-99", "2", "transactions"}}) {
            MainSearchBean bean = sale("102", "Grey Lynn");
            bean.setTypeId(t[0]);
            FiltersActivity a = filters(bean);
            assertEquals(Integer.parseInt(t[1]), ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
            a.findViewById(R.id.search_button).performClick();
            assertEquals(t[0], ((MainSearchBean) shadowOf(a).getResultIntent().getSerializableExtra("bean")).getTypeId());
            // Requests pile up across loop passes because the server is not cleared, so the
            // subType match is what tells the passes apart.
            idleUntil(() -> server.requests("POST", "audit").stream().anyMatch(r -> t[2].equals(r.param("subType"))));
            assertTrue(server.requests("POST", "audit").stream().anyMatch(r -> t[2].equals(r.param("subType")) && "102".equals(r.param("suburbId"))));
        }
    }

    @Test
    public void rentMarketTimePickedOnTheWheelComesBack() throws InterruptedException {
        MainSearchBean bean = sale("102", "Grey Lynn");
        bean.setTypeId("5");
        FiltersActivity a = filters(bean);
        // The rent fragment is found by its class, not by its position in the fragment manager.
        View rent = a.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof com.obtalor.oneroof.fragment.FiltersRent).findFirst().get().getView();
        // The row helper finds the "Today" entry in the range bar's first child. That pick comes
        // back as marketTime "0".
        row(((ViewGroup) rent.findViewById(R.id.marketTimeRangeBar)).getChildAt(0), "Today").performClick();
        a.findViewById(R.id.search_button).performClick();
        assertEquals("0", ((MainSearchBean) shadowOf(a).getResultIntent().getSerializableExtra("bean")).getMarketTime());
    }

    @Test
    public void rangeOpensSuburbSearchWhosePickReplacesTheAreas() throws InterruptedException {
        FiltersActivity a = filters(sale("101", "Ponsonby"));
        a.findViewById(R.id.range).performClick();
        // Robolectric records started activities rather than launching them, so the suburb search
        // is opened by hand from the captured intent.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals("1", i.getStringExtra("source"));
        SearchSuburb s = open(i, SearchSuburb.class);
        ((TagEditText) s.findViewById(R.id.tagEditText)).getEditText().setText("Grey");
        RecyclerView rv = s.findViewById(R.id.recyclerView);
        // Waits until the typed key has produced more than one suggestion row.
        idleUntil(() -> rv.getAdapter().getItemCount() > 1);
        StubServer.Req q = server.requests("GET", "enum/homepage").get(0);
        assertEquals("Grey", q.param("key"));
        // The suggestion query carries the typed text and the parent's typeId.
        assertEquals("1", q.param("typeId"));
        click(s.getWindow().getDecorView(), R.id.recyclerView, 1);
        s.findViewById(R.id.searchButton).performClick();
        // SearchSuburb answers with result code 4, and that result is fed back to the filters
        // screen in the next step.
        assertEquals(4, shadowOf(s).getResultCode());
        shadowOf(a).receiveResult(i, 4, shadowOf(s).getResultIntent());
        String tags = texts(a.findViewById(R.id.flowLayout));
        // After the pick, both the original Ponsonby tag and the picked Grey Lynn appear.
        assertTrue(tags, tags.contains("Ponsonby") && tags.contains("Grey Lynn"));
    }

    @Test
    public void moreFiltersCountTheServersMatchesAndConfirmOpensResults() throws InterruptedException {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HouseFilterFuture.class) // as HouseFilterFuture.start builds it
                .putExtra("json", new Gson().toJson(sale("103", "Mount Eden"))).putExtra("isCallBack", false);
        HouseFilterFuture a = open(i, HouseFilterFuture.class);
        TextView confirm = a.findViewById(R.id.btn_confirm);
        // The button text is empty until the first houses/filter count arrives.
        idleUntil(() -> confirm.getText().length() > 0);
        // The count is worded in the plural for 2 and in the singular for 1, as the next
        // assertions show.
        assertEquals("Show 2 properties", confirm.getText().toString());
        click(a.findViewById(R.id.layout_bed), R.id.recyclerView, 1);
        idleUntil(() -> confirm.getText().toString().equals("Show 1 property"));
        // Request 0 is the initial count; request 1 follows the bed pick and carries filter
        // "bern_2".
        assertEquals("bern_2", server.requests("GET", "houses/filter").get(1).param("filter"));
        assertEquals("Show 1 property", confirm.getText().toString());
        // With isCallBack false, confirm starts HouseListFuture and passes the chosen filter
        // inside the bean.
        confirm.performClick();
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HouseListFuture.class.getName(), next.getComponent().getClassName());
        assertEquals("bern_2", ((MainSearchBean) next.getSerializableExtra("bean")).getFilter());

        server.clearRequests();
        // With no json extra, the screen shows a toast and finishes without querying
        // houses/filter.
        HouseFilterFuture none = open(new Intent(RuntimeEnvironment.getApplication(), HouseFilterFuture.class), HouseFilterFuture.class);
        assertTrue(none.isFinishing());
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("GET", "houses/filter").isEmpty());
    }

    @Test
    public void filterGroupsPickOneAndReturnItsFilterString() throws InterruptedException {
        // The map is copied into a HashMap and sent through the Serializable overload of putExtra.
        Map<String, String> map = new HashMap<>(Map.of("typeId", "1", "suburbId", "103"));
        HouseFilter a = open(new Intent(RuntimeEnvironment.getApplication(), HouseFilter.class).putExtra("map", (Serializable) map), HouseFilter.class);
        TextView total = a.findViewById(R.id.selected_total);
        idleUntil(() -> total.getText().length() > 0);
        // Before any pick, the selection covers all listings: 2 of 2.
        assertEquals("2 of 2 listings selected", total.getText().toString());
        click(a.getWindow().getDecorView(), R.id.recyclerView, 1);
        // Tapping group 1 fills the details list with five options. Option 2 then narrows the
        // selection to filter "bern_3".
        idleUntil(() -> ((RecyclerView) a.findViewById(R.id.rv_list)).getAdapter().getItemCount() == 5);
        click(a.findViewById(R.id.filter_details), R.id.rv_list, 2);
        idleUntil(() -> total.getText().toString().equals("1 of 2 listings selected"));
        assertEquals("bern_3", server.requests("GET", "houses/filter").get(1).param("filter"));
        assertEquals("1 of 2 listings selected", total.getText().toString());
        a.findViewById(R.id.ll_fragment_house_filter_button).performClick();
        // HouseFilter returns result code 48, with the filter string as a plain extra rather than
        // inside a bean.
        assertEquals(48, shadowOf(a).getResultCode());
        assertEquals("bern_3", shadowOf(a).getResultIntent().getStringExtra("filter"));

        server.clearRequests();
        // Without the map extra, the screen finishes without sending a filter request.
        HouseFilter none = open(new Intent(RuntimeEnvironment.getApplication(), HouseFilter.class), HouseFilter.class);
        assertTrue(none.isFinishing());
        assertTrue(server.requests("GET", "houses/filter").isEmpty());
    }

    @Test
    public void openHomeDaysCountServerListingsAndEmptyDaysCannotBePicked() throws InterruptedException {
        SerializableMap map = new SerializableMap();
        // This screen takes its parameters wrapped in a SerializableMap, not as a bare map.
        map.setMap(new HashMap<>(Map.of("typeId", "1", "suburbId", "103")));
        HouseListOpenHome a = open(new Intent(RuntimeEnvironment.getApplication(), HouseListOpenHome.class).putExtra("map", map), HouseListOpenHome.class);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // Seven day rows are expected, and row 1 shows tomorrow.
        idleUntil(() -> rv.getAdapter().getItemCount() == 7);
        String today = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        // The request path ends with today's date in yyyyMMdd form (BASIC_ISO_DATE), and the
        // suburb goes as a query parameter.
        StubServer.Req q = server.requests("GET", "enum/openhomes/" + today).get(0);
        assertEquals("103", q.param("suburbId"));
        // Row 0 has no listings in the stub data, so tapping it leaves the screen open.
        click(a.getWindow().getDecorView(), R.id.recyclerView, 0);
        assertFalse(a.isFinishing());
        String row = texts(rv.findViewHolderForAdapterPosition(1).itemView);
        // Row 1 shows its listing count of 1 on its own line, followed by tomorrow's date in the
        // English "EEE d MMM" pattern.
        assertTrue(row, row.contains("1\n") && row.contains(LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("EEE d MMM", Locale.ENGLISH))));
        click(a.getWindow().getDecorView(), R.id.recyclerView, 1);
        assertEquals(2, shadowOf(a).getResultCode());
        // The chosen day comes back as result code 2, with tomorrow in yyyyMMdd form in the
        // openHome extra.
        assertEquals(LocalDate.now().plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE), shadowOf(a).getResultIntent().getStringExtra("openHome"));
    }

    @Test
    public void sortChoiceReachesTheListQuery() throws InterruptedException {
        // Two commercial listings (type_id "2") are seeded by copying listing 1001, priced 900000
        // and 400000 so the sort order is visible.
        JsonObject shop = server.find("listings", "1001").deepCopy();
        shop.addProperty("type_id", "2");
        for (String[] x : new String[][] {{"1090", "900000", "9 Trade Lane"}, {"1091", "400000", "1 Cheap Street"}}) {
            JsonObject h = shop.deepCopy();
            h.addProperty("id", x[0]);
            h.addProperty("price", Integer.parseInt(x[1]));
            h.addProperty("street", x[2]);
            server.table("listings").add(h);
        }
        MainSearchBean bean = new MainSearchBean();
        bean.setTypeId("2");
        CommercialList list = open(new Intent(RuntimeEnvironment.getApplication(), CommercialList.class).putExtra("bean", bean), CommercialList.class);
        // The first list request must be recorded before sorting, so that the sorted query is
        // request 1.
        idleUntil(() -> !server.requests("GET", "houses/list").isEmpty());
        list.findViewById(R.id.tv_sort).performClick();
        Intent i = shadowOf(list).getNextStartedActivity();
        HouseListSort sort = open(i, HouseListSort.class);
        assertTrue(texts(sort.findViewById(R.id.recyclerView)).contains("Lowest price"));
        // Sort row 2 comes back with result code 1, and the list then re-queries with order "2".
        click(sort.getWindow().getDecorView(), R.id.recyclerView, 2);
        assertEquals(1, shadowOf(sort).getResultCode());
        shadowOf(list).receiveResult(i, 1, shadowOf(sort).getResultIntent());
        idleUntil(() -> server.requests("GET", "houses/list").size() > 1);
        assertEquals("2", server.requests("GET", "houses/list").get(1).param("order"));
        View root = list.getWindow().getDecorView();
        idleUntil(() -> {
            // The decor view is measured and laid out again on each poll, so that the list binds
            // the new answer's rows before the text is read.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            String t = texts(root);
            return t.contains("1 Cheap Street") && t.indexOf("1 Cheap Street") < t.indexOf("9 Trade Lane"); // the sorted answer, not the first one
        });
        String shown = texts(root);
        assertTrue(shown, shown.indexOf("1 Cheap Street") < shown.indexOf("9 Trade Lane"));
    }

    @Test
    public void oldListScreenForwardsToResults() {
        // A bare host activity is enough to capture the intent that start builds.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HouseListNew.start(host, sale("101", "Ponsonby"));
        Intent next = shadowOf(host).getNextStartedActivity();
        // The old list screen is only a forwarder: it starts HouseListFuture with the same bean,
        // whose first area label is still Ponsonby.
        assertEquals(HouseListFuture.class.getName(), next.getComponent().getClassName());
        assertEquals("Ponsonby", ((MainSearchBean) next.getSerializableExtra("bean")).getList().get(0).getLabel());
    }
}
