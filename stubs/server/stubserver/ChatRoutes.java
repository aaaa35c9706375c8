// Part of the backend stand-in (stubs/server): one-to-one chat over HTTP, delivered over the socket as "mail" frames.
package stubserver;

import static stubserver.StubServer.str;
import static stubserver.UserDataRoutes.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Comparator;
import java.util.List;

/**
 * Tables "conversations" {id, members[], owner, custom, read{userId: last read mail id}, create_at,
 * update_at} and "mails" {id, conversation_id, user_id, type, text|image|audio|custom, create_at}.
 * A conversation's peer is the member who did not open it (an agent's user, see seed "users").
 */
public final class ChatRoutes {
    private ChatRoutes() {}

    static void add(StubServer s) {
        UserDataRoutes.on(s, "GET conversations", r -> {
            JsonObject u = s.me(r);
            return s.table("conversations").stream().filter(c -> member(c, u)).sorted(Comparator.comparing((JsonObject c) -> UserDataRoutes.num(str(c, "update_at"))).reversed())
                    .map(c -> contact(s, c, u)).toList();
        });
        UserDataRoutes.on(s, "POST conversations", r -> {
            JsonObject u = s.me(r);
            String peer = peerUser(s, r.param("userId"));
            if (peer.equals(str(u, "id"))) throw UserDataRoutes.err("You can't chat with yourself.");
            JsonObject c = open(s, str(u, "id"), peer);
            if (r.json != null && r.json.isJsonObject() && r.json.getAsJsonObject().get("custom") instanceof JsonObject cu) c.add("custom", cu);
            return contact(s, c, u);
        });
        UserDataRoutes.on(s, "GET conversations/{id}", r -> contact(s, mine(s, r), r.user));
        UserDataRoutes.on(s, "GET conversations/{id}/mails", r -> {
            JsonObject c = mine(s, r);
            long before = UserDataRoutes.num(r.param("beforeMailId")), after = UserDataRoutes.num(r.param("lastMailId"));
            List<JsonObject> ms = mails(s, str(c, "id")).stream().filter(m -> (before == 0 || id(m) < before) && id(m) > after).toList();
            int limit = r.intParam("limit", after > 0 ? ms.size() : 100);
            return ms.subList(Math.max(0, ms.size() - limit), ms.size()).stream().map(m -> mail(s, m)).toList();
        });
        UserDataRoutes.on(s, "POST conversations/{id}/mails", r -> {
            JsonObject c = mine(s, r), f = new JsonObject();
            r.params().forEach((k, v) -> { if (List.of("text", "image", "audio", "duration", "ext").contains(k)) f.addProperty(k, v); });
            if (r.json != null && r.json.isJsonObject() && r.json.getAsJsonObject().get("custom") instanceof JsonObject cu) f.add("custom", cu);
            return post(s, str(c, "id"), str(r.user, "id"), f);
        });
        UserDataRoutes.on(s, "GET conversations/{id}/mails/{mid}/read", r -> {
            JsonObject c = mine(s, r), read = c.getAsJsonObject("read");
            String uid = str(r.user, "id");
            if (UserDataRoutes.num(r.param("mid")) > UserDataRoutes.num(str(read, uid))) read.addProperty(uid, r.param("mid"));
            return new JsonObject();
        });
        // "Contact the agent" forms: kept as the user's enquiries.
        UserDataRoutes.on(s, "POST houses/chat-click/{id}", r -> {
            UserDataRoutes.enquiry(s, s.me(r), "house", r.param("id"), r.param("agentId"), r.param("name"), r.param("message"));
            return new JsonObject();
        });
        UserDataRoutes.on(s, "POST agent/chat-click/{id}", r -> {
            UserDataRoutes.enquiry(s, s.me(r), "agent", null, r.param("id"), r.param("name"), r.param("message"));
            return new JsonObject();
        });
    }

    /** For tests: the conversation's peer (the agent) sends a text; the user gets it as a "mail" frame. Returns the ChatBean. */
    public static JsonObject reply(StubServer s, String conversationId, String text) {
        synchronized (s) {
            JsonObject c = s.find("conversations", conversationId);
            if (c == null) throw StubServer.error(404, "Conversation not found.");
            String peer = members(c).stream().filter(m -> !m.equals(str(c, "owner"))).findFirst().orElseThrow();
            return post(s, conversationId, peer, obj("text", text));
        }
    }

    /** For tests: the id of the conversation between a user and a peer (a user id, or an agent id whose user is used), opened by the user if new. */
    public static String conversation(StubServer s, String userId, String peerId) {
        synchronized (s) { return str(open(s, userId, peerUser(s, peerId)), "id"); }
    }

    /** Stores a mail from sender, moves the conversation up and pushes [{"type":"mail","data":ChatBean}] to the other members. */
    static JsonObject post(StubServer s, String conversationId, String senderId, JsonObject f) {
        String type = f.has("custom") ? "custom" : f.has("image") ? "image" : f.has("audio") ? "audio" : f.has("text") ? "text" : null;
        if (type == null || "text".equals(type) && str(f, "text").isBlank()) throw UserDataRoutes.err("The message is empty.");
        JsonObject c = s.find("conversations", conversationId), m = obj("conversation_id", conversationId, "user_id", senderId, "type", type, "create_at", UserDataRoutes.now());
        if ("audio".equals(type)) m.add("audio", obj("url", str(f, "audio"), "duration", UserDataRoutes.num(str(f, "duration"))));
        else m.add(type, f.get(type));
        s.insert("mails", m);
        c.addProperty("update_at", str(m, "create_at"));
        c.getAsJsonObject("read").addProperty(senderId, str(m, "id"));
        JsonObject bean = mail(s, m);
        String frame = s.frame("mail", bean);
        for (JsonElement id : c.getAsJsonArray("members")) {
            if (id.getAsString().equals(senderId)) continue;
            JsonObject u = s.find("users", id.getAsString());
            if (u != null) UserDataRoutes.sync(s, u);
            s.push(id.getAsString(), frame);
        }
        return bean;
    }

    /** Mails from others after the user's last read one, over all the user's conversations. */
    static long unread(StubServer s, String uid) {
        return s.table("conversations").stream().filter(c -> members(c).contains(uid))
                .mapToLong(c -> unreadIn(s, c, uid)).sum();
    }

    private static long unreadIn(StubServer s, JsonObject c, String uid) {
        long read = UserDataRoutes.num(str(c.getAsJsonObject("read"), uid));
        return mails(s, str(c, "id")).stream().filter(m -> !uid.equals(str(m, "user_id")) && id(m) > read).count();
    }

    private static JsonObject open(StubServer s, String uid, String peer) {
        return s.table("conversations").stream().filter(c -> { List<String> ms = members(c);
                    return ms.size() == 2 && ms.contains(uid) && ms.contains(peer); })
                .findFirst().orElseGet(() -> {
                    JsonArray members = new JsonArray();
                    members.add(uid);
                    members.add(peer);
                    String now = UserDataRoutes.now();
                    return s.insert("conversations", obj("members", members, "owner", uid, "read", new JsonObject(), "create_at", now, "update_at", now));
                });
    }

    /** A user id, or an agent id / agent user_id whose user row is made on first use. */
    private static String peerUser(StubServer s, String id) {
        if (UserDataRoutes.blank(id)) throw UserDataRoutes.err("The userId is required.");
        if (s.find("users", id) != null) return id;
        JsonObject a = s.table("agents").stream().filter(x -> id.equals(str(x, "id")) || id.equals(str(x, "user_id"))).findFirst()
                .orElseThrow(() -> StubServer.error(404, "No such user."));
        String uid = str(a, "user_id") != null ? str(a, "user_id") : "agent-" + str(a, "id");
        if (s.find("users", uid) == null) s.insert("users", s.withDefaults(obj("id", uid, "nickname", str(a, "name"), "avatar", str(a, "icon"), "agent_id", str(a, "id"))));
        a.addProperty("user_id", uid);
        return uid;
    }

    private static JsonObject mine(StubServer s, StubServer.Req r) {
        JsonObject u = s.me(r), c = s.find("conversations", r.param("id"));
        if (c == null || !member(c, u)) throw StubServer.error(404, "Conversation not found.");
        return c;
    }

    private static List<String> members(JsonObject c) {
        List<String> l = new java.util.ArrayList<>();
        c.getAsJsonArray("members").forEach(e -> l.add(e.getAsString()));
        return l;
    }

    private static boolean member(JsonObject c, JsonObject u) { return members(c).contains(str(u, "id")); }

    private static List<JsonObject> mails(StubServer s, String cid) {
        return s.table("mails").stream().filter(m -> cid.equals(str(m, "conversation_id"))).sorted(Comparator.comparing(ChatRoutes::id)).toList();
    }

    private static long id(JsonObject m) { return UserDataRoutes.num(str(m, "id")); }

    /** ChatBean: the stored mail with its sender as a LoginBean. */
    private static JsonObject mail(StubServer s, JsonObject m) {
        JsonObject o = m.deepCopy();
        o.remove("user_id");
        o.addProperty("update_at", str(m, "create_at"));
        o.add("user", person(s.find("users", str(m, "user_id"))));
        return o;
    }

    private static JsonObject person(JsonObject u) {
        JsonObject o = UserDataRoutes.pick(u, "id", "nickname", "first_name", "last_name", "avatar");
        if (UserDataRoutes.blank(str(o, "nickname")) && u != null) o.addProperty("nickname", (String.valueOf(str(u, "first_name")) + " " + String.valueOf(str(u, "last_name"))).replace("null", "").trim());
        return o;
    }

    /** RecentContactBean as the viewer sees it: the peer's name, avatar and id, the viewer's unread count. */
    private static JsonObject contact(StubServer s, JsonObject c, JsonObject viewer) {
        String vid = str(viewer, "id");
        String peer = members(c).stream().filter(m -> !m.equals(vid)).findFirst().orElse(vid);
        JsonObject p = person(s.find("users", peer)), o = UserDataRoutes.pick(c, "id", "create_at", "update_at", "custom");
        o.addProperty("name", str(p, "nickname"));
        o.addProperty("avatar", str(p, "avatar") == null ? "" : str(p, "avatar"));
        o.addProperty("support", false);
        o.addProperty("unread_count", unreadIn(s, c, vid));
        JsonArray ids = new JsonArray();
        ids.add(peer);
        o.add("user_ids", ids);
        List<JsonObject> ms = mails(s, str(c, "id"));
        if (!ms.isEmpty()) o.add("last_mail", mail(s, ms.get(ms.size() - 1)));
        return o;
    }
}
