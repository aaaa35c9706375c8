// Part of the backend stand-in: Google's web services (Places autocomplete/details/nearby, Street View
// metadata, Directions) as the app calls them under {host}/maps/api/ when pointed at a custom server.
package stubserver;

import static stubserver.ListingRoutes.blank;
import static stubserver.ListingRoutes.num;
import static stubserver.ListingRoutes.obj;
import static stubserver.StubServer.str;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Answers in Google's JSON shapes ("status" plus predictions/result/results/routes) from the seeded places. */
final class GoogleRoutes {
    private GoogleRoutes() {}

    /** Seeded places as Google sees them: place_id, name, address, lat, lng, types. */
    static List<JsonObject> places(StubServer s) {
        List<JsonObject> out = new ArrayList<>();
        s.table("suburbs").forEach(x -> out.add(place("suburb:" + str(x, "id"), str(x, "label"), str(x, "label") + ", " + str(x, "region_name"), x, "sublocality")));
        s.table("listings").forEach(x -> out.add(place("listing:" + str(x, "id"), str(x, "street"), str(x, "street") + ", " + str(x, "suburb") + ", " + str(x, "region"), x, "street_address")));
        s.table("schools").forEach(x -> out.add(place("school:" + str(x, "id"), str(x, "name"), str(x, "address"), x, "school")));
        s.table("google_places").forEach(x -> out.add(place("place:" + str(x, "id"), str(x, "name"), str(x, "vicinity"), x, str(x, "types"))));
        return out;
    }

    private static JsonObject place(String id, String name, String address, JsonObject src, String types) {
        JsonObject o = obj("place_id", id, "name", name, "address", address, "lat", num(src, "lat"), "lng", num(src, "lng"),
                "types", Arrays.asList(types.replaceAll("[\\[\\]\"]", "").split(",")));
        for (String k : new String[] {"rating", "open_now"}) if (src.has(k)) o.add(k, src.get(k));
        return o;
    }

    static double metres(double la1, double ln1, double la2, double ln2) {
        double p = Math.toRadians(la2 - la1), q = Math.toRadians(ln2 - ln1);
        double a = Math.pow(Math.sin(p / 2), 2) + Math.cos(Math.toRadians(la1)) * Math.cos(Math.toRadians(la2)) * Math.pow(Math.sin(q / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static JsonObject loc(double lat, double lng) { return obj("lat", lat, "lng", lng); }

    private static JsonObject loc(JsonObject p) { return loc(p.get("lat").getAsDouble(), p.get("lng").getAsDouble()); }

    /** "place_id:ID", "lat,lng" or an address text → a place, or null. */
    private static JsonObject resolve(StubServer s, String v) {
        if (blank(v)) return null;
        if (v.startsWith("place_id:")) return places(s).stream().filter(p -> v.substring(9).equals(str(p, "place_id"))).findFirst().orElse(null);
        String[] ll = v.split(",");
        if (ll.length == 2 && !Double.isNaN(num(ll[0])) && !Double.isNaN(num(ll[1]))) return obj("address", v, "lat", num(ll[0]), "lng", num(ll[1]));
        return places(s).stream().filter(p -> matches(p, v)).findFirst().orElse(null);
    }

    private static boolean matches(JsonObject p, String input) {
        String hay = (str(p, "name") + " " + str(p, "address")).toLowerCase(Locale.ROOT);
        return Arrays.stream(input.toLowerCase(Locale.ROOT).split("[\\s,]+")).allMatch(hay::contains);
    }

    private static JsonObject status(String status, String key, Object value) {
        JsonObject o = obj(key, value);
        o.addProperty("status", status);
        return o;
    }

    /** Google's encoded polyline of the points {lat, lng, lat, lng …}. */
    static String polyline(double... pts) {
        StringBuilder b = new StringBuilder();
        long[] prev = new long[2];
        for (int i = 0; i < pts.length; i++) {
            long v = Math.round(pts[i] * 1e5), d = v - prev[i % 2];
            prev[i % 2] = v;
            d = d < 0 ? ~(d << 1) : d << 1;
            for (; d >= 0x20; d >>= 5) b.append((char) ((0x20 | (d & 0x1f)) + 63));
            b.append((char) (d + 63));
        }
        return b.toString();
    }

    static void add(StubServer s) {
        s.route("GET", "maps/api/place/autocomplete/json", r -> {
            String in = r.param("input");
            if (blank(in)) return status("INVALID_REQUEST", "predictions", List.of());
            List<JsonObject> l = places(s).stream().filter(p -> matches(p, in)).limit(5).map(p -> obj("description", str(p, "address"),
                    "place_id", str(p, "place_id"), "types", p.get("types"), "structured_formatting", obj("main_text", str(p, "name"), "secondary_text", str(p, "address")))).toList();
            return status(l.isEmpty() ? "ZERO_RESULTS" : "OK", "predictions", l);
        });
        s.route("GET", "maps/api/place/details/json", r -> {
            // Only placeid is read, so a request that names the place by place_id, which Google's
            // Place Details accepts, gets INVALID_REQUEST here. The fields parameter is ignored,
            // and the result holds only place_id, name, formatted_address, types and geometry.
            String id = r.param("placeid");
            if (blank(id)) return status("INVALID_REQUEST", "html_attributions", List.of());
            JsonObject p = resolve(s, "place_id:" + id);
            if (p == null) return status("NOT_FOUND", "html_attributions", List.of());
            return status("OK", "result", obj("place_id", id, "name", str(p, "name"), "formatted_address", str(p, "address"), "types", p.get("types"),
                    "geometry", obj("location", loc(p))));
        });
        s.route("GET", "maps/api/place/nearbysearch/json", r -> {
            // Google's Nearby Search takes location only as lat,lng. Here a place_id: value or an
            // address text is also resolved to a point, and anything that cannot be resolved
            // answers INVALID_REQUEST.
            JsonObject c = resolve(s, r.param("location"));
            if (c == null) return status("INVALID_REQUEST", "results", List.of());
            // Google requires radius unless rankby=distance, ranks by prominence otherwise, and
            // returns 20 results a page with a next_page_token. Here a missing radius means 1000
            // m, rankby and keyword are ignored, results always come nearest first, and every
            // match arrives in one page.
            double radius = blank(r.param("radius")) ? 1000 : num(r.param("radius"));
            String type = blank(r.param("types")) ? r.param("type") : r.param("types");
            List<JsonObject> l = places(s).stream().filter(p -> blank(type) || p.getAsJsonArray("types").toString().contains("\"" + type + "\""))
                    .filter(p -> metres(num(c, "lat"), num(c, "lng"), num(p, "lat"), num(p, "lng")) <= radius)
                    .sorted(Comparator.comparingDouble(p -> metres(num(c, "lat"), num(c, "lng"), num(p, "lat"), num(p, "lng"))))
                    .map(p -> {
                        JsonObject o = obj("place_id", str(p, "place_id"), "name", str(p, "name"), "vicinity", str(p, "address"), "types", p.get("types"),
                                "geometry", obj("location", loc(p)));
                        if (p.has("rating")) o.add("rating", p.get("rating"));
                        if (p.has("open_now")) o.add("opening_hours", obj("open_now", p.get("open_now")));
                        return o;
                    }).toList();
            return status(l.isEmpty() ? "ZERO_RESULTS" : "OK", "results", l);
        });
        // A panorama stands at each seeded street address; elsewhere (over 50 m away) there is none.
        s.route("GET", "maps/api/streetview/metadata", r -> {
            JsonObject c = resolve(s, r.param("location"));
            if (c == null) return status("INVALID_REQUEST", "location", null);
            JsonObject p = places(s).stream().filter(x -> x.getAsJsonArray("types").toString().contains("street_address"))
                    .filter(x -> metres(num(c, "lat"), num(c, "lng"), num(x, "lat"), num(x, "lng")) <= 50).findFirst().orElse(null);
            if (p == null) return status("ZERO_RESULTS", "location", null);
            JsonObject o = status("OK", "location", loc(p));
            o.addProperty("pano_id", "pano-" + str(p, "place_id"));
            o.addProperty("date", "2024-01");
            return o;
        });
        // No road network here: one straight leg between the two points at a typical speed of the mode.
        s.route("GET", "maps/api/directions/json", r -> {
            JsonObject a = resolve(s, r.param("origin")), b = resolve(s, r.param("destination"));
            if (a == null || b == null) {
                JsonObject o = status("NOT_FOUND", "routes", List.of());
                o.addProperty("error_message", "The origin or destination could not be found.");
                return o;
            }
            double la1 = num(a, "lat"), ln1 = num(a, "lng"), la2 = num(b, "lat"), ln2 = num(b, "lng"), m = metres(la1, ln1, la2, ln2);
            double kmh = Map.of("walking", 5.0, "bicycling", 15.0, "transit", 25.0).getOrDefault(String.valueOf(r.param("mode")), 40.0);
            long secs = Math.round(m / (kmh / 3.6)), mins = Math.max(1, Math.round(secs / 60.0));
            JsonObject dist = obj("value", Math.round(m), "text", m < 1000 ? Math.round(m) + " m" : String.format(Locale.US, "%.1f km", m / 1000));
            JsonObject dur = obj("value", secs, "text", mins + (mins == 1 ? " min" : " mins"));
            JsonObject leg = obj("distance", dist, "duration", dur, "start_address", str(a, "address"), "end_address", str(b, "address"),
                    "start_location", loc(la1, ln1), "end_location", loc(la2, ln2));
            leg.add("steps", ListingRoutes.G.toJsonTree(List.of(obj("distance", dist, "duration", dur, "start_location", loc(la1, ln1), "end_location", loc(la2, ln2),
                    "travel_mode", String.valueOf(r.param("mode")).toUpperCase(Locale.ROOT), "polyline", obj("points", polyline(la1, ln1, la2, ln2))))));
            return status("OK", "routes", List.of(obj("bounds", obj("southwest", loc(Math.min(la1, la2), Math.min(ln1, ln2)), "northeast", loc(Math.max(la1, la2), Math.max(ln1, ln2))),
                    "legs", List.of(leg), "overview_polyline", obj("points", polyline(la1, ln1, la2, ln2)), "summary", "Straight line")));
        });
    }
}
