// Stand-in for the app's backend (HTTP API on loopback), used by the tests and the run command.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Answers as the app parses: bodies without envelope, lists as bare arrays, counts in headers,
 * errors as non-2xx with a compact {"code":..,"message":..} body. Routes are matched with or
 * without a leading version segment (/v2.6/). All state lives in memory, seeded from seed.json.
 */
public final class StubServer {

    public interface Handler {
        /** null → empty body, a String → sent as is, a byte[] → an image, anything else → JSON. */
        Object handle(Req r) throws Exception;
    }

    /** One request as it reached the server (or one socket frame, method "WS"). */
    public static final class Req {
        public final String method, path, body;
        public final Map<String, String> query, form, headers, pathParams = new HashMap<>();
        public final JsonElement json;
        /** Response headers a handler wants sent (counts). */
        public final Map<String, String> out = new LinkedHashMap<>();
        public String token;
        public JsonObject user;

        Req(String method, String path, String rawQuery, Map<String, String> headers, String body) {
            this.method = method;
            this.path = path.replaceFirst("^/+", "").replaceFirst("^v\\d+(\\.\\d+)*(/|$)", "").replaceFirst("/+$", "");
            this.query = parse(rawQuery);
            this.headers = headers;
            this.body = body;
            boolean isJson = headers.getOrDefault("Content-Type", "").contains("json");
            JsonElement j = null;
            try { if (isJson && !body.isBlank()) j = JsonParser.parseString(body); } catch (RuntimeException ignored) { }
            this.json = j;
            this.form = isJson ? Map.of() : parse(body);
            String a = headers.getOrDefault("Authorization", "").trim();
            if (a.regionMatches(true, 0, "Bearer", 0, 6)) a = a.substring(6).trim();
            token = a.isEmpty() ? null : a;
        }

        /** Path parameter, form field, query parameter or top-level JSON field, in that order. */
        public String param(String name) {
            return params().get(name);
        }

        public int intParam(String name, int def) {
            try { return Integer.parseInt(param(name)); } catch (RuntimeException e) { return def; }
        }

        public Map<String, String> params() {
            Map<String, String> m = new LinkedHashMap<>(query);
            if (json != null && json.isJsonObject())
                json.getAsJsonObject().entrySet().forEach(e -> { if (e.getValue().isJsonPrimitive()) m.put(e.getKey(), e.getValue().getAsString()); });
            m.putAll(form);
            m.putAll(pathParams);
            return m;
        }

        @Override public String toString() { return method + " " + path + " " + params(); }
    }

    /** Thrown by handlers; becomes a non-2xx answer with body {"code":code,"message":message}. */
    @SuppressWarnings("serial")
    public static final class ApiError extends RuntimeException {
        final int status;
        final JsonObject body = new JsonObject();

        public ApiError(int status, int code, String message) {
            super(message);
            this.status = status;
            body.addProperty("code", code);
            body.addProperty("message", message);
        }
    }

    public static ApiError error(int status, String message) { return new ApiError(status, status, message); }

    private record Route(String method, String pattern, String[] parts, Handler handler) {}

    public final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /** The seed file as read: objects such as "app_update" are answered from it. */
    public final JsonObject seed;
    private final Map<String, List<JsonObject>> tables = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();        // token → user id
    private final Map<String, String> refreshTokens = new HashMap<>(); // refresh token → token
    private final AtomicLong ids = new AtomicLong(1000);
    private final List<Req> requests = new CopyOnWriteArrayList<>();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;
    private ExecutorService pool;
    private ChatSocket socket;

    private StubServer(JsonObject seed) {
        this.seed = seed;
        seed.entrySet().forEach(e -> {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = table(e.getKey());
                e.getValue().getAsJsonArray().forEach(x -> rows.add(x.getAsJsonObject().deepCopy()));
            }
        });
        table("users").replaceAll(this::withDefaults);
        tables.values().forEach(rows -> rows.forEach(o -> {
            String id = str(o, "id");
            if (id != null && id.matches("\\d{1,15}")) ids.accumulateAndGet(Long.parseLong(id), Math::max);
        }));
        AccountRoutes.add(this);
        ListingRoutes.add(this);
        ContentRoutes.add(this);
        UserDataRoutes.add(this);
        ChatRoutes.add(this);
        GoogleRoutes.add(this);
    }

    public static StubServer start() {
        try {
            StubServer s = new StubServer(loadSeed());
            s.pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-http"); t.setDaemon(true); return t; });
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            s.http.createContext("/", s::exchange);
            s.http.setExecutor(s.pool);
            s.http.start();
            s.socket = new ChatSocket(s);
            s.socket.startAndWait();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** -Dstubserver.seed=FILE, else stubs/server/seed.json under the working folder, else /seed.json on the class path. */
    static JsonObject loadSeed() throws IOException {
        Path f = Path.of(System.getProperty("stubserver.seed", "stubs/server/seed.json"));
        if (Files.exists(f)) return JsonParser.parseString(Files.readString(f)).getAsJsonObject();
        try (InputStream in = StubServer.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new IOException("seed not found: " + f.toAbsolutePath());
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    public String socketUrl() { return "ws://127.0.0.1:" + socket.getPort(); }

    public void stop() {
        http.stop(0);
        try { socket.stop(1000); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        pool.shutdownNow();
    }

    /** Everything that reached the server, oldest first (socket frames have method "WS"). */
    public List<Req> requests() { return List.copyOf(requests); }

    /** The requests whose path (without version segment) equals path. */
    public List<Req> requests(String method, String path) {
        return requests.stream().filter(r -> r.method.equals(method) && r.path.equals(path)).toList();
    }

    public void clearRequests() { requests.clear(); }

    /** Sends a frame (an envelope object or an array of them) to every socket of a user; returns how many got it. */
    public int push(String userIdOrToken, String frameJson) { return socket.push(userIdForKey(userIdOrToken), frameJson); }

    /** The frame form the app reads: [{"type":type,"data":data}]. */
    public String frame(String type, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.add("data", gson.toJsonTree(data));
        return "[" + gson.toJson(o) + "]";
    }

    // ---- routing -------------------------------------------------------------------------

    /** Adds (or replaces) a route; pattern segments in braces are path parameters: "user/appointment/{id}". */
    public synchronized StubServer route(String method, String pattern, Handler handler) {
        routes.removeIf(r -> r.method.equals(method) && r.pattern.equals(pattern));
        routes.add(new Route(method, pattern, pattern.split("/"), handler));
        return this;
    }

    private void exchange(HttpExchange x) throws IOException {
        int status = 200;
        String text;
        byte[] bytes = null;
        Req r = null;
        try {
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            x.getRequestHeaders().forEach((k, v) -> headers.put(k, v.get(0)));
            r = new Req(x.getRequestMethod().toUpperCase(), x.getRequestURI().getRawPath(), x.getRequestURI().getRawQuery(),
                    headers, new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Object res;
            synchronized (this) {
                r.user = r.token == null ? null : find("users", tokens.get(r.token));
                res = dispatch(r);
            }
            if (res instanceof byte[] b) bytes = b;
            text = res == null || bytes != null ? "" : res instanceof String s ? s : gson.toJson(res);
        } catch (ApiError e) {
            status = e.status;
            text = gson.toJson(e.body);
        } catch (Exception e) {
            status = 500;
            text = gson.toJson(new ApiError(500, 500, String.valueOf(e)).body);
        }
        if (r != null) requests.add(r); // recorded once handled: a test that sees it also sees its changes
        x.getResponseHeaders().set("Content-Type", bytes == null ? "application/json; charset=utf-8"
                : bytes.length > 1 && bytes[0] == (byte) 0x89 && bytes[1] == 'P' ? "image/png" : "image/jpeg");
        if (r != null) r.out.forEach(x.getResponseHeaders()::set);
        byte[] b = bytes != null ? bytes : text.getBytes(StandardCharsets.UTF_8);
        x.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        x.getResponseBody().write(b);
        x.close();
    }

    private Object dispatch(Req r) throws Exception {
        String[] parts = r.path.split("/");
        Route best = null;
        boolean otherMethod = false;
        for (Route route : routes) {
            if (!matches(route.parts, parts, null)) continue;
            if (!route.method.equals(r.method)) { otherMethod = true; continue; }
            if (best == null || params(route) < params(best)) best = route;
        }
        if (best == null) throw error(otherMethod ? 405 : 404, "No route for " + r.method + " " + r.path);
        matches(best.parts, parts, r.pathParams);
        return best.handler.handle(r);
    }

    private static int params(Route r) { return r.pattern.split("\\{", -1).length; }

    private static boolean matches(String[] pattern, String[] path, Map<String, String> into) {
        if (pattern.length != path.length) return false;
        for (int i = 0; i < path.length; i++) {
            boolean param = pattern[i].startsWith("{");
            if (!param && !pattern[i].equals(path[i])) return false;
            if (param && into != null) into.put(pattern[i].substring(1, pattern[i].length() - 1), decode(path[i]));
        }
        return true;
    }

    static Map<String, String> parse(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s != null) for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) m.putIfAbsent(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
        }
        return m;
    }

    private static String decode(String s) {
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    void record(Req r) { requests.add(r); }

    // ---- state ---------------------------------------------------------------------------

    /** A named collection (users, listings, folders, conversations …), created empty on first use. */
    public List<JsonObject> table(String name) { return tables.computeIfAbsent(name, k -> new CopyOnWriteArrayList<>()); }

    public JsonObject find(String table, String id) {
        return id == null ? null : table(table).stream().filter(o -> id.equals(str(o, "id"))).findFirst().orElse(null);
    }

    /** Adds a row, giving it a fresh "id" when it has none. */
    public JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) row.addProperty("id", newId());
        table(table).add(row);
        return row;
    }

    public String newId() { return String.valueOf(ids.incrementAndGet()); }

    /** The signed-in user, or a 401 answer. */
    public JsonObject me(Req r) {
        if (r.user == null) throw error(401, "Unauthenticated.");
        return r.user;
    }

    /** One page of a list as offset/limit ask; the full size goes in X-Total-Count. */
    public <T> List<T> page(Req r, List<T> all) {
        int n = all.size(), from = Math.min(n, Math.max(0, r.intParam("offset", 0)));
        r.out.put("X-Total-Count", String.valueOf(n));
        int limit = r.intParam("limit", n); // limit=0: no limit
        return all.subList(from, from + Math.min(n - from, limit > 0 ? limit : n));
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    JsonObject withDefaults(JsonObject user) {
        JsonObject u = seed.getAsJsonObject("user_defaults").deepCopy();
        user.entrySet().forEach(e -> u.add(e.getKey(), e.getValue()));
        if (!u.has("uuid")) u.addProperty("uuid", UUID.randomUUID().toString());
        if (!u.has("ws_token")) u.addProperty("ws_token", "ws-" + UUID.randomUUID());
        return u;
    }

    /** A new token pair for a user, in the fields the app stores (token, refresh_token). */
    JsonObject issueTokens(JsonObject user) {
        String token = "tok-" + UUID.randomUUID(), refresh = "ref-" + UUID.randomUUID();
        tokens.put(token, str(user, "id"));
        refreshTokens.put(refresh, token);
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.addProperty("refresh_token", refresh);
        o.addProperty("token_type", "Bearer");
        o.addProperty("expires_in", 2592000);
        return o;
    }

    /** Swaps a refresh token for a new pair, or null when it is unknown. */
    JsonObject refresh(String refreshToken) {
        String old = refreshTokens.remove(refreshToken);
        return old == null ? null : issueTokens(find("users", tokens.remove(old)));
    }

    void forget(String token) {
        tokens.remove(token);
        refreshTokens.values().remove(token);
    }

    /** A user id from a user id, an API token or a socket token (ws_token). */
    synchronized String userIdForKey(String key) {
        if (key == null) return null;
        if (tokens.containsKey(key)) return tokens.get(key);
        return table("users").stream().filter(u -> key.equals(str(u, "id")) || key.equals(str(u, "ws_token")))
                .map(u -> str(u, "id")).findFirst().orElse(null);
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start();
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("baseUrl=" + s.baseUrl());
        System.out.println("socketUrl=" + s.socketUrl());
        Thread.currentThread().join();
    }
}
