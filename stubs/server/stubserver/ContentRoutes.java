// Part of the backend stand-in (hub pages, news, new homes, enquiries with captcha, rentals and rental applications), used by the tests and the run command.
package stubserver;

import static stubserver.ListingRoutes.blank;
import static stubserver.ListingRoutes.b64;
import static stubserver.ListingRoutes.has;
import static stubserver.ListingRoutes.ids;
import static stubserver.ListingRoutes.num;
import static stubserver.ListingRoutes.obj;
import static stubserver.StubServer.str;

import com.google.gson.JsonObject;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;
import stubserver.StubServer.Req;

final class ContentRoutes {
    private static final Random RANDOM = new Random();

    private ContentRoutes() {}

    static String now() { return String.valueOf(System.currentTimeMillis() / 1000); }

    /** NewListBean: the row without its body. */
    static JsonObject news(JsonObject n) {
        JsonObject o = n.deepCopy();
        o.remove("body");
        return o;
    }

    static List<JsonObject> newsWhere(StubServer s, java.util.function.Predicate<JsonObject> p) {
        return s.table("news").stream().filter(p).sorted(Comparator.comparingDouble(n -> -num(n, "publishAt"))).map(ContentRoutes::news).collect(Collectors.toList());
    }

    static boolean inCarousel(JsonObject n, String id) { return has(n, "carousels", id) || has(n, "carousels", b64(id)) || id.equals(str(n, "category")); }

    /** NewHomesBuildersBean (house_count is a number; brand repeats the builder). */
    static JsonObject builder(StubServer s, JsonObject b) {
        JsonObject o = b.deepCopy();
        o.addProperty("house_count", ListingRoutes.count(s, h -> str(b, "id").equals(str(h, "builder_brand_id")) && ListingRoutes.live(h)));
        JsonObject brand = o.deepCopy();
        o.add("brand", brand);
        return o;
    }

    /** Form fields in camelCase → snake_case; has_/is_ fields as booleans; a numbered choice of the table (title, type, income, status) as its id and text. */
    static JsonObject fill(StubServer s, String table, JsonObject row, Map<String, String> params) {
        params.forEach((k, v) -> {
            String key = k.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
            if (key.equals("id") || key.equals("user_id") || AccountRoutes.choice(s, table, row, key, v)) return;
            if (key.startsWith("has_") || key.startsWith("is_")) row.addProperty(key, "1".equals(v) || "true".equalsIgnoreCase(v));
            else row.addProperty(key, v);
        });
        return row;
    }

    static JsonObject own(StubServer s, Req r, String table, String id) {
        JsonObject row = s.find(table, id);
        if (row == null || !str(s.me(r), "id").equals(str(row, "user_id"))) throw StubServer.error(404, "Not found.");
        return row;
    }

    static List<JsonObject> mine(StubServer s, Req r, String table) {
        String me = str(s.me(r), "id");
        return s.table(table).stream().filter(x -> me.equals(str(x, "user_id"))).collect(Collectors.toList());
    }

    /** list GET, create POST → {id}, item GET/PUT/DELETE, all the signed-in user's own rows. */
    static void crud(StubServer s, String table, String list, String item, String flag, Function<JsonObject, Object> view, Function<Req, String> check) {
        s.route("GET", list, r -> s.page(r, mine(s, r, table).stream().map(view).toList()));
        s.route("POST", item, r -> {
            JsonObject u = s.me(r);
            String bad = check.apply(r);
            if (bad != null) throw new StubServer.ApiError(422, 422, bad);
            JsonObject row = s.insert(table, fill(s, table, obj("user_id", str(u, "id"), "create_at", now()), r.params()));
            if (flag != null) u.addProperty(flag, true);
            return obj("id", str(row, "id"));
        });
        s.route("GET", item + "/{id}", r -> view.apply(own(s, r, table, r.param("id"))));
        s.route("PUT", item + "/{id}", r -> view.apply(fill(s, table, own(s, r, table, r.param("id")), r.params())));
        s.route("DELETE", item + "/{id}", r -> {
            s.table(table).remove(own(s, r, table, r.param("id")));
            return new JsonObject();
        });
    }

    static String captchaImage(String code) throws Exception {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 44);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 28));
        g.drawString(code, 18, 32);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return "data:image/png;base64," + Base64.getEncoder().encodeToString(out.toByteArray());
    }

    static void add(StubServer s) {
        // home, hub pages and news
        s.route("GET", "hub-page", r -> s.table("hub_pages").stream().filter(p -> String.valueOf(r.param("slug")).equals(str(p, "slug"))).findFirst()
                .orElseThrow(() -> StubServer.error(404, "The page was not found.")));
        s.route("GET", "houses/carousel", r -> {
            String id = r.param("carouselId");
            List<JsonObject> cs = s.table("carousels").stream().filter(c -> !blank(id) ? id.equals(str(c, "id")) || b64(id).equals(str(c, "id"))
                    : !blank(r.param("newsCategoryIds")) && ids(r.param("newsCategoryIds")).stream().anyMatch(x -> has(c, "news_category_ids", x))).toList();
            List<JsonObject> l = new ArrayList<>();
            if (blank(id) && blank(r.param("newsCategoryIds"))) l.addAll(s.table("listings").stream().filter(h -> ListingRoutes.live(h) && !"-99".equals(str(h, "type_id")))
                    .sorted(Comparator.comparingDouble(h -> -num(h, "market_time"))).limit(10).toList());
            cs.forEach(c -> c.getAsJsonArray("house_ids").forEach(x -> { JsonObject h = s.find("listings", x.getAsString()); if (h != null && !l.contains(h)) l.add(h); }));
            return ListingRoutes.houses(s, r, l);
        });
        s.route("GET", "news/hub-carousel", r -> newsWhere(s, n -> inCarousel(n, String.valueOf(r.param("id")))));
        // the carousel asked for (carousel or id, else the home one) or a category's articles, newest first
        s.route("GET", "news/carousel", r -> {
            String c = java.util.stream.Stream.of(r.param("carousel"), r.param("id"), r.param("category")).filter(x -> !blank(x)).findFirst().orElse("home");
            return ListingRoutes.limit(r, newsWhere(s, n -> inCarousel(n, c)));
        });
        s.route("GET", "news/ids/{ids}", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (String id : r.param("ids").split(",")) { JsonObject n = s.find("news", id.trim()); if (n != null) l.add(news(n)); }
            return l;
        });
        s.route("GET", "news", r -> s.page(r, newsWhere(s, n -> (blank(r.param("category")) || r.param("category").equals(str(n, "category")) || r.param("category").equals(str(n, "categoryId")))
                && (blank(r.param("keywords")) || ListingRoutes.contains(str(n, "subject"), r.param("keywords")) || ListingRoutes.contains(str(n, "brief"), r.param("keywords")))
                && (blank(r.param("author")) || r.param("author").equals(str(n, "author")))
                && (blank(r.param("tagId")) || n.getAsJsonArray("tags").toString().contains("\"id\":\"" + r.param("tagId") + "\"")))));
        s.route("GET", "news/{id}", r -> {
            JsonObject n = s.find("news", r.param("id"));
            if (n == null) throw StubServer.error(404, "The article was not found.");
            n.addProperty("viewedNo", String.valueOf((long) num(n, "viewedNo") + 1));
            JsonObject o = n.deepCopy();
            o.addProperty("shareLink", ListingRoutes.WEB + "news/" + str(n, "id"));
            o.add("relates", ListingRoutes.G.toJsonTree(newsWhere(s, x -> x != n && str(n, "category").equals(str(x, "category")))));
            o.addProperty("thumbed", false);
            return o;
        });
        s.route("GET", "news/topics", r -> s.table("news_topics").stream().filter(t -> blank(r.param("ids")) || ids(r.param("ids")).contains(str(t, "id"))).map(t -> {
            JsonObject o = t.deepCopy();
            o.add("hubLinkedArticle", o.remove("news_ids")); // the app fetches these through news/ids
            o.addProperty("link", ListingRoutes.WEB + "topic/" + str(t, "slug"));
            return o;
        }).toList());
        // "Find properties under <price> in <region>": the regions holding listings of the type (typeId, else sale), the busiest chosen;
        // the price caps that split the region's listings, the one above the middle price chosen
        s.route("GET", "enum/find-properties", r -> {
            String type = blank(r.param("typeId")) ? "1" : r.param("typeId");
            java.util.function.BiPredicate<JsonObject, JsonObject> listedIn = (h, x) -> ListingRoutes.live(h) && ids(type).contains(str(h, "type_id")) && ListingRoutes.inPlace(s, h, x);
            Map<JsonObject, Long> counts = new LinkedHashMap<>();
            s.table("regions").forEach(x -> counts.put(x, ListingRoutes.count(s, h -> listedIn.test(h, x))));
            counts.values().removeIf(n -> n == 0);
            JsonObject region = counts.entrySet().stream().filter(e -> str(e.getKey(), "id").equals(r.param("regionId"))).map(Map.Entry::getKey).findFirst()
                    .orElse(counts.entrySet().stream().max(Map.Entry.comparingByValue()).map(Map.Entry::getKey).orElse(null));
            double[] p = s.table("listings").stream().filter(h -> region != null && listedIn.test(h, region))
                    .mapToDouble(h -> num(h, "price")).sorted().toArray();
            List<JsonObject> prices = new ArrayList<>();
            for (long cap : new long[] {500000, 750000, 1000000, 1250000, 1500000, 2000000, 3000000, 5000000}) {
                long under = java.util.Arrays.stream(p).filter(x -> x <= cap).count();
                if (under == 0) continue;
                prices.add(obj("label", ListingRoutes.shortMoney(cap), "value", "0-" + cap, "default_select", prices.stream().noneMatch(x -> x.get("default_select").getAsBoolean()) && cap >= p[(p.length - 1) / 2]));
                if (under == p.length) break;
            }
            return obj("price", prices, "regionId", counts.keySet().stream().map(x -> obj("label", str(x, "label"), "value", str(x, "id"), "default_select", x == region)).toList());
        });
        // the categories of the articles, then the link-only tabs (a web page or hub page) of news_categories
        s.route("GET", "news/category", r -> java.util.stream.Stream.concat(s.table("news").stream().map(n -> obj("id", str(n, "categoryId"), "name", str(n, "category"), "slug", str(n, "category"))).distinct(),
                s.table("news_categories").stream()).toList());
        // the category's most read articles
        s.route("GET", "news/recommended", r -> newsWhere(s, n -> blank(r.param("category")) || r.param("category").equals(str(n, "category")) || r.param("category").equals(str(n, "categoryId")))
                .stream().sorted(Comparator.comparingDouble(n -> -num(n, "viewedNo"))).limit(3).toList());
        // links of single-segment web paths: { "<path>": {name: subHub | custom | profileBuilder, slug} }
        s.route("GET", "mapping-object", r -> { JsonObject o = new JsonObject(); s.table("mapping_objects").forEach(m -> o.add(str(m, "id"), obj("name", str(m, "name"), "slug", str(m, "slug")))); return o; });
        s.route("GET", "url-config", r -> s.table("url_config").stream().filter(x -> String.valueOf(r.param("type")).equals(str(x, "type"))).toList());
        // home widgets: listings in the caller's IP region; the profile of the narrowest place asked (suburb, district, region)
        s.route("GET", "houses/recommended-by-ip", r -> ListingRoutes.houses(s, r, s.table("listings").stream().filter(h -> ListingRoutes.live(h)
                && ListingRoutes.inPlace(s, h, s.seed.getAsJsonObject("ip_location"))).sorted(Comparator.comparingDouble(h -> -num(h, "market_time"))).limit(10).toList()));
        s.route("GET", "location-detail", r -> {
            for (String[] k : new String[][] {{"suburbId", "suburb"}, {"districtId", "district"}, {"regionId", "region"}})
                if (!blank(r.param(k[0]))) for (JsonObject p : ListingRoutes.places(s))
                    if (k[1].equals(str(p, "level")) && ids(r.param(k[0])).contains(str(p, "id"))) return ListingRoutes.basic(s, p, null);
            throw StubServer.error(404, "The location was not found.");
        });
        s.route("GET", "builder/homepage/regions", r -> s.table("regions").stream().map(x -> ListingRoutes.basic(s, x, null)).toList());
        s.route("POST", "deeplink-trans", r -> {
            String url = String.valueOf(r.param("url"));
            URI u = URI.create(url.replace(" ", "%20"));
            String[] seg = u.getPath().replaceAll("^/+|/+$", "").split("/");
            String last = seg[seg.length - 1], id = last.replaceAll(".*?(\\d+)$", "$1");
            Map<String, String> q = new LinkedHashMap<>();
            if (u.getQuery() != null) for (String p : u.getQuery().split("&")) q.put(p.replaceAll("=.*", ""), p.replaceAll("^[^=]*=?", ""));
            boolean one = seg.length == 1;
            // the site's path shapes as DynamicLinkUtils reads them, mapped to DynamicLinkHelper's types
            String type = switch (seg[0]) {
                case "house", "listing", "property" -> "house";
                case "news" -> seg.length > 1 && id.matches("\\d+") ? "news" : one ? "main-news" : "hub-page";
                case "agent", "residential-sales-details" -> "agent-sales";
                case "property-managers-details", "property-managment-details" -> "agent-lease";
                case "office", "agency-detail" -> "office";
                case "agency", "real-estate-agency" -> "office-list";
                case "residential-agents", "property-broker", "property-managers", "property-managment" -> "agent-list";
                case "suburb", "suburbprofile" -> one ? "suburb-index" : "suburb-profile";
                case "h", "advice", "insights" -> "hub-page";
                case "builders" -> "builders";
                case "builder" -> "builders-list";
                case "new-homes", "new-developments" -> last.contains("land") ? "new-homes-land" : last.contains("builder") ? "new-homes-builders" : "new-homes-apartments";
                case "estimate" -> one ? "main-estimate" : "map".equals(seg[1]) ? "web" : "estimate";
                case "sold" -> one ? "main-transaction" : "transaction";
                case "buy", "sale" -> "main-residential";
                case "find-an-agent" -> "main-agent";
                // a commercial section or a search (/search/<kind>/<areas and filters>): left to the app's own routing, which opens
                // CommercialMain on that section and the result lists with the search
                case "commercial" -> one ? "main-commercial" : "commercial";
                case "search" -> "search";
                case "profile" -> one ? "main-profile" : "web";
                case "verification" -> "verification-email";
                case "forget-password", "share-folder" -> seg[0];
                case "criteria" -> q.containsKey("uuid") ? "houses-uuid" : "web";
                default -> one && last.matches("(.*-)?\\d+") ? "house" : "web";
            };
            if (type.equals("suburb-profile")) id = s.table("suburbs").stream().filter(x -> last.equals(str(x, "slug"))).map(x -> str(x, "id")).findFirst().orElse(id);
            if (type.equals("agent-sales")) id = s.table("agents").stream().filter(x -> last.equals(str(x, "slug"))).map(x -> str(x, "id")).findFirst().orElse(id);
            JsonObject place = type.endsWith("-list") ? s.find("suburbs", last.replaceAll(".*_", "")) : null; // "<label>_<suburb id>"
            return obj("type", type, "value", obj("id", id, "slug", last, "url", url, "key", q.get("key"), "token", q.get("token"), "uuid", q.get("uuid"),
                    "typeId", seg[0].startsWith("property-man") ? "5" : null, "locations", place == null ? List.of() : List.of(place)));
        });
        // a site search link (sent in base64) as the app's own search link: /search/<kind>/<level>_<slug>-<id>,…[_surround]?filter=…&description=…;
        // areas may be given by slug ("/search/residential/ponsonby"), filters as query fields (bedrooms, bathrooms, price, keywords)
        s.route("GET", "house/transfer/url2filter", r -> {
            String old = b64(String.valueOf(r.param("url")));
            URI u = URI.create(old.replace(" ", "%20"));
            String[] seg = u.getPath().replaceAll("^/+|/+$", "").split("/");
            if (seg.length < 2 || !"search".equals(seg[0])) return obj("old", old, "new", null);
            Map<String, String> q = StubServer.parse(u.getRawQuery());
            List<String> tokens = new ArrayList<>();
            Map<String, List<String>> areas = new LinkedHashMap<>();
            for (int i = 2; i < seg.length; i++) {
                if (seg[i].contains("_")) { tokens.addAll(List.of(seg[i].split("_"))); continue; } // already in the app's form
                for (String slug : seg[i].split(",")) ListingRoutes.places(s).stream().filter(x -> slug.equals(str(x, "slug")) || slug.equals(str(x, "slug") + "-" + str(x, "id")))
                        .findFirst().ifPresent(x -> areas.computeIfAbsent(str(x, "level"), k -> new ArrayList<>()).add(str(x, "slug") + "-" + str(x, "id")));
            }
            areas.forEach((level, l) -> { tokens.add(level); tokens.add(String.join(",", l)); });
            if ("1".equals(q.get("surrounding"))) tokens.add("surround");
            List<String> filter = new ArrayList<>();
            for (String[] k : new String[][] {{"bedrooms", "bern"}, {"bathrooms", "barn"}, {"price", "prn"}})
                if (!blank(q.get(k[0]))) { filter.add(k[1]); filter.add(q.get(k[0]).replace(' ', '+')); }
            List<String> query = new ArrayList<>();
            if (!filter.isEmpty()) query.add("filter=" + java.net.URLEncoder.encode(String.join("_", filter), java.nio.charset.StandardCharsets.UTF_8));
            String words = blank(q.get("keywords")) ? q.get("description") : q.get("keywords");
            if (!blank(words)) query.add("description=" + java.net.URLEncoder.encode(words, java.nio.charset.StandardCharsets.UTF_8));
            return obj("old", old, "new", ListingRoutes.WEB + "search/" + seg[1] + "/" + (tokens.isEmpty() ? "all-new-zealand" : String.join("_", tokens))
                    + (query.isEmpty() ? "" : "?" + String.join("&", query)));
        });

        // new homes, builders, enquiries
        s.route("GET", "builders", r -> {
            List<JsonObject> l = s.table("builders").stream().filter(b -> (!"1".equals(r.param("premium")) || ListingRoutes.flag(b, "premium"))
                    && (blank(r.param("regionId")) || ids(r.param("regionId")).contains(str(b, "region_id")))).map(b -> builder(s, b)).toList();
            r.out.put("X-First-Total-Count", String.valueOf(l.size()));
            return s.page(r, l);
        });
        s.route("GET", "builder/franchise/{id}", r -> {
            JsonObject b = s.find("builders", r.param("id"));
            if (b == null) throw StubServer.error(404, "The builder was not found.");
            return builder(s, b);
        });
        s.route("GET", "display-homes", r -> s.table("display_homes").stream().filter(d -> blank(r.param("builderBrandId")) || r.param("builderBrandId").equals(str(d, "builder_id"))).toList());
        s.route("GET", "enum/homepage/regions", r -> {
            Map<String, String> q = new LinkedHashMap<>();
            for (String k : new String[] {"typeId", "isProject", "isLandHome"}) if (!blank(r.param(k))) q.put(k, r.param(k));
            return ListingRoutes.limit(r, s.table("regions").stream().map(x -> {
                JsonObject o = ListingRoutes.basic(s, x, null);
                o.addProperty("house_count", String.valueOf(ListingRoutes.count(s, h -> ListingRoutes.inPlace(s, h, x) && ListingRoutes.match(s, q, h, false))));
                return o;
            }).toList());
        });
        s.route("GET", "enum/copywriting", r -> s.seed.get("copywriting"));
        s.route("GET", "enum/type-new-homes", r -> {
            List<JsonObject> l = new ArrayList<>();
            s.seed.getAsJsonArray("new_home_types").forEach(e -> {
                JsonObject t = e.getAsJsonObject().deepCopy();
                long n = ListingRoutes.flag(t, "is_builder") ? s.table("builders").size() : ListingRoutes.count(s, h -> ListingRoutes.live(h) && ListingRoutes.flag(h, "is_project")
                        && ListingRoutes.flag(h, "is_land_home") == ListingRoutes.flag(t, "is_land_home"));
                t.addProperty("house_count", String.valueOf(n));
                l.add(t);
            });
            return l;
        });
        for (String p : new String[] {"houses/landing-page", "houses/homepage/premium"})
            s.route("GET", p, r -> {
                Map<String, String> q = new LinkedHashMap<>();
                for (String k : new String[] {"typeId", "isProject", "isLandHome"}) if (!blank(r.param(k))) q.put(k, r.param(k));
                if (p.endsWith("landing-page")) q.put("isProject", "1");
                return ListingRoutes.houses(s, r, ListingRoutes.limit(r, s.table("listings").stream().filter(h -> ListingRoutes.match(s, q, h, false))
                        .sorted(Comparator.comparingDouble(h -> -num(h, "market_time"))).toList()));
            });
        // A captcha is asked of a signed-out sender (458) and checked against the one last issued for that email;
        // a signed-out sender using a registered account's email must sign in (459).
        s.route("POST", "captcha", r -> {
            String who = r.param("identity");
            if (blank(who)) throw new StubServer.ApiError(422, 422, "The identity is required.");
            String code = String.valueOf(1000 + RANDOM.nextInt(9000));
            s.table("captchas").removeIf(c -> who.equalsIgnoreCase(str(c, "id")));
            s.table("captchas").add(obj("id", who.trim(), "code", code));
            return obj("src", captchaImage(code));
        });
        // the options an enquiry form offers: for a listing (type house, rental for a rental) or an agent; {name} is the address or the agent's name
        s.route("GET", "enum/enquiry-specs", r -> {
            JsonObject a = "agent".equals(r.param("type")) ? s.find("agents", r.param("id")) : null, h = a == null ? s.find("listings", r.param("id")) : null;
            String type = h != null && "5".equals(str(h, "type_id")) ? "rental" : blank(r.param("type")) ? "house" : r.param("type");
            String name = a != null ? str(a, "name") : h != null ? ListingRoutes.address(h) : "this property";
            return s.table("enquiry_specs").stream().filter(x -> has(x, "types", type)).map(x -> obj("label", str(x, "label"), "value", str(x, "value"),
                    "default", str(x, "default"), "template", str(x, "template").replace("{name}", name))).toList();
        });
        s.route("POST", "user/enquiry", r -> {
            String email = r.param("email"), fid = r.param("builderFranchiseId"), did = r.param("displayHomeId"), hid = r.param("houseId"), aid = r.param("agentId");
            if (blank(r.param("name")) || blank(email)) throw new StubServer.ApiError(422, 422, "The name and email are required.");
            // about a builder, a display home, a listing (type house) or an agent (type agent, or an office by its email)
            boolean known = !blank(fid) ? s.find("builders", fid) != null : !blank(did) ? s.find("display_homes", did) != null
                    : "house".equals(r.param("type")) ? s.find("listings", hid) != null : !blank(aid) ? s.find("agents", aid) != null : !blank(r.param("toEmail"));
            if (!known) throw StubServer.error(404, "The listing, agent or builder was not found.");
            if (r.user == null) {
                JsonObject u = AccountRoutes.byEmail(s, email);
                if (u != null && u.has("password")) throw new StubServer.ApiError(422, 459, "Please sign in to send this enquiry.");
                JsonObject c = s.table("captchas").stream().filter(x -> email.trim().equalsIgnoreCase(str(x, "id"))).findFirst().orElse(null);
                if (c == null || blank(r.param("captcha")) || !str(c, "code").equalsIgnoreCase(r.param("captcha").trim()))
                    throw new StubServer.ApiError(422, 458, blank(r.param("captcha")) ? "Please enter the captcha." : "The captcha is incorrect.");
                s.table("captchas").remove(c);
            }
            JsonObject e = s.insert("enquiries", obj("user_id", r.user == null ? null : str(r.user, "id"), "type", r.param("type"), "name", r.param("name"),
                    "email", email, "phone_number", r.param("phoneNumber"), "body", r.param("body"), "builder_franchise_id", fid, "display_home_id", did,
                    "house_id", hid, "agent_id", aid, "enquiry_specs", r.param("enquirySpecs"), "to_email", r.param("toEmail"),
                    "is_receive_biz_email", "1".equals(r.param("isReceiveBizEmail")), "sent_status", true, "sent_at", now()));
            return obj("id", str(e, "id"));
        });

        // rentals and rental applications
        s.route("GET", "rentals", r -> s.page(r, s.table("listings").stream().filter(h -> str(s.me(r), "id").equals(str(h, "publisher_id"))).map(h -> {
            JsonObject o = h.deepCopy(), u = s.find("users", str(h, "publisher_id"));
            o.add("publisher", obj("id", str(u, "id"), "nickname", str(u, "nickname"), "avatar", str(u, "avatar"), "mobile_number", str(u, "mobile_number"),
                    "mobile_showed", str(u, "mobile_showed"), "netease_id", str(u, "netease_id")));
            return o;
        }).toList()));
        for (String p : new String[] {"rental/image", "rental/{id}/image"})
            s.route("POST", p, r -> {
                JsonObject u = s.me(r);
                if (blank(r.param("src"))) throw new StubServer.ApiError(422, 422, "The image is required.");
                JsonObject h = r.param("id") == null ? null : s.find("listings", r.param("id"));
                if (r.param("id") != null && (h == null || !str(u, "id").equals(str(h, "publisher_id")))) throw StubServer.error(404, "The rental was not found.");
                JsonObject up = s.insert("uploads", obj("user_id", str(u, "id"), "bytes", r.param("src").length()));
                String src = "https://images.example/uploads/" + str(up, "id") + ".jpg";
                if (h != null) h.getAsJsonArray("images").add(src);
                return obj("src", src);
            });
        s.route("GET", "enum/furniture", r -> s.table("furniture"));
        s.route("GET", "enum/application-question", r -> s.table("application_questions"));
        crud(s, "applications", "user/applications", "user/application", null, a -> {
            JsonObject o = a.deepCopy(), h = s.find("listings", str(a, "house_id"));
            o.add("house", h == null ? null : ListingRoutes.house(s, null, h));
            o.add("description", ListingRoutes.G.toJsonTree(List.of("Occupants: " + (str(a, "occupancy") == null ? "1" : str(a, "occupancy")))));
            return o;
        }, r -> null);
        s.route("POST", "user/application", wrapStatus(s));
        crud(s, "jobs", "user/jobs", "user/job", "is_current_job", j -> j, r -> null);
        crud(s, "witnesses", "user/witnesses", "user/witness", null, w -> w, r -> blank(r.param("name")) ? "The name is required." : null);
        s.route("GET", "user/emergency-contact", r -> mine(s, r, "emergency_contacts").stream().findFirst().orElse(new JsonObject()));
        s.route("PUT", "user/emergency-contact", r -> {
            JsonObject u = s.me(r);
            if (blank(r.param("fullName")) || blank(r.param("phoneNumber"))) throw new StubServer.ApiError(422, 422, "The name and phone number are required.");
            JsonObject c = mine(s, r, "emergency_contacts").stream().findFirst().orElseGet(() -> s.insert("emergency_contacts", obj("user_id", str(u, "id"))));
            u.addProperty("is_emergency_contact", true);
            return fill(s, "emergency_contacts", c, r.params());
        });
        s.route("POST", "user/id/scan", r -> {
            JsonObject u = s.me(r);
            if (blank(r.param("src"))) throw new StubServer.ApiError(422, 422, "The image is required.");
            JsonObject up = s.insert("uploads", obj("user_id", str(u, "id"), "bytes", r.param("src").length()));
            return obj("src", "https://images.example/uploads/id-" + str(up, "id") + ".jpg");
        });
        s.route("GET", "user/id/{type}", r -> mine(s, r, "identifications").stream().filter(x -> r.param("type").equals(str(x, "type_id"))).findFirst().orElse(obj("type_id", r.param("type"))));
        s.route("PUT", "user/id/{type}", r -> {
            JsonObject u = s.me(r);
            if (blank(r.param("number"))) throw new StubServer.ApiError(422, 422, "The document number is required.");
            JsonObject x = mine(s, r, "identifications").stream().filter(i -> r.param("type").equals(str(i, "type_id"))).findFirst()
                    .orElseGet(() -> s.insert("identifications", obj("user_id", str(u, "id"), "type_id", r.param("type"))));
            Map<String, String> p = new LinkedHashMap<>(r.params());
            p.remove("type");
            u.addProperty("is_identification", true);
            return fill(s, "identifications", x, p);
        });
    }

    /** The chosen options of an enquiry (comma list of values) as EnquirySpecBean rows. */
    static List<JsonObject> specs(StubServer s, String values) {
        return s.table("enquiry_specs").stream().filter(x -> ids(values).contains(str(x, "value"))).map(x -> obj("label", str(x, "label"), "value", str(x, "value"))).toList();
    }

    /** POST user/application: a rental listing is required; the status is the one sent (1 submitted, 2 saved to finish later), else submitted. */
    private static StubServer.Handler wrapStatus(StubServer s) {
        return r -> {
            JsonObject u = s.me(r);
            JsonObject h = s.find("listings", r.param("houseId"));
            if (h == null || !"5".equals(str(h, "type_id"))) throw new StubServer.ApiError(422, 422, "The rental listing was not found.");
            JsonObject row = s.insert("applications", fill(s, "applications", obj("user_id", str(u, "id"), "create_at", now(), "status", "Submitted", "status_id", "1"), r.params()));
            if (!row.has("first_name")) row.addProperty("first_name", str(u, "first_name"));
            if (!row.has("last_name")) row.addProperty("last_name", str(u, "last_name"));
            return obj("id", str(row, "id"));
        };
    }
}
