// Part of the backend stand-in (search, listing details, locations, agents, offices, suburbs, properties), used by the tests and the run command.
package stubserver;

import static stubserver.StubServer.str;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import stubserver.StubServer.Req;

/** Listings are rows of "listings" (type_id 1 sale, 5 rent, -99 sold); everything else is derived from them and the seed. */
final class ListingRoutes {
    static final Gson G = new Gson();
    static final String WEB = "https://www.listings.example/";
    /** Filter aliases of houses/filter (as HouseListUtils names them) → listing field. */
    static final Map<String, String> RANGE = Map.of("bern", "bedrooms", "barn", "bathrooms", "pkn", "carspaces", "larn", "landarea",
            "prn", "price", "prrn", "price", "prrun", "price", "prcsn", "price", "prcln", "price", "prbn", "price");
    static final Set<String> CATEGORY = Set.of("ptn", "ptrn", "ptrrn", "ptcsn", "ptcln", "ptbn");

    private ListingRoutes() {}

    // ---- small helpers ---------------------------------------------------------------------

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement e ? e : G.toJsonTree(kv[i + 1]));
        return o;
    }

    static boolean blank(String v) { return v == null || v.isBlank(); }

    static Set<String> ids(String csv) {
        return blank(csv) ? Set.of() : Arrays.stream(csv.split(",")).map(String::trim).filter(x -> !x.isEmpty()).collect(Collectors.toSet());
    }

    static double num(String v) {
        try { return Double.parseDouble(v.replaceAll("[^0-9.\\-]", "")); } catch (RuntimeException e) { return Double.NaN; }
    }

    static double num(JsonObject o, String k) { String v = str(o, k); return v == null ? Double.NaN : num(v); }

    static boolean flag(JsonObject o, String k) { return "true".equals(str(o, k)) || "1".equals(str(o, k)); }

    static boolean has(JsonObject o, String k, String v) {
        JsonElement e = o.get(k);
        if (e == null || e.isJsonNull()) return false;
        if (e.isJsonArray()) { for (JsonElement x : e.getAsJsonArray()) if (x.getAsString().equals(v)) return true; return false; }
        return ids(e.getAsString()).contains(v);
    }

    static boolean contains(String hay, String key) { return hay != null && hay.toLowerCase().contains(key.toLowerCase().trim()); }

    static String money(double v) { return String.format(Locale.US, "$%,.0f", v); }

    /** "$1.25M", "$950k". */
    static String shortMoney(double v) {
        return v >= 1e6 ? "$" + String.format(Locale.US, "%.2f", v / 1e6).replaceAll("\\.?0+$", "") + "M" : "$" + Math.round(v / 1000) + "k";
    }

    /** Base64 as the app sends it (wrapped in lines), or the value itself when it is not Base64. */
    static String b64(String v) {
        try { return new String(java.util.Base64.getDecoder().decode(v.replaceAll("\\s", ""))); } catch (RuntimeException e) { return v; }
    }

    static <T> List<T> limit(Req r, List<T> l) { return l.subList(0, Math.min(l.size(), r.intParam("limit", l.size()))); }

    /** "3", "3+", "2-4", "800000+" (sent as 800000%2b), "0-1000000"; a comma list matches any; blank matches all. */
    static boolean range(String spec, double v) {
        if (blank(spec)) return true;
        for (String t : spec.split(",")) {
            t = t.replace(' ', '+').trim().toLowerCase();
            if (t.isEmpty() || t.equals("any") || t.equals("all") || t.equals("0")) return true;
            if (Double.isNaN(v)) continue;
            if (t.endsWith("+") ? v >= num(t) : t.matches("[\\d.]*-[\\d.]*")
                    ? v >= (t.startsWith("-") ? 0 : num(t.split("-")[0])) && (t.endsWith("-") || v <= num(t.substring(t.indexOf('-') + 1)))
                    : v == num(t)) return true;
        }
        return false;
    }

    /** houses/filter values: "bern_2,3_ptn_1" → {bern: "2,3", ptn: "1"}. */
    static Map<String, String> filters(String f) {
        Map<String, String> m = new LinkedHashMap<>();
        if (!blank(f)) { String[] t = f.split("_"); for (int i = 0; i + 1 < t.length; i += 2) m.put(t[i], t[i + 1]); }
        return m;
    }

    // ---- places --------------------------------------------------------------------------

    static List<JsonObject> districts(StubServer s) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject reg : s.table("regions")) if (reg.has("districts")) reg.getAsJsonArray("districts").forEach(d -> {
            JsonObject o = d.getAsJsonObject().deepCopy();
            o.addProperty("region_id", str(reg, "id"));
            o.addProperty("region_name", str(reg, "label"));
            l.add(o);
        });
        return l;
    }

    static JsonObject suburbOf(StubServer s, JsonObject h) { return s.find("suburbs", str(h, "suburb_id")); }

    /** Every region, district and suburb, each with its level. */
    static List<JsonObject> places(StubServer s) {
        List<JsonObject> l = new ArrayList<>();
        s.table("regions").forEach(x -> l.add(x));
        l.addAll(districts(s));
        l.addAll(s.table("suburbs"));
        return l;
    }

    static boolean inPlace(StubServer s, JsonObject h, JsonObject place) {
        JsonObject sb = suburbOf(s, h);
        String id = str(place, "id");
        return switch (String.valueOf(str(place, "level"))) {
            case "region" -> id.equals(str(sb, "region_id"));
            case "district" -> id.equals(str(sb, "district_id"));
            default -> id.equals(str(h, "suburb_id"));
        };
    }

    /** A place as the location beans read it (label, pure_label, level, lat, lng, house_count for typeId). */
    static JsonObject place(StubServer s, JsonObject p, String typeId) {
        JsonObject o = obj("id", str(p, "id"), "label", str(p, "label"), "name", str(p, "label"), "pure_label", str(p, "label"),
                "pureLabel", str(p, "label"), "level", str(p, "level"), "slug", str(p, "slug"), "lat", str(p, "lat"), "lng", str(p, "lng"));
        long n = s.table("listings").stream().filter(h -> live(h) && (blank(typeId) || ids(typeId).contains(str(h, "type_id"))) && inPlace(s, h, p)).count();
        o.addProperty("house_count", String.valueOf(n));
        if ("suburb".equals(str(p, "level"))) {
            o.addProperty("label", str(p, "label") + ", " + str(p, "district_name"));
            for (String k : new String[] {"district_name", "region_name", "district_id", "region_id"}) o.add(k, p.get(k));
        }
        return o;
    }

    /** SuburbProfileBasicBean of a place. */
    static JsonObject basic(StubServer s, JsonObject p, String typeId) {
        JsonObject o = place(s, p, typeId);
        o.addProperty("label", str(p, "label"));
        o.addProperty("original_label", str(p, "label"));
        o.addProperty("suburb_name", str(p, "label"));
        o.addProperty("cover", "https://images.example/place-" + str(p, "id") + ".jpg");
        o.addProperty("cover_app", str(o, "cover"));
        o.add("images", G.toJsonTree(List.of(str(o, "cover"))));
        o.addProperty("has_value_rents", "suburb".equals(str(p, "level")));
        o.addProperty("tracked", false);
        o.addProperty("teaser", str(p, "label") + " in " + (p.has("region_name") ? str(p, "region_name") : "New Zealand"));
        o.addProperty("description", str(o, "teaser"));
        long b = s.table("builders").stream().filter(x -> "region".equals(str(p, "level")) ? str(p, "id").equals(str(x, "region_id")) : true).count();
        o.addProperty("builder_franchise_count", String.valueOf(b));
        return o;
    }

    // ---- listings ------------------------------------------------------------------------

    static boolean live(JsonObject h) { return !flag(h, "offline"); }

    static boolean onStreet(JsonObject h, JsonObject st) {
        return st != null && str(st, "suburb_id").equals(str(h, "suburb_id")) && String.valueOf(str(h, "street")).toLowerCase().endsWith(" " + str(st, "label").toLowerCase());
    }

    /** A street as the location beans read it, with its listings of the type counted. */
    static JsonObject street(StubServer s, JsonObject st, String typeId) {
        JsonObject sb = s.find("suburbs", str(st, "suburb_id"));
        String label = str(st, "label") + ", " + str(sb, "label");
        return obj("id", str(st, "id"), "label", label, "name", label, "pure_label", label, "pureLabel", label, "level", "street", "lat", str(st, "lat"), "lng", str(st, "lng"),
                "suburb_id", str(st, "suburb_id"), "house_count", String.valueOf(count(s, h -> live(h) && (blank(typeId) || ids(typeId).contains(str(h, "type_id"))) && onStreet(h, st))));
    }

    static String categoryId(StubServer s, JsonObject h) {
        return s.table("property_types").stream().filter(t -> str(t, "label").equalsIgnoreCase(String.valueOf(str(h, "category"))))
                .map(t -> str(t, "id")).findFirst().orElse("");
    }

    /** Whether a listing passes the query the app builds (HouseListUtils.getRequestMap and the list screens). */
    static boolean match(StubServer s, Map<String, String> q, JsonObject h, boolean useFilter) {
        String type = q.get("typeId");
        if (ids(type).contains("-102") || "1".equals(q.get("isOffline"))) { if (live(h)) return false; }
        else if (!live(h) || !blank(type) && !ids(type).contains(str(h, "type_id"))) return false;
        Set<String> sub = ids(q.get("suburbId")), dis = new LinkedHashSet<>(ids(q.get("districtId"))), reg = ids(q.get("regionId"));
        if ("1".equals(q.get("surrounding"))) sub.forEach(id -> { JsonObject x = s.find("suburbs", id); if (x != null) dis.add(str(x, "district_id")); });
        JsonObject sb = suburbOf(s, h);
        Set<String> streets = ids(q.get("streetId"));
        if (!(sub.isEmpty() && dis.isEmpty() && reg.isEmpty() && streets.isEmpty())
                && !(sub.contains(str(h, "suburb_id")) || dis.contains(str(sb, "district_id")) || reg.contains(str(sb, "region_id"))
                || streets.stream().anyMatch(id -> onStreet(h, s.find("streets", id))))) return false;
        Set<String> schools = ids(q.get("schoolId"));
        if (!schools.isEmpty() && schools.stream().map(id -> s.find("schools", id)).noneMatch(x -> x != null && has(x, "suburb_ids", str(h, "suburb_id")))) return false;
        for (String k : new String[] {"bedrooms", "bathrooms", "carspaces", "price"}) if (!range(q.get(k), num(h, k))) return false;
        if (!blank(q.get("categoryId")) && !ids(q.get("categoryId")).contains(categoryId(s, h))) return false;
        if (!blank(q.get("avm")) && !range(q.get("avm"), num(estimate(h), "avm"))) return false; // affordability: the listing's estimate in the range
        String d = q.get("description") != null ? q.get("description") : q.get("keywords");
        if (!blank(d) && !Stream.of("teaser", "street", "suburb", "description", "category").anyMatch(k -> contains(str(h, k), d))) return false;
        if ("1".equals(q.get("isProject")) && !flag(h, "is_project")) return false;
        if ("1".equals(q.get("isProject")) && q.containsKey("isLandHome") && flag(h, "is_land_home") != "1".equals(q.get("isLandHome"))) return false;
        if (("1".equals(q.get("newHomes")) || "1".equals(q.get("newHouse"))) && !flag(h, "new_house") && !flag(h, "is_project")) return false;
        if ("1".equals(q.get("excludeNewHome")) && (flag(h, "new_house") || flag(h, "is_project"))) return false;
        if (!blank(q.get("builderBrandId")) && !q.get("builderBrandId").equals(str(h, "builder_brand_id"))) return false;
        if (!blank(q.get("openDay")) && openTimes(h).stream().noneMatch(t -> !q.get("openDay").matches("\\d{8}") || day(t).equals(q.get("openDay")))) return false;
        if (!blank(q.get("listTime")) && !(num(h, "market_time") > num(q.get("listTime")))) return false;
        if (!blank(q.get("similarHouseId"))) {
            JsonObject o = s.find("listings", q.get("similarHouseId"));
            if (o == null || str(o, "id").equals(str(h, "id")) || !str(o, "type_id").equals(str(h, "type_id"))) return false;
        }
        if (!blank(q.get("rect"))) {
            double[] v = Arrays.stream(q.get("rect").split("[,;|]")).mapToDouble(ListingRoutes::num).toArray();
            double la = num(h, "lat"), ln = num(h, "lng");
            if (v.length >= 4 && !(la >= Math.min(v[0], v[2]) && la <= Math.max(v[0], v[2]) && ln >= Math.min(v[1], v[3]) && ln <= Math.max(v[1], v[3]))
                    && !(la >= Math.min(v[1], v[3]) && la <= Math.max(v[1], v[3]) && ln >= Math.min(v[0], v[2]) && ln <= Math.max(v[0], v[2]))) return false;
        }
        if (useFilter) for (Map.Entry<String, String> f : filters(q.get("filter")).entrySet()) {
            if (RANGE.containsKey(f.getKey()) && !range(f.getValue(), num(h, RANGE.get(f.getKey())))) return false;
            if (CATEGORY.contains(f.getKey()) && !ids(f.getValue()).contains(categoryId(s, h))) return false;
            if ("tua".equals(f.getKey()) && s.table("universal_tags").stream().noneMatch(t -> ids(f.getValue()).contains(str(t, "id")) && has(t, "listing_ids", str(h, "id")))) return false;
        }
        return true;
    }

    static List<JsonObject> search(StubServer s, Req r, boolean useFilter) {
        Map<String, String> q = r.params();
        String order = String.valueOf(q.get("order")).toLowerCase();
        boolean byPrice = order.contains("price") || order.equals("1") || order.equals("2"); // the app's sort values: "2" lowest, "1" highest price
        Comparator<JsonObject> c = byPrice
                ? Comparator.comparingDouble((JsonObject h) -> num(h, "price")) : Comparator.comparingDouble((JsonObject h) -> -num(h, "market_time"));
        if (byPrice && (order.contains("desc") || order.equals("1"))) c = c.reversed();
        String pid = q.get("projectId"); // a project's plans are their own table
        return s.table(blank(pid) ? "listings" : "plans").stream().filter(h -> (blank(pid) || pid.equals(str(h, "project_id"))) && match(s, q, h, useFilter)).sorted(c).collect(Collectors.toList());
    }

    static List<JsonElement> openTimes(JsonObject h) {
        JsonElement e = h.get("open_homes");
        List<JsonElement> l = new ArrayList<>();
        if (e != null && e.isJsonObject() && e.getAsJsonObject().has("times")) e.getAsJsonObject().getAsJsonArray("times").forEach(l::add);
        return l;
    }

    static String day(JsonElement t) {
        long sec = (long) num(str(t.getAsJsonObject(), "start"));
        return java.time.Instant.ofEpochSecond(sec).atZone(ZoneId.systemDefault()).toLocalDate().format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    static JsonObject agentBean(StubServer s, JsonObject a) {
        JsonObject o = obj("id", str(a, "id"), "user_id", str(a, "user_id"), "name", str(a, "name"), "job_title", str(a, "job_title"),
                "language", str(a, "language"), "email", str(a, "email"), "phone_number", str(a, "phone_number"), "icon", str(a, "icon"));
        o.addProperty("officeIcon", str(s.find("offices", str(a, "office_id")), "icon"));
        return o;
    }

    static JsonObject officeBean(StubServer s, String id) {
        JsonObject f = s.find("offices", id);
        return f == null ? null : obj("id", id, "name", str(f, "name"), "icon", str(f, "icon"), "address", str(f, "address"),
                "phone", str(f, "phone_number"), "email", str(f, "email"));
    }

    /** HouseListBean: the row with its agents, office, open homes and the caller's favourite mark. */
    static JsonObject house(StubServer s, Req r, JsonObject h) {
        JsonObject o = h.deepCopy();
        JsonArray ag = new JsonArray();
        if (h.has("agent_ids")) h.getAsJsonArray("agent_ids").forEach(id -> { JsonObject a = s.find("agents", id.getAsString()); if (a != null) ag.add(agentBean(s, a)); });
        o.add("agents", ag);
        o.add("office", officeBean(s, str(h, "office_id")));
        if (!o.has("bg_color")) o.addProperty("bg_color", str(s.find("offices", str(h, "office_id")), "bg_color")); // the agency's colour
        if (!o.has("open_homes")) o.add("open_homes", obj("times", new JsonArray()));
        o.addProperty("is_favourite", r != null && r.user != null && s.table("favourites").stream()
                .anyMatch(f -> str(r.user, "id").equals(str(f, "user_id")) && str(h, "id").equals(str(f, "house_id"))));
        o.addProperty("category_id", categoryId(s, h));
        return o;
    }

    static List<JsonObject> houses(StubServer s, Req r, List<JsonObject> l) { return l.stream().map(h -> house(s, r, h)).collect(Collectors.toList()); }

    static JsonObject estimate(JsonObject h) {
        double p = num(h, "price"), v = "5".equals(str(h, "type_id")) ? p * 52 * 22 : "-99".equals(str(h, "type_id")) ? p * 1.03 : p;
        v = Math.round(v / 5000) * 5000;
        return obj("avm", String.valueOf((long) v), "low", String.valueOf((long) (v * 0.92)), "high", String.valueOf((long) (v * 1.08)),
                "rv", String.valueOf((long) (v * 0.85)), "confidence", "medium", "confidence_score", "3", "avm_comment_option", 0);
    }

    static JsonObject sold(StubServer s, JsonObject h) {
        JsonObject o = h.deepCopy();
        o.add("sold_info", h.has("sold_info") ? h.get("sold_info") : obj("sold_price", str(h, "price_bold")));
        return o;
    }

    static List<JsonObject> soldNear(StubServer s, JsonObject h) {
        return s.table("listings").stream().filter(x -> "-99".equals(str(x, "type_id")) && str(h, "suburb_id").equals(str(x, "suburb_id"))
                && !str(h, "property_id").equals(str(x, "property_id"))).map(x -> sold(s, x)).collect(Collectors.toList());
    }

    static JsonObject schoolsOf(StubServer s, String suburbId) {
        List<JsonObject> z = s.table("schools").stream().filter(x -> has(x, "suburb_ids", suburbId)).collect(Collectors.toList());
        return obj("zoned", z, "none_zoned", List.of(), "out_zoned", List.of(), "early_childhood", List.of());
    }

    /**
     * A suburb's census row ("census": people by age group and by occupation) as shares of its people, each beside the share over all
     * seeded suburbs; label is the suburb's share as shown.
     */
    static JsonObject demographics(StubServer s, String suburbId) {
        JsonObject sb = s.find("suburbs", suburbId), c = s.table("census").stream().filter(x -> String.valueOf(suburbId).equals(str(x, "suburb_id"))).findFirst().orElse(null);
        long n = s.table("listings").stream().filter(h -> suburbId != null && suburbId.equals(str(h, "suburb_id"))).count();
        JsonObject o = obj("label", str(sb, "label"), "description", str(sb, "label") + " has " + n + " listings on record.", "median_age", str(c, "median_age"),
                "median_income", str(c, "median_income"), "average_turnover", str(c, "average_turnover"));
        for (String group : new String[] {"age", "occupation"}) {
            JsonArray rows = new JsonArray();
            if (c != null) c.getAsJsonObject(group).keySet().forEach(k -> {
                long share = Math.round(100 * count(c, group, k) / people(c)), all = Math.round(100 * s.table("census").stream().mapToDouble(x -> count(x, group, k)).sum()
                        / s.table("census").stream().mapToDouble(ListingRoutes::people).sum());
                rows.add(obj("label", share + "%", "category", k, "suburb_value", String.valueOf(share), "national_value", String.valueOf(all)));
            });
            o.add(group, rows);
        }
        for (String k : new String[] {"ethnicity", "income", "ownership", "residents", "transport", "turnover"}) o.add(k, new JsonArray());
        return o;
    }

    static double people(JsonObject census) { return census.getAsJsonObject("age").entrySet().stream().mapToDouble(e -> e.getValue().getAsDouble()).sum(); }

    static double count(JsonObject census, String group, String key) {
        JsonObject g = census.getAsJsonObject(group);
        return g != null && g.has(key) ? g.get(key).getAsDouble() : 0;
    }

    /** HouseDetailsBean. */
    static JsonObject details(StubServer s, Req r, JsonObject h) {
        JsonObject o = house(s, r, h), sb = suburbOf(s, h);
        h.addProperty("view_count", String.valueOf((long) (Double.isNaN(num(h, "view_count")) ? 0 : num(h, "view_count")) + 1));
        o.addProperty("house_id", str(h, "id"));
        o.addProperty("suburb_name", str(h, "suburb"));
        o.addProperty("region_id", str(sb, "region_id"));
        o.addProperty("view_count", str(h, "view_count"));
        if (!o.has("description")) o.addProperty("description", str(h, "teaser"));
        o.addProperty("share_link", WEB + "house/" + str(h, "id"));
        if (r != null && r.user != null) s.table("notes").stream().filter(n -> str(r.user, "id").equals(str(n, "user_id")) && str(h, "id").equals(str(n, "house_id")))
                .findFirst().ifPresent(n -> o.addProperty("my_note", str(n, "note")));
        o.add("avm", estimate(h));
        o.addProperty("show_avm", !"5".equals(str(h, "type_id")));
        o.add("trading_records", G.toJsonTree(soldNear(s, h)));
        o.add("schools", schoolsOf(s, str(h, "suburb_id")));
        o.add("demographics", demographics(s, str(h, "suburb_id")));
        o.add("suburb_profile", obj("basic", basic(s, sb, null), "share_link", WEB + "suburb/" + str(sb, "slug")));
        if ("-99".equals(str(h, "type_id"))) o.add("sold_info", sold(s, h).get("sold_info"));
        Map<String, JsonObject> crimes = new LinkedHashMap<>(); // the suburb's reported crimes, one HouseCrimesBean {alias, label, data} per kind
        s.table("crimes").stream().filter(c -> str(h, "suburb_id").equals(str(c, "suburb_id"))).forEach(c -> crimes.computeIfAbsent(str(c, "alias"),
                k -> obj("alias", k, "label", str(c, "label"), "data", new JsonArray())).getAsJsonArray("data")
                .add(obj("category", str(c, "category"), "activity", str(c, "activity"), "date_string", str(c, "date_string"))));
        o.add("crimes", G.toJsonTree(crimes.values()));
        if (r != null && r.user != null) s.table("applications").stream().filter(a -> str(r.user, "id").equals(str(a, "user_id")) && str(h, "id").equals(str(a, "house_id")))
                .max(Comparator.comparingDouble(a -> num(a, "id"))).ifPresent(a -> o.add("application", obj("id", str(a, "id"), "status", str(a, "status"), "status_id", str(a, "status_id"))));
        return o;
    }

    static JsonObject listing(StubServer s, String id) {
        JsonObject h = s.find("listings", id);
        if (h == null) throw StubServer.error(404, "The listing was not found.");
        return h;
    }

    /** A property (one address) is the newest listing row with that property_id. */
    static JsonObject property(StubServer s, String id) {
        return s.table("listings").stream().filter(h -> id.equals(str(h, "property_id")))
                .max(Comparator.comparingDouble(h -> num(h, "market_time"))).orElseThrow(() -> StubServer.error(404, "The property was not found."));
    }

    static List<JsonObject> properties(StubServer s) {
        Map<String, JsonObject> m = new LinkedHashMap<>();
        s.table("listings").forEach(h -> m.merge(str(h, "property_id"), h, (a, b) -> num(a, "market_time") >= num(b, "market_time") ? a : b));
        return new ArrayList<>(m.values());
    }

    static String address(JsonObject h) { return str(h, "street") + ", " + str(h, "suburb"); }

    /**
     * A property's card (HouseInfoSimpleDetailsBean, HouseInfoMapBean): type "sold" when sold and asked (mapTypeIds -99, or none),
     * "rv" when only the rating valuation is asked (-104), else "avm"; prices as shown.
     */
    static JsonObject propertyCard(JsonObject h, String mapTypeIds) {
        JsonObject o = propertyPoint(h), e = estimate(h);
        Set<String> want = ids(mapTypeIds);
        o.addProperty("type", h.has("sold_info") && (want.isEmpty() || want.contains("-99")) ? "sold" : want.contains("-104") && !want.contains("-100") ? "rv" : "avm");
        for (String[] k : new String[][] {{"avm", "avm"}, {"avmLow", "low"}, {"avmHigh", "high"}, {"rv", "rv"}}) o.addProperty(k[0], shortMoney(num(e, k[1])));
        o.addProperty("lat", str(h, "lat"));
        o.addProperty("lng", str(h, "lng"));
        return o;
    }

    /** HouseInfoMapBean and PropertyMapBean in one (lat/lng as numbers). */
    static JsonObject propertyPoint(JsonObject h) {
        JsonObject e = estimate(h), o = obj("id", str(h, "property_id"), "address", address(h), "lat", num(h, "lat"), "lng", num(h, "lng"),
                "houseId", str(h, "id"), "type", str(h, "type_id"), "rv", str(e, "rv"), "avm", str(e, "avm"), "avmLow", str(e, "low"), "avmHigh", str(e, "high"),
                "bedrooms", str(h, "bedrooms"), "bathrooms", str(h, "bathrooms"), "carSpaces", str(h, "carspaces"), "floorArea", str(h, "floorarea"),
                "landArea", str(h, "landarea"), "images", h.get("images"), "tracked", false, "soldId", "", "soldDate", "", "soldPrice", "");
        if (h.has("sold_info")) {
            o.addProperty("soldPrice", str(h.getAsJsonObject("sold_info"), "sold_price"));
            o.addProperty("soldDate", str(h.getAsJsonObject("sold_info"), "sold_date"));
            o.addProperty("soldId", str(h, "id"));
        }
        return o;
    }

    // ---- agents --------------------------------------------------------------------------

    static List<JsonObject> reviews(StubServer s, String agentId) {
        return s.table("agent_reviews").stream().filter(x -> agentId.equals(str(x, "agentId")) && has(x, "status", "published") | has(x, "status", "replied"))
                .sorted(Comparator.comparingDouble(x -> -num(x, "createTime"))).collect(Collectors.toList());
    }

    static JsonObject rateStat(StubServer s, String agentId) {
        List<JsonObject> l = reviews(s, agentId);
        double avg = l.stream().mapToDouble(x -> num(x, "score")).average().orElse(0);
        return obj("avgScore", Math.round(avg * 10) / 10.0, "reviewCount", l.size(), "latestReview", l.isEmpty() ? null : l.get(0));
    }

    static long count(StubServer s, Predicate<JsonObject> p) { return s.table("listings").stream().filter(p).count(); }

    static JsonObject agent(StubServer s, JsonObject a) {
        JsonObject o = a.deepCopy();
        String id = str(a, "id");
        Predicate<JsonObject> mine = h -> has(h, "agent_ids", id);
        o.add("office", officeBean(s, str(a, "office_id")));
        o.addProperty("house_num", String.valueOf(count(s, h -> mine.test(h) && live(h) && !"-99".equals(str(h, "type_id")))));
        o.addProperty("sold_num", String.valueOf(count(s, h -> mine.test(h) && "-99".equals(str(h, "type_id")))));
        o.addProperty("offline_house_num", String.valueOf(count(s, h -> mine.test(h) && !live(h))));
        o.add("rate_stat", rateStat(s, id));
        if (!o.has("hide_raa")) o.addProperty("hide_raa", false);
        if (!o.has("is_package")) o.addProperty("is_package", false);
        if (!o.has("premium")) o.addProperty("premium", false);
        return o;
    }

    static boolean agentMatch(StubServer s, Map<String, String> q, JsonObject a, boolean useFilter) {
        String id = str(a, "id");
        if (!blank(q.get("ids")) && !ids(q.get("ids")).contains(id)) return false;
        if ("1".equals(q.get("isPremium")) && !flag(a, "premium")) return false;
        if (!blank(q.get("officeId")) && !q.get("officeId").equals(str(a, "office_id"))) return false;
        String key = q.getOrDefault("key", q.get("keyword"));
        if (!blank(key) && !contains(str(a, "name"), key)) return false;
        Map<String, String> area = new LinkedHashMap<>();
        for (String k : new String[] {"typeId", "suburbId", "districtId", "regionId"}) if (!blank(q.get(k))) area.put(k, q.get(k));
        if (!area.isEmpty() && s.table("listings").stream().noneMatch(h -> has(h, "agent_ids", id) && match(s, area, h, false))) return false;
        if (useFilter) for (Map.Entry<String, String> f : filters(q.get("filter")).entrySet())
            if (f.getKey().equals("ofc") && !ids(f.getValue()).contains(str(a, "office_id"))
                    || f.getKey().equals("job") && !ids(f.getValue()).contains(str(a, "job_title"))) return false;
        return true;
    }

    /**
     * AgentStatsBean rows, "All" then one a suburb of the agent's listings: how many, how many by kind (for sale, for rent, sold),
     * the median sold price and the average days from listing to sale.
     */
    static List<JsonObject> agentStats(StubServer s, String agentId) {
        Map<String, List<JsonObject>> bySuburb = new LinkedHashMap<>();
        s.table("listings").stream().filter(h -> has(h, "agent_ids", agentId)).forEach(h -> {
            bySuburb.computeIfAbsent("All", k -> new ArrayList<>()).add(h);
            bySuburb.computeIfAbsent(str(h, "suburb"), k -> new ArrayList<>()).add(h);
        });
        List<JsonObject> out = new ArrayList<>();
        bySuburb.forEach((suburb, l) -> {
            List<JsonObject> sold = l.stream().filter(h -> h.has("sold_info")).toList();
            double[] prices = sold.stream().mapToDouble(h -> num(str(h.getAsJsonObject("sold_info"), "sold_price"))).sorted().toArray();
            double days = sold.stream().mapToDouble(h -> (num(str(h.getAsJsonObject("sold_info"), "sold_date")) - num(h, "market_time")) / 86400).average().orElse(0);
            List<JsonObject> kinds = new ArrayList<>();
            for (String[] k : new String[][] {{"1", "For sale"}, {"5", "For rent"}, {"-99", "Sold"}}) {
                long n = l.stream().filter(h -> k[0].equals(str(h, "type_id"))).count();
                if (n > 0) kinds.add(obj("type_id", k[0], "type_label", k[1], "value", String.valueOf(n)));
            }
            out.add(obj("suburb", suburb, "totalNum", String.valueOf(l.size()), "days", String.valueOf(Math.round(days)), "sold_num", kinds,
                    "sold_price", prices.length == 0 ? List.of() : List.of(obj("type_id", "-99", "type_label", "Median sold price", "value", money(prices[(prices.length - 1) / 2])))));
        });
        return out;
    }

    static List<JsonObject> filterGroup(String alias, String label, boolean multi, List<String[]> children, Map<String, String> chosen) {
        List<JsonObject> l = new ArrayList<>();
        for (String[] c : children)
            l.add(obj("alias", alias, "label", c[0], "show_label", c[0], "value", c[1], "num", Integer.parseInt(c[2]), "is_multiple", multi,
                    "selected", ids(chosen.get(alias)).contains(c[1])));
        int n = l.stream().mapToInt(x -> x.get("num").getAsInt()).sum();
        return List.of(obj("alias", alias, "label", label, "num", String.valueOf(n), "is_multiple", multi, "children", l));
    }

    static JsonObject office(StubServer s, JsonObject f) {
        JsonObject o = f.deepCopy();
        String id = str(f, "id");
        Predicate<JsonObject> mine = h -> id.equals(str(h, "office_id"));
        o.addProperty("house_num", String.valueOf(count(s, h -> mine.test(h) && live(h) && "1".equals(str(h, "type_id")))));
        o.addProperty("rent_num", String.valueOf(count(s, h -> mine.test(h) && live(h) && "5".equals(str(h, "type_id")))));
        o.addProperty("lease_num", str(o, "rent_num"));
        o.addProperty("sold_num", String.valueOf(count(s, h -> mine.test(h) && "-99".equals(str(h, "type_id")))));
        o.addProperty("agent_num", String.valueOf(s.table("agents").stream().filter(a -> id.equals(str(a, "office_id"))).count()));
        o.addProperty("share_link_residential", WEB + "office/" + id);
        o.addProperty("share_link_rental", WEB + "office/" + id + "/rentals");
        return o;
    }

    // ---- routes --------------------------------------------------------------------------

    static void add(StubServer s) {
        // Open homes in the seed are given as days from now ("open_in_days"), so they are always upcoming.
        long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        s.table("listings").forEach(h -> {
            if (!h.has("open_in_days") || h.has("open_homes")) return;
            JsonArray t = new JsonArray();
            h.getAsJsonArray("open_in_days").forEach(d -> {
                long st = midnight + d.getAsLong() * 86400 + 11 * 3600;
                t.add(obj("id", str(h, "id") + "-" + d.getAsString(), "start", String.valueOf(st), "end", String.valueOf(st + 1800), "is_added", false));
            });
            h.add("open_homes", obj("times", t));
        });

        // search
        s.route("GET", "houses/list", r -> {
            List<JsonObject> l = search(s, r, true);
            if ("1".equals(r.param("count"))) {
                r.out.put("X-Total-Count", String.valueOf(l.size()));
                return "true".equals(r.param("needCover"))
                        ? obj("count", String.valueOf(l.size()), "cover", l.isEmpty() || !l.get(0).has("images") ? "" : l.get(0).getAsJsonArray("images").get(0).getAsString())
                        : "[]";
            }
            return houses(s, r, s.page(r, l));
        });
        s.route("GET", "houses/landing-page", r -> houses(s, r, search(s, r, true)));
        s.route("GET", "houses/{ids}", r -> houses(s, r, s.table("listings").stream().filter(h -> ids(r.param("ids")).contains(str(h, "id"))).toList()));
        s.route("GET", "houses/map", r -> search(s, r, true).stream().map(h -> obj("id", str(h, "id"), "lat", num(h, "lat"), "lng", num(h, "lng"),
                "price_label", str(h, "price_bold"), "type", str(h, "type"), "type_id", str(h, "type_id"), "property_id", str(h, "property_id"),
                "allId", str(h, "id"), "allNum", "1", "sold_price", h.has("sold_info") ? str(h.getAsJsonObject("sold_info"), "sold_price") : "",
                "avm_label", money(num(estimate(h), "avm")))).toList());
        s.route("GET", "houses/filter", r -> {
            List<JsonObject> base = search(s, r, false), sel = search(s, r, true);
            r.out.put("X-Total-Count", String.valueOf(base.size()));
            r.out.put("X-Selected-Count", String.valueOf(sel.size()));
            Map<String, String> chosen = filters(r.param("filter"));
            boolean rent = ids(r.param("typeId")).contains("5");
            List<JsonObject> groups = new ArrayList<>();
            groups.addAll(filterGroup(rent ? "ptrn" : "ptn", "Property type", true, s.table("property_types").stream()
                    .filter(t -> !t.has("parent_id") && (blank(r.param("typeId")) || ids(r.param("typeId")).stream().anyMatch(x -> has(t, "types", x))))
                    .map(t -> new String[] {str(t, "label"), str(t, "id"), String.valueOf(base.stream().filter(h -> str(t, "id").equals(categoryId(s, h))).count())}).toList(), chosen));
            for (String[] g : new String[][] {{"bern", "Bedrooms", "bedrooms"}, {"barn", "Bathrooms", "bathrooms"}, {"pkn", "Car spaces", "carspaces"}})
                groups.addAll(filterGroup(g[0], g[1], true, Stream.of("1", "2", "3", "4", "5+").map(v -> new String[] {v, v,
                        String.valueOf(base.stream().filter(h -> range(v, num(h, g[2]))).count())}).toList(), chosen));
            String[][] prices = rent ? new String[][] {{"Under $600", "0-600"}, {"$600 - $800", "600-800"}, {"$800+", "800+"}}
                    : new String[][] {{"Under $1M", "0-1000000"}, {"$1M - $1.5M", "1000000-1500000"}, {"$1.5M+", "1500000+"}};
            groups.addAll(filterGroup(rent ? "prrn" : "prn", "Price", false, Arrays.stream(prices).map(p -> new String[] {p[0], p[1],
                    String.valueOf(base.stream().filter(h -> range(p[1], num(h, "price"))).count())}).toList(), chosen));
            return groups;
        });
        // Popular tags ("tua" filter group) of the listings the search finds, with their counts.
        s.route("GET", "enum/universal-tags", r -> {
            List<JsonObject> base = search(s, r, false);
            List<String[]> tags = s.table("universal_tags").stream().map(t -> new String[] {str(t, "label"), str(t, "id"),
                    String.valueOf(base.stream().filter(h -> has(t, "listing_ids", str(h, "id"))).count())}).filter(t -> !"0".equals(t[2])).toList();
            return tags.isEmpty() ? List.of() : filterGroup("tua", "Popular tags", true, tags, filters(r.param("filter")));
        });
        // Recommended: same type and filters, outside the chosen places.
        s.route("GET", "houses/recommended", r -> {
            Map<String, String> q = new LinkedHashMap<>(r.params());
            List<JsonObject> in = search(s, r, true);
            for (String k : new String[] {"suburbId", "districtId", "regionId", "streetId", "schoolId", "rect", "zoom"}) q.remove(k);
            List<JsonObject> l = s.table("listings").stream().filter(h -> match(s, q, h, true) && !in.contains(h)).toList();
            return houses(s, r, s.page(r, l));
        });
        s.route("GET", "nzme/houses/{uuid}", r -> houses(s, r, s.page(r, s.table("listings").stream()
                .filter(h -> r.param("uuid").equals(str(h, "uuid")) || ids(r.param("uuid")).contains(str(h, "id"))).toList())));
        s.route("GET", "enum/homepage", r -> {
            String key = String.valueOf(r.param("key")), type = r.param("typeId");
            List<JsonObject> ps = places(s).stream().filter(p -> contains(str(p, "label"), key)).map(p -> place(s, p, type)).toList();
            List<JsonObject> hs = s.table("listings").stream().filter(h -> live(h) && (contains(address(h), key) || contains(str(h, "teaser"), key))
                    && (blank(type) || ids(type).contains(str(h, "type_id")))).toList();
            Set<String> dis = ps.stream().filter(p -> "suburb".equals(str(p, "level"))).map(p -> str(p, "district_id")).collect(Collectors.toSet());
            Set<String> got = ps.stream().map(p -> str(p, "id")).collect(Collectors.toSet());
            return obj("locations", ps, "suburbs", ps.stream().filter(p -> "suburb".equals(str(p, "level"))).toList(),
                    "streets", s.table("streets").stream().filter(st -> contains(str(st, "label"), key)).map(st -> street(s, st, type)).toList(),
                    "surrounding_suburbs", s.table("suburbs").stream().filter(x -> dis.contains(str(x, "district_id")) && !got.contains(str(x, "id"))).map(p -> place(s, p, type)).toList(),
                    "listings", hs.stream().filter(h -> !flag(h, "is_project")).map(h -> searchHouse(s, h)).toList(),
                    "projects", hs.stream().filter(h -> flag(h, "is_project")).map(h -> searchHouse(s, h)).toList(),
                    "properties", properties(s).stream().filter(h -> contains(address(h), key)).map(h -> obj("id", str(h, "property_id"), "houseId", str(h, "id"),
                            "label", address(h), "pureLabel", address(h), "lat", str(h, "lat"), "lng", str(h, "lng"), "level", "property",
                            "suburbId", str(h, "suburb_id"))).toList());
        });
        s.route("GET", "enum/locations-count", r -> {
            String reg = r.param("regionId");
            Stream<JsonObject> l = blank(reg) ? s.table("regions").stream() : s.table("suburbs").stream().filter(x -> reg.equals(str(x, "region_id")));
            if (!blank(r.param("locationJson"))) { // the areas searched before, [{"id":…,"lvl":…}], each with its count
                List<JsonObject> named = new ArrayList<>();
                for (JsonElement e : G.fromJson(r.param("locationJson"), JsonArray.class))
                    places(s).stream().filter(p -> str(p, "id").equals(str(e.getAsJsonObject(), "id")) && str(p, "level").equals(str(e.getAsJsonObject(), "lvl")))
                            .findFirst().ifPresent(named::add);
                l = named.stream();
            }
            Map<String, String> q = new LinkedHashMap<>();
            for (String k : new String[] {"typeId", "price"}) if (!blank(r.param(k))) q.put(k, r.param(k));
            return l.map(p -> {
                JsonObject o = basic(s, p, r.param("typeId"));
                o.remove("builder_franchise_count"); // the bean would show it in place of house_count
                o.addProperty("house_count", String.valueOf(count(s, h -> inPlace(s, h, p) && match(s, q, h, false))));
                return o;
            }).toList();
        });
        s.route("GET", "enum/coor-to-location", r -> {
            double la = num(String.valueOf(r.param("lat"))), ln = num(String.valueOf(r.param("lng")));
            String lvl = blank(r.param("type")) ? "suburb" : r.param("type");
            JsonObject p = places(s).stream().filter(x -> lvl.equals(str(x, "level")) || !Set.of("region", "district", "suburb").contains(lvl) && "suburb".equals(str(x, "level")))
                    .min(Comparator.comparingDouble(x -> Math.hypot(num(x, "lat") - la, num(x, "lng") - ln))).orElseThrow();
            return obj("id", str(p, "id"), "label", str(p, "label"), "level", str(p, "level"), "lat", str(p, "lat"), "lng", str(p, "lng"), "slug", str(p, "slug"));
        });
        s.route("GET", "enum/regions", r -> s.table("regions").stream().map(x -> {
            JsonObject o = place(s, x, null);
            List<JsonObject> ds = districts(s).stream().filter(d -> str(x, "id").equals(str(d, "region_id"))).map(d -> place(s, d, null)).toList();
            o.add("districts", G.toJsonTree(ds));
            o.add("children", G.toJsonTree(ds));
            return o;
        }).toList());
        s.route("GET", "enum/region/{id}", r -> districts(s).stream().filter(d -> r.param("id").equals(str(d, "region_id"))).map(d -> {
            JsonObject o = place(s, d, null);
            List<JsonObject> sbs = s.table("suburbs").stream().filter(x -> str(d, "id").equals(str(x, "district_id"))).map(x -> {
                JsonObject b = place(s, x, null);
                b.addProperty("label", str(x, "label")); // the picker appends the district itself
                return b;
            }).toList();
            o.add("suburbs", G.toJsonTree(sbs));
            o.add("children", G.toJsonTree(sbs));
            return o;
        }).toList());
        s.route("GET", "enum/locations/label", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (String[] k : new String[][] {{"regionIds", "region"}, {"districtIds", "district"}, {"suburbIds", "suburb"}})
                for (String id : ids(r.param(k[0]))) places(s).stream().filter(p -> id.equals(str(p, "id")) && k[1].equals(str(p, "level"))).findFirst()
                        .ifPresent(p -> l.add(place(s, p, null)));
            for (String id : ids(r.param("streetIds"))) { JsonObject st = s.find("streets", id); if (st != null) l.add(street(s, st, null)); }
            for (String id : ids(r.param("propertyIds"))) properties(s).stream().filter(h -> id.equals(str(h, "property_id"))).findFirst()
                    .ifPresent(h -> l.add(obj("id", id, "label", address(h), "name", address(h), "level", "property", "lat", str(h, "lat"), "lng", str(h, "lng"))));
            return l;
        });
        s.route("GET", "enum/zoom-n-center", r -> {
            List<JsonObject> ps = new ArrayList<>();
            for (String[] k : new String[][] {{"suburbId", "suburb"}, {"districtId", "district"}, {"regionId", "region"}})
                for (String id : ids(r.param(k[0]))) places(s).stream().filter(p -> id.equals(str(p, "id")) && k[1].equals(str(p, "level"))).forEach(ps::add);
            if (ps.isEmpty()) ps.addAll(s.table("regions"));
            double la = ps.stream().mapToDouble(p -> num(p, "lat")).average().orElse(-36.85), ln = ps.stream().mapToDouble(p -> num(p, "lng")).average().orElse(174.76);
            String zoom = ps.stream().allMatch(p -> "suburb".equals(str(p, "level"))) ? "14" : ps.stream().anyMatch(p -> "region".equals(str(p, "level"))) ? "10" : "12";
            double d = "14".equals(zoom) ? 0.01 : "12".equals(zoom) ? 0.04 : 0.2;
            return obj("coor", obj("lat", String.valueOf(la), "lng", String.valueOf(ln), "zoom", zoom), "zoom", zoom,
                    "bounds", List.of(obj("lat", String.valueOf(la - d), "lng", String.valueOf(ln - d)), obj("lat", String.valueOf(la + d), "lng", String.valueOf(ln + d))));
        });
        s.route("GET", "enum/type/{type}", r -> s.table("property_types").stream().filter(t -> !t.has("parent_id") && has(t, "types", r.param("type")))
                .map(t -> "1".equals(r.param("getHouseCount"))
                        ? obj("id", str(t, "id"), "label", str(t, "label"), "original_label", str(t, "label"), "has_child", flag(t, "has_child"),
                                "house_count", String.valueOf(count(s, h -> live(h) && ids(r.param("type")).contains(str(h, "type_id")) && str(t, "id").equals(categoryId(s, h)))),
                                "oss_image", "https://images.example/type-" + str(t, "id") + ".jpg", "filter_alias", "5".equals(r.param("type")) ? "ptrn" : "ptn", "filter_value", str(t, "id"))
                        : obj("id", str(t, "id"), "label", str(t, "label"), "has_child", flag(t, "has_child"))).toList());
        s.route("GET", "enum/sub-type/{type}", r -> s.table("property_types").stream().filter(t -> r.param("type").equals(str(t, "parent_id")))
                .map(t -> obj("id", str(t, "id"), "label", str(t, "label"), "has_child", false)).toList());
        s.route("GET", "enum/openhomes/{category}", r -> {
            String c = r.param("category");
            LocalDate from = c.matches("\\d{8}") ? LocalDate.parse(c, DateTimeFormatter.BASIC_ISO_DATE) : LocalDate.now();
            Map<String, String> q = new LinkedHashMap<>(r.params());
            if (!c.matches("\\d{8}") && blank(q.get("typeId"))) q.put("typeId", c);
            q.remove("openDay");
            List<JsonObject> l = s.table("listings").stream().filter(h -> match(s, q, h, true)).toList();
            List<JsonObject> out = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                String d = from.plusDays(i).format(DateTimeFormatter.BASIC_ISO_DATE);
                out.add(obj("label", from.plusDays(i).format(DateTimeFormatter.ofPattern("EEE d MMM", Locale.ENGLISH)), "value", d,
                        "count", String.valueOf(l.stream().filter(h -> openTimes(h).stream().anyMatch(t -> day(t).equals(d))).count())));
            }
            return out;
        });
        s.route("GET", "affordability", r -> {
            double income = num(String.valueOf(r.param("householdIncome"))), share = blank(r.param("incomeAvailable")) ? 30 : num(r.param("incomeAvailable")),
                    years = blank(r.param("loanLength")) ? 30 : num(r.param("loanLength")), rate = blank(r.param("interestRate")) ? 6.5 : num(r.param("interestRate"));
            if (Double.isNaN(income) || income <= 0) throw new StubServer.ApiError(422, 422, "The household income is required.");
            if (share > 1) share /= 100;
            double i = rate / 1200, n = years * 12, pay = income * share / 12, loan = i == 0 ? pay * n : pay * (1 - Math.pow(1 + i, -n)) / i;
            double dep = blank(r.param("depositAmount")) ? loan / 4 : num(r.param("depositAmount")), price = Math.round((loan + dep) / 1000) * 1000;
            return obj("avm", String.valueOf((long) price), "deposit", String.valueOf((long) dep), "mortgageRepayments", String.valueOf(Math.round(pay)),
                    "loanAmount", String.valueOf(Math.round(loan)));
        });
        // Commute: rings around the point, sized by minutes of travel (or a distance in km).
        for (String p : new String[] {"communicating", "distance", "communicating/heat-map-v2", "distance/heat-map-v2"})
            s.route("GET", p, r -> {
                double la = num(String.valueOf(r.param("lat"))), ln = num(String.valueOf(r.param("lng")));
                if (Double.isNaN(la) || Double.isNaN(ln)) throw new StubServer.ApiError(422, 422, "lat and lng are required.");
                // the app sends the mode as a code: 1 car, 2 walk, 3 bike, 4 train
                String mode = String.valueOf(r.param("transportMode")).toLowerCase();
                mode = Map.of("1", "car", "2", "walk", "3", "bike", "4", "transit").getOrDefault(mode, mode);
                double km = p.startsWith("distance") ? num(String.valueOf(r.params().getOrDefault("distance", "5"))) : num(String.valueOf(r.params().getOrDefault("minutes", "20")))
                        * (mode.contains("walk") ? 0.08 : mode.contains("cycl") || mode.contains("bik") ? 0.25 : mode.contains("transit") ? 0.35 : 0.6);
                List<JsonObject> out = new ArrayList<>();
                String[] colors = p.endsWith("v2") ? new String[] {"#2E7D32", "#F9A825", "#C62828"} : new String[] {"#2E7D32"};
                for (int k = 0; k < colors.length; k++) {
                    double rad = km * (k + 1) / colors.length;
                    List<List<String>> ring = new ArrayList<>();
                    for (int a = 0; a <= 24; a++) {
                        double t = Math.PI * 2 * a / 24;
                        ring.add(List.of(String.valueOf(ln + rad / (111.32 * Math.cos(Math.toRadians(la))) * Math.cos(t)), String.valueOf(la + rad / 110.57 * Math.sin(t))));
                    }
                    out.add(obj("color", colors[k], "geometry", obj("rings", List.of(ring))));
                }
                return out;
            });
        s.route("GET", "schools", r -> s.table("schools").stream().filter(x -> blank(r.param("key")) || contains(str(x, "name"), r.param("key")))
                .map(x -> obj("id", str(x, "id"), "label", str(x, "name"), "pureLabel", str(x, "name"), "address", str(x, "address"), "lat", str(x, "lat"), "lng", str(x, "lng"))).toList());
        s.route("GET", "schools/map", r -> s.table("schools").stream().filter(x -> blank(r.param("key")) || contains(str(x, "name"), r.param("key")))
                .map(x -> obj("id", str(x, "id"), "name", str(x, "name"), "lat", num(x, "lat"), "lng", num(x, "lng"), "school_type", str(x, "school_type"),
                        "school_type_id", str(x, "school_type_id"))).toList());
        s.route("GET", "school/{id}", r -> {
            JsonObject x = s.find("schools", r.param("id"));
            if (x == null) throw StubServer.error(404, "The school was not found.");
            return x;
        });

        // details
        s.route("GET", "house/{id}", r -> details(s, r, listing(s, r.param("id"))));
        s.route("GET", "house/{id}/similar", r -> {
            JsonObject h = "2".equals(r.param("source")) ? property(s, r.param("id")) : listing(s, r.param("id")); // source=2: the id is a property's
            if ("2".equals(r.param("source"))) return houses(s, r, s.table("listings").stream().filter(x -> live(x) && "1".equals(str(x, "type_id"))
                    && !str(x, "property_id").equals(str(h, "property_id")) && str(suburbOf(s, h), "district_id").equals(str(suburbOf(s, x), "district_id"))).limit(10).toList());
            String type = "1".equals(r.param("source")) ? "-99" : str(h, "type_id");
            return houses(s, r, s.table("listings").stream().filter(x -> live(x) && !x.equals(h) && type.equals(str(x, "type_id"))
                    && str(suburbOf(s, h), "district_id").equals(str(suburbOf(s, x), "district_id"))).limit(10).toList());
        });
        s.route("GET", "house/{id}/demographics", r -> demographics(s, str(listing(s, r.param("id")), "suburb_id")));
        s.route("GET", "ads/{type}", r -> s.table("ads").stream().filter(a -> r.param("type").equals(str(a, "type"))).toList());
        for (String p : new String[] {"agent/phone-click/{id}", "agent/chat-click/{id}", "houses/chat-click/{id}", "houses/phone-call/{id}"})
            s.route("POST", p, r -> new JsonObject());
        s.route("GET", "property/{id}", r -> {
            JsonObject h = property(s, r.param("id")), e = estimate(h), o = propertyPoint(h);
            o.add("avm", e);
            if (live(h) && !"-99".equals(str(h, "type_id"))) o.add("house", details(s, r, h));
            for (String k : new String[] {"street", "suburb", "suburb_id", "district", "region", "bedrooms", "bathrooms", "disclaimer"}) o.add(k, h.get(k));
            o.addProperty("region_id", str(suburbOf(s, h), "region_id"));
            o.addProperty("carparks", str(h, "carspaces"));
            o.addProperty("property_category", str(h, "category"));
            o.addProperty("share_link", WEB + "property/" + r.param("id"));
            o.addProperty("showAvm", true);
            o.add("schools", schoolsOf(s, str(h, "suburb_id")));
            o.add("demographics", demographics(s, str(h, "suburb_id")));
            if (h.has("sold_info")) o.add("soldInfo", h.get("sold_info"));
            o.add("histories", G.toJsonTree(List.of(obj("type", "listed", "label", "Listed", "labelValue", str(h, "price_bold"), "labelTime", str(h, "market_time")))));
            return o;
        });
        s.route("GET", "property-near-sold-records/{id}", r -> soldNear(s, property(s, r.param("id"))));
        // the cards of map markers: one a property id of the comma list, priced as mapTypeIds asks
        s.route("GET", "property-simple/{ids}", r -> ids(r.param("ids")).stream().filter(id -> properties(s).stream().anyMatch(h -> id.equals(str(h, "property_id"))))
                .map(id -> propertyCard(property(s, id), r.param("mapTypeIds"))).toList());
        // the picture of a property to track: its newest listing's photo, else a map of it, at the size asked
        s.route("GET", "property-image/{id}", r -> {
            JsonObject h = property(s, r.param("id"));
            String photo = h.has("images") && h.getAsJsonArray("images").size() > 0 ? h.getAsJsonArray("images").get(0).getAsString() : null;
            return obj("image", photo != null ? photo + "?w=" + r.param("width") + "&h=" + r.param("height")
                    : "https://maps.example/static/17/" + str(h, "lat") + "," + str(h, "lng") + "/" + r.param("width") + "x" + r.param("height") + ".png");
        });
        // the value over time for the chart (charts.html setCharts): the estimate each year, [{date, value}]
        s.route("GET", "property-value-line/{id}", r -> {
            JsonObject h = property(s, r.param("id"));
            return series(num(estimate(h), "avm"), 5).stream().map(p -> obj("date", p[0], "value", p[1])).toList();
        });
        // an estimate search's count and cover: the properties in its area (suburbId, districtId, regionId, streetId)
        s.route("GET", "property-activity-cover", r -> {
            Map<String, String> q = new LinkedHashMap<>();
            for (String k : new String[] {"suburbId", "districtId", "regionId", "streetId"}) if (!blank(r.param(k))) q.put(k, r.param(k));
            q.put("typeId", "1,5,-99");
            List<JsonObject> l = properties(s).stream().filter(h -> match(s, q, h, false)).sorted(Comparator.comparingDouble(h -> -num(h, "market_time"))).toList();
            return obj("count", String.valueOf(l.size()), "cover", l.isEmpty() || !l.get(0).has("images") ? "" : l.get(0).getAsJsonArray("images").get(0).getAsString());
        });
        s.route("GET", "street/{id}", r -> {
            JsonObject st = s.find("streets", r.param("id"));
            if (st == null) throw StubServer.error(404, "The street was not found.");
            JsonObject o = street(s, st, null);
            o.add("boundaries", st.get("boundaries"));
            return o;
        });
        for (String k : new String[] {"house", "sold"})
            s.route("GET", k + "/{id}/trading-records/nearby", r -> s.page(r, soldNear(s, listing(s, r.param("id")))));
        s.route("GET", "property-search", r -> {
            String a = String.valueOf(r.param("address"));
            List<JsonObject> ps = places(s).stream().filter(p -> contains(str(p, "label"), a)).map(p -> place(s, p, null)).toList();
            return obj("properties", properties(s).stream().filter(h -> contains(address(h), a)).map(h -> obj("id", str(h, "property_id"), "houseId",
                            live(h) ? str(h, "id") : "", "label", address(h), "pureLabel", address(h), "lat", str(h, "lat"), "lng", str(h, "lng"))).toList(),
                    "suburbs", ps.stream().filter(p -> "suburb".equals(str(p, "level"))).toList(),
                    "regions", ps.stream().filter(p -> !"suburb".equals(str(p, "level"))).toList(), "streets", List.of());
        });
        s.route("GET", "property-search-property", r -> properties(s).stream().filter(h -> contains(address(h), String.valueOf(r.param("address"))))
                .map(h -> obj("id", str(h, "property_id"), "houseId", str(h, "id"), "label", address(h), "pureLabel", address(h), "lat", str(h, "lat"), "lng", str(h, "lng"))).toList());
        s.route("GET", "property-map", r -> {
            Map<String, String> q = new LinkedHashMap<>();
            if (!blank(r.param("rect"))) q.put("rect", r.param("rect"));
            String type = r.param("typeId");
            return properties(s).stream().filter(h -> match(s, q, h, false) && (blank(type) || ids(type).contains(str(h, "type_id")))).map(ListingRoutes::propertyPoint).toList();
        });
        s.route("GET", "map-layers", r -> s.seed.get("map_layers"));
        s.route("GET", "enum/shortcut", r -> obj("link", "https://maps.example/static/" + r.param("zoom") + "/" + r.param("lat") + "," + r.param("long")
                + "/" + r.param("width") + "x" + r.param("height") + ".png"));

        // agents and offices
        s.route("GET", "agents", r -> s.page(r, s.table("agents").stream().filter(a -> agentMatch(s, r.params(), a, true)).map(a -> agent(s, a)).toList()));
        s.route("GET", "agents/filter", r -> {
            List<JsonObject> base = s.table("agents").stream().filter(a -> agentMatch(s, r.params(), a, false)).toList();
            r.out.put("X-Total-Count", String.valueOf(base.size()));
            r.out.put("X-Selected-Count", String.valueOf(base.stream().filter(a -> agentMatch(s, r.params(), a, true)).count()));
            Map<String, String> chosen = filters(r.param("filter"));
            List<JsonObject> g = new ArrayList<>(filterGroup("ofc", "Office", true, s.table("offices").stream().map(f -> new String[] {str(f, "name"), str(f, "id"),
                    String.valueOf(base.stream().filter(a -> str(f, "id").equals(str(a, "office_id"))).count())}).toList(), chosen));
            g.addAll(filterGroup("job", "Role", true, base.stream().map(a -> str(a, "job_title")).distinct().map(j -> new String[] {j, j,
                    String.valueOf(base.stream().filter(a -> j.equals(str(a, "job_title"))).count())}).toList(), chosen));
            return g;
        });
        s.route("GET", "agent/{id}", r -> {
            JsonObject a = s.find("agents", r.param("id"));
            if (a == null) throw StubServer.error(404, "The agent was not found.");
            JsonObject o = agent(s, a);
            o.addProperty("shareLink", WEB + "agent/" + str(a, "slug"));
            o.addProperty("shareLinkResidential", str(o, "shareLink"));
            o.addProperty("shareLinkRental", str(o, "shareLink") + "/rentals");
            if (!o.has("bio")) o.addProperty("bio", str(a, "name") + " works at " + str(o.getAsJsonObject("office"), "name") + ".");
            o.add("stats", G.toJsonTree(agentStats(s, r.param("id"))));
            o.add("testimonial", G.toJsonTree(reviews(s, r.param("id")).stream().map(x -> obj("body", str(x, "review"), "person", str(x, "name"))).toList()));
            for (String k : new String[] {"skills", "awards", "languages", "serviced_suburbs", "testimonials"}) if (!o.has(k)) o.add(k, new JsonArray());
            return o;
        });
        s.route("GET", "agent/{id}/houses", r -> {
            Map<String, String> q = new LinkedHashMap<>();
            if (!blank(r.param("typeId"))) q.put("typeId", r.param("typeId"));
            return houses(s, r, s.page(r, s.table("listings").stream().filter(h -> has(h, "agent_ids", r.param("id")) && match(s, q, h, false)).toList()));
        });
        s.route("GET", "agent-promote", r -> {
            String key = String.valueOf(r.param("key"));
            List<JsonObject> ps = places(s).stream().filter(p -> contains(str(p, "label"), key)).map(p -> obj("id", str(p, "id"), "label", str(p, "label"),
                    "pureLabel", str(p, "label"), "level", str(p, "level"), "lat", str(p, "lat"), "lng", str(p, "lng"), "slug", str(p, "slug"))).toList();
            return obj("locations", ps, "suburbs", ps.stream().filter(p -> "suburb".equals(str(p, "level"))).toList(),
                    "agents", s.table("agents").stream().filter(a -> contains(str(a, "name"), key)).map(a -> obj("id", str(a, "id"), "name", str(a, "name"),
                            "firstName", str(a, "name").split(" ")[0], "lastName", str(a, "name").replaceFirst("^\\S+\\s*", ""), "avatar", str(a, "icon"))).toList(),
                    "offices", s.table("offices").stream().filter(f -> contains(str(f, "name"), key)).map(f -> obj("id", str(f, "id"), "name", str(f, "name"), "icon", str(f, "icon"))).toList());
        });
        s.route("GET", "offices", r -> s.page(r, s.table("offices").stream().filter(f -> {
            Map<String, String> area = new LinkedHashMap<>();
            for (String k : new String[] {"typeId", "suburbId", "districtId", "regionId"}) if (!blank(r.param(k))) area.put(k, r.param(k));
            return (blank(r.param("key")) || contains(str(f, "name"), r.param("key")))
                    && (area.isEmpty() || s.table("listings").stream().anyMatch(h -> str(f, "id").equals(str(h, "office_id")) && match(s, area, h, false)));
        }).map(f -> office(s, f)).toList()));
        s.route("GET", "office/{id}", r -> {
            JsonObject f = s.find("offices", r.param("id"));
            if (f == null) throw StubServer.error(404, "The office was not found.");
            return office(s, f);
        });
        s.route("GET", "office/{id}/houses", r -> {
            Map<String, String> q = new LinkedHashMap<>();
            if (!blank(r.param("typeId"))) q.put("typeId", r.param("typeId"));
            if (!blank(r.param("isOffline"))) q.put("isOffline", r.param("isOffline"));
            return houses(s, r, s.page(r, s.table("listings").stream().filter(h -> r.param("id").equals(str(h, "office_id")) && match(s, q, h, false)).toList()));
        });
        s.route("GET", "office/{id}/agents", r -> s.page(r, s.table("agents").stream().filter(a -> r.param("id").equals(str(a, "office_id"))).map(a -> agent(s, a)).toList()));

        // reviews: a new review is published at once and shows in the agent's list
        s.route("GET", "i-agents/reviews", r -> s.page(r, reviews(s, String.valueOf(r.param("agentId")))));
        s.route("GET", "i-agents/review-detail", r -> review(s, r.param("id")));
        s.route("POST", "i-agents/review", r -> {
            String agentId = r.param("agent_id") != null ? r.param("agent_id") : r.param("agentId");
            if (s.find("agents", agentId) == null) throw StubServer.error(404, "The agent was not found.");
            double score = num(String.valueOf(r.param("score")));
            if (!(score >= 1 && score <= 5)) throw new StubServer.ApiError(422, 422, "The score must be between 1 and 5.");
            for (String k : new String[] {"review", "name", "address"}) if (blank(r.param(k))) throw new StubServer.ApiError(422, 422, "The " + k + " is required.");
            String type = "1".equals(r.param("type")) ? "1" : "2";
            JsonObject x = s.insert("agent_reviews", obj("agentId", agentId, "name", r.param("name"), "review", r.param("review"), "score", score,
                    "type", type, "typeLabel", "1".equals(type) ? "buyer" : "seller", "address", r.param("address"), "status", "published", "reply", "",
                    "createTime", String.valueOf(System.currentTimeMillis() / 1000), "userId", r.user == null ? "" : str(r.user, "id"), "verified", false));
            x.addProperty("shareLink", WEB + "agent/" + agentId + "/review/" + str(x, "id"));
            return x;
        });
        s.route("POST", "i-agents/review-edit", r -> {
            JsonObject x = review(s, r.param("id"));
            if (r.user != null && !blank(str(x, "userId")) && !str(x, "userId").equals(str(r.user, "id"))) throw StubServer.error(403, "This review is not yours.");
            if (r.param("review") != null && blank(r.param("review"))) throw new StubServer.ApiError(422, 422, "The review is required.");
            for (String k : new String[] {"review", "name", "address"}) if (!blank(r.param(k))) x.addProperty(k, r.param(k));
            if (!blank(r.param("type"))) { x.addProperty("type", r.param("type")); x.addProperty("typeLabel", "1".equals(r.param("type")) ? "buyer" : "seller"); }
            if (!blank(r.param("score"))) x.addProperty("score", num(r.param("score")));
            return x;
        });
        s.route("GET", "i-agents/sold-list-address", r -> s.table("listings").stream().filter(h -> has(h, "agent_ids", String.valueOf(r.param("agentId")))
                && "-99".equals(str(h, "type_id")) && (blank(r.param("keyword")) || contains(address(h), r.param("keyword"))))
                .map(h -> obj("address", address(h), "propertyId", (int) num(h, "property_id"))).toList());

        // suburbs and market data
        s.route("GET", "suburb/{id}", r -> {
            JsonObject sb = s.find("suburbs", r.param("id"));
            if (sb == null) throw StubServer.error(404, "The suburb was not found.");
            List<JsonObject> sale = s.table("listings").stream().filter(h -> r.param("id").equals(str(h, "suburb_id")) && !"5".equals(str(h, "type_id"))).toList();
            double median = sale.stream().mapToDouble(h -> num(h, "price")).sorted().skip(Math.max(0, (sale.size() - 1) / 2)).findFirst().orElse(0);
            double la = num(sb, "lat"), ln = num(sb, "lng"), d = 0.006;
            return obj("basic", basic(s, sb, null), "demographics", demographics(s, r.param("id")), "share_link", WEB + "suburb/" + str(sb, "slug"),
                    "market_info", obj("data", List.of(obj("label", "Median value", "value", money(median)), obj("label", "Listings", "value", String.valueOf(sale.size()))),
                            "graph", List.of(obj("label", "Median value", "data", series(median, 5).stream().map(p -> obj("time", p[0], "value", p[1])).toList()))),
                    "boundary", List.of(obj("lat", String.valueOf(la - d), "lng", String.valueOf(ln - d)), obj("lat", String.valueOf(la - d), "lng", String.valueOf(ln + d)),
                            obj("lat", String.valueOf(la + d), "lng", String.valueOf(ln + d)), obj("lat", String.valueOf(la + d), "lng", String.valueOf(ln - d))));
        });
        s.route("GET", "suburb/{id}/schools", r -> s.table("schools").stream().filter(x -> has(x, "suburb_ids", r.param("id"))).toList());
        s.route("GET", "suburb/{id}/value-rents", r -> {
            if (s.find("suburbs", r.param("id")) == null) throw StubServer.error(404, "The suburb was not found.");
            String dt = blank(r.param("dataType")) ? "1" : r.param("dataType");
            int years = blank(r.param("years")) ? 5 : (int) num(r.param("years"));
            if ("-1".equals(dt)) return List.of(valueRents(s, r, "1", years), valueRents(s, r, "2", years));
            return valueRents(s, r, dt, years);
        });
        // the other suburbs of the suburb's district, nearest first, with their distance (km) and median asking price
        s.route("GET", "get-near-suburb", r -> {
            JsonObject sb = s.find("suburbs", r.param("suburb_id"));
            if (sb == null) throw StubServer.error(404, "The suburb was not found.");
            java.util.function.ToDoubleFunction<JsonObject> km = x -> 111 * Math.hypot(num(x, "lat") - num(sb, "lat"), (num(x, "lng") - num(sb, "lng")) * Math.cos(Math.toRadians(num(sb, "lat"))));
            return s.table("suburbs").stream().filter(x -> x != sb && str(sb, "district_id").equals(str(x, "district_id")))
                    .sorted(Comparator.comparingDouble(km)).map(x -> {
                        JsonObject o = place(s, x, null);
                        o.addProperty("distance", String.format(Locale.US, "%.1f", km.applyAsDouble(x)));
                        double[] p = s.table("listings").stream().filter(h -> live(h) && "1".equals(str(h, "type_id")) && str(x, "id").equals(str(h, "suburb_id"))).mapToDouble(h -> num(h, "price")).sorted().toArray();
                        o.addProperty("median_price", p.length == 0 ? "" : money(p[(p.length - 1) / 2]));
                        return o;
                    }).toList();
        });
        s.route("GET", "enum/value-rents", r -> s.seed.get("value_rents_options"));
        s.route("GET", "enum/value-rents/{province}", r -> s.seed.get("value_rents_options"));
        s.route("GET", "enum/suburbs", r -> s.table("suburbs").stream().filter(x -> blank(r.param("key")) || contains(str(x, "label"), r.param("key")))
                .map(x -> place(s, x, null)).toList());
        s.route("GET", "enum/suburbs/{id}", r -> s.table("suburbs").stream().filter(x -> r.param("id").equals(str(x, "region_id")) || r.param("id").equals(str(x, "district_id")))
                .map(x -> place(s, x, null)).toList());

    }

    static JsonObject searchHouse(StubServer s, JsonObject h) {
        return obj("id", str(h, "id"), "label", str(h, "teaser"), "pure_label", address(h), "address", address(h), "street", str(h, "street"),
                "suburb", str(h, "suburb"), "district", str(h, "district"), "region", str(h, "region"), "typeId", str(h, "type_id"),
                "propertyId", str(h, "property_id"), "isProject", flag(h, "is_project"), "isLandHome", flag(h, "is_land_home"), "location", str(h, "suburb"));
    }

    static JsonObject review(StubServer s, String id) {
        JsonObject x = s.find("agent_reviews", id);
        if (x == null) throw StubServer.error(404, "The review was not found.");
        return x;
    }

    /** Yearly points ending this year, growing about 4% a year back from the latest value. */
    static List<String[]> series(double latest, int years) {
        List<String[]> l = new ArrayList<>();
        int y = LocalDate.now().getYear();
        for (int i = years - 1; i >= 0; i--) l.add(new String[] {String.valueOf(y - i), String.valueOf(Math.round(latest / Math.pow(1.04, i)))});
        return l;
    }

    static JsonObject valueRents(StubServer s, Req r, String dataType, int years) {
        Map<String, String> q = new LinkedHashMap<>(Map.of("suburbId", r.param("id"), "typeId", "2".equals(dataType) ? "5" : "1,-99"));
        if (!blank(r.param("bedrooms")) && !"0".equals(r.param("bedrooms"))) q.put("bedrooms", r.param("bedrooms"));
        if (!blank(r.param("propertyType")) && !"0".equals(r.param("propertyType"))) q.put("categoryId", r.param("propertyType"));
        double[] p = s.table("listings").stream().filter(h -> match(s, q, h, false)).mapToDouble(h -> num(h, "price")).sorted().toArray();
        double median = p.length == 0 ? 0 : p[(p.length - 1) / 2];
        List<String[]> pts = series(median, years);
        return obj("dataType", dataType, "growth", p.length == 0 ? "0" : String.format(Locale.US, "%.1f", (Math.pow(1.04, years - 1) - 1) * 100),
                "data", pts.stream().map(x -> obj("label", x[0], "year", x[0], "value", x[1])).toList());
    }
}
