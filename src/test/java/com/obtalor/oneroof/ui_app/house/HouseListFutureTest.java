/*
 * Robolectric tests that drive the search-results activity against a local stub server and check
 * both the requests the server recorded and what the screen shows. Each test gets its own server
 * from setUp, whose URLs become the app's base hosts before any activity is built. The open helper
 * starts HouseListFuture with a search bean and waits until the list fragment has finished its
 * first refresh. The list, ids and popup helpers then read the results back. Later tests cover the
 * shared-link HouseUuid screen, a map mode driven through proxy fakes of the map delegates, and
 * how the load-more footer measures itself.
 */
package com.obtalor.oneroof.ui_app.house;

import static com.obtalor.oneroof.SignedIn.idleUntil;
import static com.obtalor.oneroof.SignedIn.texts;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.gson.JsonObject;
import com.obtalor.baseutils.activity.BaseLoadMoreLayout;
import com.obtalor.baseutils.bean.HouseListBean;
import com.obtalor.baseutils.bean.MainSearchBean;
import com.obtalor.baseutils.db.SearchAreaDb;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.oneroof.R;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Search results (HouseListFuture with its list fragment): what is asked for, listed, paged and shown when empty. */
@RunWith(RobolectricTestRunner.class)
public class HouseListFutureTest {
    /**
     * Per-test stub; every assertion on requests reads this instance's record, so counts like
     * size() == 2 see only the current test's traffic.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
        // Must run before any activity is built, or the app's HTTP and socket calls would not
        // reach the stub.
        UrlsConfig.setBaseServerHost(server.baseUrl(), server.socketUrl());
    }

    @After
    public void tearDown() {
        // A new server is started before the next test, so request logs never carry over between
        // tests.
        server.stop();
    }

    /**
     * Search with typeId "1", the case the first test's results text reports as "for sale", over a
     * single suburb area; callers add bedrooms, price or filter on top.
     */
    static MainSearchBean sale(String suburbId, String label) {
        MainSearchBean b = new MainSearchBean();
        b.setTypeId("1");
        b.getList().add(new SearchAreaDb(suburbId, label, "suburb", "174.74", "-36.85"));
        return b;
    }

    /**
     * setup() runs the activity through create, start and resume before visible() attaches its
     * window; the wait then holds until the fragment exists and its first load has ended, so
     * callers see the first page.
     */
    HouseListFuture open(MainSearchBean bean) throws InterruptedException {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HouseListFuture.class).putExtra("bean", bean); // as start() builds it
        HouseListFuture a = Robolectric.buildActivity(HouseListFuture.class, i).setup().visible().get();
        // list(a) is checked for null first because the fragment is found by tag and may not be
        // added yet.
        idleUntil(() -> list(a) != null && !list(a).refreshLayout.isRefreshing());
        return a;
    }

    static FragmentHouseList list(HouseListFuture a) {
        // Returns null while no fragment with FragmentHouseList.TAG is added.
        return (FragmentHouseList) a.getSupportFragmentManager().findFragmentByTag(FragmentHouseList.TAG);
    }

    static List<String> ids(FragmentHouseList f) {
        // Ids in adapter order; null ids are kept, so tests that count listings filter them out.
        return f.getHouseList().stream().map(HouseListBean::getId).collect(Collectors.toList());
    }

    @Test
    public void saleSearchInSuburbWithBedroomsListsMatchingListings() throws InterruptedException {
        MainSearchBean bean = sale("101", "Ponsonby");
        bean.setBedrooms("3");
        FragmentHouseList f = list(open(bean));
        // Of the Ponsonby listings on the stub, only 1001 matches 3 bedrooms, so the header uses
        // the singular "1 property".
        assertEquals(List.of("1001"), ids(f));
        String results = f.getResultsText().getText().toString();
        assertTrue(results, results.startsWith("We found 1 property for sale in Ponsonby"));
        // The bean's suburb, bedrooms and type must reach the first houses/list request unchanged.
        StubServer.Req r = server.requests("GET", "houses/list").get(0);
        assertEquals("101", r.param("suburbId"));
        assertEquals("3", r.param("bedrooms"));
        assertEquals("1", r.param("typeId"));
    }

    /** Adds n copies of listing 1006 to the server, under the ids 5000, 5001, …, and returns them. */
    private List<JsonObject> copiesOf1006(int n) {
        // deepCopy gives each copy its own object, so setting its id changes neither the base
        // listing nor the other copies.
        JsonObject base = server.find("listings", "1006");
        List<JsonObject> copies = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            JsonObject h = base.deepCopy();
            // For n = 12 the ids run from 5000 to 5011.
            h.addProperty("id", String.valueOf(5000 + i));
            // Copies join the server's table, so they match the same searches as 1006, such as
            // Mount Eden in the paging tests.
            server.table("listings").add(h);
            copies.add(h);
        }
        return copies;
    }

    @Test
    public void pagingLoadsNextPageAndStopsAtTotal() throws InterruptedException {
        // 45 copies plus Mount Eden's two listings, 1006 and 1008, make 47 matches.
        copiesOf1006(45);
        FragmentHouseList f = list(open(sale("103", "Mount Eden")));
        // The first page stops at 40 of the 47.
        assertEquals(40, ids(f).stream().filter(id -> id != null).count());
        RecyclerView rv = f.getView().findViewById(com.obtalor.uikit.R.id.recyclerView);
        // Scrolling to the last adapter item, the load-more row, starts the next page.
        rv.scrollToPosition(f.getAdapter().getItemCount() - 1);
        // More than 41 ids means the second page has been appended.
        idleUntil(() -> ids(f).size() > 41);
        List<StubServer.Req> pages = server.requests("GET", "houses/list");
        assertEquals(2, pages.size());
        // The second request's offset equals the first page's size.
        assertEquals("40", pages.get(1).param("offset"));
        // 40 + 7 = 47: the second page holds the remainder.
        assertEquals(47, ids(f).stream().filter(id -> id != null).count());
        rv.scrollToPosition(f.getAdapter().getItemCount() - 1);
        // The condition should never become true; the wait only gives a third request a chance to
        // appear.
        idleUntil(() -> server.requests("GET", "houses/list").size() > 2);
        // Still two requests: once all 47 are loaded, scrolling to the end asks for nothing more.
        assertEquals(2, server.requests("GET", "houses/list").size());
    }

    @Test
    public void priceRangeReachesQueryAndEmptyResultShowsEmptyView() throws InterruptedException {
        MainSearchBean bean = sale("101", "Ponsonby");
        bean.setPrice("1500000+");
        FragmentHouseList f = list(open(bean));
        // The price range string passes through to the query unchanged.
        assertEquals("1500000+", server.requests("GET", "houses/list").get(0).param("price"));
        assertTrue(f.getHouseList().isEmpty());
        View empty = f.getAdapter().getEmptyView();
        // With no results the adapter shows its empty view, attached to a parent, as its only
        // item.
        assertNotNull(empty.getParent());
        assertEquals(1, f.getAdapter().getItemCount());
    }

    @Test
    public void missingSearchIsCaughtBeforeAnyRequest() throws InterruptedException {
        // No "bean" extra, and visible() is not called, because the activity should quit during
        // setup.
        HouseListFuture a = Robolectric.buildActivity(HouseListFuture.class,
                new Intent(RuntimeEnvironment.getApplication(), HouseListFuture.class)).setup().get();
        // Runs posted main-thread work so the finish and the toast have happened before they are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
        // The missing search is rejected before any list request is sent.
        assertTrue(server.requests("GET", "houses/list").isEmpty());
    }

    @Test
    public void saveSearchSignedOutAsksForSignIn() throws InterruptedException {
        HouseListFuture a = open(sale("101", "Ponsonby"));
        // "Show map" on the toggle means the screen is in list mode, which the saved-search extra
        // then reports.
        assertEquals("Show map", ((TextView) a.findViewById(R.id.btn_change)).getText().toString());
        a.findViewById(R.id.btn_saved).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("com.obtalor.oneroof.ui_app.saved_search.SavedSearchInput", next.getComponent().getClassName());
        // The started SavedSearchInput gets a serializable "map" extra whose showType is "list",
        // the current mode.
        assertEquals("list", ((java.util.Map<?, ?>) next.getSerializableExtra("map")).get("showType"));
    }

    @Test
    public void sharedUuidListsItsListingsAndBlankUuidIsRefused() throws InterruptedException {
        HouseUuid blank = Robolectric.buildActivity(HouseUuid.class,
                new Intent(RuntimeEnvironment.getApplication(), HouseUuid.class).putExtra("uuid", "")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // An empty uuid makes the screen finish instead of loading.
        assertTrue(blank.isFinishing());

        HouseUuid a = Robolectric.buildActivity(HouseUuid.class,
                new Intent(RuntimeEnvironment.getApplication(), HouseUuid.class).putExtra("uuid", "c1d2-promo-1008")).setup().get();
        RecyclerView rv = a.findViewById(com.obtalor.uikit.R.id.recyclerView);
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> ad = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter();
        idleUntil(() -> !ad.getData().isEmpty());
        // The stub resolves this uuid to listing 1008, which becomes the first row.
        assertEquals("1008", ((HouseListBean) ad.getData().get(0)).getId());
        assertEquals(1, server.requests("GET", "nzme/houses/c1d2-promo-1008").size());
        // Exactly one nzme/houses request in total: no second fetch follows the first load.
        assertEquals(1, server.requests().stream().filter(r -> r.path.startsWith("nzme/houses")).count());
    }

    @Test
    public void sharedUuidLoadMoreAsksForTheNextPage() throws InterruptedException {
        // Only the 12 copies carry uuid "u-many"; listing 1006 itself does not.
        for (JsonObject h : copiesOf1006(12)) h.addProperty("uuid", "u-many");
        HouseUuid a = Robolectric.buildActivity(HouseUuid.class,
                new Intent(RuntimeEnvironment.getApplication(), HouseUuid.class).putExtra("uuid", "u-many")).setup().visible().get();
        RecyclerView rv = a.findViewById(com.obtalor.uikit.R.id.recyclerView);
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> ad = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter();
        idleUntil(() -> !ad.getData().isEmpty());
        rv.scrollToPosition(ad.getItemCount() - 1);
        // Waits for both the second page request and more than 10 rows in the adapter.
        idleUntil(() -> server.requests("GET", "nzme/houses/u-many").size() == 2 && ad.getData().size() > 10);
        // Offset 10 shows this screen pages ten at a time, unlike the 40 of the search list.
        assertEquals("10", server.requests("GET", "nzme/houses/u-many").get(1).param("offset"));
        assertEquals(12, ad.getData().stream().map(h -> ((HouseListBean) h).getId()).distinct().count());
        // 12 distinct ids among 12 rows: the appended page adds no duplicates.
        assertEquals(12, ad.getData().size());
    }

    static PopupWindow popup() {
        // The most recent popup window Robolectric saw the application show; null when none has
        // been shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void bedsFilterPopupCountsThenNarrowsTheList() throws InterruptedException {
        HouseListFuture a = open(sale("103", "Mount Eden"));
        // Mount Eden has two listings, the totals the popup's counts must add up to.
        assertEquals(2, ids(list(a)).size());
        // Also confirms popup() is null while no popup has been shown in this test.
        assertNull(popup()); // no save-search tip unless the search's link asks for it
        // Child 1 of the filter bar is the bedrooms button; child 0 is price, read in the last
        // map-free test.
        TextView beds = (TextView) ((ViewGroup) a.findViewById(R.id.view_filter)).getChildAt(1);
        beds.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow pop = popup();
        RecyclerView options = pop.getContentView().findViewById(R.id.bedLayout).findViewById(com.obtalor.uikit.R.id.recyclerView);
        idleUntil(() -> options.getChildCount() == 5);
        // Text alternates option and count: 1→0, 2→1, 3→1, 4→0, 5+→0, which adds up to the two
        // listings.
        assertEquals("1\n0\n2\n1\n3\n1\n4\n0\n5+\n0\n", texts(options)); // each option with its count
        TextView confirm = pop.getContentView().findViewById(com.obtalor.uikit.R.id.btn_confirm);
        assertEquals("Show 2 properties", confirm.getText().toString()); // the search's total
        // Child 2 of the options list is "3"; choosing it recounts via houses/filter and the
        // button drops to one property.
        options.getChildAt(2).performClick(); // 3
        idleUntil(() -> confirm.getText().toString().equals("Show 1 property"));
        // Index 1 because the popup's first houses/filter request, made before any choice, is
        // request 0.
        assertEquals("bern_3", server.requests("GET", "houses/filter").get(1).param("filter"));
        confirm.performClick();
        // Confirming reloads the list with the same filter value that the count used.
        idleUntil(() -> server.requests("GET", "houses/list").size() == 2 && !list(a).refreshLayout.isRefreshing());
        assertFalse(pop.isShowing());
        assertEquals("bern_3", server.requests("GET", "houses/list").get(1).param("filter"));
        assertEquals(List.of("1008"), ids(list(a)));
        // The button label then reflects the chosen bedrooms.
        assertEquals("3 Beds", beds.getText().toString());
    }

    @Test
    public void sortPopupReordersTheList() throws InterruptedException {
        HouseListFuture a = open(sale("103", "Mount Eden"));
        // Default order puts 1008 before 1006.
        assertEquals(List.of("1008", "1006"), ids(list(a)));
        a.findViewById(R.id.layout_sort).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView options = popup().getContentView().findViewById(R.id.rv);
        options.measure(0, 0);
        // The popup is not laid out here on its own; measuring and laying out by hand creates the
        // rows to read and click.
        options.layout(0, 0, 1080, 1920);
        assertEquals("Featured\nLatest\nLowest price\nHighest price\nEarliest open home\n", texts(options));
        // Option 2, "Lowest price", sends order "2" and reverses the two listings.
        options.getChildAt(2).performClick(); // Lowest price
        idleUntil(() -> server.requests("GET", "houses/list").size() == 2 && !list(a).refreshLayout.isRefreshing());
        assertFalse(popup().isShowing());
        assertEquals("2", server.requests("GET", "houses/list").get(1).param("order"));
        assertEquals(List.of("1006", "1008"), ids(list(a)));
    }

    @Test
    public void popularTagNarrowsTheListAndItsLabelOpensTheTagsTip() throws InterruptedException {
        HouseListFuture a = open(sale("103", "Mount Eden"));
        ViewGroup tags = a.findViewById(R.id.keywords_view);
        // The tags view holds the "Popular tags" label at child 0 and the chip list at child 1.
        RecyclerView chips = (RecyclerView) tags.getChildAt(1);
        idleUntil(() -> chips.getChildCount() > 0);
        assertEquals(View.VISIBLE, tags.getVisibility());
        assertEquals(2, chips.getAdapter().getItemCount()); // only tags of this search's listings
        assertTrue(texts(tags).startsWith("Popular tags\nNear schools\n"));
        // The first chip, "Near schools", sends filter "tua_81", which only 1008 matches.
        chips.getChildAt(0).performClick();
        idleUntil(() -> server.requests("GET", "houses/list").size() == 2 && !list(a).refreshLayout.isRefreshing());
        assertEquals("tua_81", server.requests("GET", "houses/list").get(1).param("filter"));
        assertEquals(List.of("1008"), ids(list(a)));
        assertTrue(list(a).getResultsText().getText().toString().contains("which include the keyword “Near schools”"));

        // Clicking the label, rather than a chip, opens the tags tip.
        tags.getChildAt(0).performClick(); // the label
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow tip = popup();
        assertTrue(tip.isShowing());
        // While the tip is open the window is dimmed to alpha 0.64; closing it restores 1.
        assertEquals(0.64f, a.getWindow().getAttributes().alpha, 0.001);
        tip.getContentView().findViewById(com.obtalor.uikit.R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tip.isShowing());
        assertEquals(1f, a.getWindow().getAttributes().alpha, 0.001);
    }

    @Test
    public void saveSearchTipShowsOnlyForALinkThatAsksForItAndCloses() throws InterruptedException {
        MainSearchBean bean = sale("101", "Ponsonby");
        // Without this flag no save-search tip is shown, as the beds test checks with assertNull.
        bean.setShowWebSavedSearchTips(true); // a shared link with seeListingTip=1
        HouseListFuture a = open(bean);
        PopupWindow tip = popup();
        assertTrue(tip.isShowing());
        assertTrue(texts(tip.getContentView()).contains("Click here to save this search."));
        // This tip hides its download-app prompt.
        assertEquals(View.GONE, tip.getContentView().findViewById(com.obtalor.uikit.R.id.ll_download_app_prompt).getVisibility());
        tip.getContentView().findViewById(com.obtalor.uikit.R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tip.isShowing());
        assertEquals(1f, a.getWindow().getAttributes().alpha, 0.001);
    }

    /** Google's map can't start under Robolectric: a stand-in for its delegates (camera over Auckland, projection, markers). */
    public static <T> T fake(Class<T> type) {
        // Each call on the proxy is answered by method name first, then by return type.
        return type.cast(java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, args) -> {
            Class<?> r = m.getReturnType();
            switch (m.getName()) {
                case "getCameraPosition": return new CameraPosition(new LatLng(-36.87, 174.75), 14, 0, 0);
                // Of the four corners only nearLeft and farRight are set, giving bounds from
                // longitude 174.70 to 174.80 and latitude -36.95 to -36.80.
                case "getVisibleRegion": return new VisibleRegion(new LatLng(-36.95, 174.70), null, null, new LatLng(-36.80, 174.80), null);
                // Screen x is the longitude times 1e4 and y the latitude times 1e4, both cut to
                // int; fromScreenLocation divides back, so a round trip keeps about four decimals.
                case "toScreenLocation": LatLng l = (LatLng) args[0]; return ObjectWrapper.wrap(new Point((int) (l.longitude * 1e4), (int) (l.latitude * 1e4)));
                case "fromScreenLocation": Point pt = ObjectWrapper.unwrap((IObjectWrapper) args[0]); return new LatLng(pt.y / 1e4, pt.x / 1e4);
                // Identity equality and hash, so a proxy stays equal only to itself when used in
                // sets or maps.
                case "equals": return p == args[0];
                case "hashCode": return System.identityHashCode(p);
            }
            // Interface return types, such as further delegates, get another fake, so call chains
            // through the map do not hit null.
            if (r.isInterface()) return fake(r);
            // Other boolean, int and float results fall back to false, 0 and 0f; all other types
            // get null.
            return r == boolean.class ? (Object) false : r == int.class ? (Object) 0 : r == float.class ? (Object) 0f : null;
        }));
    }

    @Test
    public void mapModeAsksHousesMapWithTheSearchAndKeepsItsMarkers() throws InterruptedException {
        // Both factories need delegates before the map code builds camera updates or marker icons.
        CameraUpdateFactory.zza(fake(ICameraUpdateFactoryDelegate.class));
        BitmapDescriptorFactory.zza(fake(com.google.android.gms.internal.maps.zze.class));
        HouseListFuture a = open(sale("101", "Ponsonby"));
        TextView change = a.findViewById(R.id.btn_change);
        change.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Show list", change.getText().toString());
        FragmentHouseMap map = (FragmentHouseMap) a.getSupportFragmentManager().findFragmentByTag("FRAGMENT_HOUSE_MAP");
        assertTrue(map.isVisible());
        // The real map never loads here, so the test hands the fragment a GoogleMap over the fake
        // delegate itself.
        map.onMapReady(new GoogleMap(fake(IGoogleMapDelegate.class)));
        for (int i = 0; i < 2; i++) { // to the list and back: the map frames the search
            // Waits past the 250 ms gap between accepted clicks so that each toggle counts.
            Thread.sleep(300); // one click per 250 ms
            change.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        com.obtalor.oneroof.SignedIn.idleUntil(() -> !map.markersGet(FragmentHouseMap.DATA_TAG.HOUSE).isEmpty()); // its clock runs the debounced load
        // The search's suburb is sent to zoom-n-center to frame the map.
        assertEquals("101", server.requests("GET", "enum/zoom-n-center").get(0).param("suburbId"));
        StubServer.Req q = server.requests("GET", "houses/map").get(0);
        assertEquals("101", q.param("suburbId"));
        assertEquals("1", q.param("typeId"));
        // rect is min and max longitude, then min and max latitude, from the fake region:
        // 174.7,174.8,-36.95,-36.8.
        assertEquals("174.7,174.8,-36.95,-36.8", q.param("rect"));
        // The map shows one house marker per listing in the list.
        assertEquals(ids(list(a)).size(), map.markersGet(FragmentHouseMap.DATA_TAG.HOUSE).size());
    }

    @Test
    public void aPriceRangeMatchingNoOptionLeavesThePriceButtonPlain() throws InterruptedException {
        MainSearchBean bean = sale("101", "Ponsonby");
        bean.setFilter("prn_0-1250000"); // a range that none of the price options holds
        HouseListFuture a = open(bean);
        idleUntil(() -> !server.requests("GET", "houses/filter").isEmpty());
        // The range is sent unchanged to houses/filter even though no option matches it.
        assertEquals("prn_0-1250000", server.requests("GET", "houses/filter").get(0).param("filter"));
        // The condition never holds, so this only lets the pending filter answer be handled before
        // the label is read.
        idleUntil(() -> false); // its answer selects no price option: nothing to label
        TextView price = (TextView) ((ViewGroup) a.findViewById(R.id.view_filter)).getChildAt(0);
        // With no matching option the price button keeps its plain "Price" label, and the screen
        // stays open.
        assertEquals("Price", price.getText().toString());
        assertFalse(a.isFinishing());
    }

    /** A load-more footer measured as a vertical list measures its rows: the list's width, its own height. */
    @Test
    public void loadMoreFooterTakesTheListWidthAndItsOwnHeight() {
        BaseLoadMoreLayout footer = new BaseLoadMoreLayout(RuntimeEnvironment.getApplication()) {
            // No-op overrides satisfy the abstract methods; only measuring is tested.
            @Override public void changeState(int newState) {}
            @Override public void isLoadMore(boolean isLoadMore) {}
        };
        // A child that fills the width and is 40 px high sets the expected sizes.
        footer.addView(new TextView(RuntimeEnvironment.getApplication()), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
        // An exact 320 px width and an unspecified height match how a vertical list measures its
        // rows.
        footer.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(320, footer.getMeasuredWidth());
        assertEquals(40, footer.getMeasuredHeight());
    }
}
