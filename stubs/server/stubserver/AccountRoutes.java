// Stand-in for the app's backend (sign-in, account, start-up and log endpoints), used by the tests and the run command.
package stubserver;

import com.google.gson.JsonObject;
import java.util.Map;
import java.util.Set;

/** The endpoints the app's start and sign-in need. */
final class AccountRoutes {
    /** Form fields that never become user fields. */
    private static final Set<String> NOT_FIELDS = Set.of("email", "password", "username", "forceAddSignSource");

    private AccountRoutes() {}

    static void add(StubServer s) {
        s.route("POST", "token/self", r -> {
            JsonObject u = byEmail(s, r.param("username"));
            // An account made by Google/Facebook sign-in has no password: the app offers to link it.
            if (u != null && !u.has("password")) return profile(u);
            if (u == null || !StubServer.str(u, "password").equals(r.param("password")))
                throw new StubServer.ApiError(422, 422, "The email or password is incorrect.");
            return s.issueTokens(u);
        });
        s.route("POST", "user", r -> {
            String email = r.param("email"), password = r.param("password");
            if (blank(email) || blank(password)) throw new StubServer.ApiError(422, 422, "The email and password are required.");
            JsonObject u = byEmail(s, email);
            if (u != null && !u.has("password")) return profile(u);
            if (u != null) throw new StubServer.ApiError(422, 422, "The email has already been taken.");
            JsonObject row = new JsonObject();
            row.addProperty("id", s.newId());
            row.addProperty("email", email.trim());
            row.addProperty("password", password);
            u = s.insert("users", s.withDefaults(row));
            update(s, u, r.params());
            return s.issueTokens(u);
        });
        s.route("POST", "token/refresh", r -> {
            String refresh = r.param("refreshToken") != null ? r.param("refreshToken") : r.param("refresh_token");
            JsonObject pair = refresh == null ? null : s.refresh(refresh);
            if (pair == null) throw StubServer.error(401, "The refresh token is invalid.");
            return pair;
        });
        s.route("GET", "token/logout", r -> {
            if (r.token != null) s.forget(r.token);
            return new JsonObject();
        });
        s.route("GET", "user/info", r -> info(s.me(r)));
        s.route("PUT", "user/info", r -> {
            JsonObject u = s.me(r);
            update(s, u, r.params());
            return info(u);
        });

        s.route("GET", "app/update", r -> s.seed.get("app_update"));
        s.route("GET", "enum/homepage-link", r -> s.seed.get("homepage_link"));
        s.route("GET", "enum/ip-to-locations", r -> s.seed.get("ip_location"));

        // Logs and analytics: recorded with every request, answered with an empty object.
        for (String route : new String[] {"POST enum/homepage-link/{id}", "GET push-callback/{id}", "GET launch/coordinates",
                "POST app-log", "POST audit", "GET specific-search-log", "POST record-log/house_view_time",
                "GET house/{id}/enquiry-click", "POST house-image-slide-statistics/{id}", "POST click-event",
                "GET house/{id}/commute-log"}) {
            String[] mp = route.split(" ");
            s.route(mp[0], mp[1], r -> new JsonObject());
        }
    }

    static JsonObject byEmail(StubServer s, String email) {
        return email == null ? null : s.table("users").stream()
                .filter(u -> email.trim().equalsIgnoreCase(StubServer.str(u, "email"))).findFirst().orElse(null);
    }

    /** user/info: one body read both as LoginBean and as UserProfileBean; never the password. */
    static JsonObject info(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("password");
        o.addProperty("is_set_password", u.has("password"));
        return o;
    }

    /** The body token/self and user answer for an account without a password (read as UserProfileBean). */
    static JsonObject profile(JsonObject u) {
        JsonObject o = new JsonObject();
        for (String k : new String[] {"email", "avatar", "first_name", "last_name"}) o.add(k, u.get(k));
        return o;
    }

    /**
     * Form fields in camelCase (firstName, maritalStatus …) go to the snake_case user fields; "1"/"0" to booleans where the field is one;
     * a choice sent as its number (title, gender, marital status) is kept as its id with its text.
     */
    static void update(StubServer s, JsonObject u, Map<String, String> params) {
        params.forEach((k, v) -> {
            if (NOT_FIELDS.contains(k) || v == null) return;
            String key = k.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
            if (choice(s, "users", u, key, v)) return;
            if (u.has(key) && u.get(key).isJsonPrimitive() && u.get(key).getAsJsonPrimitive().isBoolean())
                u.addProperty(key, v.equals("1") || v.equalsIgnoreCase("true"));
            else u.addProperty(key, v);
            if (u.has(key + "_id")) u.addProperty(key + "_id", v);
        });
        if (params.containsKey("firstName") || params.containsKey("lastName"))
            u.addProperty("nickname", (StubServer.str(u, "first_name") + " " + StubServer.str(u, "last_name")).trim());
    }

    /** A choice of the seed's "choices" for that table sent as its 1-based number ("2"): kept as key_id "2" and key "Mrs". */
    static boolean choice(StubServer s, String table, JsonObject row, String key, String v) {
        JsonObject t = s.seed.getAsJsonObject("choices").getAsJsonObject(table);
        if (t == null || v == null || !t.has(key) || !v.matches("\\d+")) return false;
        int i = Integer.parseInt(v);
        if (i < 1 || i > t.getAsJsonArray(key).size()) return false;
        row.addProperty(key + "_id", v);
        row.addProperty(key, t.getAsJsonArray(key).get(i - 1).getAsString());
        return true;
    }

    private static boolean blank(String s) { return s == null || s.isBlank(); }
}
