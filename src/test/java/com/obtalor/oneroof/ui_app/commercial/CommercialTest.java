/*
 * Tests the commercial search screens, CommercialMain, CommercialList, CommercialFilter and its
 * businesses page, against a StubServer without signing in. setUp adds a second listing, copied
 * from 1001 as id 1090 with type_id 2 and its own street and teaser, so commercial results can be
 * told from the residential seed. Screens are opened from recorded intents with AgentTest's open
 * helper and driven with taps. Each search is checked on the houses/list GET that CommercialList
 * sends once the filter has opened it, which listSearch picks out by counting requests before and
 * after.
 */
package com.obtalor.oneroof.ui_app.commercial;

import static com.obtalor.oneroof.SignedIn.idleUntil;
import static com.obtalor.oneroof.ui_app.agent.AgentTest.click;
import static com.obtalor.oneroof.ui_app.agent.AgentTest.clickRow;
import static com.obtalor.oneroof.ui_app.agent.AgentTest.open;
import static com.obtalor.oneroof.ui_app.agent.AgentTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;

import com.google.gson.JsonObject;
import com.obtalor.baseutils.bean.MainSearchBean;
import com.obtalor.baseutils.db.SearchAreaDb;
import com.obtalor.uikit.R;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.shadows.ShadowDialog;
import stubserver.StubServer.Req;
import com.obtalor.baseutils.okhttp.UrlsConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CommercialTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
        UrlsConfig.setBaseServerHost(server.baseUrl(), server.socketUrl());
        // deepCopy leaves listing 1001 as it was; only the copy gets the new id, type and street.
        JsonObject shop = server.find("listings", "1001").deepCopy();
        shop.addProperty("id", "1090");
        shop.addProperty("type_id", "2");
        shop.addProperty("street", "9 Trade Lane");
        shop.addProperty("teaser", "Corner retail shop");
        server.table("listings").add(shop);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void commercialMainAndListShowServerListings() throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommercialMain.Companion.start(host, "2");
        // Opened for type 2, the screen must show the commercial copy and not the residential
        // listing's street.
        CommercialMain main = open(shadowOf(host).getNextStartedActivity(), CommercialMain.class);
        idleUntil(() -> screen(main).contains("9 Trade Lane"));
        assertTrue(screen(main), screen(main).contains("9 Trade Lane"));
        assertFalse(screen(main), screen(main).contains("8 Summer Street"));

        MainSearchBean bean = new MainSearchBean();
        bean.setTypeId("2");
        CommercialList.start(host, bean);
        CommercialList list = open(shadowOf(host).getNextStartedActivity(), CommercialList.class);
        // The first houses/list GET must have gone out before the rows are checked.
        idleUntil(() -> !server.requests("GET", "houses/list").isEmpty());
        View root = list.getWindow().getDecorView();
        boolean[] shown = {false}; // a later refresh may clear the rows again once they were shown
        // Each check lays the window out again so newly bound rows can be read, and stores its
        // result in shown so the assertion sees what the passing check saw.
        idleUntil(() -> {
            root.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            // the list's own answer (it ends the refresh), not the recommended carousel above it
            return shown[0] = !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) list.findViewById(R.id.refreshLayout)).isRefreshing() && screen(list).contains("9 Trade Lane");
        });
        assertTrue(screen(list), shown[0]);
        // The list's first GET carries typeId 2 from the bean.
        assertEquals("2", server.requests("GET", "houses/list").get(0).param("typeId"));
    }

    /**
     * Builds the bean a search screen hands on: one type and a single suburb-level area, so
     * in("2", "103", label) searches type 2 in suburb 103.
     */
    static MainSearchBean in(String typeId, String suburbId, String label) {
        SearchAreaDb area = new SearchAreaDb();
        area.setAreaId(suburbId);
        area.setLabel(label);
        area.setLevel("suburb");
        MainSearchBean bean = new MainSearchBean();
        bean.setTypeId(typeId);
        bean.setList(new ArrayList<>(List.of(area)));
        return bean;
    }

    /** The search CommercialList sends once the filter has opened it. */
    Req listSearch(Intent next) throws InterruptedException {
        // Counting first makes the returned request the first one the new list sends, even after
        // earlier lists in the same test have sent theirs.
        int before = server.requests("GET", "houses/list").size();
        open(next, CommercialList.class);
        idleUntil(() -> server.requests("GET", "houses/list").size() > before);
        return server.requests("GET", "houses/list").get(before);
    }

    @Test
    public void commercialFilterTakesAnotherAreaAndSendsTheChosenCriteria() throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommercialList.start(host, in("2", "103", "Mount Eden"));
        CommercialList list = open(shadowOf(host).getNextStartedActivity(), CommercialList.class);
        // tv_house_list opens the filter with the list's bean, so the filter shows the starting
        // suburb.
        click(list.findViewById(R.id.tv_house_list));
        CommercialFilter filter = open(shadowOf(list).getNextStartedActivity(), CommercialFilter.class);
        assertTrue(screen(filter), screen(filter).contains("Mount Eden"));
        click(filter.findViewById(R.id.fl_filter));
        Intent pick = shadowOf(filter).getNextStartedActivity();
        assertEquals("com.obtalor.oneroof.ui_app.something.NewHomeSearch", pick.getComponent().getClassName());
        // The area picker's result carries a bean for suburb 101, which replaces suburb 103 in the
        // filter.
        shadowOf(filter).receiveResult(pick, 4, new Intent().putExtra("bean", in("2", "101", "Ponsonby")));
        assertTrue(screen(filter), screen(filter).contains("Ponsonby"));
        // The type list fills from the server; row 0 is then Office, categoryId 20, and row 1 of
        // the land list is 500-1000, as the screen text confirms.
        idleUntil(() -> ((RecyclerView) filter.findViewById(R.id.recyclerType)).getAdapter().getItemCount() > 0);
        clickRow(filter, R.id.recyclerType, 0);
        clickRow(filter, R.id.recyclerLand, 1);
        ((TextView) filter.findViewById(R.id.etKeyword)).setText("corner");
        assertTrue(screen(filter), screen(filter).contains("Office") && screen(filter).contains("500-1000m²"));
        click(filter.findViewById(R.id.tv_commercial_filter_search));
        // Searching finishes the filter and starts a new CommercialList, whose first GET must
        // carry every criterion, the keyword as description.
        assertTrue(filter.isFinishing());
        Req sent = listSearch(shadowOf(filter).getNextStartedActivity());
        assertEquals("2", sent.param("typeId"));
        assertEquals("101", sent.param("suburbId"));
        assertEquals("20", sent.param("categoryId"));
        assertEquals("500-1000", sent.param("landArea"));
        assertEquals("corner", sent.param("description"));
    }

    @Test
    public void businessesCategoryPickerReturnsParentAndChosenSubCategories() throws InterruptedException {
        // Adds Cafe, id 21, as a category of type 4 with no sub categories.
        JsonObject cafe = new JsonObject();
        cafe.addProperty("id", "21");
        cafe.addProperty("label", "Cafe");
        cafe.addProperty("types", "4");
        server.table("property_types").add(cafe);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommercialFilter.Companion.start(host, in("4", "101", "Ponsonby"));
        CommercialFilter filter = open(shadowOf(host).getNextStartedActivity(), CommercialFilter.class);
        // The picker opens only once the category cache for type 4 holds Cafe, so its rows include
        // it.
        idleUntil(() -> String.valueOf(com.obtalor.baseutils.cache.HouseCategoryCache.getJson("4")).contains("\"Cafe\""));
        click(filter.findViewById(R.id.categoryView));
        Dialog first = ShadowDialog.getLatestDialog();
        tapRow(first.findViewById(R.id.recyclerView), 1); // no sub categories: returned at once
        assertFalse(first.isShowing());
        assertEquals("Cafe", ((TextView) filter.findViewById(R.id.categoryView)).getText().toString());
        click(filter.findViewById(R.id.categoryView));
        Dialog picker = ShadowDialog.getLatestDialog();
        tapRow(picker.findViewById(R.id.recyclerView), 0);
        // Office, row 0, has sub categories: the second list fills with two, and tv_last names the
        // parent.
        idleUntil(() -> ((RecyclerView) picker.findViewById(R.id.recyclerView_two)).getAdapter().getItemCount() == 2);
        assertEquals("Office", ((TextView) picker.findViewById(R.id.tv_last)).getText().toString());
        // Row 1 of the sub list is chosen; confirm writes parent then sub category joined by a
        // comma, and the search sends categoryId 20 with subCategoryId 202.
        tapRow(picker.findViewById(R.id.recyclerView_two), 1);
        click(picker.findViewById(R.id.tv_confirm));
        assertEquals("Office,Serviced office", ((TextView) filter.findViewById(R.id.categoryView)).getText().toString());
        click(filter.findViewById(R.id.tv_commercial_filter_search));
        Req sent = listSearch(shadowOf(filter).getNextStartedActivity());
        assertEquals("4", sent.param("typeId"));
        assertEquals("20", sent.param("categoryId"));
        assertEquals("202", sent.param("subCategoryId"));
    }

    @Test
    public void businessesFilterShowsTheCategoryAlreadyChosen() throws InterruptedException {
        MainSearchBean bean = in("4", "101", "Ponsonby");
        bean.setCategoryId("20");
        bean.setCategoryName("Office");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommercialFilter.Companion.start(host, bean);
        CommercialFilter filter = open(shadowOf(host).getNextStartedActivity(), CommercialFilter.class);
        // The category must show on the CommercialFilterBusinesses fragment's own view; if that
        // fragment is not attached, page stays null and the lookup below throws.
        View page = null;
        for (Fragment f : filter.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommercialFilterBusinesses) page = f.getView();
        }
        assertEquals("Office", ((TextView) page.findViewById(R.id.categoryView)).getText().toString());
    }

    @Test
    public void businessesClearResetsCategoryKeywordsAndPrice() throws InterruptedException {
        MainSearchBean bean = in("4", "101", "Ponsonby");
        bean.setCategoryId("20");
        bean.setCategoryName("Office");
        bean.setKeywords("corner");
        bean.setPrice("200000-500000");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommercialFilter.Companion.start(host, bean);
        CommercialFilter filter = open(shadowOf(host).getNextStartedActivity(), CommercialFilter.class);
        View page = null;
        for (Fragment f : filter.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommercialFilterBusinesses) page = f.getView();
        }
        TextView price = page.findViewById(R.id.priceLabel);
        TextView keywords = page.findViewById(R.id.controlKeywordsView);
        // The range 200000-500000 is shown in thousands.
        assertEquals("$200K to $500K", price.getText().toString());
        assertEquals("corner", keywords.getText().toString());
        TextView clear = page.findViewById(R.id.clearView);
        assertEquals("Clear", clear.getText().toString());
        // Clear resets the price to Any price and empties the keywords; the search that follows
        // shows the category cleared too.
        click(clear);
        assertEquals("Any price", price.getText().toString());
        assertEquals("", keywords.getText().toString());
        click(filter.findViewById(R.id.tv_commercial_filter_search));
        Req sent = listSearch(shadowOf(filter).getNextStartedActivity());
        assertEquals("4", sent.param("typeId"));
        assertEquals("101", sent.param("suburbId"));
        // A cleared criterion is left out of the request, so its param is null rather than empty.
        assertNull(sent.param("categoryId"));
        assertNull(sent.param("description"));
        assertNull(sent.param("price"));
    }

    /**
     * Lays the list out so the position has a view holder, then clicks that row through
     * AgentTest.click and its wait.
     */
    public static void tapRow(RecyclerView rv, int position) throws InterruptedException {
        rv.measure(1080, 1920);
        rv.layout(0, 0, 1080, 1920);
        click(rv.findViewHolderForAdapterPosition(position).itemView);
    }
}
