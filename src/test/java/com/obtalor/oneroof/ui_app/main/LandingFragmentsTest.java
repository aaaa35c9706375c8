package com.obtalor.oneroof.ui_app.main;

import static com.obtalor.oneroof.SignedIn.idleUntil;
import static com.obtalor.oneroof.SignedIn.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.obtalor.baseutils.bean.MainSearchBean;
import com.obtalor.baseutils.dialog.DialogWheel;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.baseutils.utils.ConfigManager;
import com.obtalor.oneroof.ui_app.agent.AgentSearch;
import com.obtalor.oneroof.ui_app.house.HouseListFuture;
import com.obtalor.oneroof.ui_app.news.NewsDetails;
import com.obtalor.oneroof.ui_app.news.NewsList;
import com.obtalor.uikit.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The agent, commercial and news landing fragments, each hosted in a plain activity. */
@RunWith(RobolectricTestRunner.class)
public class LandingFragmentsTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
        UrlsConfig.setBaseServerHost(server.baseUrl(), server.socketUrl());
        server.find("agents", "301").addProperty("premium", true);
        JsonObject shop = server.find("listings", "1001").deepCopy();
        shop.addProperty("id", "1090");
        shop.addProperty("type_id", "2");
        shop.addProperty("street", "9 Trade Lane");
        server.table("listings").add(shop);
        for (String k : new String[] {"home_commercial_type_id", "home_commercial_suburb_type_id"}) ConfigManager.getInstance().putString(k, ""); // kept across tests
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static FragmentActivity host(Fragment f) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return a;
    }

    private static String screen(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
        return texts(root);
    }

    /** Clicks the first row of a list and gives the activity it started. */
    private static Intent tapFirst(Activity a, int list) {
        ((RecyclerView) a.findViewById(list)).getChildAt(0).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    private static Intent tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // debounced clicks reach their consumer through the main looper
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void agentLandingShowsPremiumAgentsAndHomeNewsAndLeadsOn() throws InterruptedException {
        FragmentActivity a = host(MainHomeAgent.Companion.newInstance());
        idleUntil(() -> screen(a).contains("Sam Carter") && screen(a).contains("Auckland prices steady in June"));
        String s = screen(a);
        assertTrue(s, s.contains("Sam Carter") && s.contains("Auckland prices steady in June"));
        assertFalse(s, s.contains("Priya Shah") || s.contains("Rents ease in Grey Lynn"));
        assertEquals("1", server.requests("GET", "agents").get(0).param("isPremium"));
        assertTrue(tapFirst(a, R.id.recyclerViewFeaturedAgents).getDataString().contains("agent/301"));
        Intent news = tapFirst(a, R.id.recyclerViewNews);
        assertEquals(NewsDetails.class.getName(), news.getComponent().getClassName());
        assertEquals("901", news.getStringExtra("newId"));
        assertEquals(AgentSearch.class.getName(), tap(a, R.id.btnFindAgent).getComponent().getClassName());
        assertEquals(NewsList.class.getName(), tap(a, R.id.btnSeeAll).getComponent().getClassName());
    }

    @Test
    public void commercialLandingShowsListingsRegionsAndTypesAndLeadsOn() throws InterruptedException {
        FragmentActivity a = host(MainHomeCommercial.Companion.newInstance());
        idleUntil(() -> screen(a).contains("9 Trade Lane") && screen(a).contains("Auckland") && screen(a).contains("Office"));
        String s = screen(a);
        assertTrue(s, s.contains("9 Trade Lane") && s.contains("Auckland") && s.contains("Office"));
        assertTrue(s, s.contains("Explore all commercial for sale ↓ by region") && s.contains("Explore all commercial for sale ↓ by type"));
        assertFalse(s, s.contains("8 Summer Street"));
        assertEquals("2,6", server.requests("GET", "houses/homepage/premium").get(0).param("typeId"));
        assertEquals("1090", tapFirst(a, R.id.home_commercial_listing_list).getStringExtra("houseId"));
        MainSearchBean region = (MainSearchBean) tapFirst(a, R.id.home_commercial_suburb_list).getSerializableExtra("bean");
        assertEquals("Auckland", region.getTitle());
        assertEquals("2", region.getTypeId());
        Intent type = tapFirst(a, R.id.home_commercial_type_list);
        assertEquals(HouseListFuture.class.getName(), type.getComponent().getClassName());
        assertEquals("ptn_20", ((MainSearchBean) type.getSerializableExtra("bean")).getFilter());
    }

    @Test
    public void commercialSelectorsKeepTheirOwnStoredTypeAndHideEmptySections() throws InterruptedException {
        ConfigManager.getInstance().putString("home_commercial_type_id", "4");
        ConfigManager.getInstance().putString("home_commercial_suburb_type_id", "6");
        FragmentActivity a = host(MainHomeCommercial.Companion.newInstance());
        idleUntil(() -> !server.requests("GET", "enum/type/2").isEmpty() && !server.requests("GET", "enum/locations-count").isEmpty());
        assertEquals("6", server.requests("GET", "enum/locations-count").get(0).param("typeId"));
        idleUntil(() -> a.findViewById(R.id.home_commercial_title_suburb).getVisibility() == View.GONE);
        assertEquals(View.GONE, a.findViewById(R.id.home_commercial_title_suburb).getVisibility()); // no lease listing: no region has a count

        TextView typeView = a.findViewById(R.id.home_commercial_type_view);
        ((Spanned) typeView.getText()).getSpans(0, typeView.length(), ClickableSpan.class)[0].onClick(typeView);
        DialogWheel wheel = (DialogWheel) ShadowDialog.getLatestDialog();
        wheel.getWheelView().setCurrentItem(1);
        wheel.confirm();
        idleUntil(() -> !server.requests("GET", "enum/type/6").isEmpty());
        assertTrue(typeView.getText().toString().contains("commercial for lease"));
        assertEquals("6", ConfigManager.getInstance().loadString("home_commercial_type_id"));
        assertEquals(1, server.requests("GET", "enum/locations-count").size()); // the region selector kept its own choice
    }

    @Test
    public void newsLandingRendersTheNewsHubPageAndStopsRefreshing() throws InterruptedException {
        FragmentActivity a = host(MainHomeNews.Companion.newInstance("news"));
        idleUntil(() -> screen(a).contains("Rents ease in Grey Lynn"));
        String s = screen(a);
        assertTrue(s, s.contains("Property news") && s.contains("Auckland prices steady in June"));
        assertFalse(s, s.contains("First-home buyer checklist")); // an advice article, not on the market tab
        assertFalse(refreshing(a));
        a.findViewById(R.id.cardNewDevelopments).performClick();
        idleUntil(() -> server.requests("GET", "hub-page").size() == 2);
        assertEquals(2, server.requests("GET", "hub-page").size());

        FragmentActivity b = host(MainHomeNews.Companion.newInstance("no-such-page")); // 404: the spinner still stops
        idleUntil(() -> !refreshing(b));
        assertEquals("no-such-page", server.requests("GET", "hub-page").get(2).param("slug"));
        assertFalse(refreshing(b));
    }

    private static boolean refreshing(Activity a) {
        return ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) a.findViewById(R.id.refreshLayout)).isRefreshing();
    }
}
