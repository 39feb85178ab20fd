// Stands in for the app's API server: the in-memory store, seeded from a JSON file the caller gives.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Everything the server knows. The seed's top-level arrays (locations, users, posts, webcams, pois,
 * radar_layers, promo_codes, tickers, web_content, events, survey, settings) are kept as they are
 * and changed in place by the writes; what the app sends on its own (analytics, push subscriptions,
 * survey answers, shares, reports) is added to arrays of the same root, so tests can read all of it.
 */
public final class Store {
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The whole state; tests may read it (and change it between calls). */
    public final JsonObject root;
    private final Map<String, JsonObject> tokens = new ConcurrentHashMap<>();
    private long clock = -1;

    Store(Path seed) throws IOException {
        root = JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject();
        for (String k : new String[]{"locations", "users", "posts", "webcams", "pois", "radar_layers", "promo_codes", "tickers",
                "web_content", "events", "analytics", "push_subscriptions", "notification_subscriptions", "survey_answers", "shares"}) {
            if (!root.has(k)) root.add(k, new JsonArray());
        }
        if (!root.has("settings")) root.add("settings", new JsonObject());
        if (!root.has("survey")) root.add("survey", new JsonObject());
        for (JsonElement u : list("users")) defaultUnits(u.getAsJsonObject());
    }

    /** Units as the app reads them (UserProfileModel): metric where the user has none set. */
    private static void defaultUnits(JsonObject u) {
        for (String[] unit : new String[][]{{"unit_temp", "C"}, {"unit_rain", "mm"}, {"unit_wind", "kmh"}, {"unit_time", "24h"},
                {"unit_dec", "."}, {"unit_pressure", "hpa"}}) if (!u.has(unit[0])) u.addProperty(unit[0], unit[1]);
    }

    public synchronized JsonArray list(String name) {
        return root.getAsJsonArray(name);
    }

    public synchronized JsonObject settings() {
        return root.getAsJsonObject("settings");
    }

    /** The server's clock; a test may fix it with {@link #setNow(long)}. */
    public long now() {
        return clock >= 0 ? clock : System.currentTimeMillis();
    }

    public void setNow(long millis) {
        clock = millis;
    }

    /** The analytics events received so far (each as sent by the app). */
    public synchronized JsonArray analytics() {
        return list("analytics");
    }

    synchronized JsonObject find(String list, String key, String value) {
        if (value == null) return null;
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && value.equals(o.get(key).getAsString())) return o;
        }
        return null;
    }

    public synchronized JsonObject byId(String list, String id) {
        return find(list, "id", id);
    }

    synchronized boolean remove(String list, JsonObject o) {
        return list(list).remove(o);
    }

    /** The stored location nearest to a point (plain distance on the sphere). */
    synchronized JsonObject nearest(double lat, double lon) {
        JsonObject best = null;
        double bestD = Double.MAX_VALUE;
        for (JsonElement e : list("locations")) {
            JsonObject o = e.getAsJsonObject();
            double d = distanceKm(lat, lon, num(o, "lat", 0), num(o, "lon", 0));
            if (d < bestD) {
                bestD = d;
                best = o;
            }
        }
        return best;
    }

    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2), dl = Math.toRadians(lon2 - lon1);
        double c = Math.sin(p1) * Math.sin(p2) + Math.cos(p1) * Math.cos(p2) * Math.cos(dl);
        return 6371 * Math.acos(Math.max(-1, Math.min(1, c)));
    }

    // ---- users and tokens ----

    static String randomString(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    synchronized JsonObject newUser(boolean temporary) {
        JsonObject u = new JsonObject();
        u.addProperty("id", randomString(8));
        u.addProperty("password", randomString(12));
        u.addProperty("temporary", temporary);
        u.addProperty("name", "");
        u.addProperty("display_name", "");
        u.addProperty("creation_date", isoUtc(now()));
        // a new user has the server's default units, in the app's codes
        for (String[] unit : new String[][]{{"unit_temp", "C"}, {"unit_wind", "kmh"}, {"unit_rain", "mm"}, {"unit_pressure", "hpa"}, {"unit_time", "24h"}}) {
            u.addProperty(unit[0], unit[1]);
        }
        u.add("locations", new JsonArray());
        u.add("following", new JsonArray());
        u.add("linked_accounts", new JsonObject());
        defaultUnits(u);
        u.addProperty("recent_country", str(settings(), "country_code", ""));
        list("users").add(u);
        return u;
    }

    static String isoUtc(long t) {
        return java.time.Instant.ofEpochMilli(t).atOffset(java.time.ZoneOffset.UTC).format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx"));
    }

    /** Issues a refresh token (when refresh is null) and a new access token for the user; the access token expires. */
    synchronized JsonObject issueTokens(JsonObject user, String refresh, String scope) {
        long lifetime = (long) num(settings(), "token_lifetime", 3600);
        if (refresh == null) {
            refresh = randomString(24);
            JsonObject r = new JsonObject();
            r.addProperty("user", user.get("id").getAsString());
            r.addProperty("kind", "refresh");
            r.addProperty("scope", scope);
            tokens.put(refresh, r);
        }
        String access = randomString(24);
        JsonObject a = new JsonObject();
        a.addProperty("user", user.get("id").getAsString());
        a.addProperty("kind", "access");
        a.addProperty("scope", scope);
        a.addProperty("expires", now() + lifetime * 1000);
        tokens.put(access, a);
        JsonObject t = new JsonObject();
        t.addProperty("access_token", access);
        t.addProperty("refresh_token", refresh);
        t.addProperty("expires_in", lifetime);
        t.addProperty("token_type", "Bearer");
        t.addProperty("scope", scope);
        return t;
    }

    /** The user a refresh token belongs to, or null. */
    synchronized JsonObject refreshUser(String refresh) {
        JsonObject r = refresh == null ? null : tokens.get(refresh);
        return r == null || !"refresh".equals(str(r, "kind", "")) ? null : byId("users", r.get("user").getAsString());
    }

    /** The user of a valid (known, unexpired) access token, or null. */
    synchronized JsonObject accessUser(String access) {
        JsonObject a = access == null ? null : tokens.get(access);
        if (a == null || !"access".equals(str(a, "kind", "")) || a.get("expires").getAsLong() <= now()) return null;
        return byId("users", a.get("user").getAsString());
    }

    /** Makes every access token issued so far expired (tests use it to drive the app's refresh path). */
    public synchronized void expireAccessTokens() {
        for (JsonObject t : tokens.values()) if (t.has("expires")) t.addProperty("expires", 0L);
    }

    synchronized void dropTokensOf(String userId) {
        tokens.values().removeIf(t -> userId.equals(str(t, "user", "")));
    }

    // ---- small JSON helpers ----

    static String str(JsonObject o, String k, String def) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : def;
    }

    static double num(JsonObject o, String k, double def) {
        try {
            return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsDouble() : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static JsonArray arr(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonArray()) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }
}
