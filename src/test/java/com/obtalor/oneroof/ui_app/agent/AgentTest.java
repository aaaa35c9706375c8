/*
 * Robolectric tests for the agent screens (lists, suburb search, profile, reviews, email enquiry
 * and stats), each run against a new StubServer whose recorded requests are checked afterwards.
 * The shared static helpers do most of the work. texts and screen flatten all TextView text under
 * a view into one "|"-joined string, so a test can check it with contains or equals. clickRow lays
 * out a RecyclerView so that its view holders exist and then clicks one. click pauses before
 * clicking, and open checks an intent's target class and then builds that activity from the
 * intent. A typical test starts a screen from a bare host activity, takes the next started intent
 * through shadowOf, opens it, waits with idleUntil on screen text or request counts, and then
 * asserts request parameters.
 */
package com.obtalor.oneroof.ui_app.agent;

import static com.obtalor.oneroof.SignedIn.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obtalor.baseutils.bean.AgentDetailsBean;
import com.obtalor.baseutils.bean.AgentStatsBean;
import com.obtalor.baseutils.bean.MessageEvent;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.oneroof.dialog.PopAgentSort;
import com.obtalor.oneroof.ui_app.profile.EmailEnquiry;
import com.obtalor.uikit.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import stubserver.StubServer.Req;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AgentTest {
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

    /** All texts shown under a view, joined by "|". */
    public static String texts(View v) {
        // A TextView, which covers subclasses such as buttons and edit texts, adds its text
        // followed by "|" and is not searched further. A view that is neither a TextView nor a
        // ViewGroup adds nothing. For example, a row holding TextViews "All" and "(5)" gives
        // "All|(5)|".
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        // Children are visited depth-first in child order, so the result follows the order of the
        // layout.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    public static String screen(Activity a) {
        // Starting from the decor view means toolbar and dialog-free window text is included, not
        // just the content layout.
        return texts(a.getWindow().getDecorView());
    }

    /** Clicks the row at the adapter position, after the throttle window of debounced views. */
    public static void clickRow(Activity a, int id, int position) throws InterruptedException {
        RecyclerView rv = a.findViewById(id);
        // Gives the list a size and a layout pass so that view holders are created; without this,
        // findViewHolderForAdapterPosition can return null and the click line throws.
        rv.measure(1080, 1920);
        rv.layout(0, 0, 1080, 1920);
        // position is an adapter position, not a child index.
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The condition is already true, so this returns once idleUntil has done whatever it does
        // before checking.
        idleUntil(() -> true);
    }

    public static void click(View v) throws InterruptedException {
        // Sleeping 300 ms keeps clicks made close together in a test apart in time, for views that
        // ignore a click that comes too soon after the previous one.
        Thread.sleep(300);
        v.performClick();
        idleUntil(() -> true);
    }

    public static <T extends Activity> T open(Intent next, Class<T> c) {
        // Fails with a clear class mismatch instead of building an activity from an intent meant
        // for another screen.
        assertEquals(c.getName(), next.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views and first
        // requests are in place.
        return Robolectric.buildActivity(c, next).setup().get();
    }

    @Test
    public void agentListForSuburbShowsAgentsAndCount() throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The "sales agents in Ponsonby" heading checked below shows that a type of 0 here gives
        // the sales-agent list for suburb 101.
        AgentList.start(host, "101", 0, 2, "Ponsonby", "suburb", null);
        AgentList list = open(shadowOf(host).getNextStartedActivity(), AgentList.class);
        idleUntil(() -> screen(list).contains("Sam Carter"));
        String s = screen(list);
        assertTrue(s, s.contains("Sam Carter"));
        assertTrue(s, s.contains("sales agents in Ponsonby"));
        // The suburb id passed to start is the suburbId sent in the first agents request.
        assertEquals("101", server.requests("GET", "agents").get(0).param("suburbId"));
    }

    @Test
    public void propertyManagersListOpensOnAgenciesAndSwitchesToAgents() throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The same suburb with a type of 1, for which the screen opens on the agencies tab.
        AgentList.start(host, "101", 1, 2, "Ponsonby", "suburb", null);
        AgentList list = open(shadowOf(host).getNextStartedActivity(), AgentList.class);
        SwipeRefreshLayout refresh = list.findViewById(R.id.refreshLayout);
        // the tab counts, then the list; a tap while it still refreshes is ignored
        idleUntil(() -> server.requests("GET", "offices").size() > 1 && server.requests("GET", "agents").size() > 0 && !refresh.isRefreshing());
        RadioButton agencies = list.findViewById(R.id.agent_list_agencies);
        assertTrue(agencies.isChecked());
        assertEquals(1, server.requests("GET", "agents").size()); // only the tab count
        // Switching to the agents tab should add two agents requests, as the asserts below show.
        click(list.findViewById(R.id.agent_list_agents));
        idleUntil(() -> server.requests("GET", "agents").size() > 2);
        assertEquals(3, server.requests("GET", "agents").size()); // the tab count again, then the agents list
        assertFalse(agencies.isChecked());
    }

    @Test
    public void searchSuburbOpensAgentsByLocationThenList() throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AgentSearchSuburb.start(host, 0);
        AgentSearchSuburb search = open(shadowOf(host).getNextStartedActivity(), AgentSearchSuburb.class);
        ((TextView) search.findViewById(R.id.searchContent_ET)).setText("Ponson");
        idleUntil(() -> screen(search).contains("Ponsonby"));
        // The search key sent is the text typed so far, not a full suburb name.
        assertEquals("Ponson", server.requests("GET", "agent-promote").get(0).param("key"));
        // Row 1 is the Ponsonby row in the results.
        clickRow(search, R.id.recyclerView, 1);
        AgentByLocation byLocation = open(shadowOf(search).getNextStartedActivity(), AgentByLocation.class);
        idleUntil(() -> !server.requests("GET", "agents/filter").isEmpty());
        assertEquals("101", server.requests("GET", "agents/filter").get(0).param("suburbId"));
        // Each type radio click issues a new filter request, and the wait after each click counts
        // on that.
        click(byLocation.findViewById(R.id.commercial_radio));
        idleUntil(() -> server.requests("GET", "agents/filter").size() > 1);
        click(byLocation.findViewById(R.id.residential_radio)); // the agent types are one choice
        idleUntil(() -> server.requests("GET", "agents/filter").size() > 2);
        // Request 1 comes from the commercial click (typeId 2) and request 2 from the residential
        // click (typeId 1), giving "2 1".
        assertEquals("2 1", server.requests("GET", "agents/filter").get(1).param("typeId") + " " + server.requests("GET", "agents/filter").get(2).param("typeId"));
        click(byLocation.findViewById(R.id.btn_confirm));
        Intent list = shadowOf(byLocation).getNextStartedActivity();
        assertEquals(AgentList.class.getName(), list.getComponent().getClassName());
        // Confirming passes the suburb on to AgentList as searchId 101 with searchType 0.
        assertEquals("101 0", list.getStringExtra("searchId") + " " + list.getIntExtra("searchType", -1));
    }

    @Test
    public void agentSearchOpensSuburbSearch() throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AgentSearch.start(host);
        AgentSearch search = open(shadowOf(host).getNextStartedActivity(), AgentSearch.class);
        assertTrue(((RadioButton) search.findViewById(R.id.agent_search_tab_1)).isChecked()); // the first page
        click(search.findViewById(R.id.agent_search_tab_3));
        assertFalse(((RadioButton) search.findViewById(R.id.agent_search_tab_1)).isChecked());
        click(search.findViewById(R.id.agent_search_edit_text));
        assertEquals(AgentSearchSuburb.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void agentProfileOpensWebPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Starting agent details from its Companion opens a browser VIEW intent for the agent's
        // web page, not the AgentDetails activity.
        AgentDetails.Companion.start(host, "301", 0);
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertTrue(web.getDataString(), web.getDataString().contains("agent/301"));
    }

    @Test
    public void publishedReviewAppearsInAgentReviewList() throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PublishAgentReview.Companion.start(host, "301", "Sam Carter", null);
        PublishAgentReview publish = open(shadowOf(host).getNextStartedActivity(), PublishAgentReview.class);
        // Tapping the address field opens the address picker, whose intent is kept so its result
        // can be returned.
        click(publish.findViewById(R.id.publishAgentReview_address));
        Intent toPick = shadowOf(publish).getNextStartedActivity();
        AgentReviewAddress pick = open(toPick, AgentReviewAddress.class);
        ((TextView) pick.findViewById(R.id.searchEditText)).setText("Wood");
        idleUntil(() -> screen(pick).contains("61 Wood Street"));
        clickRow(pick, R.id.recyclerView, 1);
        // Hands the picker's result intent back to the review screen under request code 4098, as
        // if the picker had finished.
        shadowOf(publish).receiveResult(toPick, 4098, shadowOf(pick).getResultIntent());
        ((TextView) publish.findViewById(R.id.publishAgentReview_reviewEdit)).setText("Sold fast and well.");
        ((TextView) publish.findViewById(R.id.publishAgentReview_userName)).setText("Dana");
        ((android.widget.RatingBar) publish.findViewById(R.id.publishAgentReview_ratingBar)).setRating(4);
        click(publish.findViewById(R.id.btn_confirm));
        // The screen finishes once the review is posted, so after this the request is there to
        // read.
        idleUntil(() -> publish.isFinishing());
        Req sent = server.requests("POST", "i-agents/review").get(0);
        // The address sent is the one picked in the picker, not typed text.
        assertTrue(sent.param("address"), sent.param("address").contains("61 Wood Street"));
        Intent done = shadowOf(publish).getNextStartedActivity();
        // A successful publish starts the success screen, and open checks that it does.
        open(done, PublishAgentReviewSucceed.class);

        AgentDetailsBean agent = new AgentDetailsBean();
        agent.setId("301");
        agent.setName("Sam Carter");
        // Started from the publish screen, so the review list intent is that screen's next started
        // activity.
        AgentReviewList.Companion.start(publish, agent);
        AgentReviewList reviews = open(shadowOf(publish).getNextStartedActivity(), AgentReviewList.class);
        // The list loads from the server, which now returns the review that was just published.
        idleUntil(() -> screen(reviews).contains("Sold fast and well."));
        assertTrue(screen(reviews).contains("Sold fast and well."));
    }

    @Test
    public void reviewWithoutAddressOrTextIsRefusedBeforeAnyRequest() throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PublishAgentReview.Companion.start(host, "301", "Sam Carter", null);
        PublishAgentReview publish = open(shadowOf(host).getNextStartedActivity(), PublishAgentReview.class);
        ((TextView) publish.findViewById(R.id.publishAgentReview_reviewEdit)).setText("Great");
        click(publish.findViewById(R.id.btn_confirm));
        // The address is checked first, so a review with text but no address gets this toast.
        assertEquals("Enter address", ShadowToast.getTextOfLatestToast());
        ((TextView) publish.findViewById(R.id.publishAgentReview_address)).setText("61 Wood Street");
        ((TextView) publish.findViewById(R.id.publishAgentReview_reviewEdit)).setText("");
        click(publish.findViewById(R.id.btn_confirm));
        // With the address set and the text cleared, the text check fails next.
        assertEquals("Enter review", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt sent a request.
        assertTrue(server.requests("POST", "i-agents/review").isEmpty());
    }

    @Test
    public void agentPageOffersReviewsAndEmailsTheAgent() throws InterruptedException {
        com.obtalor.oneroof.ui_app.house.HouseDetailsTest.signIn();
        // Built directly with an agentId extra, because the Companion start opens the web page
        // instead of this activity.
        AgentDetails page = Robolectric.buildActivity(AgentDetails.class, new Intent(RuntimeEnvironment.getApplication(), AgentDetails.class).putExtra("agentId", "301")).setup().get();
        idleUntil(() -> screen(page).contains("Sam Carter"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.btnRating).getVisibility()); // a package agent showing reviews
        click(page.findViewById(R.id.emailTXT));
        MailAgent mail = open(shadowOf(page).getNextStartedActivity(), MailAgent.class);
        // Waits for the enquiry specs to load before typing and sending.
        idleUntil(() -> !server.requests("GET", "enum/enquiry-specs").isEmpty());
        ((TextView) mail.findViewById(R.id.contentInput)).setText("Could you appraise 3 Hill Road?");
        click(mail.findViewById(R.id.sendTxt));
        // Sending closes the mail screen when it succeeds.
        idleUntil(mail::isFinishing);
        assertEquals("Your enquiry has been sent, please wait for their reply.", ShadowToast.getTextOfLatestToast());
        // The user's enquiry list is loaded from the server, so finding the text there shows the
        // enquiry was stored.
        EmailEnquiry sent = Robolectric.buildActivity(EmailEnquiry.class, new Intent(RuntimeEnvironment.getApplication(), EmailEnquiry.class)).setup().get();
        idleUntil(() -> screen(sent).contains("Could you appraise 3 Hill Road?"));
        // The enquiry is posted with type "agent" and the agent's id.
        assertEquals("agent 301", server.requests("POST", "user/enquiry").get(0).param("type") + " " + server.requests("POST", "user/enquiry").get(0).param("agentId"));
    }

    public static class StatsEvents {
        MessageEvent<?> got;
        /**
         * Only the most recent event is kept, because each event overwrites the last.
         */
        @Subscribe public void on(MessageEvent<?> e) { got = e; }
    }

    /** The agent as agent/{id} gives it. */
    static AgentDetailsBean details(String id) throws InterruptedException {
        // Runs AgentApi.agentDetails for the id through SignedIn.answer, passing it the listener
        // l, and casts the value it returns.
        return (AgentDetailsBean) com.obtalor.oneroof.SignedIn.answer(l -> com.obtalor.baseutils.api.AgentApi.agentDetails(0, id, null, AgentDetailsBean.class, l));
    }

    @Test
    public void statsPickerAndSortReportTheChoice() throws InterruptedException {
        AgentDetailsBean agent = details("301"); // stats by suburb of the agent's listings
        // The agent is passed in as the "bean" extra without going through a parcel; the next test
        // covers the parcel path.
        AgentStats stats = Robolectric.buildActivity(AgentStats.class, new Intent().putExtra("bean", agent)).setup().get();
        RecyclerView rows = stats.findViewById(R.id.recyclerView);
        rows.measure(1080, 1920);
        rows.layout(0, 0, 1080, 1920);
        // There is one "All" row with the total, then one row per suburb with its count in
        // brackets: 2 + 1 + 2 = 5.
        assertEquals("All|(5)|Ponsonby|(2)|Grey Lynn|(1)|Mount Eden|(2)|", texts(rows));
        // An array, so that the lambda below can store the sort result in it.
        Object[] got = new Object[2];
        StatsEvents sub = new StatsEvents();
        // Registered just for the pick and confirm, then unregistered so that later events are not
        // captured.
        EventBus.getDefault().register(sub);
        // Row 0 is "All", so row 1 picks Ponsonby.
        clickRow(stats, R.id.recyclerView, 1);
        // The right toolbar button confirms the choice and posts the event holding the picked
        // stats.
        click(stats.findViewById(R.id.toolbar_common_tv_right));
        EventBus.getDefault().unregister(sub);
        // The event's data is the AgentStatsBean for the chosen suburb.
        AgentStatsBean picked = (AgentStatsBean) sub.got.getData();
        assertEquals("Ponsonby 35 $1,650,000", picked.getSuburb() + " " + picked.getDays() + " " + picked.getSold_price().get(0).getValue());

        // The callback receives the chosen sort as a string.
        PopAgentSort sort = new PopAgentSort(stats, s -> got[1] = s);
        sort.getContentView().findViewById(R.id.sort_type_one).performClick();
        // The first sort option reports "1".
        assertEquals("1", got[1]);
    }

    @Test
    public void statsPickerTakesAnAgentWithReviewsThroughAParcel() throws InterruptedException {
        AgentDetailsBean agent = details("301");
        // A latest review must be present, so that the parcel round trip below has to carry it.
        assertNotNull(agent.getRate_stat().getLatestReview());
        Parcel p = Parcel.obtain();
        new Intent().putExtra("bean", agent).writeToParcel(p, 0); // as startActivity sends the extras on a device
        // Rewinds to the start before reading back what was just written.
        p.setDataPosition(0);
        // Rebuilds the intent from the bytes, so the bean reaches AgentStats in the form it would
        // take after crossing processes.
        Intent sent = Intent.CREATOR.createFromParcel(p);
        // The parcel is recycled only after the intent has been read from it.
        p.recycle();
        AgentStats stats = Robolectric.buildActivity(AgentStats.class, sent).setup().get();
        RecyclerView rows = stats.findViewById(R.id.recyclerView);
        rows.measure(1080, 1920);
        rows.layout(0, 0, 1080, 1920);
        // The rows match the direct path, so parcelling the bean lost no stats.
        assertEquals("All|(5)|Ponsonby|(2)|Grey Lynn|(1)|Mount Eden|(2)|", texts(rows));
    }
}
