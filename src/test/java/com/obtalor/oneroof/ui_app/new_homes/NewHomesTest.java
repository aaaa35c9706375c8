/*
 * Drives the new-homes screens end to end under Robolectric against a StubServer. Most tests start
 * a screen from a bare host activity, open the intent it launched, act on its views, and then
 * check both the screen text and the requests the server recorded. Asynchronous loads are awaited
 * with idleUntil before any assertion. Results from picker screens are handed back by hand with
 * receiveResult. The last two tests drive PullZoomScrollView directly with synthetic touches and
 * check the header's height in pixels.
 */
package com.obtalor.oneroof.ui_app.new_homes;

import static com.obtalor.oneroof.ui_app.agent.AgentTest.click;
import static com.obtalor.oneroof.ui_app.agent.AgentTest.clickRow;
import static com.obtalor.oneroof.SignedIn.idleUntil;
import static com.obtalor.oneroof.ui_app.agent.AgentTest.open;
import static com.obtalor.oneroof.ui_app.agent.AgentTest.screen;
import static com.obtalor.oneroof.ui_app.agent.AgentTest.texts;
import static com.obtalor.oneroof.ui_app.commercial.CommercialTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtalor.baseutils.bean.MainSearchBean;
import com.obtalor.baseutils.db.SearchAreaDb;
import com.obtalor.baseutils.tagedittext.TagEditText;
import com.obtalor.baseutils.utils.ConfigManager;
import com.obtalor.baseutils.view.PullZoomScrollView;
import com.obtalor.oneroof.activity.enquiry.MainAgentLogin;
import com.obtalor.oneroof.ui_app.location.SearchSuburbNew;
import com.obtalor.oneroof.ui_app.main.NewHomesConfig;
import com.obtalor.oneroof.ui_app.house.HousePlanList;
import com.obtalor.oneroof.ui_app.something.NewDevelopmentFilter;
import com.obtalor.oneroof.ui_app.something.NewDevelopmentSearch;
import com.obtalor.oneroof.ui_app.something.NewDevelopments;
import com.obtalor.oneroof.ui_app.something.NewHomeFilter;
import com.obtalor.oneroof.ui_app.something.NewHomeSearch;
import com.obtalor.oneroof.ui_app.something.NewHomeSearchActivity;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.oneroof.activity.enquiry.MainAgentRegister;
import com.obtalor.oneroof.dialog.DialogCaptcha;
import com.obtalor.uikit.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import stubserver.StubServer.Req;

@RunWith(RobolectricTestRunner.class)
public class NewHomesTest {
    /**
     * A new server is started for each test, so every request-log or table assertion sees only
     * that test's traffic.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
        // Both the HTTP base and the socket URL are pointed at the stub, so no app call leaves the
        // test process.
        UrlsConfig.setBaseServerHost(server.baseUrl(), server.socketUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        // Removing the token stops a sign-in made in one test, such as the login test, from
        // reaching later tests through ConfigManager.
        ConfigManager.getInstance().remove("apiToken");
    }

    @Test
    public void buildersListShowsServerBuilders() throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty bean starts the builders list with no area filter.
        NewHomesBuilders.Companion.start(host, new MainSearchBean());
        NewHomesBuilders builders = open(shadowOf(host).getNextStartedActivity(), NewHomesBuilders.class);
        idleUntil(() -> screen(builders).contains("Summit Homes"));
        assertTrue(screen(builders), screen(builders).contains("Summit Homes"));
        // The first page of builders is requested from offset "0".
        assertEquals("0", server.requests("GET", "builders").get(0).param("offset"));
    }

    @Test
    public void builderEnquiryAsksForCaptchaAndSendsIt() throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BuildersDetails.Companion.start(host, "401");
        BuildersDetails details = open(shadowOf(host).getNextStartedActivity(), BuildersDetails.class);
        idleUntil(() -> screen(details).contains("About Summit Homes"));
        click(details.findViewById(R.id.btn_email));
        BuildersEmail email = open(shadowOf(details).getNextStartedActivity(), BuildersEmail.class);
        ((TextView) email.findViewById(R.id.nameInput)).setText("Kim");
        ((TextView) email.findViewById(R.id.emailInput)).setText("kim@example.com");
        // The first send reaches the server without a captcha; the test then waits for the server
        // to create a captcha record rather than for the dialog itself.
        click(email.findViewById(R.id.sendTxt));
        idleUntil(() -> !server.table("captchas").isEmpty());
        // The captcha dialog is picked by type from every dialog shown so far; get() fails the
        // test if none was shown.
        Dialog captcha = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DialogCaptcha).findFirst().get();
        assertTrue(captcha.isShowing());
        // The first enquiry POST carried no captcha parameter.
        assertNull(server.requests("POST", "user/enquiry").get(0).param("captcha"));
        // The code is read from the record the server generated, so the test types exactly the
        // value the server will accept.
        String code = server.table("captchas").get(0).get("code").getAsString();
        ((TextView) captcha.findViewById(R.id.input)).setText(code);
        captcha.findViewById(R.id.accept).performClick();
        idleUntil(() -> email.isFinishing());
        List<Req> sent = server.requests("POST", "user/enquiry");
        // The retry is the second enquiry POST, at index 1, and carries the typed code and the
        // builder id "401" given to BuildersDetails.start.
        assertEquals(code, sent.get(1).param("captcha"));
        assertEquals("401", sent.get(1).param("builderFranchiseId"));
        // After a successful send, the email screen finishes and opens the register screen.
        assertEquals(MainAgentRegister.class.getName(), shadowOf(email).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Builds a search bean for one suburb, area id "103", with typeId "1". The list is wrapped in
     * an ArrayList so the bean holds a mutable list rather than List.of's immutable one. Several
     * tests expect "103" as the suburbId sent to houses/list.
     */
    static MainSearchBean mountEden() {
        SearchAreaDb area = new SearchAreaDb();
        area.setAreaId("103");
        area.setLabel("Mount Eden");
        area.setLevel("suburb");
        MainSearchBean bean = new MainSearchBean();
        bean.setTypeId("1");
        bean.setList(new ArrayList<>(List.of(area)));
        bean.setTitle("Mount Eden");
        return bean;
    }

    @Test
    public void newDevelopmentsPickAnAreaThenFilterAndSearchIt() throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewDevelopments.start(host);
        NewDevelopments start = open(shadowOf(host).getNextStartedActivity(), NewDevelopments.class);
        click(start.findViewById(R.id.search_region_input));
        NewDevelopmentSearch search = open(shadowOf(start).getNextStartedActivity(), NewDevelopmentSearch.class);
        ((TagEditText) search.findViewById(R.id.suburb_search_input)).getEditText().setText("Mount Ed");
        idleUntil(() -> screen(search).contains("Mount Eden"));
        // The typed text goes out unchanged as the "key" parameter of enum/homepage.
        assertEquals("Mount Ed", server.requests("GET", "enum/homepage").get(0).param("key"));
        // Row 1 of the suggestion list is picked, and apply carries it on to the filter screen.
        clickRow(search, R.id.recyclerView, 1);
        click(search.findViewById(R.id.suburb_search_apply));
        NewDevelopmentFilter filter = open(shadowOf(search).getNextStartedActivity(), NewDevelopmentFilter.class);
        assertTrue(screen(filter), screen(filter).contains("Mount Eden"));
        click(filter.findViewById(R.id.textViewFilters));
        NewHomeSearchActivity results = open(shadowOf(filter).getNextStartedActivity(), NewHomeSearchActivity.class);
        assertTrue(screen(results), screen(results).contains("Mount Eden"));
        // The switch button triggers the houses/list request that the next lines wait for and
        // inspect.
        click(results.findViewById(R.id.tv_switch));
        idleUntil(() -> !server.requests("GET", "houses/list").isEmpty());
        Req sent = server.requests("GET", "houses/list").get(0);
        assertEquals("103", sent.param("suburbId"));
        // The request from this screen carries extTab "1" in addition to the picked suburb.
        assertEquals("1", sent.param("extTab"));
        idleUntil(() -> rows(results, R.id.school_nearby_contain).contains("18 Esplanade Road, Mount Eden"));
        assertTrue(rows(results, R.id.school_nearby_contain), rows(results, R.id.school_nearby_contain).contains("18 Esplanade Road, Mount Eden"));
    }

    /** The texts of a house-list fragment's rows, laid out tall enough to hold the rows below its header. */
    static String rows(FragmentActivity a, int fragment) {
        // The house-list fragment is found by its container id; this throws a NullPointerException
        // if the fragment or its view is absent.
        RecyclerView rv = a.getSupportFragmentManager().findFragmentById(fragment).getView().findViewById(R.id.recyclerView);
        // A RecyclerView has child rows only after layout, so it is measured and laid out at an
        // exact 1080 by 6000 px before texts() reads those rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return texts(rv);
    }

    @Test
    public void newHomeFilterNeedsAnAreaBeforeItSearches() throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewHomeFilter.start(host, new MainSearchBean());
        NewHomeFilter filter = open(shadowOf(host).getNextStartedActivity(), NewHomeFilter.class);
        // With an empty bean and no area, the find button only shows a toast.
        click(filter.findViewById(R.id.find_new_home));
        assertEquals(filter.getString(R.string.main_search_new_home_search_blank), ShadowToast.getTextOfLatestToast());
        // Nothing was started: the search is blocked until an area exists.
        assertNull(shadowOf(filter).getNextStartedActivity());
        click(filter.findViewById(R.id.region_input));
        Intent pick = shadowOf(filter).getNextStartedActivity();
        assertEquals(NewHomeSearch.class.getName(), pick.getComponent().getClassName());
        // This replays the picker's answer with request code 4 and a Mount Eden bean under the
        // "bean" extra.
        shadowOf(filter).receiveResult(pick, 4, new Intent().putExtra("bean", mountEden()));
        assertTrue(screen(filter), screen(filter).contains("Mount Eden"));
        click(filter.findViewById(R.id.find_new_home));
        Intent next = shadowOf(filter).getNextStartedActivity();
        assertEquals(NewHomeSearchActivity.class.getName(), next.getComponent().getClassName());
        // The bean reaching the results screen still holds the picked area as its first entry.
        assertEquals("Mount Eden", ((MainSearchBean) next.getSerializableExtra("bean")).getList().get(0).getLabel());
    }

    @Test
    public void newHomesResultsShowTheAreasNewHomes() throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewHomesActivity.start(host, mountEden());
        NewHomesActivity results = open(shadowOf(host).getNextStartedActivity(), NewHomesActivity.class);
        // The results screen requests houses/list as soon as it opens, using the area from the
        // bean.
        idleUntil(() -> !server.requests("GET", "houses/list").isEmpty());
        assertTrue(screen(results), screen(results).contains("Mount Eden"));
        assertEquals("103", server.requests("GET", "houses/list").get(0).param("suburbId"));
        // The rows belong to the bottom-list fragment, which fills in only after the response
        // arrives.
        idleUntil(() -> rows(results, R.id.f_new_home_bottom_list).contains("18 Esplanade Road, Mount Eden"));
        assertTrue(rows(results, R.id.f_new_home_bottom_list), rows(results, R.id.f_new_home_bottom_list).contains("18 Esplanade Road, Mount Eden"));
    }

    @Test
    public void newHomesFilterTakesAnotherAreaAndSearchesWithItsOptions() throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewHomesActivity.start(host, mountEden());
        NewHomesActivity results = open(shadowOf(host).getNextStartedActivity(), NewHomesActivity.class);
        click(results.findViewById(R.id.new_homes_filter));
        NewHomesFilter filter = open(shadowOf(results).getNextStartedActivity(), NewHomesFilter.class);
        // The test waits until the home-type list has rows before it taps any of them.
        idleUntil(() -> ((RecyclerView) filter.findViewById(R.id.rv_newHomes_home)).getAdapter().getItemCount() > 0);
        // Row 2 of the home types and row 3 of the bedrooms are picked; the request below expects
        // categoryId "3" and bedrooms "3" from these picks.
        clickRow(filter, R.id.rv_newHomes_home, 2);
        clickRow(filter, R.id.rv_newHomes_bedroom, 3);
        // Each string must appear somewhere in the filter's texts, and a failure message names the
        // missing string along with the whole screen.
        for (String t : new String[] {"Mount Eden", "Apartments & Terrace", "House & Land", "Builders", "Townhouse", "3"})
            assertTrue(t + " in " + screen(filter), screen(filter).contains(t));
        click(filter.findViewById(R.id.parent));
        Intent pick = shadowOf(filter).getNextStartedActivity();
        NewHomeSearch search = open(pick, NewHomeSearch.class);
        ((TagEditText) search.findViewById(R.id.tag_input)).getEditText().setText("Ponso");
        idleUntil(() -> screen(search).contains("Ponsonby"));
        clickRow(search, R.id.recyclerView, 1);
        click(search.findViewById(R.id.tv_submit));
        // Robolectric does not pass results between activities by itself. The picker's result code
        // and intent are therefore delivered to the filter against the original pick intent.
        shadowOf(filter).receiveResult(pick, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertTrue(screen(filter), screen(filter).contains("Ponsonby"));
        click(filter.findViewById(R.id.apply));
        NewHomesActivity next = open(shadowOf(filter).getNextStartedActivity(), NewHomesActivity.class);
        // The first houses/list request came from the results screen opened at the start, so the
        // filtered search is the second one, at index 1.
        idleUntil(() -> server.requests("GET", "houses/list").size() > 1);
        Req sent = server.requests("GET", "houses/list").get(1);
        // The original area and the newly picked one are joined with a comma in that order: "103",
        // then "101".
        assertEquals("103,101", sent.param("suburbId"));
        assertEquals("3", sent.param("bedrooms"));
        assertEquals("3", sent.param("categoryId"));
        // The houses tab sends isLandHome "0", while the land tab test below expects "1".
        assertEquals("0", sent.param("isLandHome"));
        // The new title shows the first area and a count of the remaining areas.
        assertTrue(screen(next), screen(next).contains("Mount Eden, 1 more"));
    }

    @Test
    public void newHomesFilterTabPicksLandOrBuildersSearch() throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MainSearchBean land = mountEden();
        land.setLandHome(true);
        NewHomesFilter.Companion.start(host, land);
        NewHomesFilter filter = open(shadowOf(host).getNextStartedActivity(), NewHomesFilter.class);
        // A bean flagged as land opens the filter's pager on page 1.
        assertEquals(1, ((ViewPager) filter.findViewById(R.id.viewPager)).getCurrentItem());
        click(filter.findViewById(R.id.apply));
        MainSearchBean sent = (MainSearchBean) shadowOf(filter).getNextStartedActivity().getSerializableExtra("bean");
        assertTrue(sent.isLandHome());
        // Applying from the land page sends a bean marked as land with historyType "5".
        assertEquals("5", sent.getHistoryType());

        // A second filter is opened from a bean without the land flag; selecting tab 2 switches it
        // to the builders search.
        NewHomesFilter.Companion.start(host, mountEden());
        NewHomesFilter builders = open(shadowOf(host).getNextStartedActivity(), NewHomesFilter.class);
        ((TabLayout) builders.findViewById(R.id.tabLayout)).getTabAt(2).select();
        click(builders.findViewById(R.id.apply));
        assertEquals(NewHomesBuilders.class.getName(), shadowOf(builders).getNextStartedActivity().getComponent().getClassName());
        // After handing off to the builders list, the filter closes itself.
        assertTrue(builders.isFinishing());
    }

    @Test
    public void newHomesLandingShowsItsHubPageAndSearchesSuburbs() throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewHomeFilter.start(host, new MainSearchBean()); // NewHomesConfig.start opens only from an app screen
        NewHomeFilter caller = open(shadowOf(host).getNextStartedActivity(), NewHomeFilter.class);
        MainSearchBean bean = new MainSearchBean();
        bean.setTypeId("1");
        bean.setHomeTags("new_homes");
        bean.setHistoryType("4");
        bean.setTitle("Apartments & Townhouses");
        NewHomesConfig.Companion.start(caller, bean);
        NewHomesConfig landing = open(shadowOf(caller).getNextStartedActivity(), NewHomesConfig.class);
        idleUntil(() -> screen(landing).contains("New-build terrace homes by Summit Homes"));
        for (String t : new String[] {"Discover apartments & terraces", "Featured developments", "New-build terrace homes by Summit Homes", "Featured builders"})
            assertTrue(t + " in " + screen(landing), screen(landing).contains(t));
        // The landing screen asks hub-page for the slug "a-t".
        assertEquals("a-t", server.requests("GET", "hub-page").get(0).param("slug"));
        // The left view opens the suburb search screen.
        click(landing.findViewById(R.id.v_left));
        assertEquals(SearchSuburbNew.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void projectAndBuilderPlanListsShowTheirPlans() throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The plan list is started with project id "1008", which is sent as projectId on
        // houses/list.
        HousePlanList.start(host, "1008", "Esplanade");
        HousePlanList plans = open(shadowOf(host).getNextStartedActivity(), HousePlanList.class);
        idleUntil(() -> screen(plans).contains("The Esplanade Duplex plan"));
        assertTrue(screen(plans), screen(plans).contains("The Esplanade Terrace plan"));
        assertEquals("1008", server.requests("GET", "houses/list").get(0).param("projectId"));

        BuildersDetails.Companion.start(host, "401");
        BuildersDetails details = open(shadowOf(host).getNextStartedActivity(), BuildersDetails.class);
        idleUntil(() -> screen(details).contains("About Summit Homes"));
        // The details page's view-all button opens the builder's full plan list.
        click(details.findViewById(R.id.btn_viewAll));
        BuildersPlanList builderPlans = open(shadowOf(details).getNextStartedActivity(), BuildersPlanList.class);
        idleUntil(() -> screen(builderPlans).contains("New-build terrace homes by Summit Homes"));
        assertTrue(screen(builderPlans), screen(builderPlans).contains("New-build terrace homes by Summit Homes"));
    }

    @Test
    public void builderAccountSignsInAndRegistersTheEnquirer() throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The login screen is started with an email; the fields are then filled explicitly before
        // signing in.
        MainAgentLogin.start(host, "demo@example.com", null, null, false);
        MainAgentLogin login = open(shadowOf(host).getNextStartedActivity(), MainAgentLogin.class);
        ((TextView) login.findViewById(R.id.et_login_email)).setText("demo@example.com");
        ((TextView) login.findViewById(R.id.et_login_pass)).setText("secret123");
        click(login.findViewById(R.id.tv_login_buy));
        // Login finishes its screen once the token request succeeds; the email goes out as the
        // "username" parameter.
        idleUntil(login::isFinishing);
        assertTrue(login.isFinishing());
        assertEquals("demo@example.com", server.requests("POST", "token/self").get(0).param("username"));

        MainAgentRegister.start(host, "kim@example.com", "Kim Lee", null, null, false, null);
        MainAgentRegister register = open(shadowOf(host).getNextStartedActivity(), MainAgentRegister.class);
        // Submitting without a password sends nothing to POST user.
        click(register.findViewById(R.id.submit));
        assertTrue(server.requests("POST", "user").isEmpty());
        ((TextView) register.findViewById(R.id.passwordInput)).setText("hunter22");
        click(register.findViewById(R.id.submit));
        idleUntil(register::isFinishing);
        Req sent = server.requests("POST", "user").get(0);
        // The full name "Kim Lee" given to start is split into first and last name on the user
        // POST.
        assertEquals("Kim", sent.param("firstName"));
        assertEquals("Lee", sent.param("lastName"));
        // A prospect record with the enquirer's email is posted alongside the new user.
        assertEquals("kim@example.com", server.requests("POST", "prospect").get(0).param("email"));
    }

    @Test
    public void landingFragmentsShowFeaturedHomesAndBuilders() throws InterruptedException {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A fragment made with true requests the landing page with isLandHome "1".
        Fragment house = NewHomesMainHouse.Companion.newInstance(true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, house).commitNow();
        idleUntil(() -> !server.requests("GET", "houses/landing-page").isEmpty());
        assertEquals("1", server.requests("GET", "houses/landing-page").get(0).param("isLandHome"));
        // The land fragment is swapped for a houses one in one transaction. commitNow runs it at
        // once, so the new fragment's view exists before the wait begins.
        host.getSupportFragmentManager().beginTransaction().remove(house).add(android.R.id.content, NewHomesMainHouse.Companion.newInstance(false)).commitNow();
        idleUntil(() -> screen(host).contains("New-build terrace homes by Summit Homes"));
        assertTrue(screen(host), screen(host).contains("Featured Developments"));

        // The builders fragment gets its own host, so its texts are not mixed with the house
        // fragment's.
        FragmentActivity other = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        other.getSupportFragmentManager().beginTransaction().add(android.R.id.content, NewHomesMainBuilders.Companion.newInstance()).commitNow();
        idleUntil(() -> screen(other).contains("Summit Homes"));
        assertTrue(screen(other), screen(other).contains("Summit Homes"));
    }

    @Test
    public void landTabSendsItsOwnTypesAndOptionsToTheSearch() throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MainSearchBean bean = mountEden();
        bean.setLandHome(true);
        NewHomesFilter.Companion.start(host, bean);
        NewHomesFilter filter = open(shadowOf(host).getNextStartedActivity(), NewHomesFilter.class);
        // The filter holds more than one NewHomesFilterHome, so the land one is chosen by isLand()
        // and its view is searched.
        View land = filter.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NewHomesFilterHome && ((NewHomesFilterHome) f).isLand()).findFirst().get().getView();
        RecyclerView types = land.findViewById(R.id.rv_newHomes_home);
        // More than three types must have loaded, so that row index 3 exists.
        idleUntil(() -> types.getAdapter().getItemCount() > 3);
        // The land page fetches its types with isLandHome "1"; anyMatch accepts it among any other
        // enum/type/1 requests.
        assertTrue(server.requests("GET", "enum/type/1").stream().anyMatch(r -> "1".equals(r.param("isLandHome"))));
        tapRow(types, 3);
        tapRow(land.findViewById(R.id.rv_newHomes_bedroom), 4);
        // The picked type's label and the bedroom value 4 must both appear in the land page's
        // texts.
        assertTrue(texts(land), texts(land).contains("Section") && texts(land).contains("|4|"));
        click(filter.findViewById(R.id.apply));
        open(shadowOf(filter).getNextStartedActivity(), NewHomesActivity.class);
        idleUntil(() -> !server.requests("GET", "houses/list").isEmpty());
        Req sent = server.requests("GET", "houses/list").get(0);
        assertEquals("1", sent.param("isLandHome"));
        // Land row 3 maps to categoryId "4", and bedroom row 4 maps to bedrooms "4".
        assertEquals("4", sent.param("categoryId"));
        assertEquals("4", sent.param("bedrooms"));
    }

    /** The builder page's zooming header, 256 px tall on a 470 px screen: more than half of it. */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void pullingDownZoomsATallHeaderAndATouchOnTheZoomedHeaderGoesOnFromIt() {
        // Under these qualifiers, the 256 px header is more than half of the 470 px screen height.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View header = new View(host);
        PullZoomScrollView scroll = showZoomingHeader(host, header);
        touch(scroll, MotionEvent.ACTION_DOWN, 100);
        touch(scroll, MotionEvent.ACTION_MOVE, 228); // half of a 128 px pull
        // 256 px plus half of the 128 px pull gives 256 + 64 = 320.
        assertEquals(320, header.getHeight());
        touch(scroll, MotionEvent.ACTION_DOWN, 300); // a new touch while the header is 1.25 times its height
        // A 64 px pull from the new touch point adds 32 px to the current height: 320 + 32 = 352.
        // The zoom therefore continues from the zoomed height rather than starting again from 256.
        touch(scroll, MotionEvent.ACTION_MOVE, 364);
        assertEquals(352, header.getHeight());
    }

    @Test
    public void aCancelledPullZoomsTheHeaderBack() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View header = new View(host);
        PullZoomScrollView scroll = showZoomingHeader(host, header);
        touch(scroll, MotionEvent.ACTION_DOWN, 100);
        touch(scroll, MotionEvent.ACTION_MOVE, 228);
        assertEquals(320, header.getHeight());
        // A cancel ends the pull without a move; after 600 ms of main-looper time the header is
        // back at its laid-out 256 px.
        touch(scroll, MotionEvent.ACTION_CANCEL, 228);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(256, header.getHeight());
    }

    /** Shows a zooming scroll view in host: header, 256 px tall, over 1000 px of content. */
    private static PullZoomScrollView showZoomingHeader(Activity host, View header) {
        PullZoomScrollView scroll = new PullZoomScrollView(host);
        LinearLayout content = new LinearLayout(host);
        content.setOrientation(LinearLayout.VERTICAL);
        // The header is the first child of the content, with a fixed 256 px height, followed by
        // 1000 px of filler so the view has room to scroll.
        content.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 256));
        content.addView(new View(host), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1000));
        scroll.addView(content);
        // The same header view is registered as the zoom target whose height the tests read back.
        scroll.setHeaderContainer(header);
        host.setContentView(scroll);
        return scroll;
    }

    static void touch(View v, int action, float y) {
        // The main looper is idled for 50 ms before and after each event, so posted work between
        // events runs as it would between real touches.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Every event uses down time and event time 0 and x = 10; only the action and the y
        // position vary.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
