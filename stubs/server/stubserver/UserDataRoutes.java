// Part of the backend stand-in (stubs/server): the signed-in user's own data (account links, saved searches, folders, lists, settings).
package stubserver;

import static stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Mails the server would send (reset keys, verify keys, phone codes, folder shares) go to the
 * table "outbox" {to, kind, key, user_id}. Lists are paged by offset/limit with X-Total-Count;
 * DELETE with an id takes a comma list or "all". Times are Unix seconds as strings.
 */
final class UserDataRoutes {
    static final ZoneId ZONE = ZoneId.of("Pacific/Auckland");
    private static final Set<StubServer.Req> SCANNED = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    private UserDataRoutes() {}

    /** A route whose handler leaves the user's counters (fav_no, criteria_no, notification_no, unread_mail_no) up to date. */
    static void on(StubServer s, String route, StubServer.Handler h) {
        String[] mp = route.split(" ", 2);
        s.route(mp[0], mp[1], r -> { Object o = h.handle(r); if (r.user != null) sync(s, r.user); return o; });
    }

    static void add(StubServer s) {
        account(s);
        saved(s);
        folders(s);
        lists(s);
        settings(s);
        s.table("users").forEach(u -> sync(s, u));
    }

    // ---- account -------------------------------------------------------------------------

    private static void account(StubServer s) {
        on(s, "GET email/registered", r -> {
            JsonObject u = AccountRoutes.byEmail(s, r.param("email")), o = obj("email", r.param("email"), "registered", u != null);
            if (u != null) {
                for (String k : new String[] {"first_name", "last_name", "avatar"}) o.add(k, u.get(k));
                o.addProperty("isset_password", u.has("password"));
            }
            return o;
        });
        for (String src : new String[] {"google", "facebook"}) {
            // Sign-in with an open id: the token pair, or an empty body when no account is linked.
            on(s, "POST " + src, r -> { JsonObject u = linked(s, src, r.param("openId")); return u == null ? "" : s.issueTokens(u); });
            on(s, "POST " + src + "/email", r -> {
                String email = r.param("email");
                if (blank(email)) throw err("The email is required.");
                if (AccountRoutes.byEmail(s, email) != null) throw err("The email has already been taken.");
                JsonObject u = s.insert("users", s.withDefaults(obj("id", s.newId(), "email", email.trim())));
                Map<String, String> p = new HashMap<>(r.params());
                p.remove("openId");
                p.remove("account");
                AccountRoutes.update(s, u, p);
                if (!blank(r.param("openId"))) link(s, u, src, r.param("openId"), r.param("account"));
                return s.issueTokens(u);
            });
            on(s, "PUT " + src + "/email", r -> {
                JsonObject u = AccountRoutes.byEmail(s, r.param("email"));
                if (u == null) throw err("No account uses this email.");
                String pw = r.param("password");
                if (u.has("password") && !str(u, "password").equals(pw)) throw err("The password is incorrect.");
                if (!u.has("password") && !blank(pw)) u.addProperty("password", pw);
                if ("1".equals(r.param("isReceiveBizEmail"))) u.addProperty("is_receive_biz_email", true);
                link(s, u, src, r.param("openId"), r.param("account"));
                return s.issueTokens(u);
            });
            on(s, "PUT " + src, r -> link(s, s.me(r), src, r.param("openId"), r.param("account")));
            on(s, "DELETE " + src, r -> unlink(s, s.me(r), src));
        }
        on(s, "POST social", r -> link(s, s.me(r), r.param("source"), r.param("openId"), null));
        // The One Tap id token stands for the Google open id (the app registers with it as openId).
        on(s, "POST google/no-password", r -> { JsonObject u = linked(s, "google", r.param("token")); return u == null ? "" : s.issueTokens(u); });

        on(s, "PUT user/password", r -> {
            JsonObject u = s.me(r);
            if (u.has("password") && !str(u, "password").equals(r.param("oldPassword"))) throw err("The old password is incorrect.");
            if (blank(r.param("newPassword"))) throw err("The new password is required.");
            u.addProperty("password", r.param("newPassword"));
            s.forget(r.token);
            return s.issueTokens(u);
        });
        on(s, "POST user/password/email/forgotten", r -> {
            JsonObject u = AccountRoutes.byEmail(s, r.param("email"));
            if (u == null) throw err("We can't find a user with that email address.");
            mail(s, str(u, "email"), "password_reset", key(), str(u, "id"));
            return new JsonObject();
        });
        on(s, "PUT user/password/email/forgotten", r -> {
            JsonObject m = useKey(s, "password_reset", r.param("key"), "This password reset link is invalid or has expired.");
            if (blank(r.param("password"))) throw err("The password is required.");
            s.find("users", str(m, "user_id")).addProperty("password", r.param("password"));
            return new JsonObject();
        });
        on(s, "POST user/email/verify", r -> {
            JsonObject u = s.me(r), other = AccountRoutes.byEmail(s, r.param("email"));
            String email = blank(r.param("email")) ? str(u, "email") : r.param("email").trim();
            if (other != null && other != u) throw err("The email has already been taken.");
            mail(s, email, "email_verify", key(), str(u, "id"));
            return new JsonObject();
        });
        on(s, "PUT user/email/verify", r -> {
            JsonObject m = useKey(s, "email_verify", r.param("key"), "This verification link is invalid or has expired."), u = s.find("users", str(m, "user_id"));
            u.addProperty("email", str(m, "to"));
            u.addProperty("is_email_verified", true);
            return new JsonObject();
        });
        on(s, "GET user/mobile/pre", r -> {
            JsonObject u = s.me(r);
            if (blank(r.param("mobileNumber"))) throw err("The mobile number is required.");
            mail(s, r.param("mobileNumber").trim(), "mobile_code", String.format("%06d", (int) (Math.random() * 1e6)), str(u, "id"));
            return new JsonObject();
        });
        on(s, "PUT user/mobile", r -> {
            JsonObject u = s.me(r);
            String num = String.valueOf(r.param("mobileNumber")).trim();
            JsonObject m = s.table("outbox").stream().filter(x -> "mobile_code".equals(str(x, "kind")) && num.equals(str(x, "to"))
                    && str(u, "id").equals(str(x, "user_id")) && !x.has("used")).reduce((a, b) -> b).orElse(null);
            if (m == null || !str(m, "key").equals(r.param("code"))) throw err("The verification code is incorrect.");
            m.addProperty("used", true);
            u.addProperty("mobile_number", num);
            u.addProperty("is_mobile_verified", true);
            return new JsonObject();
        });
        on(s, "POST prospect", r -> {
            String email = r.param("email");
            if (blank(email)) throw err("The email is required.");
            JsonObject p = s.table("prospects").stream().filter(x -> email.trim().equalsIgnoreCase(str(x, "email"))).findFirst().orElse(null);
            if (p == null) {
                JsonObject u = AccountRoutes.byEmail(s, email);
                p = s.insert("prospects", obj("email", email.trim(), "uuid", u != null ? str(u, "uuid") : UUID.randomUUID().toString(),
                        "user_id", u != null ? str(u, "id") : "", "prospect_user_id", s.newId(), "signup_source", r.param("signupSource"),
                        "is_receive_biz_email", "1".equals(r.param("isReceiveBizEmail"))));
                p.add("email_setting", s.seed.getAsJsonObject("user_defaults").get("email_setting").deepCopy());
            }
            return pick(p, "uuid", "user_id", "prospect_user_id");
        });
        // a signed-in user signing up to a further source (a newsletter series): kept with the user's sources
        on(s, "POST self-add-source", r -> {
            JsonObject u = s.me(r);
            if (blank(r.param("signupSource"))) throw err("The signupSource is required.");
            if (!u.has("signup_sources")) u.add("signup_sources", new JsonArray());
            if (!u.getAsJsonArray("signup_sources").contains(new com.google.gson.JsonPrimitive(r.param("signupSource")))) u.getAsJsonArray("signup_sources").add(r.param("signupSource"));
            return new JsonObject();
        });
    }

    static JsonObject linked(StubServer s, String source, String openId) {
        return openId == null ? null : s.table("socials").stream().filter(x -> source.equals(str(x, "source")) && openId.equals(str(x, "open_id")))
                .map(x -> s.find("users", str(x, "user_id"))).findFirst().orElse(null);
    }

    private static JsonObject link(StubServer s, JsonObject u, String source, String openId, String account) {
        if (blank(source) || blank(openId)) throw err("The source and openId are required.");
        JsonObject other = linked(s, source, openId);
        if (other != null && other != u) throw err("This " + source + " account is already linked to another user.");
        unlink(s, u, source);
        s.insert("socials", obj("source", source, "open_id", openId, "user_id", str(u, "id"), "account", account));
        u.addProperty(source, true);
        if (account != null) u.addProperty(source + "_account", account);
        return new JsonObject();
    }

    private static JsonObject unlink(StubServer s, JsonObject u, String source) {
        s.table("socials").removeIf(x -> source.equals(str(x, "source")) && str(u, "id").equals(str(x, "user_id")));
        u.addProperty(source, false);
        u.remove(source + "_account");
        return new JsonObject();
    }

    static JsonObject mail(StubServer s, String to, String kind, String key, String userId) {
        return s.insert("outbox", obj("to", to, "kind", kind, "key", key, "user_id", userId, "sent_at", now()));
    }

    private static JsonObject useKey(StubServer s, String kind, String key, String message) {
        JsonObject m = s.table("outbox").stream().filter(x -> kind.equals(str(x, "kind")) && key != null && key.equals(str(x, "key")) && !x.has("used"))
                .findFirst().orElseThrow(() -> err(message));
        m.addProperty("used", true);
        return m;
    }

    // ---- saved searches, favourites, histories, appointments ----------------------------

    private static final List<String> AREA = List.of("suburbId", "districtId", "regionId");

    private static void saved(StubServer s) {
        on(s, "POST user/criteria", r -> {
            JsonObject u = s.me(r), params = new JsonObject();
            r.params().forEach((k, v) -> { if (!List.of("name", "emailAlert", "listTime", "sortTime", "sort_time", "source", "signupSource").contains(k)) params.addProperty(k, v); });
            JsonObject c = s.insert("criteria", obj("user_id", str(u, "id"), "key", key(), "name", r.param("name"), "email_alert", r.param("emailAlert") == null ? "0" : r.param("emailAlert"),
                    "list_time", r.param("listTime"), "sort_time", r.param("sortTime") != null ? r.param("sortTime") : now(), "created_at", now()));
            c.add("params", params);
            return obj("id", str(c, "id"));
        });
        on(s, "GET user/criteria", r -> {
            JsonObject u = s.me(r);
            List<JsonObject> all = mine(s, "criteria", u);
            all.sort(Comparator.comparing((JsonObject c) -> num(str(c, "sort_time"))).thenComparing(c -> num(str(c, "id"))).reversed());
            return s.page(r, all).stream().map(c -> criteria(s, c)).toList();
        });
        on(s, "PUT user/criteria/{id}", r -> {
            JsonObject c = own(s, "criteria", r);
            if (!blank(r.param("name"))) c.addProperty("name", r.param("name"));
            if (!blank(r.param("emailAlert"))) c.addProperty("email_alert", r.param("emailAlert"));
            if (!blank(r.param("listTime"))) c.addProperty("list_time", r.param("listTime"));
            return criteria(s, c);
        });
        on(s, "DELETE user/criteria/{id}", r -> remove(s, "criteria", r, null));
        on(s, "GET user/criteria/{id}/houses", r -> s.page(r, matching(s, own(s, "criteria", r))).stream().map(l -> house(s, l, r.user)).toList());
        on(s, "GET user/criteria-deeplink/{key}", r -> criteria(s, s.table("criteria").stream()
                .filter(c -> r.param("key").equals(str(c, "key")) || r.param("key").equals(str(c, "id"))).findFirst().orElseThrow(() -> StubServer.error(404, "Saved search not found."))));

        on(s, "GET user/favourites", r -> {
            JsonObject u = s.me(r);
            return s.page(r, favourites(s, u).stream().map(i -> house(s, s.find("listings", str(i, "house_id")), u)).filter(h -> h != null).toList());
        });
        on(s, "POST user/favourite/{id}", r -> {
            JsonObject u = s.me(r);
            for (String h : r.param("id").split(",")) addItem(s, u, defaultFolder(s, u), h, r.param("note"));
            return new JsonObject();
        });
        on(s, "DELETE user/favourite/{id}", r -> {
            JsonObject u = s.me(r);
            List<String> ids = ids(r.param("id"));
            Set<String> mine = myFolders(s, u).stream().map(f -> str(f, "id")).collect(Collectors.toSet());
            s.table("folder_items").removeIf(i -> mine.contains(str(i, "folder_id")) && (ids == null || ids.contains(str(i, "house_id"))));
            return new JsonObject();
        });
        on(s, "PUT user/favourite/note", r -> {
            JsonObject u = s.me(r);
            String h = r.param("houseId");
            if (blank(h)) throw err("The houseId is required.");
            if (r.param("note") != null) note(s, u, h, r.param("note"));
            if (!blank(r.param("listTime"))) favourites(s, u).stream().filter(i -> h.equals(str(i, "house_id"))).forEach(i -> i.addProperty("list_time", r.param("listTime")));
            return new JsonObject();
        });

        on(s, "GET user/histories", r -> {
            JsonObject u = scanViews(s, r);
            List<JsonObject> all = mine(s, "histories", u);
            all.sort(Comparator.comparing((JsonObject h) -> num(str(h, "last_view_time"))).reversed());
            return s.page(r, all).stream().map(h -> { JsonObject o = pick(h, "id", "views", "last_view_time"); o.add("house", house(s, s.find("listings", str(h, "house_id")), u)); return o; }).toList();
        });
        on(s, "DELETE user/history/{id}", r -> { scanViews(s, r); return remove(s, "histories", r, null); });

        on(s, "POST user/appointment", r -> {
            JsonObject u = s.me(r);
            String house = r.param("houseId"), type = blank(r.param("type")) ? "1" : r.param("type");
            if (blank(house)) throw err("The houseId is required.");
            JsonObject a = mine(s, "appointments", u).stream().filter(x -> house.equals(str(x, "house_id")) && type.equals(str(x, "type"))
                    && String.valueOf(r.param("start")).equals(String.valueOf(str(x, "start")))).findFirst().orElse(null);
            if (a == null) a = s.insert("appointments", obj("user_id", str(u, "id"), "type", type, "house_id", house, "start", r.param("start"), "end", r.param("end"), "created_at", now()));
            return obj("id", str(a, "id"));
        });
        // type "1" (the saved open homes list) or no type: every kind.
        on(s, "GET user/appointments", r -> s.page(r, appointments(s, s.me(r), r.param("type"))));
        on(s, "GET user/appointments/calendar", r -> {
            String m = blank(r.param("month")) ? LocalDate.now(ZONE).format(DateTimeFormatter.BASIC_ISO_DATE) : r.param("month");
            Map<String, JsonObject> days = new LinkedHashMap<>();
            for (JsonObject a : appointments(s, s.me(r), null)) {
                LocalDate d = Instant.ofEpochSecond(num(str(a, "start"))).atZone(ZONE).toLocalDate();
                String day = d.format(DateTimeFormatter.BASIC_ISO_DATE);
                if (!day.startsWith(m.substring(0, Math.min(6, m.length())))) continue;
                JsonObject o = days.computeIfAbsent(day, k -> obj("date", k, "date_int", String.valueOf(d.atStartOfDay(ZONE).toEpochSecond()), "data", new JsonArray()));
                JsonObject h = a.getAsJsonObject("house");
                a.addProperty("type_id", h == null ? null : str(h, "type_id"));
                o.getAsJsonArray("data").add(a);
            }
            return days.values().stream().sorted(Comparator.comparing(o -> str(o, "date"))).toList();
        });
        on(s, "GET user/appointments-sort/{id}", r -> {
            JsonObject u = s.me(r);
            List<String> order = ids(r.param("id"));
            if (order != null) for (JsonObject a : mine(s, "appointments", u)) if (order.contains(str(a, "id"))) a.addProperty("sort", order.indexOf(str(a, "id")));
            return new JsonObject();
        });
        on(s, "DELETE user/appointment/{id}", r -> remove(s, "appointments", r, "1".equals(r.param("isAuction")) ? a -> "3".equals(str(a, "type")) : null));
    }

    /** SavedSearchBean: the stored filters under the bean's snake_case names, the areas as lists, num (new since list_time) and cover. */
    private static JsonObject criteria(StubServer s, JsonObject c) {
        JsonObject o = pick(c, "id", "user_id", "name", "email_alert", "list_time", "sort_time"), p = c.getAsJsonObject("params");
        p.entrySet().forEach(e -> { if (!AREA.contains(e.getKey())) o.add(e.getKey().replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase(), e.getValue()); });
        for (String k : new String[] {"is_project", "is_land_home"}) o.addProperty(k, List.of("1", "true").contains(String.valueOf(str(o, k))));
        o.addProperty("suburb_id", str(p, "suburbId"));
        String[][] areas = {{"suburbId", "suburbs", "suburb"}, {"districtId", "districts", "district"}, {"regionId", "regions", "region"}};
        for (String[] a : areas) {
            JsonArray list = new JsonArray();
            for (String id : ids(str(p, a[0])) == null ? List.<String>of() : ids(str(p, a[0]))) list.add(area(s, a[2], id));
            o.add(a[1], list);
        }
        List<JsonObject> houses = matching(s, c);
        long since = num(str(c, "list_time"));
        o.addProperty("num", String.valueOf(houses.stream().filter(l -> num(str(l, "market_time")) > since).count()));
        o.addProperty("cover", houses.isEmpty() ? "" : first(houses.get(0), "images"));
        o.addProperty("notify", !"0".equals(str(c, "email_alert")));
        o.addProperty("deeplink", "");
        o.addProperty("key", str(c, "key"));
        return o;
    }

    /** A region, district or suburb as SuburbBean {id, label, name, level, lat, lng}. */
    static JsonObject area(StubServer s, String level, String id) {
        List<JsonObject> rows = new ArrayList<>(s.table("suburbs"));
        for (JsonObject reg : s.table("regions")) {
            rows.add(reg);
            if (reg.has("districts")) reg.getAsJsonArray("districts").forEach(d -> rows.add(d.getAsJsonObject()));
        }
        JsonObject a = rows.stream().filter(x -> id.equals(str(x, "id")) && (level == null || level.equals(str(x, "level")))).findFirst().orElse(obj("id", id, "level", level));
        JsonObject o = pick(a, "id", "label", "level", "lat", "lng", "slug");
        o.addProperty("name", str(a, "label"));
        return o;
    }

    /** The listings a saved search finds (the house list's own filter), newest first. */
    static List<JsonObject> matching(StubServer s, JsonObject c) {
        Map<String, String> q = new HashMap<>();
        c.getAsJsonObject("params").entrySet().forEach(e -> q.put(e.getKey(), e.getValue().getAsString().replace("%2b", "+").replace("%2B", "+")));
        return s.table("listings").stream().filter(l -> ListingRoutes.match(s, q, l, true))
                .sorted(Comparator.comparing((JsonObject l) -> num(str(l, "market_time"))).reversed()).toList();
    }

    private static List<JsonObject> appointments(StubServer s, JsonObject u, String type) {
        List<String> types = blank(type) || "1".equals(type) ? null : ids(type);
        long now = System.currentTimeMillis() / 1000;
        return mine(s, "appointments", u).stream().filter(a -> types == null || types.contains(str(a, "type")))
                .sorted(Comparator.comparing((JsonObject a) -> a.has("sort") ? a.get("sort").getAsInt() : Integer.MAX_VALUE).thenComparing(a -> num(str(a, "start"))))
                .map(a -> {
                    JsonObject o = pick(a, "id", "type", "start", "end");
                    long end = num(str(a, "end")) > 0 ? num(str(a, "end")) : num(str(a, "start"));
                    o.addProperty("expired", end > 0 && end < now);
                    o.addProperty("is_validate", !(end > 0 && end < now));
                    o.addProperty("tip", "");
                    o.add("house", house(s, s.find("listings", str(a, "house_id")), u));
                    return o;
                }).toList();
    }

    /** Each GET house/{id} by a signed-in user counts as one view of that listing. */
    private static JsonObject scanViews(StubServer s, StubServer.Req r) {
        JsonObject u = s.me(r);
        for (StubServer.Req q : s.requests()) {
            if (q.user == null || !"GET".equals(q.method) || !q.path.matches("house/[^/]+") || !SCANNED.add(q)) continue;
            String uid = str(q.user, "id"), h = q.path.substring(6);
            JsonObject row = s.table("histories").stream().filter(x -> uid.equals(str(x, "user_id")) && h.equals(str(x, "house_id"))).findFirst()
                    .orElseGet(() -> s.insert("histories", obj("user_id", uid, "house_id", h, "views", "0")));
            row.addProperty("views", String.valueOf(num(str(row, "views")) + 1));
            row.addProperty("last_view_time", now());
        }
        return u;
    }

    // ---- folders -------------------------------------------------------------------------

    private static void folders(StubServer s) {
        on(s, "GET folders", r -> {
            JsonObject u = s.me(r);
            List<JsonObject> fs = myFolders(s, u), favs = favourites(s, u);
            r.out.put("X-Total-Count", String.valueOf(fs.size()));
            r.out.put("x-fav-total-count", String.valueOf(favs.size()));
            r.out.put("x-fav-recent-add-count", String.valueOf(favs.stream().filter(i -> recent(i)).count()));
            r.out.put("x-fav-recent-offline-count", String.valueOf(favs.stream().filter(i -> recent(i) && offline(s, i)).count()));
            r.out.put("x-fav-offline-count", String.valueOf(favs.stream().filter(i -> offline(s, i)).count()));
            return fs.stream().map(f -> folder(s, f, u, r.param("houseId"))).toList();
        });
        on(s, "POST folder", r -> {
            JsonObject u = s.me(r);
            if (blank(r.param("name"))) throw err("The name is required.");
            JsonObject f = s.insert("folders", obj("user_id", str(u, "id"), "name", r.param("name").trim(), "description", r.param("email"), "created_at", now()));
            if (!blank(r.param("houseId"))) addItem(s, u, f, r.param("houseId"), null);
            return folder(s, f, u, null);
        });
        on(s, "GET folder/{id}", r -> folder(s, visible(s, r), s.me(r), null));
        on(s, "PUT folder/{id}", r -> {
            JsonObject f = visible(s, r);
            if (!str(f, "user_id").equals(str(r.user, "id"))) throw err("Only the owner can rename this list.");
            if (!blank(r.param("name"))) f.addProperty("name", r.param("name").trim());
            return folder(s, f, r.user, null);
        });
        on(s, "DELETE folder/{id}", r -> {
            JsonObject f = visible(s, r), u = r.user;
            if (!str(f, "user_id").equals(str(u, "id"))) { members(f).remove(u.get("id")); return new JsonObject(); }
            if (f.has("default")) throw err("This list can't be deleted.");
            s.table("folders").remove(f);
            s.table("folder_items").removeIf(i -> str(f, "id").equals(str(i, "folder_id")));
            return new JsonObject();
        });
        on(s, "GET folder/{id}/items", r -> {
            JsonObject f = visible(s, r);
            return folderItems(s, r, f, r.user, r.param("publishStatus"));
        });
        on(s, "POST folder/item", r -> {
            JsonObject u = s.me(r);
            String h = r.param("houseId");
            if (blank(h)) throw err("The houseId is required.");
            // no folder or "-1": the default folder
            List<JsonObject> fs = blank(r.param("folderIds")) ? List.of(defaultFolder(s, u))
                    : ids(r.param("folderIds")).stream().map(id -> "-1".equals(id) ? defaultFolder(s, u) : visibleId(s, u, id)).toList();
            for (JsonObject f : fs) addItem(s, u, f, h, null);
            if (!blank(r.param("note"))) note(s, u, h, r.param("note"));
            return new JsonObject();
        });
        on(s, "DELETE folder/item", r -> {
            JsonObject u = s.me(r);
            String h = r.param("houseId");
            if (blank(h)) throw err("The houseId is required.");
            Set<String> fs = (blank(r.param("folderId")) ? myFolders(s, u) : List.of(visibleId(s, u, r.param("folderId")))).stream().map(f -> str(f, "id")).collect(Collectors.toSet());
            s.table("folder_items").removeIf(i -> fs.contains(str(i, "folder_id")) && h.equals(str(i, "house_id")));
            return new JsonObject();
        });
        on(s, "POST folder/share", r -> {
            JsonObject u = s.me(r), f = visibleId(s, u, r.param("folderId"));
            if (blank(r.param("email"))) throw err("The email is required.");
            String token = key();
            mail(s, r.param("email").trim(), "folder_share", token, str(u, "id")).addProperty("message", r.param("message"));
            s.insert("folder_shares", obj("token", token, "folder_id", str(f, "id"), "email", r.param("email").trim(), "from", str(u, "id"), "message", r.param("message")));
            return obj("token", token);
        });
        on(s, "GET folder/view/{token}", r -> {
            JsonObject sh = share(s, r.param("token")), f = s.find("folders", str(sh, "folder_id")), out = new JsonObject();
            JsonObject page = folderItems(s, r, f, s.find("users", str(f, "user_id")), null);
            out.addProperty("offlineNum", r.out.get("X-Offline-Count"));
            out.addProperty("recentAddNum", r.out.get("X-Recent-Add-Count"));
            out.addProperty("recentOfflineNum", r.out.get("X-Recent-Offline-Count"));
            out.add("folder", page.get("folder"));
            out.add("items", page.get("items"));
            return out;
        });
        on(s, "POST folder/approve/{token}", r -> {
            JsonObject u = s.me(r), f = s.find("folders", str(share(s, r.param("token")), "folder_id"));
            if (f == null) throw StubServer.error(404, "List not found.");
            if (!str(f, "user_id").equals(str(u, "id")) && !members(f).contains(u.get("id"))) members(f).add(u.get("id"));
            return new JsonObject();
        });
    }

    private static JsonObject share(StubServer s, String token) {
        return s.table("folder_shares").stream().filter(x -> token.equals(str(x, "token"))).findFirst().orElseThrow(() -> StubServer.error(404, "This share link is invalid."));
    }

    private static JsonObject folderItems(StubServer s, StubServer.Req r, JsonObject f, JsonObject u, String status) {
        List<JsonObject> items = items(s, f);
        r.out.put("X-Recent-Add-Count", String.valueOf(items.stream().filter(i -> recent(i)).count()));
        r.out.put("X-Recent-Offline-Count", String.valueOf(items.stream().filter(i -> recent(i) && offline(s, i)).count()));
        r.out.put("X-Offline-Count", String.valueOf(items.stream().filter(i -> offline(s, i)).count()));
        List<JsonObject> shown = items.stream().filter(i -> s.find("listings", str(i, "house_id")) != null
                && ("1".equals(status) ? !offline(s, i) : !"2".equals(status) || offline(s, i))).toList();
        JsonObject o = new JsonObject();
        o.add("folder", folder(s, f, u, null));
        JsonArray a = new JsonArray();
        s.page(r, shown).forEach(i -> a.add(house(s, s.find("listings", str(i, "house_id")), u)));
        o.add("items", a);
        return o;
    }

    /** FolderListBean; is_fav tells whether houseId is in it. */
    private static JsonObject folder(StubServer s, JsonObject f, JsonObject u, String houseId) {
        List<JsonObject> items = items(s, f);
        JsonObject o = pick(f, "id", "name", "description");
        o.addProperty("home_count", String.valueOf(items.size()));
        List<JsonObject> shares = s.table("folder_shares").stream().filter(x -> str(f, "id").equals(str(x, "folder_id"))).toList();
        o.addProperty("is_share", !shares.isEmpty() || !members(f).isEmpty());
        o.addProperty("is_fav", houseId != null && items.stream().anyMatch(i -> houseId.equals(str(i, "house_id"))));
        JsonArray covers = new JsonArray(), shareList = new JsonArray();
        items.stream().map(i -> s.find("listings", str(i, "house_id"))).filter(l -> l != null).limit(4).forEach(l -> covers.add(first(l, "images")));
        o.addProperty("cover", covers.isEmpty() ? "" : covers.get(0).getAsString());
        o.add("covers", covers);
        for (JsonObject x : shares) {
            JsonObject to = AccountRoutes.byEmail(s, str(x, "email"));
            shareList.add(obj("id", str(x, "id"), "name", to != null && !blank(str(to, "nickname")) ? str(to, "nickname") : str(x, "email"), "avatar", to == null ? "" : str(to, "avatar"), "dataSize", "1"));
        }
        o.add("share_list", shareList);
        JsonObject owner = s.find("users", str(f, "user_id"));
        if (owner != null && u != null && owner != u) o.add("source", obj("id", str(owner, "id"), "name", str(owner, "nickname"), "avatar", str(owner, "avatar")));
        o.addProperty("deletable", !f.has("default") && owner == u);
        return o;
    }

    private static JsonArray members(JsonObject f) {
        if (!f.has("members")) f.add("members", new JsonArray());
        return f.getAsJsonArray("members");
    }

    /** The user's folders (own first, default first, then shared ones); a default "Favourites" folder always exists. */
    static List<JsonObject> myFolders(StubServer s, JsonObject u) {
        defaultFolder(s, u);
        String id = str(u, "id");
        return s.table("folders").stream().filter(f -> id.equals(str(f, "user_id")) || members(f).contains(u.get("id")))
                .sorted(Comparator.comparing((JsonObject f) -> !id.equals(str(f, "user_id"))).thenComparing(f -> !f.has("default")).thenComparing(f -> num(str(f, "id")))).toList();
    }

    static JsonObject defaultFolder(StubServer s, JsonObject u) {
        return s.table("folders").stream().filter(f -> f.has("default") && str(u, "id").equals(str(f, "user_id"))).findFirst()
                .orElseGet(() -> s.insert("folders", obj("user_id", str(u, "id"), "name", "Favourites", "description", "", "default", true, "created_at", now())));
    }

    private static JsonObject visible(StubServer s, StubServer.Req r) { return visibleId(s, s.me(r), r.param("id")); }

    private static JsonObject visibleId(StubServer s, JsonObject u, String id) {
        return myFolders(s, u).stream().filter(f -> str(f, "id").equals(id)).findFirst().orElseThrow(() -> StubServer.error(404, "List not found."));
    }

    private static List<JsonObject> items(StubServer s, JsonObject f) {
        return s.table("folder_items").stream().filter(i -> str(f, "id").equals(str(i, "folder_id")))
                .sorted(Comparator.comparing((JsonObject i) -> num(str(i, "id"))).reversed()).toList();
    }

    private static void addItem(StubServer s, JsonObject u, JsonObject f, String houseId, String note) {
        if (items(s, f).stream().noneMatch(i -> houseId.equals(str(i, "house_id"))))
            s.insert("folder_items", obj("folder_id", str(f, "id"), "house_id", houseId, "user_id", str(u, "id"), "added_at", now()));
        if (!blank(note)) note(s, u, houseId, note);
    }

    /** The houses in any of the user's folders, once each, most recently added first. */
    static List<JsonObject> favourites(StubServer s, JsonObject u) {
        Set<String> fs = myFolders(s, u).stream().map(f -> str(f, "id")).collect(Collectors.toSet()), seen = new java.util.HashSet<>();
        return s.table("folder_items").stream().filter(i -> fs.contains(str(i, "folder_id")))
                .sorted(Comparator.comparing((JsonObject i) -> num(str(i, "id"))).reversed()).filter(i -> seen.add(str(i, "house_id"))).toList();
    }

    /** Added within a week and not looked at since (PUT user/favourite/note listTime). */
    private static boolean recent(JsonObject i) { return !i.has("list_time") && num(str(i, "added_at")) > System.currentTimeMillis() / 1000 - 7 * 86400; }

    private static boolean offline(StubServer s, JsonObject i) {
        JsonObject l = s.find("listings", str(i, "house_id"));
        return l == null || !ListingRoutes.live(l);
    }

    private static void note(StubServer s, JsonObject u, String houseId, String note) {
        s.table("notes").removeIf(n -> str(u, "id").equals(str(n, "user_id")) && houseId.equals(str(n, "house_id")));
        s.insert("notes", obj("user_id", str(u, "id"), "house_id", houseId, "note", note));
    }

    /** A listing row as HouseListBean (the house list's own form), with is_favourite and my_note for the user. */
    static JsonObject house(StubServer s, JsonObject l, JsonObject u) {
        if (l == null) return null;
        JsonObject o = ListingRoutes.house(s, null, l);
        if (u != null) {
            String id = str(l, "id");
            o.addProperty("is_favourite", favourites(s, u).stream().anyMatch(i -> id.equals(str(i, "house_id"))));
            s.table("notes").stream().filter(n -> str(u, "id").equals(str(n, "user_id")) && id.equals(str(n, "house_id"))).findFirst()
                    .ifPresent(n -> o.addProperty("my_note", str(n, "note")));
        }
        return o;
    }

    // ---- notifications, enquiries, addresses, tracking ------------------------------------

    private static void lists(StubServer s) {
        on(s, "GET user/notifications/limit-offset", r -> {
            JsonObject u = s.me(r);
            List<JsonObject> all = mine(s, "notifications", u);
            all.sort(Comparator.comparing((JsonObject n) -> num(str(n, "sent_at"))).reversed());
            return s.page(r, all).stream().map(n -> notification(s, n)).toList();
        });
        on(s, "GET user/notification/{id}", r -> { JsonObject n = own(s, "notifications", r); n.addProperty("is_read", true); return notification(s, n); });
        on(s, "DELETE user/notification/{id}", r -> remove(s, "notifications", r, null));
        on(s, "GET user/notifications/read-all", r -> { mine(s, "notifications", s.me(r)).forEach(n -> n.addProperty("is_read", true)); return new JsonObject(); });

        on(s, "GET user/enquiries", r -> {
            JsonObject u = s.me(r);
            List<JsonObject> all = mine(s, "enquiries", u);
            all.sort(Comparator.comparing((JsonObject n) -> num(str(n, "id"))).reversed());
            return s.page(r, all).stream().map(e -> {
                JsonObject o = pick(e, "id", "type", "body", "sent_at", "name");
                o.addProperty("sent_status", true);
                o.add("house", house(s, s.find("listings", str(e, "house_id")), u));
                JsonObject ag = s.find("agents", str(e, "agent_id")), of = s.find("offices", ag == null ? null : str(ag, "office_id"));
                o.add("agent", ag);
                o.add("company", of);
                o.add("enquiry_spec", ListingRoutes.G.toJsonTree(ContentRoutes.specs(s, str(e, "enquiry_specs"))));
                return o;
            }).toList();
        });
        on(s, "DELETE user/enquiry/{id}", r -> remove(s, "enquiries", r, null));

        on(s, "GET user/address", r -> mine(s, "addresses", s.me(r)));
        on(s, "GET user/address/{id}", r -> own(s, "addresses", r));
        on(s, "POST user/address", r -> {
            JsonObject a = ContentRoutes.fill(s, "addresses", obj("user_id", str(s.me(r), "id"), "id", s.newId()), r.params());
            if ("1".equals(r.param("current"))) s.me(r).addProperty("is_current_home", true);
            return obj("id", str(s.insert("addresses", a), "id"));
        });
        on(s, "PUT user/address/{id}", r -> ContentRoutes.fill(s, "addresses", own(s, "addresses", r), r.params()));
        on(s, "DELETE user/address/{id}", r -> remove(s, "addresses", r, null));

        on(s, "PUT property-track/{id}", r -> {
            JsonObject u = s.me(r);
            s.table("property_tracks").removeIf(t -> str(u, "id").equals(str(t, "user_id")) && r.param("id").equals(str(t, "property_id")));
            s.insert("property_tracks", obj("user_id", str(u, "id"), "property_id", r.param("id"), "track_type", r.param("trackType"), "created_at", now()));
            return new JsonObject();
        });
        on(s, "DELETE property-track/{id}", r -> {
            JsonObject u = s.me(r);
            s.table("property_tracks").removeIf(t -> str(u, "id").equals(str(t, "user_id")) && r.param("id").equals(str(t, "property_id")));
            return new JsonObject();
        });
        on(s, "GET property-track-config", r -> { JsonObject o = new JsonObject(); o.add("trackType", s.seed.get("property_track_config")); return o; });
        on(s, "GET tracked-properties", r -> s.page(r, mine(s, "property_tracks", s.me(r)).stream().map(t -> property(s, t)).toList()));
        on(s, "PUT location-track", r -> {
            JsonObject u = s.me(r);
            if (blank(r.param("suburbId"))) throw err("The suburbId is required.");
            if (mine(s, "location_tracks", u).stream().noneMatch(t -> r.param("suburbId").equals(str(t, "suburb_id"))))
                s.insert("location_tracks", obj("user_id", str(u, "id"), "suburb_id", r.param("suburbId"), "created_at", now()));
            return new JsonObject();
        });
        on(s, "DELETE location-track", r -> {
            JsonObject u = s.me(r);
            s.table("location_tracks").removeIf(t -> str(u, "id").equals(str(t, "user_id")) && String.valueOf(r.param("suburbId")).equals(str(t, "suburb_id")));
            return new JsonObject();
        });
        on(s, "GET tracked-locations", r -> s.page(r, mine(s, "location_tracks", s.me(r)).stream().map(t -> {
            JsonObject a = area(s, null, str(t, "suburb_id")), full = s.find("suburbs", str(t, "suburb_id"));
            a.addProperty("pureLabel", str(a, "label"));
            a.addProperty("houseCount", full == null ? "0" : str(full, "house_count"));
            a.addProperty("tracked", true);
            a.add("images", new JsonArray());
            a.add("marks", new JsonArray());
            a.addProperty("hasPromoteAgents", false);
            a.addProperty("hasValueRents", false);
            return a;
        }).toList()));
    }

    private static JsonObject notification(StubServer s, JsonObject n) {
        JsonObject o = n.deepCopy(), l = s.find("listings", str(n, "object_id"));
        o.remove("user_id");
        if (!o.has("display_message")) o.addProperty("display_message", str(n, "message"));
        if (!o.has("activity")) o.addProperty("activity", "house".equals(str(n, "type")) ? "1" : "criteria".equals(str(n, "type")) ? "2" : "0");
        if (l != null) {
            JsonObject h = pick(l, "bedrooms", "bathrooms", "carspaces", "region", "street", "type_id");
            h.add("agents", house(s, l, null).get("agents"));
            o.add("house", h);
        }
        return o;
    }

    /** HouseInfoMapBean for a tracked property: its card (sold price, else the estimate) from the property's listing, over a "properties" row if there is one. */
    private static JsonObject property(StubServer s, JsonObject t) {
        String id = str(t, "property_id");
        JsonObject p = s.find("properties", id), l = s.table("listings").stream().filter(x -> id.equals(str(x, "property_id")))
                .max(Comparator.comparing(x -> num(str(x, "market_time")))).orElse(null);
        JsonObject o = l != null ? ListingRoutes.propertyCard(l, null) : obj("id", id);
        if (p != null) p.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        if (l != null && !o.has("oss_cover")) o.addProperty("oss_cover", first(l, "images"));
        o.addProperty("id", id);
        o.addProperty("track_type", str(t, "track_type"));
        return o;
    }

    /** An enquiry sent to an agent (houses/chat-click, agent/chat-click): listed by user/enquiries. */
    static JsonObject enquiry(StubServer s, JsonObject u, String type, String houseId, String agentId, String name, String body) {
        return s.insert("enquiries", obj("user_id", str(u, "id"), "type", type, "house_id", houseId, "agent_id", agentId, "name", name, "body", body, "sent_at", now()));
    }

    // ---- settings ------------------------------------------------------------------------

    private static void settings(StubServer s) {
        // the picture (base64) is kept and served from this server at the URL answered
        on(s, "POST user/avatar", r -> {
            JsonObject u = s.me(r);
            if (blank(r.param("image"))) throw err("The image is required.");
            byte[] image;
            try { image = java.util.Base64.getMimeDecoder().decode(r.param("image").replaceFirst("^data:[^,]*,", "")); } catch (IllegalArgumentException e) { throw err("The image is not valid base64."); }
            String name = "avatar-" + str(u, "id") + "-" + s.newId() + (image.length > 1 && image[0] == (byte) 0x89 ? ".png" : ".jpg");
            String url = s.baseUrl() + "/uploads/" + name;
            s.insert("uploads", obj("name", name, "url", url, "data", java.util.Base64.getEncoder().encodeToString(image), "user_id", str(u, "id")));
            u.addProperty("avatar", url);
            return obj("avatar", url);
        });
        on(s, "GET uploads/{name}", r -> java.util.Base64.getDecoder().decode(str(s.table("uploads").stream().filter(x -> r.param("name").equals(str(x, "name"))).findFirst()
                .orElseThrow(() -> StubServer.error(404, "Not found.")), "data")));
        on(s, "POST user/is-receive-biz-email", r -> { s.me(r).addProperty("is_receive_biz_email", "1".equals(r.param("isReceiveBizEmail"))); return new JsonObject(); });
        on(s, "POST user/email-setting", r -> setting(s.me(r), "email_setting", r.param("emailType"), r.param("enable")));
        on(s, "POST user/push-setting", r -> setting(s.me(r), "push_setting", r.param("pushType"), r.param("enable")));
        on(s, "GET email-unsubscribe/{uuid}", r -> {
            JsonObject es = emailSetting(s, r.param("uuid"));
            List<JsonObject> out = new ArrayList<>();
            es.entrySet().forEach(e -> {
                String words = e.getKey().replace('_', ' ');
                out.add(obj("slug", e.getKey(), "bold", Character.toUpperCase(words.charAt(0)) + words.substring(1), "light", "Emails about " + words, "selected", e.getValue().getAsBoolean()));
            });
            return out;
        });
        on(s, "PUT email-unsubscribe/{uuid}", r -> {
            JsonObject es = emailSetting(s, r.param("uuid"));
            List<String> on = r.param("setting") == null ? List.of() : List.of(r.param("setting").split(","));
            es.keySet().forEach(k -> es.addProperty(k, on.contains(k)));
            return new JsonObject();
        });
    }

    private static JsonObject setting(JsonObject u, String group, String key, String enable) {
        if (blank(key)) throw err("The setting name is required.");
        if (!u.has(group) || !u.get(group).isJsonObject()) u.add(group, new JsonObject());
        u.getAsJsonObject(group).addProperty(key, "1".equals(enable) || "true".equalsIgnoreCase(enable));
        return new JsonObject();
    }

    private static JsonObject emailSetting(StubServer s, String uuid) {
        JsonObject owner = s.table("users").stream().filter(u -> uuid.equals(str(u, "uuid"))).findFirst()
                .orElseGet(() -> s.table("prospects").stream().filter(p -> uuid.equals(str(p, "uuid"))).findFirst().orElseThrow(() -> StubServer.error(404, "Unknown subscriber.")));
        if (!owner.has("email_setting")) owner.add("email_setting", s.seed.getAsJsonObject("user_defaults").get("email_setting").deepCopy());
        return owner.getAsJsonObject("email_setting");
    }

    /** The counters user/info reports, recomputed from the tables. */
    static void sync(StubServer s, JsonObject u) {
        List<JsonObject> ns = mine(s, "notifications", u);
        u.addProperty("notification_no", String.valueOf(ns.stream().filter(n -> !n.has("is_read") || !n.get("is_read").getAsBoolean()).count()));
        ns.stream().max(Comparator.comparing(n -> num(str(n, "sent_at")))).ifPresent(n -> u.add("last_notification", notification(s, n)));
        u.addProperty("unread_mail_no", String.valueOf(ChatRoutes.unread(s, str(u, "id"))));
        List<JsonObject> favs = favourites(s, u);
        u.addProperty("fav_no", String.valueOf(favs.size()));
        // "favourites" {user_id, house_id} is what the listing routes read is_favourite from.
        s.table("favourites").removeIf(f -> str(u, "id").equals(str(f, "user_id")));
        favs.forEach(i -> s.table("favourites").add(obj("user_id", str(u, "id"), "house_id", str(i, "house_id"))));
        u.addProperty("criteria_no", String.valueOf(mine(s, "criteria", u).size()));
    }

    // ---- helpers -------------------------------------------------------------------------

    static List<JsonObject> mine(StubServer s, String table, JsonObject u) {
        String id = str(u, "id");
        return new ArrayList<>(s.table(table).stream().filter(x -> id.equals(str(x, "user_id"))).toList());
    }

    private static JsonObject own(StubServer s, String table, StubServer.Req r) {
        return mine(s, table, s.me(r)).stream().filter(x -> r.param("id").equals(str(x, "id"))).findFirst().orElseThrow(() -> StubServer.error(404, "Not found."));
    }

    /** DELETE of the user's rows named by {id}: one id, a comma list or "all" (only rows that pass "only", when given). */
    private static JsonObject remove(StubServer s, String table, StubServer.Req r, Predicate<JsonObject> only) {
        String uid = str(s.me(r), "id");
        List<String> ids = ids(r.param("id"));
        boolean gone = s.table(table).removeIf(x -> uid.equals(str(x, "user_id")) && (ids == null || ids.contains(str(x, "id"))) && (only == null || only.test(x)));
        if (!gone && ids != null) throw StubServer.error(404, "Not found.");
        return new JsonObject();
    }

    /** A comma list; null for "all" or nothing. */
    static List<String> ids(String v) {
        return v == null || v.isBlank() || v.equals("all") ? null : List.of(v.split(",")).stream().map(String::trim).filter(x -> !x.isEmpty()).toList();
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement e) o.add((String) kv[i], e);
            else if (v instanceof Boolean b) o.addProperty((String) kv[i], b);
            else if (v instanceof Number n) o.addProperty((String) kv[i], n);
            else o.addProperty((String) kv[i], v == null ? null : v.toString());
        }
        return o;
    }

    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (from != null && from.has(k)) o.add(k, from.get(k));
        return o;
    }

    private static String first(JsonObject o, String arrayKey) {
        JsonElement e = o == null ? null : o.get(arrayKey);
        return e != null && e.isJsonArray() && e.getAsJsonArray().size() > 0 ? e.getAsJsonArray().get(0).getAsString() : "";
    }

    static long num(String v) {
        try { return (long) Double.parseDouble(v); } catch (RuntimeException e) { return 0; }
    }

    static String now() { return String.valueOf(System.currentTimeMillis() / 1000); }

    private static String key() { return UUID.randomUUID().toString().replace("-", ""); }

    static boolean blank(String v) { return v == null || v.isBlank(); }

    static StubServer.ApiError err(String message) { return new StubServer.ApiError(422, 422, message); }
}
