// Stands in for the app's API server: app, auth, weather (/met) and settings paths.
package apiserver;

import static apiserver.ApiServer.obj;
import static apiserver.ApiServer.on;
import static apiserver.ApiServer.open;

import apiserver.ApiServer.Call;
import apiserver.ApiServer.Fail;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Locale;

final class AppRoutes {

    static void register() {
        // server discovery, sign-up, tokens
        open("GET", "/app/server", AppRoutes::server);
        open("GET", "/app/server/{coord}", AppRoutes::server);
        open("POST", "/community/signup", AppRoutes::signup);
        open("POST", "/community/auth/token", AppRoutes::token);
        on("GET", "/app/settings/android", c -> withBase(c.store.settings().get("android"), c.base));
        on("GET", "/app/settings/globe-intro-video", c -> Store.str(c.store.settings(), "globe_intro_video", ""));

        // weather
        on("GET", "/met/v2/poi-info/{id}", c -> info(c, poi(c, c.p("id")), null));
        on("GET", "/met/v2/pinpoint-info/{coord}", c -> {
            double[] p = latLon(c.p("coord"));
            return info(c, c.store.nearest(p[0], p[1]), p);
        });
        on("GET", "/app/v3/homescreen/list/{coord}", c -> favourites(c, c.me(), "unknown".equals(c.p("coord")) ? null : latLon(c.p("coord")), null));
        on("GET", "/app/v3/homescreen/list", c -> {
            JsonArray out = new JsonArray();
            for (String id : wtvIds(c)) {
                JsonObject l = c.store.find("locations", "wtv_id", id);
                if (l != null) out.add(userLocation(c, obj("location_id", out.size() + 1, "poi_id", Store.str(l, "id", "")), false));
            }
            return out;
        });
        for (String base : new String[]{"/app/v3/homescreen/", "/app/homescreen/"}) {
            on("GET", base + "{coord}", c -> homescreen(c, null));
            on("GET", base + "{coord}/{active}", c -> homescreen(c, c.p("active")));
        }
        on("GET", "/app/locations/wettertv", c -> {
            JsonObject map = new JsonObject();
            for (String id : wtvIds(c)) {
                JsonObject l = c.store.find("locations", "wtv_id", id);
                if (l != null) map.addProperty(id, Store.str(l, "id", ""));
            }
            return map;
        });

        // search and lists of places
        on("GET", "/app/search/{q}", AppRoutes::search);
        on("GET", "/app/locations/top", c -> {
            String country = c.q("country", "");
            java.util.List<JsonObject> top = new java.util.ArrayList<>();
            for (JsonElement e : c.store.list("locations")) {
                JsonObject l = e.getAsJsonObject();
                if (country.isEmpty() || country.equalsIgnoreCase(Store.str(l, "country", ""))) top.add(l);
            }
            top.sort((a, b) -> Double.compare(Store.num(b, "population", 0), Store.num(a, "population", 0)));
            JsonArray pois = new JsonArray();
            for (JsonObject l : top) pois.add(poiItem(l));
            return obj("pois", pois);
        });

        // tickers, web content
        on("GET", "/app/tickers/{coord}", c -> tickers(c));
        on("GET", "/app/tickers/{coord}/{active}", c -> tickers(c));
        on("GET", "/app/ticker/{coord}", c -> liveTicker(c, null));
        on("GET", "/app/ticker/{coord}/{id}", c -> liveTicker(c, c.p("id")));
        on("GET", "/app/web-content/active", c -> {
            JsonArray out = new JsonArray();
            String country = c.q("country", "");
            for (JsonElement e : c.store.list("web_content")) {
                JsonObject w = e.getAsJsonObject();
                if (!w.has("countries") || Store.arr(w, "countries").contains(new com.google.gson.JsonPrimitive(country))) out.add(withBase(w, c.base));
            }
            return out;
        });

        // promotion codes: get_code hands the user one of the stored codes that still has uses and has not expired
        on("GET", "/promocodes/get_code", c -> {
            JsonObject promo = c.store.find("promo_codes", "code", Store.str(c.me(), "promo_code", null));
            if (promo == null || !usable(c, promo)) {
                promo = null;
                for (JsonElement e : c.store.list("promo_codes")) if (usable(c, e.getAsJsonObject())) promo = e.getAsJsonObject();
            }
            if (promo == null) return obj("status", "error", "code", null);
            c.me().addProperty("promo_code", Store.str(promo, "code", ""));
            return obj("status", "success", "code", Store.str(promo, "code", ""));
        });
        // update redeems a code for the user: 404 unknown, 410 used up or expired
        on("POST", "/promocodes/update", c -> {
            String code = CommunityRoutes.first(c, "code");
            JsonObject promo = code == null ? null : c.store.find("promo_codes", "code", code.trim().toUpperCase(Locale.ROOT));
            if (promo == null) throw new Fail(404, "invalid code");
            if (!usable(c, promo)) throw new Fail(410, "code used up or expired");
            promo.addProperty("uses_left", Store.num(promo, "uses_left", 1) - 1);
            Store.arr(promo, "used_by").add(c.me().get("id").getAsString());
            c.me().addProperty("promo_code_used", Store.str(promo, "code", ""));
            return Store.str(promo, "feature", "remove_ads");
        });

        // usage analytics: the app posts a JSON array of events to the tracking URL setting
        open("POST", "/tracking", c -> {
            JsonElement items = c.json.has("items") ? c.json.get("items") : c.json;
            if (items.isJsonArray()) for (JsonElement e : items.getAsJsonArray()) c.store.analytics().add(e);
            else c.store.analytics().add(items);
            return ApiServer.ok();
        });
    }

    private static boolean usable(Call c, JsonObject promo) {
        String until = Store.str(promo, "valid_until", null);
        return Store.num(promo, "uses_left", 1) > 0 && (until == null || Store.isoUtc(c.store.now()).compareTo(until) <= 0);
    }

    private static Object server(Call c) {
        String country = Store.str(c.store.settings(), "country_code", "AT");
        if (c.p("coord") != null) {
            double[] p = latLon(c.p("coord"));
            JsonObject l = c.store.nearest(p[0], p[1]);
            if (l != null) country = Store.str(l, "country", country);
        }
        return obj("recommended", c.base, "server", "EU", "country_code", country);
    }

    private static java.util.List<String> wtvIds(Call c) {
        return c.qAll("id");
    }

    // ---- auth ----

    /** Body {} makes a temporary user; {provider, link_id, link_token[, link_token_secret]} finds or makes the user of that social account. */
    private static Object signup(Call c) {
        String provider = c.b("provider");
        JsonObject user = null;
        String action = "signup";
        if (provider != null) {
            if (c.b("link_id") == null) throw new Fail(400, "link_id missing");
            user = linkedUser(c.store, provider, c.b("link_id"));
            if (user != null) action = "login";
            else {
                user = c.store.newUser(false);
                Store.arr(user, "linked").add(obj("provider", provider, "link_id", c.b("link_id"), "link_token", c.b("link_token")));
            }
        } else {
            user = c.store.newUser(true);
        }
        return obj("id", user.get("id").getAsString(), "password", user.get("password").getAsString(), "provider", provider, "action", action);
    }

    static JsonObject linkedUser(Store s, String provider, String linkId) {
        for (JsonElement e : s.list("users")) {
            for (JsonElement l : Store.arr(e.getAsJsonObject(), "linked")) {
                JsonObject o = l.getAsJsonObject();
                if (provider.equals(Store.str(o, "provider", "")) && String.valueOf(linkId).equals(Store.str(o, "link_id", ""))) return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** OAuth-like token endpoint (form or JSON): grant_type=password (username = user id, password) or refresh_token; scope temporary|user. */
    private static Object token(Call c) {
        String refresh = c.b("refresh_token");
        String grant = first(c.b("grant_type"), refresh != null ? "refresh_token" : "password");
        JsonObject user;
        if ("refresh_token".equals(grant)) {
            user = c.store.refreshUser(refresh);
            if (user == null) throw new Fail(401, "invalid_grant");
        } else {
            String id = first(c.b("username"), c.b("user_id"));
            user = c.store.byId("users", id);
            if (user == null) user = c.store.find("users", "email", id);
            if (user == null || !Store.str(user, "password", "").equals(c.b("password"))) throw new Fail(401, "invalid_grant");
            refresh = null;
        }
        boolean temporary = user.has("temporary") && user.get("temporary").getAsBoolean();
        String scope = first(c.b("scope"), temporary ? "temporary" : "user");
        if (scope.equals("user") && temporary) throw new Fail(400, "invalid_scope");
        return c.store.issueTokens(user, refresh, scope);
    }

    static String first(String a, String b) {
        return a != null && !a.isEmpty() ? a : b;
    }

    /** Settings objects may hold "{base}", replaced by this server's URL. */
    static JsonElement withBase(JsonElement e, String base) {
        return e == null ? new JsonObject() : JsonParser.parseString(e.toString().replace("{base}", base));
    }

    // ---- weather ----

    static double[] latLon(String s) {
        String[] p = s.trim().split("[,;_ ]+|%20");
        double a = Double.parseDouble(p[0]), b = Double.parseDouble(p[1]);
        // "lat,lon" with a comma (or underscore), "lon lat" with a space
        return s.contains(" ") || s.contains("%20") ? new double[]{b, a} : new double[]{a, b};
    }

    static JsonObject poi(Call c, String id) {
        JsonObject l = c.store.byId("locations", id);
        if (l == null) throw new Fail(404, "unknown poi " + id);
        return l;
    }

    static JsonObject coordinate(double lat, double lon) {
        return obj("lat", lat, "lon", lon);
    }

    /** The fields every location-like answer shares; pin = the asked point for a pinpoint. */
    static JsonObject header(Call c, JsonObject l, Weather w, double[] pin, String pinName) {
        JsonObject zoom = l.has("zoom") ? l.getAsJsonObject("zoom") : obj("min", 3, "max", 12);
        JsonObject poiCoord = coordinate(Store.num(l, "lat", 0), Store.num(l, "lon", 0));
        JsonObject o = obj("id", Store.str(l, "id", ""), "poi_id", Store.str(l, "id", ""), "name", pin != null && pinName != null ? pinName : Store.str(l, "name", ""),
                "poi_name", Store.str(l, "name", ""), "country", Store.str(l, "country", ""), "poi_coordinate", poiCoord, "zoom", zoom, "poi_zoom", zoom,
                "coordinate", pin != null ? coordinate(pin[0], pin[1]) : poiCoord, "is_pinpoint", pin != null,
                "timezone", Store.str(l, "timezone", "UTC"), "utc_offset", w.utcOffset(), "last_update", w.iso(w.hour0),
                "sunrise", w.sunTime(0, true), "sunset", w.sunTime(0, false), "daylight", w.isDay(w.now), "height", Store.num(l, "height", 0),
                "mrmorecast", funFact(w, 0), "feature_zone", "highres", "is_featured", l.has("featured") && l.get("featured").getAsBoolean(),
                "user_alerts_count", alertsNear(c.store, Store.num(l, "lat", 0), Store.num(l, "lon", 0)));
        if (pin != null) {
            o.add("pinpoint_coordinate", coordinate(pin[0], pin[1]));
            o.addProperty("pinpoint_name", pinName != null ? pinName : Store.str(l, "name", ""));
        }
        o.add("app_template", obj("image_url", c.base + "/img/template/" + Store.str(l, "id", "") + ".png",
                "font_color1", "0xFFFFFF", "font_color2", "0xDDDDDD", "overlay_color", "0x33000000", "tabbar_color", "0x222222",
                "utc_offset", w.utcOffset(), "last_update", w.iso(w.hour0), "daylight", w.isDay(w.now),
                "sunrise", w.sunTime(0, true), "sunset", w.sunTime(0, false)));
        return o;
    }

    static String funFact(Weather w, int d) {
        return String.format(Locale.US, "%s in %s: between %.0f° and %.0f°, %.1f mm of rain.", d == 0 ? "Today" : d == 1 ? "Tomorrow" : "In " + d + " days",
                Store.str(w.loc, "name", ""), w.daily(d, "tmin"), w.daily(d, "tmax"), w.daily(d, "rain"));
    }

    static int alertsNear(Store s, double lat, double lon) {
        int n = 0;
        for (JsonElement e : s.list("posts")) {
            JsonObject p = e.getAsJsonObject();
            if (Store.distanceKm(lat, lon, Store.num(p, "lat", 0), Store.num(p, "lon", 0)) < 50) n++;
        }
        return n;
    }

    /** /met/v2/...-info?sets=a,b,c: the header plus one info block per set (the V2 home data adds its three day blocks). */
    private static Object info(Call c, JsonObject l, double[] pin) {
        Weather w = new Weather(l, c.store.now());
        JsonObject o = header(c, l, w, pin, c.q("name", null));
        o.addProperty("active", true); // the one asked for: LocationModelV2 reads its 48h/advanced/week blocks only when active
        JsonArray info = new JsonArray();
        String sets = c.q("sets", "basic_now");
        for (String s : sets.split(",")) w.addSet(s.trim(), info);
        if (sets.contains("advanced") && sets.contains("week") && !sets.contains("advanced_now")) {
            for (int d = 0; d < 3; d++) w.addSet("day" + d, info);
        }
        o.add("info", info);
        return o;
    }

    /** The user's locations with their V3 weather; a coordinate in the path adds the current location first (location_id 0). */
    private static Object homescreen(Call c, String active) {
        // settings.homescreen_status: the server fails the home screen with that status (418 = down for maintenance)
        if (c.store.settings().has("homescreen_status")) throw new Fail(c.store.settings().get("homescreen_status").getAsInt(), "server unavailable");
        String coord = c.p("coord");
        double[] here = coord == null || coord.equals("unknown") ? null : latLon(coord);
        if (here == null && Store.arr(c.me(), "locations").size() == 0) {
            // no position and no saved place: the current location is the seed's default place (settings.default_poi_id, else
            // the first; a default_poi_id naming no place: none, as for a user the server can't place)
            JsonObject l = c.store.byId("locations", Store.str(c.store.settings(), "default_poi_id", ""));
            if (l == null && !c.store.settings().has("default_poi_id") && c.store.list("locations").size() > 0) l = c.store.list("locations").get(0).getAsJsonObject();
            if (l != null) here = new double[]{Store.num(l, "lat", 0), Store.num(l, "lon", 0)};
        }
        return favourites(c, c.me(), here, active);
    }

    /** The active one is the asked location_id, else the current location, else the first. */
    static JsonArray favourites(Call c, JsonObject user, double[] here, String active) {
        JsonArray out = new JsonArray();
        if (here != null) out.add(userLocation(c, obj("location_id", 0, "lat", here[0], "lon", here[1]), false));
        for (JsonElement e : Store.arr(user, "locations")) out.add(userLocation(c, e.getAsJsonObject(), false));
        JsonObject chosen = null;
        for (JsonElement e : out) {
            if (String.valueOf(e.getAsJsonObject().get("location_id").getAsInt()).equals(active)) chosen = e.getAsJsonObject();
        }
        if (chosen == null && out.size() > 0) chosen = out.get(0).getAsJsonObject();
        if (chosen != null) chosen.addProperty("active", true);
        return out;
    }

    /** One user location: {location_id, poi_id} or {location_id, lat, lon, name}, with is_home. */
    static JsonObject userLocation(Call c, JsonObject ul, boolean current) {
        JsonObject l;
        double[] pin = null;
        if (ul.has("poi_id")) {
            l = poi(c, Store.str(ul, "poi_id", ""));
        } else {
            pin = new double[]{Store.num(ul, "lat", 0), Store.num(ul, "lon", 0)};
            l = c.store.nearest(pin[0], pin[1]);
        }
        Weather w = new Weather(l, c.store.now());
        JsonObject o = header(c, l, w, pin, Store.str(ul, "name", null));
        o.addProperty("location_id", (int) Store.num(ul, "location_id", 0));
        o.addProperty("is_home", ul.has("is_home") && ul.get("is_home").getAsBoolean());
        o.addProperty("active", current);
        o.add("info", w.infoV3());
        return o;
    }

    static JsonObject poiItem(JsonObject l) {
        JsonArray parents = new JsonArray();
        parents.add(Store.str(l, "region", Store.str(l, "country", "")));
        return obj("id", Store.str(l, "id", ""), "name", Store.str(l, "name", ""), "country", Store.str(l, "country", ""), "parents", parents,
                "zoom", l.has("zoom") ? l.get("zoom") : obj("min", 3, "max", 12), "coordinate", coordinate(Store.num(l, "lat", 0), Store.num(l, "lon", 0)),
                "population", (long) Store.num(l, "population", 0), "morecast", true, "vicinity", Store.str(l, "region", ""));
    }

    /** Places whose name contains the query: prefix matches first, then nearest to ?coordinate (else biggest); users by name. */
    private static Object search(Call c) {
        String q = c.p("q").toLowerCase(Locale.ROOT).trim();
        JsonArray pois = new JsonArray(), users = new JsonArray();
        java.util.List<JsonObject> hits = new java.util.ArrayList<>();
        double[] near = c.query.containsKey("coordinate") ? latLon(c.q("coordinate", "")) : null;
        for (JsonElement e : c.store.list("locations")) {
            String name = Store.str(e.getAsJsonObject(), "name", "").toLowerCase(Locale.ROOT);
            if (name.contains(q)) hits.add(e.getAsJsonObject());
        }
        hits.sort((a, b) -> {
            boolean pa = Store.str(a, "name", "").toLowerCase(Locale.ROOT).startsWith(q), pb = Store.str(b, "name", "").toLowerCase(Locale.ROOT).startsWith(q);
            if (pa != pb) return pa ? -1 : 1;
            return near != null ? Double.compare(Store.distanceKm(near[0], near[1], Store.num(a, "lat", 0), Store.num(a, "lon", 0)),
                    Store.distanceKm(near[0], near[1], Store.num(b, "lat", 0), Store.num(b, "lon", 0)))
                    : Double.compare(Store.num(b, "population", 0), Store.num(a, "population", 0));
        });
        for (JsonObject l : hits) pois.add(poiItem(l));
        for (JsonElement e : c.store.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (!Store.str(u, "display_name", "").isEmpty() && Store.str(u, "display_name", "").toLowerCase(Locale.ROOT).contains(q)) {
                users.add(CommunityRoutes.userItem(c, u));
            }
        }
        return obj("pois", ApiServer.page(pois, c), "users", users);
    }

    // ---- tickers ----

    /** The stored tickers active now in the asked language; a storm ticker gets the precipitation index at its point. */
    private static Object tickers(Call c) {
        JsonArray out = new JsonArray();
        String lang = c.q("lang", c.q("language", ""));
        String now = Store.isoUtc(c.store.now());
        for (JsonElement e : c.store.list("tickers")) {
            JsonObject t = e.getAsJsonObject();
            if (!lang.isEmpty() && !lang.startsWith(Store.str(t, "language", lang))) continue;
            if (now.compareTo(Store.str(t, "begin_time", now)) < 0 || now.compareTo(Store.str(t, "end_time", now)) > 0) continue;
            out.add(ticker(c, t));
        }
        return out;
    }

    private static JsonObject ticker(Call c, JsonObject t) {
        JsonObject o = t.deepCopy();
        if (t.has("lat")) {
            // the storm tracker's precipitation index of the next 12 hours at the ticker's point
            Weather w = new Weather(c.store.nearest(Store.num(t, "lat", 0), Store.num(t, "lon", 0)), c.store.now());
            JsonArray idx = new JsonArray();
            for (int h = 0; h < 12; h++) idx.add((int) Math.min(5, Math.ceil(w.at(w.hour0 + h * Weather.H, "rain"))));
            o.add("values", obj("prec_index", idx));
        }
        return o;
    }

    private static Object liveTicker(Call c, String id) {
        JsonObject best = null;
        for (JsonElement e : c.store.list("tickers")) {
            JsonObject t = e.getAsJsonObject();
            if (!"liveticker".equalsIgnoreCase(Store.str(t, "type", ""))) continue;
            if (id != null && id.equals(Store.str(t, "id", ""))) return t;
            if (best == null) best = t;
        }
        if (best == null) throw new Fail(404, "no live ticker");
        return best;
    }
}
