/*
 * Robolectric tests for chatting with and calling an agent, run against a local StubServer whose
 * recorded requests are checked along with the screens that open. Before each test, setUp starts a
 * new server, points the app's base and socket hosts at it, removes the stored apiToken so the
 * user starts signed out, and builds a bare Activity that launches the first screen. Tests that
 * need a signed-in user call signIn() first. The next(...) helper is used to reach each screen
 * that the previous one starts, so a test follows the flow from the list to AgentChat to
 * ChatDetails.
 */
package com.obtalor.oneroof.ui_app.agent;

import static com.obtalor.oneroof.ui_app.house.HouseDetailsTest.click;
import static com.obtalor.oneroof.SignedIn.idleUntil;
import static com.obtalor.oneroof.ui_app.house.HouseDetailsTest.next;
import static com.obtalor.oneroof.ui_app.house.HouseDetailsTest.signIn;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.obtalor.baseutils.bean.AgentBean;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.baseutils.utils.ConfigManager;
import com.obtalor.oneroof.R;
import com.obtalor.oneroof.ui_app.chat.ChatDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Chatting with and calling an agent from an agent row, as the agent adapters do. */
@RunWith(RobolectricTestRunner.class)
public class AgentChatTest {
    /**
     * Created in setUp and stopped in tearDown, so no test sees another test's recorded requests.
     */
    private StubServer server;
    private Activity host;

    @Before
    public void setUp() {
        server = StubServer.start();
        // Must run before any screen is built, so that every request the screens make goes to the
        // stub.
        UrlsConfig.setBaseServerHost(server.baseUrl(), server.socketUrl());
        // Without this a token left by an earlier test could sign the user in, and
        // signedOutChatAsksToSignIn would no longer see the login screen.
        ConfigManager.getInstance().remove("apiToken");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Starts AgentChat for an agent with id 301, user id 9301 and a name, and returns the opened
     * screen; the id 301 is what later shows up in request paths such as agent/chat-click/301.
     */
    AgentChat open() {
        AgentBean agent = new AgentBean();
        agent.setId("301");
        agent.setUser_id("9301");
        agent.setName("Sam Carter");
        AgentChat.start(host, "agent", null, agent);
        return next(host, AgentChat.class);
    }

    @Test
    public void chatFromOfficeAgentRowOpensTheConversation() throws InterruptedException {
        signIn();
        com.obtalor.oneroof.ui_app.office.OfficeAgentList.start(host, "201");
        Activity list = next(host, com.obtalor.oneroof.ui_app.office.OfficeAgentList.class);
        androidx.recyclerview.widget.RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Rows arrive only after the list loads, so this waits until the first row exists and its
        // chat button is bound before clicking it.
        idleUntil(() -> rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.btn_agent_item_chat) != null);
        rows.getChildAt(0).findViewById(R.id.btn_agent_item_chat).performClick();
        AgentChat chat = next(list, AgentChat.class);
        ((EditText) chat.findViewById(R.id.messageInput)).setText("Is it still available?");
        click(chat, R.id.submit);
        // Submitting first records a chat click carrying the typed message, and only then moves on
        // to the conversation.
        idleUntil(() -> !server.requests("POST", "agent/chat-click/301").isEmpty());
        assertEquals("Is it still available?", server.requests("POST", "agent/chat-click/301").get(0).param("message"));
        // The conversation with the agent's user (seeded 4001) opens and gets the message.
        ChatDetails conv = next(chat, ChatDetails.class);
        // Waits for two things: the mail post to the seeded conversation, and the seeded reply
        // showing up in the conversation adapter.
        com.obtalor.oneroof.SignedIn.idleUntil(() -> !server.requests("POST", "conversations/4001/mails").isEmpty()
                && conv.getAdapter().getData().stream().anyMatch(m -> String.valueOf(m.getText()).startsWith("Hi Dana, yes it is.")));
        assertFalse(conv.isFinishing());
        assertEquals("Is it still available?", server.requests("POST", "conversations/4001/mails").get(0).param("text"));
        assertTrue(conv.getAdapter().getData().stream().anyMatch(m -> String.valueOf(m.getText()).startsWith("Hi Dana, yes it is.")));
    }

    @Test
    public void aPickedEnquiryOptionOpensTheChat() throws InterruptedException {
        signIn();
        AgentChat chat = open();
        androidx.recyclerview.widget.RecyclerView options = chat.findViewById(R.id.recyclerView);
        // More than one row is needed because the test clicks the row at index 1.
        idleUntil(() -> options.getChildCount() > 1);
        assertEquals("agent 301", server.requests("GET", "enum/enquiry-specs").get(0).param("type") + " " + server.requests("GET", "enum/enquiry-specs").get(0).param("id"));
        // The rows helper gives each title followed by a newline, so two options come out as two
        // lines.
        assertEquals("Request an appraisal\nSelling advice\n", com.obtalor.oneroof.ui_app.house.HouseDetailsTest.rows(options, R.id.txt_title));
        // Picking the second option makes its title the text that is later posted to the
        // conversation.
        options.getChildAt(1).performClick();
        click(chat, R.id.submit);
        ChatDetails conv = next(chat, ChatDetails.class);
        idleUntil(() -> !server.requests("POST", "conversations/4001/mails").isEmpty());
        assertEquals("Selling advice", server.requests("POST", "conversations/4001/mails").get(0).param("text"));
    }

    @Test
    public void anAgentWithoutANameOpensWithoutAHouse() {
        AgentBean agent = new AgentBean();
        agent.setId("301");
        agent.setUser_id("9301");
        // The name is left unset here, unlike in open().
        AgentChat.start(host, "agent", null, agent);
        AgentChat chat = next(host, AgentChat.class);
        assertFalse(chat.isFinishing());
        // With no name, the To field shows only its prefix.
        assertEquals("To: ", ((android.widget.TextView) chat.findViewById(R.id.to)).getText().toString());
    }

    @Test
    public void signedOutChatAsksToSignIn() {
        // There is no signIn() here, and setUp removed the token, so submitting must send the user
        // to log in.
        AgentChat chat = open();
        click(chat, R.id.submit);
        assertTrue(shadowOf(chat).getNextStartedActivity().getComponent().getClassName().endsWith("LoginActivity"));
        assertTrue(server.requests("POST", "agent/chat-click/301").isEmpty());
    }

    @Test
    public void callsAgentFromOfficeList() throws InterruptedException {
        com.obtalor.oneroof.ui_app.office.OfficeAgentList.start(host, "201");
        Activity list = next(host, com.obtalor.oneroof.ui_app.office.OfficeAgentList.class);
        androidx.recyclerview.widget.RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Waits for the first row's call button to be bound, in the same way as the chat test.
        idleUntil(() -> rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.btn_agent_item_call) != null);
        rows.getChildAt(0).findViewById(R.id.btn_agent_item_call).performClick();
        // The phone click is recorded on the server before the dialler intent is started.
        idleUntil(() -> !server.requests("POST", "agent/phone-click/301").isEmpty());
        // The dial intent is started from the list activity, not from the host.
        android.content.Intent dial = shadowOf(list).getNextStartedActivity();
        assertEquals("tel:+6421 555 0101", android.net.Uri.decode(dial.getDataString())); // dialled in international form
    }
}
