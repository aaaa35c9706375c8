/*
 * Checks the office profile, the office's agent list and the agent list's filter popup. Each is
 * launched from a bare host activity against a fresh StubServer and read back through AgentTest's
 * open, screen, texts and click helpers. Data loads asynchronously, so tests wait with idleUntil
 * on adapter counts, visible text or the stub's recorded requests. RecyclerViews in the profile
 * and the popup are measured and laid out by hand at 1080x1920 so their rows exist as child views
 * before text is read or a row is clicked.
 */
package com.obtalor.oneroof.ui_app.office;

import static com.obtalor.oneroof.ui_app.agent.AgentTest.click;
import static com.obtalor.oneroof.ui_app.agent.AgentTest.clickRow;
import static com.obtalor.oneroof.SignedIn.idleUntil;
import static com.obtalor.oneroof.ui_app.agent.AgentTest.open;
import static com.obtalor.oneroof.ui_app.agent.AgentTest.screen;
import static com.obtalor.oneroof.ui_app.agent.AgentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.oneroof.ui_app.agent.AgentList;
import com.obtalor.uikit.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OfficeTest {
    /**
     * Fresh for every test, so requests(...) counts only this test's calls.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
        // Must precede any launch so the screens talk to this test's stub.
        UrlsConfig.setBaseServerHost(server.baseUrl(), server.socketUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void officeProfileShowsOfficeAndItsAgents() throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens office 201, whose team list must end up with two agents.
        OfficeDetails.Companion.start(host, "201", 2);
        OfficeDetails office = open(shadowOf(host).getNextStartedActivity(), OfficeDetails.class);
        RecyclerView team = office.findViewById(R.id.teamRecyclerView);
        idleUntil(() -> team.getAdapter().getItemCount() == 2);
        // Without an explicit measure and layout the team list creates no row views, so screen()
        // would miss the agents' names.
        team.measure(1080, 1920);
        team.layout(0, 0, 1080, 1920);
        String s = screen(office);
        assertTrue(s, s.contains("Harbour Realty") && s.contains("12 Ridge Road, Ponsonby") && s.contains("Sam Carter") && s.contains("Priya Shah"));
        // Exactly one agents request for the office: the team must not be fetched twice.
        assertEquals(1, server.requests("GET", "office/201/agents").size());
    }

    @Test
    public void officeAgentListListsTheOfficesAgents() throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OfficeAgentList.start(host, "201");
        OfficeAgentList list = open(shadowOf(host).getNextStartedActivity(), OfficeAgentList.class);
        idleUntil(() -> screen(list).contains("Priya Shah"));
        String s = screen(list);
        assertTrue(s, s.contains("Sam Carter") && s.contains("Priya Shah"));
    }

    @Test
    public void agentFilterPopupSendsChosenFilterToAgents() throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AgentList.start(host, "101", 0, 2, "Ponsonby", "suburb", null);
        AgentList list = open(shadowOf(host).getNextStartedActivity(), AgentList.class);
        RecyclerView strip = list.findViewById(R.id.agent_list_filter_view);
        // Waits for both the filter strip and the first agents request, so the filtered request
        // later can be told apart from this one.
        idleUntil(() -> strip.getAdapter().getItemCount() > 0 && !server.requests("GET", "agents").isEmpty());
        clickRow(list, R.id.agent_list_filter_view, 0);
        // The popup is outside the activity's view tree, so it is fetched from the application
        // shadow as the most recent PopupWindow.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = pop.getContentView();
        idleUntil(() -> texts(content).contains("Harbour Realty"));
        RecyclerView grid = content.findViewById(R.id.recyclerView);
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Choosing the first entry makes the popup query agents/filter with ofc_201 before
        // anything is applied.
        idleUntil(() -> server.requests("GET", "agents/filter").stream().anyMatch(r -> "ofc_201".equals(r.param("filter"))));
        TextView confirm = content.findViewById(R.id.btn_confirm);
        // The confirm text carries the count, as in Show 1 agent or Show 12 agents; the regex
        // accepts both singular and plural.
        idleUntil(() -> confirm.getText().toString().matches("Show \\d+ agents?"));
        click(confirm);
        idleUntil(() -> server.requests("GET", "agents").stream().anyMatch(r -> "ofc_201".equals(r.param("filter"))));
        // The newest agents request must carry both the chosen filter and the suburb the list was
        // opened with, so the filter is added to the suburb, not swapped in for it.
        StubServer.Req last = server.requests("GET", "agents").get(server.requests("GET", "agents").size() - 1);
        assertEquals("ofc_201", last.param("filter"));
        assertEquals("101", last.param("suburbId"));
    }
}
