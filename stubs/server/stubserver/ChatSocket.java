// Stand-in for the app's chat/push websocket, used by the tests and the run command.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * The client sends no headers, so the user comes from the URL: ?token= (or ws_token, wsToken,
 * access_token) or the last path segment, holding a ws_token, an API token or a user id. Frames to
 * the client are JSON arrays of {"type","data"} envelopes; from the client, {"action":
 * "join_chat"|"quit_chat"|"send_chat","chat_room_id","message"}. Pings are answered by the library.
 */
final class ChatSocket extends WebSocketServer {
    private final StubServer server;
    private final CountDownLatch started = new CountDownLatch(1);
    private final Map<WebSocket, Set<String>> rooms = new ConcurrentHashMap<>();

    ChatSocket(StubServer server) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.server = server;
        setReuseAddr(true);
    }

    void startAndWait() throws InterruptedException {
        start();
        if (!started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("socket server did not start");
    }

    @Override public void onStart() { started.countDown(); }

    @Override public void onOpen(WebSocket conn, ClientHandshake handshake) {
        URI uri = URI.create(handshake.getResourceDescriptor());
        Map<String, String> q = StubServer.parse(uri.getRawQuery());
        String key = q.getOrDefault("token", q.getOrDefault("ws_token", q.getOrDefault("wsToken", q.get("access_token"))));
        if (key == null && handshake.hasFieldValue("Authorization"))
            key = handshake.getFieldValue("Authorization").replaceFirst("(?i)^bearer\\s*", "");
        if (key == null && uri.getPath() != null) key = uri.getPath().replaceFirst(".*/", "");
        conn.setAttachment(server.userIdForKey(key));
        rooms.put(conn, ConcurrentHashMap.newKeySet());
        record(conn, "open", uri.getRawQuery(), handshake.getResourceDescriptor());
    }

    @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) { rooms.remove(conn); }

    @Override public void onMessage(WebSocket conn, String text) {
        record(conn, "message", null, text);
        JsonObject m;
        try { m = JsonParser.parseString(text).getAsJsonObject(); } catch (RuntimeException e) { return; }
        String action = StubServer.str(m, "action"), room = StubServer.str(m, "chat_room_id");
        Set<String> mine = rooms.get(conn);
        if (room == null || mine == null) return;
        if ("join_chat".equals(action)) mine.add(room);
        if ("quit_chat".equals(action)) mine.remove(room);
        if ("send_chat".equals(action)) {
            JsonObject user = new JsonObject(), data = new JsonObject(), sender = server.find("users", conn.getAttachment());
            user.addProperty("id", StubServer.str(sender, "id"));
            user.addProperty("nickname", StubServer.str(sender, "nickname"));
            user.addProperty("avatar", StubServer.str(sender, "avatar"));
            user.addProperty("role", "user");
            data.addProperty("chat_room_id", room);
            data.addProperty("message", StubServer.str(m, "message"));
            data.add("user", user);
            String frame = server.frame("chat_room_message", data);
            rooms.forEach((c, in) -> { if (in.contains(room) && c.isOpen()) c.send(frame); });
        }
    }

    @Override public void onError(WebSocket conn, Exception ex) {}

    /** Recorded as method "WS", path "open" (body: the URL path and query) or "message" (body: the frame). */
    private void record(WebSocket conn, String what, String rawQuery, String body) {
        StubServer.Req r = new StubServer.Req("WS", what, rawQuery, new TreeMap<>(Map.of("Content-Type", "application/json")), body);
        r.user = server.find("users", conn.getAttachment());
        server.record(r);
    }

    /** Sends the frame (an envelope is wrapped into an array) to the user's open sockets. */
    int push(String userId, String frameJson) {
        if (userId == null) return 0;
        String frame = frameJson.trim().startsWith("[") ? frameJson : "[" + frameJson + "]";
        int n = 0;
        for (WebSocket c : getConnections())
            if (userId.equals(c.getAttachment()) && c.isOpen()) { c.send(frame); n++; }
        return n;
    }
}
