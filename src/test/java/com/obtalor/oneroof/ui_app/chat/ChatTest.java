/*
 * Drives the chat screens end to end under Robolectric against a local StubServer. Each test
 * starts a fresh server, points UrlsConfig's HTTP and socket hosts at it and signs in through
 * SignedIn before any screen opens. Screens are built from the intents that clicks record, then
 * driven by clicks, typed text and touch events. They are checked both on what they render and on
 * the requests and table rows the server logged. The socket tests start MessageService or bind it
 * through sign-in, and judge the connection by the server's WS open and message records and by
 * what server.push returns.
 */
package com.obtalor.oneroof.ui_app.chat;

import static com.obtalor.oneroof.SignedIn.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;


import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obtalor.audiorecorder.utils.PathUtil;
import com.obtalor.baseutils.bean.HouseListBean;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.oneroof.SignedIn;
import com.obtalor.oneroof.chat.ChatBean;
import com.obtalor.oneroof.chat.MsgHelper;
import com.obtalor.oneroof.chat.listener.OnSocketObserver;
import com.obtalor.oneroof.receiver.MessageService;
import com.obtalor.oneroof.ui_app.house.HouseDetails;
import com.obtalor.oneroof.ui_app.utils.SeeImage;
import com.obtalor.uikit.R;

import org.java_websocket.server.WebSocketServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.ChatRoutes;
import stubserver.StubServer;

/** Chat: the conversation list, a conversation with the seeded agent (conversation 4001), the socket. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * New for each test; every request and table assertion reads from this instance.
     */
    private StubServer server;
    /**
     * Set only by startSocket; tests that never call it leave it null, which tearDown checks
     * before destroying.
     */
    private ServiceController<MessageService> service;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // The hosts are set before SignedIn.as, so anything the sign-in starts, such as the chat
        // service, talks to this server.
        UrlsConfig.setBaseServerHost(server.baseUrl(), server.socketUrl());
        SignedIn.as(server);
    }

    @After
    public void tearDown() {
        if (service != null) service.destroy();
        server.stop();
    }

    /**
     * Lays the whole window out at a fixed 1080 by 1920 pixels before reading it, because
     * RecyclerView rows are bound only on measure and layout. It is called inside idleUntil
     * conditions, so each check lays out again and picks up rows that arrived since the last one.
     */
    private static String screen(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return SignedIn.texts(root);
    }

    private ChatList openList() throws InterruptedException {
        // Built with an explicit intent and taken through setup, so the activity is created,
        // started and resumed.
        ChatList list = Robolectric.buildActivity(ChatList.class, new Intent(RuntimeEnvironment.getApplication(), ChatList.class)).setup().get();
        // Ready only when the seeded agent's row is on screen and the list has also fetched
        // conversations from this server.
        idleUntil(() -> screen(list).contains("Sam Carter") && !server.requests("GET", "conversations").isEmpty());
        return list;
    }

    /** Taps the list's first row, as the user does, and opens the conversation it starts. */
    private ChatDetails openFirst(ChatList list) throws InterruptedException {
        // The list is laid out on its own so that position 0 has a view holder; without this,
        // findViewHolderForAdapterPosition returns null.
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        rv.measure(1080, 1920);
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The click only records a started intent on the shadow, so ChatDetails is built from it
        // here; the wait on the seeded message text hands callers a conversation already loaded.
        ChatDetails d = Robolectric.buildActivity(ChatDetails.class, shadowOf(list).getNextStartedActivity()).setup().get();
        idleUntil(() -> screen(d).contains("Open home this Saturday"));
        return d;
    }

    private static void click(View v) throws InterruptedException {
        // Keeps successive clicks at least 300 ms apart in real time; the idleUntil after the
        // click has an always-true condition, so it returns on its first check.
        Thread.sleep(300);
        v.performClick();
        idleUntil(() -> true);
    }

    private void startSocket() throws InterruptedException {
        // The service is created, not bound; the wait wants exactly one socket open on the server,
        // so a second connect would not satisfy it.
        service = Robolectric.buildService(MessageService.class).create();
        idleUntil(() -> server.requests("WS", "open").size() == 1);
    }

    @Test
    public void textSentFromConversationIsStoredAndListed() throws Exception {
        ChatDetails d = openFirst(openList());
        ((EditText) d.findViewById(R.id.inputEdit)).setText("Is parking included?");
        // The POST body must carry the text, the server's mails table must store it, and both the
        // open conversation and a freshly built ChatList must show it.
        click(d.findViewById(R.id.btnSend));
        idleUntil(() -> !server.requests("POST", "conversations/4001/mails").isEmpty());
        assertEquals("Is parking included?", server.requests("POST", "conversations/4001/mails").get(0).param("text"));
        assertTrue(server.table("mails").stream().anyMatch(m -> "Is parking included?".equals(StubServer.str(m, "text"))));
        idleUntil(() -> screen(d).contains("Is parking included?"));
        assertTrue(screen(d).contains("Is parking included?"));
        assertTrue(screen(openList()).contains("Is parking included?"));
    }

    @Test
    public void agentMessageOverSocketRaisesUnreadAndShowsInConversation() throws Exception {
        // The socket is started before the list opens so the reply pushed by ChatRoutes.reply can
        // reach the open list over it.
        startSocket();
        ChatList list = openList();
        ChatRoutes.reply(server, "4001", "Bring your ID on Saturday.");
        idleUntil(() -> screen(list).contains("Bring your ID on Saturday."));
        String row = screen(list);
        // The row must show the reply and a 1 for one unread message; the whole screen text serves
        // as the failure message.
        assertTrue(row, row.contains("Bring your ID on Saturday.") && row.contains("1"));

        ChatDetails d = openFirst(list);
        ChatRoutes.reply(server, "4001", "See you there.");
        idleUntil(() -> screen(d).contains("See you there."));
        assertTrue(screen(d).contains("See you there."));
        // Opening the conversation marks its newest message read: the awaited path is built from
        // the id of the adapter's last item, as conversations/4001/mails/{id}/read.
        idleUntil(() -> !server.requests("GET", "conversations/4001/mails/" + d.getAdapter().getData().get(d.getAdapter().getData().size() - 1).getId() + "/read").isEmpty());
    }

    @Test
    public void houseCardQuestionImageAndVoiceReachServer() throws Exception {
        // As AgentChat starts it: the agent's user id, the listing and the chosen questions.
        HouseListBean house = new HouseListBean();
        house.setId("1001");
        house.setTeaser("Sunny family home");
        ArrayList<String> q = new ArrayList<>(List.of("Is it still available?"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChatDetails.Companion.start(host, "9302", "Priya Shah", null, false, house, q);
        ChatDetails d = Robolectric.buildActivity(ChatDetails.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // cid() is read again on every check because the conversation with user 9302 exists only
        // once ChatDetails creates it; until then the path holds none and the count stays 0. Two
        // POSTs are awaited: the house card and the question.
        idleUntil(() -> server.requests("POST", "conversations/" + cid() + "/mails").size() >= 2);
        String cid = cid();
        List<StubServer.Req> sent = server.requests("POST", "conversations/" + cid + "/mails");
        // The card goes as a JSON body that must hold houseId 1001 and type 100, while the
        // question is read as a text param; anyMatch leaves their order open.
        assertTrue(sent.stream().anyMatch(r -> r.json != null && r.json.toString().contains("\"houseId\":\"1001\"") && r.json.toString().contains("\"type\":\"100\"")));
        assertTrue(sent.stream().anyMatch(r -> "Is it still available?".equals(r.param("text"))));
        idleUntil(() -> screen(d).contains("Is it still available?"));

        // An image picked in the photo selector.
        File png = new File(d.getCacheDir(), "p.png");
        // A real 20 by 20 PNG is written so the picked path points at a file with bytes.
        android.graphics.Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new FileOutputStream(png));
        click(d.findViewById(R.id.btnKeyboard));
        // The selector's intent is answered through the shadow with a list extra holding the
        // file's path.
        Intent pick = shadowOf(d).getNextStartedActivity();
        shadowOf(d).receiveResult(pick, 6666666, new Intent().putStringArrayListExtra("list", new ArrayList<>(List.of(png.getPath()))));
        idleUntil(() -> server.requests("POST", "conversations/" + cid + "/mails").size() >= 3);
        // Index 2 is the third POST, after the card and the question; it must carry a non-empty
        // image param.
        assertFalse(server.requests("POST", "conversations/" + cid + "/mails").get(2).param("image").isEmpty());

        // A voice note: press, hold two seconds, release.
        View talk = d.findViewById(R.id.btnVoice);
        click(talk);
        View press = d.findViewById(R.id.btnVoiceInput);
        long t0 = System.currentTimeMillis();
        // A down event on the hold button starts recording.
        press.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The shadowed recorder writes nothing: put bytes where it records to (the name holds the start time).
        for (long t = t0; t <= System.currentTimeMillis(); t++)
            new FileOutputStream(new File(PathUtil.getInstance().getVoicePath(d), "voice_" + t + ".amr")).write(new byte[]{1, 2, 3});
        // Under Robolectric's paused looper this moves SystemClock forward two seconds; the up
        // event reads uptimeMillis after it, so the press spans 2 s and the POST's duration is 2.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        press.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        idleUntil(() -> server.requests("POST", "conversations/" + cid + "/mails").size() >= 4);
        // Index 3 is the fourth POST, after card, question and image.
        StubServer.Req voice = server.requests("POST", "conversations/" + cid + "/mails").get(3);
        assertEquals("2", voice.param("duration"));
        assertEquals("aac", voice.param("ext"));
    }

    private String cid() {
        // Matches on the conversation's whole JSON text containing 9302, the agent's user id, and
        // gives none while no such conversation exists.
        return server.table("conversations").stream().filter(c -> c.toString().contains("9302"))
                .map(c -> StubServer.str(c, "id")).findFirst().orElse("none");
    }

    /** The last row of a message type, laid out. */
    private static View row(ChatDetails d, String type) {
        // Laying the window out first gives the position found below a view holder.
        screen(d);
        List<ChatBean> data = d.getAdapter().getData();
        int i = data.size() - 1;
        while (!type.equals(data.get(i).getType())) i--;
        return ((RecyclerView) d.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void rowTapsOpenHouseShowImageAndResendFailedText() throws Exception {
        // Two mails go straight into the server's table for conversation 4001, a type 100 house
        // card for listing 1001 and an image, before the conversation opens so its load brings
        // them.
        for (String m : new String[] {"{\"type\":\"custom\",\"custom\":{\"type\":\"100\",\"data\":{\"houseId\":\"1001\",\"houseTitle\":\"Sunny family home\"}}}",
                "{\"type\":\"image\",\"image\":\"https://img.example/p.png\"}"}) {
            JsonObject o = JsonParser.parseString(m).getAsJsonObject();
            o.addProperty("conversation_id", "4001");
            o.addProperty("user_id", "9301");
            o.addProperty("create_at", "1717300700");
            server.insert("mails", o);
        }
        ChatDetails d = openFirst(openList());
        idleUntil(() -> screen(d).contains("Sunny family home"));
        // Tapping the card's bubble must start HouseDetails with houseId 1001, and tapping the
        // image must start SeeImage; both are read from recorded intents.
        row(d, "custom").findViewById(R.id.bubble).performClick();
        Intent house = shadowOf(d).getNextStartedActivity();
        assertEquals(HouseDetails.class.getName(), house.getComponent().getClassName());
        assertEquals("1001", house.getStringExtra("houseId"));
        row(d, "image").findViewById(R.id.chatImage).performClick();
        assertEquals(SeeImage.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());

        // Sent while the server can't be reached: the row offers a resend, which reaches it once back.
        UrlsConfig.setBaseServerHost("http://127.0.0.1:1", server.socketUrl());
        ((EditText) d.findViewById(R.id.inputEdit)).setText("Is parking included?");
        click(d.findViewById(R.id.btnSend));
        idleUntil(() -> row(d, "text").findViewById(R.id.errorTv).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, row(d, "text").findViewById(R.id.errorTv).getVisibility());
        // The host points back at the server before errorTv is tapped, so the resend is the first
        // POST this server records, index 0.
        UrlsConfig.setBaseServerHost(server.baseUrl(), server.socketUrl());
        click(row(d, "text").findViewById(R.id.errorTv));
        idleUntil(() -> !server.requests("POST", "conversations/4001/mails").isEmpty());
        assertEquals("Is parking included?", server.requests("POST", "conversations/4001/mails").get(0).param("text"));
        // errorTv is hidden again once the resend succeeds.
        idleUntil(() -> row(d, "text").findViewById(R.id.errorTv).getVisibility() == View.GONE);
        assertEquals(View.GONE, row(d, "text").findViewById(R.id.errorTv).getVisibility());
    }

    @Test
    public void loadedMessagesAreInOrderWithoutDuplicates() throws Exception {
        ChatList list = openList();
        ChatDetails first = openFirst(list);
        // The first visit's message GETs, at least two, must be done before it is finished.
        idleUntil(() -> server.requests("GET", "conversations/4001/mails").size() >= 2);
        first.finish();
        ChatRoutes.reply(server, "4001", "A third message.");
        // Reopened: two messages come from the local store, the server answers with those after the first.
        ChatDetails d = openFirst(list);
        idleUntil(() -> screen(d).contains("A third message."));
        // Waiting for five GETs in all lets the reopened screen's loads finish, so any duplicate
        // would already be in the adapter when the ids are counted.
        idleUntil(() -> server.requests("GET", "conversations/4001/mails").size() >= 5);
        List<String> ids = new ArrayList<>();
        for (ChatBean b : d.getAdapter().getData()) ids.add(b.getId());
        // Exactly three items with the two seeded ids first and in order; a repeated 4101 or 4102
        // would make the size four or more.
        assertEquals(ids.toString(), 3, ids.size());
        assertEquals(List.of("4101", "4102"), ids.subList(0, 2));
    }

    @Test
    public void signingInBindsTheChatServiceWhoseSocketConnectsAndSigningOutCloses() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // SignedIn.as in setUp has already started MessageService, and its intent is the next
        // started service.
        assertEquals(MessageService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        UserConfig.exitLogin();
        // Signing out unbinds the one connection that sign-in made.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        System.setProperty("robolectric.bindRealServices", "true"); // the real service, as on a device
        try {
            SignedIn.as(server);
            // Signing in again, now binding the real service, connects the socket; the test reads
            // a push return of 1 as one connected socket.
            idleUntil(() -> server.push("1", "[]") == 1);
        } finally {
            // Cleared in finally so the property does not reach later tests even when the wait
            // fails.
            System.clearProperty("robolectric.bindRealServices");
        }
        // Exactly one open: only the real service bound in the second sign-in connected.
        assertEquals(1, server.requests("WS", "open").size());
        UserConfig.exitLogin();
        // Signing out must close the socket, after which push returns 0.
        idleUntil(() -> server.push("1", "[]") == 0);
        assertEquals(0, server.push("1", "[]"));
    }

    @Test
    public void networkLossClosesSocketAndReturnReconnectsOnce() throws Exception {
        startSocket();
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept for restoring; a null active network plus a
        // CONNECTIVITY_ACTION broadcast reads as no network.
        NetworkInfo up = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleUntil(() -> server.push("1", "[]") == 0);
        assertEquals(0, server.push("1", "[]"));

        // If the shadow had no active network, a connected Wi-Fi one is made.
        shadowOf(cm).setActiveNetworkInfo(up != null ? up : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Two broadcasts on return check that they give a single reconnect.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleUntil(() -> server.push("1", "[]") == 1);
        // Half a second lets a second reconnect caused by the duplicate broadcast arrive before
        // opens are counted; 2 is the first connect plus one reconnect.
        Thread.sleep(500);
        assertEquals(2, server.requests("WS", "open").size());
        assertEquals(1, server.push("1", "[]"));
    }

    @Test
    public void messageSentAfterServerClosedSocketReconnectsAndReachesServer() throws Exception {
        startSocket();
        boolean[] closed = {false};
        // Only onClose matters: it flips a one-element array, which the idleUntil lambda can read.
        OnSocketObserver watch = new OnSocketObserver() {
            @Override public void onOpen() { }
            @Override public void onClose() { closed[0] = true; }
            @Override public void onError(Throwable throwable) { }
            @Override public void onReconnect() { }
        };
        // Added with true and removed with false in finally, so the MsgHelper singleton does not
        // keep this observer for later tests.
        MsgHelper.getInstance().observeSocket(watch, true);
        try {
            // The stand-in's socket server closes the app's socket, as a server may at any time.
            java.lang.reflect.Field f = StubServer.class.getDeclaredField("socket");
            f.setAccessible(true);
            ((WebSocketServer) f.get(server)).getConnections().forEach(c -> c.close());
            idleUntil(() -> closed[0]);
            // Sent only after the close has been seen, so it can reach the server only over a new
            // connection.
            MsgHelper.getInstance().sendChatRoomMessage("88", "Hello room");
            idleUntil(() -> !server.requests("WS", "message").isEmpty());
        } finally {
            MsgHelper.getInstance().observeSocket(watch, false);
        }
        // Two opens, the first and the reconnect, and one WS message holding the text.
        assertEquals(2, server.requests("WS", "open").size());
        assertEquals(1, server.requests("WS", "message").size());
        assertTrue(server.requests("WS", "message").get(0).body.contains("Hello room"));
    }

    @Test
    public void missingIdsOrBlankInputAreCaught() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // With every argument null there are no ids, so ChatDetails must finish at once and toast
        // tips_error.
        ChatDetails.Companion.start(host, null, null, null, false, null, null);
        ChatDetails none = Robolectric.buildActivity(ChatDetails.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertTrue(none.isFinishing());
        assertEquals(none.getString(R.string.tips_error), ShadowToast.getTextOfLatestToast());

        ChatDetails d = openFirst(openList());
        EditText input = d.findViewById(R.id.inputEdit);
        // Whitespace alone counts as blank: the send button stays hidden until real text is typed.
        input.setText("   ");
        assertEquals(View.GONE, d.findViewById(R.id.btnSend).getVisibility());
        input.setText("ok");
        assertEquals(View.VISIBLE, d.findViewById(R.id.btnSend).getVisibility());
    }
}
