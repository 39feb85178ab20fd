// Stands in for the app's API server: community paths (profile, posts/alerts, comments, thanks, follows, leaderboard, pushes, surveys).
package apiserver;

import static apiserver.ApiServer.obj;
import static apiserver.ApiServer.ok;
import static apiserver.ApiServer.on;
import static apiserver.ApiServer.open;

import apiserver.ApiServer.Call;
import apiserver.ApiServer.Fail;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class CommunityRoutes {

    /** Profile members a PATCH may set. */
    private static final String[] EDITABLE = {"display_name", "name", "email", "gender", "birth_date", "description", "country", "language",
            "unit_temp", "unit_rain", "unit_wind", "unit_dist", "unit_pressure", "unit_time", "unit_dec", "unit_alt", "push_enabled",
            "double_opt_in", "is_public", "is_searchable", "extreme_alerts", "setup_done"};

    static void register() {
        // profile
        on("GET", "/community/profile", c -> profile(c, c.me()));
        on("GET", "/community/profile/{id}", c -> profile(c, user(c, c.p("id"))));
        on("PATCH", "/community/profile", CommunityRoutes::patchProfile);
        on("DELETE", "/community/profile", c -> {
            c.store.remove("users", c.me());
            c.store.dropTokensOf(c.me().get("id").getAsString());
            return ok();
        });
        // link-account with a link_id links the provider's account, with empty link values unlinks it
        on("PATCH", "/community/profile/link-account", c -> link(c, c.b("link_id") != null && !c.b("link_id").isEmpty()));
        on("PATCH", "/community/profile/pictures", CommunityRoutes::pictures);
        open("GET", "/img/user/{id}/{kind}", c -> {
            JsonObject u = c.store.byId("users", c.p("id"));
            if (u == null) throw new Fail(404, "no user");
            String data = Store.str(u, c.p("kind").replace(".png", "") + "_data", null);
            if (data != null) return image(data);
            return ApiServer.png(64, 64, new java.awt.Color(Math.abs(c.p("id").hashCode()) & 0xFFFFFF));
        });

        // pushes
        on("POST", "/community/profile/push-subscription", c -> {
            String token = first(c, "token");
            if (token == null) throw new Fail(400, "token missing");
            c.store.list("push_subscriptions").remove(c.store.find("push_subscriptions", "token", token));
            c.store.list("push_subscriptions").add(obj("user_id", c.me().get("id").getAsString(), "token", token, "provider", first(c, "provider")));
            return new JsonObject();
        });
        on("DELETE", "/community/profile/push-subscription/{token}", c -> removePush(c, c.p("token")));
        on("POST", "/community/profile/manage-subscription", CommunityRoutes::subscribe);
        on("PATCH", "/community/profile/manage-subscription", CommunityRoutes::subscribe);
        on("DELETE", "/community/profile/manage-subscription/{type}", c -> {
            JsonArray subs = Store.arr(c.me(), "push_subscriptions");
            for (JsonElement e : subs) {
                if (c.p("type").equals(Store.str(e.getAsJsonObject(), "type", ""))) {
                    subs.remove(e);
                    return ok();
                }
            }
            throw new Fail(404, "no subscription " + c.p("type"));
        });

        // user locations
        on("POST", "/community/user-locations", c -> {
            JsonArray locs = Store.arr(c.me(), "locations");
            int id = 1;
            for (JsonElement e : locs) id = Math.max(id, (int) Store.num(e.getAsJsonObject(), "location_id", 0) + 1);
            JsonObject ul = obj("location_id", id);
            JsonElement pin = c.json.get("pinpoint_coordinate");
            if (c.b("poi_id") != null) ul.addProperty("poi_id", c.b("poi_id"));
            else if (pin == null) throw new Fail(400, "poi_id or pinpoint_coordinate missing");
            else {
                double[] p = pin.isJsonObject() ? new double[]{Store.num(pin.getAsJsonObject(), "lat", 0), Store.num(pin.getAsJsonObject(), "lon", 0)}
                        : AppRoutes.latLon(pin.getAsString());
                ul.addProperty("lat", p[0]);
                ul.addProperty("lon", p[1]);
                String name = first(c, "pinpoint_name", "name");
                if (name != null) ul.addProperty("name", name);
            }
            ul.addProperty("is_home", "true".equals(first(c, "is_home")));
            locs.add(ul);
            return obj("id", String.valueOf(id));
        });
        on("DELETE", "/community/user-locations/{id}", c -> {
            JsonArray locs = Store.arr(c.me(), "locations");
            for (JsonElement e : locs) {
                if (c.p("id").equals(String.valueOf((int) Store.num(e.getAsJsonObject(), "location_id", -1)))) {
                    locs.remove(e);
                    return ok();
                }
            }
            throw new Fail(404, "no user location " + c.p("id"));
        });

        // posts
        on("GET", "/community/alerts", c -> {
            JsonArray all = new JsonArray();
            for (JsonObject p : posts(c)) all.add(alert(c, p));
            return obj("data", ApiServer.page(all, c), "next", ApiServer.nextPage(all, c));
        });
        on("GET", "/community/alerts/user/{id}", c -> {
            JsonArray all = new JsonArray();
            String before = c.q("before", null);
            for (JsonObject p : posts(c)) {
                if (!c.p("id").equals(Store.str(p, "user_id", ""))) continue;
                if (before != null && Store.str(p, "creation_date", "").compareTo(before) >= 0) continue;
                all.add(alert(c, p));
            }
            return ApiServer.page(all, c);
        });
        on("GET", "/community/alerts/{id}", c -> {
            JsonObject p = post(c, c.p("id"));
            p.addProperty("views", (int) Store.num(p, "views", 0) + 1);
            return alert(c, p);
        });
        on("POST", "/community/alerts", CommunityRoutes::postAlert);
        on("DELETE", "/community/alerts/{id}", c -> {
            JsonObject p = post(c, c.p("id"));
            if (!Store.str(p, "user_id", "").equals(c.me().get("id").getAsString())) throw new Fail(403, "not your post");
            c.store.remove("posts", p);
            return ok();
        });
        on("POST", "/community/alerts/{id}/comment", c -> {
            JsonObject p = post(c, c.p("id"));
            String text = first(c, "text");
            if (text == null || text.isBlank()) throw new Fail(400, "empty comment");
            String wanted = first(c, "display_name");
            if (wanted != null && name(c.me()).isEmpty()) {
                if (c.store.find("users", "display_name", wanted) != null) throw new Fail(409, "display name taken");
                c.me().addProperty("display_name", wanted);
            }
            JsonObject cm = obj("id", Store.randomString(6), "user_id", c.me().get("id").getAsString(), "text", text,
                    "creation_date", Store.isoUtc(c.store.now()));
            Store.arr(p, "comments").add(cm);
            return new JsonObject();
        });
        on("PATCH", "/community/alerts/thanks/{id}", c -> thank(c, true));
        on("PATCH", "/community/alerts/thanks-remove/{id}", c -> thank(c, false));
        on("PATCH", "/community/alerts/report/{id}", c -> {
            JsonObject p = post(c, c.p("id"));
            JsonArray reports = Store.arr(p, "reports");
            JsonPrimitive me = new JsonPrimitive(c.me().get("id").getAsString());
            if (!reports.contains(me)) reports.add(me);
            return ok();
        });
        open("GET", "/img/badge/{id}", c -> ApiServer.png(48, 48, new java.awt.Color(Math.abs(c.p("id").hashCode()) & 0xFFFFFF)));
        open("GET", "/img/post/{id}", c -> {
            JsonObject p = c.store.byId("posts", c.p("id").replace(".png", ""));
            if (p == null) throw new Fail(404, "no post");
            String data = Store.str(p, "image_data", null);
            if (data != null) return image(data);
            int size = "small".equals(c.q("size", "")) ? 32 : 128;
            return ApiServer.png(size, size, new java.awt.Color(Math.abs(p.get("id").getAsString().hashCode()) & 0xFFFFFF));
        });

        on("GET", "/community/teaser/{coord}", c -> {
            // the newest post of each feed: everyone, near the point, of the users followed, of the user
            double[] near = c.p("coord").equals("unknown") ? null : AppRoutes.latLon(c.p("coord"));
            JsonObject out = new JsonObject();
            for (String feed : new String[]{"global", "local", "followed", "my"}) {
                for (JsonObject p : posts(c)) {
                    boolean fits = feed.equals("global")
                            || feed.equals("local") && near != null && Store.distanceKm(near[0], near[1], Store.num(p, "lat", 0), Store.num(p, "lon", 0)) < 100
                            || feed.equals("followed") && Store.arr(c.me(), "following").contains(p.get("user_id"))
                            || feed.equals("my") && c.me().get("id").equals(p.get("user_id"));
                    if (fits) {
                        out.add(feed, alert(c, p));
                        break;
                    }
                }
            }
            return out;
        });

        // community home, leaders, follows, search
        on("GET", "/community/homescreen", CommunityRoutes::homescreen);
        on("GET", "/community/leaders", c -> leaders(c));
        on("GET", "/community/follow", c -> follows(c, c.q("type", "following"), c.me()));
        on("GET", "/community/follow/{id}", c -> follows(c, c.q("type", "following"), user(c, c.p("id"))));
        on("POST", "/community/follow/{id}", c -> {
            JsonObject other = user(c, c.p("id"));
            if (other == c.me()) throw new Fail(400, "cannot follow yourself");
            JsonArray f = Store.arr(c.me(), "following");
            JsonPrimitive id = new JsonPrimitive(other.get("id").getAsString());
            if (!f.contains(id)) f.add(id);
            JsonArray out = new JsonArray();
            for (JsonElement e : f) out.add(obj("id", e.getAsString()));
            return out;
        });
        on("DELETE", "/community/follow/{id}", c -> {
            Store.arr(c.me(), "following").remove(new JsonPrimitive(c.p("id")));
            return ok();
        });
        on("GET", "/community/search/{q}", c -> searchUsers(c, null));
        on("GET", "/community/search/{q}/{coord}", c -> searchUsers(c, AppRoutes.latLon(c.p("coord"))));

        // share, survey
        on("POST", "/community/share", c -> {
            JsonObject s = c.json.deepCopy();
            s.addProperty("user_id", c.me().get("id").getAsString());
            s.addProperty("id", Store.randomString(6));
            c.store.list("shares").add(s);
            if ("true".equals(first(c, "share_community"))) {
                // shared to the community: a new post at the user's first location
                JsonArray locs = Store.arr(c.me(), "locations");
                JsonObject ul = locs.size() == 0 ? null : locs.get(0).getAsJsonObject();
                JsonObject l = ul == null ? null : ul.has("poi_id") ? c.store.byId("locations", ul.get("poi_id").getAsString()) : ul;
                JsonObject p = obj("id", s.get("id").getAsString(), "user_id", c.me().get("id").getAsString(), "category", "weatherMoment",
                        "text", AppRoutes.first(first(c, "message"), AppRoutes.first(first(c, "default_message"), "")),
                        "lat", Store.num(l, "lat", 0), "lon", Store.num(l, "lon", 0), "address", Store.str(l, "name", ""),
                        "country", Store.str(l, "country", ""), "creation_date", Store.isoUtc(c.store.now()), "views", 0);
                if (first(c, "image") != null) p.addProperty("image_data", first(c, "image"));
                c.store.list("posts").add(p);
            }
            return obj("id", s.get("id").getAsString(), "url", c.base + "/share/" + s.get("id").getAsString());
        });
        on("GET", "/community/survey/{id}", c -> {
            JsonObject s = c.store.root.getAsJsonObject("survey");
            if (!c.p("id").equals(Store.str(s, "id", c.p("id")))) throw new Fail(404, "no survey " + c.p("id"));
            for (JsonElement e : c.store.list("survey_answers")) {
                if (c.me().get("id").getAsString().equals(Store.str(e.getAsJsonObject(), "user_id", ""))) return new JsonArray();
            }
            return Store.arr(s, "questions");
        });
        on("POST", "/community/survey/{id}", c -> {
            JsonObject a = c.json.deepCopy();
            a.addProperty("survey_id", c.p("id"));
            a.addProperty("user_id", c.me().get("id").getAsString());
            c.store.list("survey_answers").add(a);
            return ok();
        });
    }

    // ---- users ----

    static String first(Call c, String... keys) {
        for (String k : keys) {
            if (k == null) continue;
            String v = c.b(k);
            if (v == null) v = c.query.get(k);
            if (v != null && !v.isEmpty()) return v;
        }
        return null;
    }

    /** A stored Base64 picture as sent by the app (JPEG or PNG). */
    static ApiServer.Raw image(String base64) {
        byte[] b = Base64.getMimeDecoder().decode(base64);
        return new ApiServer.Raw(b.length > 1 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8 ? "image/jpeg" : "image/png", b);
    }

    static JsonObject user(Call c, String id) {
        JsonObject u = c.store.byId("users", id);
        if (u == null) throw new Fail(404, "unknown user " + id);
        return u;
    }

    static String name(JsonObject u) {
        return AppRoutes.first(Store.str(u, "display_name", ""), Store.str(u, "name", ""));
    }

    static String image(Call c, JsonObject u) {
        return c.base + "/img/user/" + u.get("id").getAsString() + "/image.png";
    }

    private static List<JsonObject> fans(Call c, JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        JsonPrimitive id = new JsonPrimitive(u.get("id").getAsString());
        for (JsonElement e : c.store.list("users")) if (Store.arr(e.getAsJsonObject(), "following").contains(id)) out.add(e.getAsJsonObject());
        return out;
    }

    /** Thanks the user's posts got; with ?month=yyyy-MM only those of posts of that month. */
    private static int thanksOf(Call c, JsonObject u) {
        int n = 0;
        String month = c.q("month", "");
        for (JsonElement e : c.store.list("posts")) {
            JsonObject p = e.getAsJsonObject();
            if (u.get("id").getAsString().equals(Store.str(p, "user_id", "")) && Store.str(p, "creation_date", "").startsWith(month)) {
                n += Store.arr(p, "thanks").size();
            }
        }
        return n;
    }

    /** Users ranked by the thanks their posts got (most first), only those with a name. */
    private static List<JsonObject> ranking(Call c, String country) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : c.store.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (!name(u).isEmpty() && (country == null || country.equalsIgnoreCase(Store.str(u, "country", "")))) out.add(u);
        }
        out.sort(Comparator.comparingInt((JsonObject u) -> -thanksOf(c, u)));
        return out;
    }

    /** Badges earned by counts of thanks and posts (levels at 1, 10, 50), the crown for the leader: {current, next}. */
    static JsonObject[] badges(Call c, JsonObject u) {
        JsonObject current = new JsonObject(), next = new JsonObject();
        int posts = 0;
        for (JsonElement e : c.store.list("posts")) if (u.get("id").equals(e.getAsJsonObject().get("user_id"))) posts++;
        int[] levels = {1, 10, 50};
        String[][] kinds = {{"thanks", String.valueOf(thanksOf(c, u))}, {"posts", String.valueOf(posts)}};
        for (String[] k : kinds) {
            int count = Integer.parseInt(k[1]);
            JsonArray got = new JsonArray(), coming = new JsonArray();
            for (int i = 0; i < levels.length; i++) {
                JsonObject b = obj("badge_id", k[0] + "_" + (i + 1), "level", i + 1, "threshold", levels[i], "event", k[0],
                        "title", levels[i] + " " + k[0], "description", "Reach " + levels[i] + " " + k[0], "intro", "",
                        "image_url", c.base + "/img/badge/" + k[0] + "_" + (i + 1) + ".png", "image_thumbnail_url", c.base + "/img/badge/" + k[0] + "_" + (i + 1) + ".png");
                if (count >= levels[i]) got.add(b);
                else if (coming.size() == 0) coming.add(b);
            }
            if (got.size() > 0) current.add(k[0], got);
            if (coming.size() > 0) next.add(k[0], coming);
        }
        List<JsonObject> rank = ranking(c, null);
        if (!rank.isEmpty() && rank.get(0) == u && thanksOf(c, u) > 0) {
            JsonArray crown = new JsonArray();
            crown.add(obj("badge_id", "crown", "level", 1, "threshold", 1, "event", "crown", "title", "Champion", "description", "Most thanked",
                    "intro", "", "image_url", c.base + "/img/badge/crown.png", "image_thumbnail_url", c.base + "/img/badge/crown.png"));
            current.add("crown", crown);
        }
        return new JsonObject[]{current, next};
    }

    static JsonObject profile(Call c, JsonObject u) {
        JsonObject o = new JsonObject();
        for (String k : EDITABLE) if (u.has(k)) o.add(k, u.get(k));
        for (String k : new String[]{"id", "creation_date", "last_modified", "temporary", "verified", "public_profile", "recent_country"}) if (u.has(k)) o.add(k, u.get(k));
        boolean self = c.user == u;
        if (!self) o.remove("email");
        o.addProperty("image", image(c, u));
        o.addProperty("cover_image", c.base + "/img/user/" + u.get("id").getAsString() + "/cover_image.png");
        JsonArray locIds = new JsonArray();
        for (JsonElement e : Store.arr(u, "locations")) locIds.add((int) Store.num(e.getAsJsonObject(), "location_id", 0));
        o.add("locations", locIds);
        JsonObject linked = new JsonObject();
        for (JsonElement e : Store.arr(u, "linked")) {
            JsonObject l = e.getAsJsonObject();
            linked.add(Store.str(l, "provider", ""), obj("id", Store.str(l, "link_id", "")));
        }
        o.add("linked_accounts", linked);
        int posts = 0, comments = 0;
        for (JsonElement e : c.store.list("posts")) {
            JsonObject p = e.getAsJsonObject();
            if (u.get("id").getAsString().equals(Store.str(p, "user_id", ""))) posts++;
            for (JsonElement cm : Store.arr(p, "comments")) if (u.get("id").getAsString().equals(Store.str(cm.getAsJsonObject(), "user_id", ""))) comments++;
        }
        o.addProperty("posts_count", posts);
        o.addProperty("comments_count", comments);
        o.addProperty("fans_count", fans(c, u).size());
        o.addProperty("following_count", Store.arr(u, "following").size());
        o.addProperty("thanks_count", thanksOf(c, u));
        o.addProperty("thanks_rank_global", ranking(c, null).indexOf(u) + 1);
        o.addProperty("thanks_rank_local", ranking(c, Store.str(u, "country", "")).indexOf(u) + 1);
        o.addProperty("i_follow", c.user != null && Store.arr(c.user, "following").contains(new JsonPrimitive(u.get("id").getAsString())));
        o.add("push_subscriptions", Store.arr(u, "push_subscriptions"));
        JsonObject[] b = badges(c, u);
        o.add("badges", b[0]);
        o.add("next_badges", b[1]);
        if (!o.has("temporary")) o.addProperty("temporary", false);
        return o;
    }

    private static Object patchProfile(Call c) {
        JsonObject u = c.me();
        String wanted = c.b("display_name");
        if (wanted != null) {
            for (JsonElement e : c.store.list("users")) {
                if (e.getAsJsonObject() != u && wanted.equalsIgnoreCase(Store.str(e.getAsJsonObject(), "display_name", ""))) throw new Fail(409, "display name taken");
            }
        }
        for (String k : EDITABLE) {
            if (!c.json.has(k) || c.json.get(k).isJsonNull()) continue;
            JsonElement v = c.json.get(k);
            String s = v.getAsString();
            u.add(k, s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false") ? new JsonPrimitive(Boolean.parseBoolean(s)) : v);
        }
        u.addProperty("last_modified", Store.isoUtc(c.store.now()));
        return ok();
    }

    private static Object link(Call c, boolean add) {
        String provider = c.b("provider");
        if (provider == null) throw new Fail(400, "provider missing");
        JsonArray linked = Store.arr(c.me(), "linked");
        for (JsonElement e : linked) {
            if (provider.equals(Store.str(e.getAsJsonObject(), "provider", ""))) {
                linked.remove(e);
                break;
            }
        }
        if (add) {
            JsonObject other = AppRoutes.linkedUser(c.store, provider, c.b("link_id"));
            if (other != null && other != c.me()) throw new Fail(409, "account linked to another user");
            linked.add(obj("provider", provider, "link_id", c.b("link_id"), "link_token", c.b("link_token"), "link_token_secret", c.b("link_token_secret")));
            c.me().addProperty("temporary", false);
        }
        return ok();
    }

    /** Pictures come as Base64 JPEG in "image" (portrait) and "cover_image"; a missing one stays as it is. */
    private static Object pictures(Call c) {
        int n = 0;
        for (String[] k : new String[][]{{"image"}, {"cover_image"}}) {
            String data = first(c, k[0]);
            if (data != null) {
                c.me().addProperty(k[0] + "_data", data.replaceAll("^data:[^,]*,", ""));
                n++;
            }
        }
        if (n == 0) throw new Fail(400, "no picture");
        return ok();
    }

    private static Object removePush(Call c, String token) {
        boolean removed = c.store.list("push_subscriptions").remove(
                c.store.find("push_subscriptions", "token", token));
        if (!removed) throw new Fail(404, "no push subscription");
        return ok();
    }

    /** Weather push subscription (n_type, n_time, tzinfo, coordinates), one per type. */
    private static Object subscribe(Call c) {
        String type = first(c, "n_type", "type");
        if (type == null) throw new Fail(400, "n_type missing");
        JsonArray subs = Store.arr(c.me(), "push_subscriptions");
        for (JsonElement e : subs) {
            if (type.equals(Store.str(e.getAsJsonObject(), "type", ""))) {
                subs.remove(e);
                break;
            }
        }
        JsonObject s = obj("type", type, "time", first(c, "n_time", "time"), "time_zone", first(c, "tzinfo", "time_zone"));
        String coord = first(c, "coordinates");
        if (coord != null) {
            double[] p = AppRoutes.latLon(coord);
            s.add("coordinates", AppRoutes.coordinate(p[0], p[1]));
        }
        subs.add(s);
        c.store.list("notification_subscriptions").add(obj("user_id", c.me().get("id").getAsString(), "subscription", s));
        return ok();
    }

    // ---- posts ----

    static JsonObject post(Call c, String id) {
        JsonObject p = c.store.byId("posts", id);
        if (p == null) throw new Fail(404, "unknown post " + id);
        return p;
    }

    /** Posts filtered by the query (categories, user_id, country, following, coordinates + radius km), newest first or by order=thanks|views|comments. */
    private static List<JsonObject> posts(Call c) {
        List<JsonObject> out = new ArrayList<>();
        String cats = c.q("categories", c.q("category", c.q("tags", null)));
        String userId = c.q("user_id", null), country = c.q("country", null);
        boolean following = "true".equals(c.q("following", ""));
        double[] near = c.query.containsKey("coordinates") ? AppRoutes.latLon(c.q("coordinates", "")) : null;
        double radius = Double.parseDouble(c.q("radius", "100"));
        for (JsonElement e : c.store.list("posts")) {
            JsonObject p = e.getAsJsonObject();
            if (cats != null && !List.of(cats.split(",")).contains(Store.str(p, "category", ""))) continue;
            if (userId != null && !userId.equals(Store.str(p, "user_id", ""))) continue;
            if (country != null && !country.equalsIgnoreCase(Store.str(p, "country", ""))) continue;
            if (following && (c.user == null || !Store.arr(c.user, "following").contains(p.get("user_id")))) continue;
            if (near != null && Store.distanceKm(near[0], near[1], Store.num(p, "lat", 0), Store.num(p, "lon", 0)) > radius) continue;
            if (c.user != null && Store.arr(p, "reports").contains(new JsonPrimitive(c.user.get("id").getAsString()))) continue;
            if (Store.arr(p, "reports").size() >= Store.num(c.store.settings(), "report_threshold", 3)) continue;
            out.add(p);
        }
        String order = c.q("order", "recent");
        out.sort(order.equals("thanks") ? Comparator.comparingInt((JsonObject p) -> -Store.arr(p, "thanks").size())
                : order.equals("views") ? Comparator.comparingDouble((JsonObject p) -> -Store.num(p, "views", 0))
                : order.equals("comments") ? Comparator.comparingInt((JsonObject p) -> -Store.arr(p, "comments").size())
                : Comparator.comparing((JsonObject p) -> Store.str(p, "creation_date", "")).reversed());
        return out;
    }

    static JsonObject alert(Call c, JsonObject p) {
        JsonObject author = c.store.byId("users", Store.str(p, "user_id", ""));
        JsonArray comments = new JsonArray();
        for (JsonElement e : Store.arr(p, "comments")) comments.add(comment(c, e.getAsJsonObject()));
        String id = p.get("id").getAsString();
        JsonObject o = obj("id", id, "category", Store.str(p, "category", "weatherMoment"), "user_id", Store.str(p, "user_id", ""),
                "user_name", author == null ? "" : name(author), "user_image_url", author == null ? null : image(c, author),
                "text", Store.str(p, "text", ""), "address", Store.str(p, "address", ""), "country", Store.str(p, "country", ""),
                "image", c.base + "/img/post/" + id + ".png", "thumbnail", c.base + "/img/post/" + id + ".png?size=small",
                "views", (int) Store.num(p, "views", 0), "thanks_count", Store.arr(p, "thanks").size(),
                "liked_by_user", c.user != null && Store.arr(p, "thanks").contains(new JsonPrimitive(c.user.get("id").getAsString())),
                "last_modified", Store.str(p, "creation_date", ""), "creation_date", Store.str(p, "creation_date", ""),
                "coordinate", AppRoutes.coordinate(Store.num(p, "lat", 0), Store.num(p, "lon", 0)), "comments", comments);
        if (p.has("webcam_id")) o.addProperty("timelapse_url", c.base + "/img/webcam/" + Store.str(p, "webcam_id", "") + ".png?timelapse=day");
        return o;
    }

    static JsonObject comment(Call c, JsonObject cm) {
        JsonObject author = c.store.byId("users", Store.str(cm, "user_id", ""));
        return obj("id", Store.str(cm, "id", ""), "user_id", Store.str(cm, "user_id", ""), "user_name", author == null ? "" : name(author),
                "user_image_url", author == null ? null : image(c, author), "text", Store.str(cm, "text", ""), "creation_date", Store.str(cm, "creation_date", ""));
    }

    private static Object postAlert(Call c) {
        String text = first(c, "text", "message", "title");
        if (text == null || text.isBlank()) throw new Fail(400, "empty post");
        double lat = Double.parseDouble(AppRoutes.first(first(c, "latitude", "lat"), "0")), lon = Double.parseDouble(AppRoutes.first(first(c, "longitude", "lon"), "0"));
        JsonObject near = c.store.nearest(lat, lon);
        JsonObject p = obj("id", Store.randomString(6), "user_id", c.me().get("id").getAsString(), "category", AppRoutes.first(first(c, "category", "categories"), "weatherMoment"),
                "text", text, "lat", lat, "lon", lon, "address", near == null ? "" : Store.str(near, "name", ""), "country", near == null ? "" : Store.str(near, "country", ""),
                "creation_date", Store.isoUtc(c.store.now()), "views", 0);
        for (String k : new String[]{"is_current", "forecast_time_start", "forecast_time_end", "privacy_level"}) if (c.json.has(k)) p.add(k, c.json.get(k));
        String image = first(c, "image", "picture");
        if (image != null) p.addProperty("image_data", image.replaceAll("^data:[^,]*,", ""));
        c.store.list("posts").add(p);
        return obj("id", p.get("id").getAsString());
    }

    private static Object thank(Call c, boolean add) {
        JsonObject p = post(c, c.p("id"));
        JsonArray thanks = Store.arr(p, "thanks");
        JsonPrimitive me = new JsonPrimitive(c.me().get("id").getAsString());
        if (add && !thanks.contains(me)) thanks.add(me);
        if (!add) thanks.remove(me);
        return ok();
    }

    // ---- home tiles, leaders, follows, search ----

    /** Tiles computed from the posts and the ranking; "type" picks the tile class in the app; ?tiles=a,b keeps those types in that order. */
    private static Object homescreen(Call c) {
        JsonArray all = homescreenTiles(c), tiles = new JsonArray();
        String wanted = c.q("tiles", null);
        if (wanted == null) return all;
        for (String type : wanted.split(",")) {
            for (JsonElement t : all) if (type.equals(t.getAsJsonObject().get("type").getAsString())) tiles.add(t);
        }
        return tiles;
    }

    private static JsonArray homescreenTiles(Call c) {
        JsonArray tiles = new JsonArray();
        String[][] feeds = {{"mostrecentalert", "recent", "weatherMoment"}, {"mostlikedalert", "thanks", "weatherMoment"},
                {"mostviewedalert", "views", "weatherMoment"}, {"mostcommentedalert", "comments", "weatherMoment"}, {"mostlikedwebcam", "thanks", "webcam"}};
        for (String[] f : feeds) {
            c.query.put("order", f[1]);
            c.query.put("categories", f[2]);
            List<JsonObject> sorted = posts(c);
            if (sorted.isEmpty()) continue;
            JsonObject top = sorted.get(0);
            tiles.add(obj("tile_id", f[0], "type", f[0], "name", f[0], "country", Store.str(top, "country", ""), "tracking_id", f[0],
                    "image", c.base + "/img/post/" + top.get("id").getAsString() + ".png", "more", "/community/alerts?order=" + f[1] + "&categories=" + f[2]));
        }
        c.query.remove("order");
        c.query.remove("categories");
        List<JsonObject> rank = ranking(c, null);
        if (!rank.isEmpty()) {
            JsonObject champ = rank.get(0);
            tiles.add(obj("tile_id", "previouschampion", "type", "previouschampion", "name", "previouschampion", "tracking_id", "previouschampion",
                    "user_id", champ.get("id").getAsString(), "user_name", name(champ), "user_image", image(c, champ), "thanks", thanksOf(c, champ),
                    "image", image(c, champ), "more", "/community/profile/" + champ.get("id").getAsString()));
            JsonArray current = new JsonArray();
            for (int i = 0; i < Math.min(3, rank.size()); i++) {
                JsonObject u = rank.get(i);
                current.add(obj("user_id", u.get("id").getAsString(), "user_name", name(u), "user_image", image(c, u), "rank", i + 1));
            }
            tiles.add(obj("tile_id", "leaderboard", "type", "leaderboard", "name", "leaderboard", "tracking_id", "leaderboard",
                    "current", current, "last_month", current, "more", "/community/leaders"));
        }
        if (c.user != null && !name(c.user).isEmpty()) {
            JsonObject u = c.user;
            tiles.add(obj("tile_id", "profilesummary", "type", "profilesummary", "name", "profilesummary", "tracking_id", "profilesummary",
                    "request_user_id", u.get("id").getAsString(), "user_name", name(u), "user_image", image(c, u),
                    "local_rank", ranking(c, Store.str(u, "country", "")).indexOf(u) + 1, "local_rank_delta", 0,
                    "global_rank", rank.indexOf(u) + 1, "global_rank_delta", 0, "more", "/community/profile",
                    "badges", obj("badges", badges(c, u)[0], "next_badges", badges(c, u)[1])));
        }
        return tiles;
    }

    private static Object leaders(Call c) {
        String country = c.q("country", null);
        List<JsonObject> rank = ranking(c, country);
        JsonArray leaders = new JsonArray();
        for (int i = 0; i < rank.size(); i++) {
            JsonObject u = rank.get(i);
            JsonArray alerts = new JsonArray();
            for (JsonElement e : c.store.list("posts")) if (u.get("id").equals(e.getAsJsonObject().get("user_id"))) alerts.add(alert(c, e.getAsJsonObject()));
            leaders.add(obj("user_id", u.get("id").getAsString(), "user_name", name(u), "user_image", image(c, u), "rank", i + 1,
                    "thanks_count", thanksOf(c, u), "alerts", alerts));
        }
        // the last three months, oldest first; the app asks for one with the link's query
        JsonArray available = new JsonArray();
        java.time.YearMonth now = java.time.YearMonth.from(java.time.Instant.ofEpochMilli(c.store.now()).atZone(java.time.ZoneOffset.UTC));
        for (int m = 2; m >= 0; m--) {
            java.time.YearMonth ym = now.minusMonths(m);
            available.add(obj("link", "/community/leaders?month=" + ym, "epoch", ym + "-01 00:00:00"));
        }
        return obj("leaders", ApiServer.page(leaders, c), "available", available,
                "self_likes", c.user == null ? 0 : thanksOf(c, c.user), "self", c.user == null ? null : rank.indexOf(c.user) + 1);
    }

    /** mode "following" (whom the user follows) or "fans"/"followers" (who follows the user); filter by name. */
    private static Object follows(Call c, String mode, JsonObject u) {
        List<JsonObject> list = new ArrayList<>();
        if (mode.startsWith("fan") || mode.startsWith("follower")) list = fans(c, u);
        else for (JsonElement e : Store.arr(u, "following")) {
            JsonObject f = c.store.byId("users", e.getAsString());
            if (f != null) list.add(f);
        }
        String filter = c.q("filter", c.q("q", "")).toLowerCase(Locale.ROOT);
        JsonArray out = new JsonArray();
        for (JsonObject f : list) if (name(f).toLowerCase(Locale.ROOT).contains(filter)) out.add(profile(c, f));
        return ApiServer.page(out, c);
    }

    static JsonObject userItem(Call c, JsonObject u) {
        JsonObject o = obj("id", u.get("id").getAsString(), "name", name(u), "image", image(c, u));
        JsonArray locs = Store.arr(u, "locations");
        if (locs.size() > 0) {
            JsonObject ul = locs.get(0).getAsJsonObject();
            if (ul.has("poi_id")) {
                JsonObject l = c.store.byId("locations", ul.get("poi_id").getAsString());
                o.addProperty("poi_id", ul.get("poi_id").getAsString());
                o.addProperty("poi_name", l == null ? "" : Store.str(l, "name", ""));
            } else {
                o.addProperty("pinpoint_name", Store.str(ul, "name", ""));
                o.add("pinpoint_coordinate", AppRoutes.coordinate(Store.num(ul, "lat", 0), Store.num(ul, "lon", 0)));
            }
        }
        return o;
    }

    /** Searchable users whose name contains the query; nearest first when a point is given. */
    private static Object searchUsers(Call c, double[] near) {
        String q = c.p("q").toLowerCase(Locale.ROOT);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : c.store.list("users")) {
            JsonObject u = e.getAsJsonObject();
            boolean searchable = !u.has("is_searchable") || u.get("is_searchable").getAsBoolean();
            if (searchable && !name(u).isEmpty() && name(u).toLowerCase(Locale.ROOT).contains(q)) hits.add(u);
        }
        if (near != null) hits.sort(Comparator.comparingDouble(u -> distanceToUser(c, u, near)));
        JsonArray users = new JsonArray();
        for (JsonObject u : hits) users.add(userItem(c, u));
        return obj("users", ApiServer.page(users, c));
    }

    private static double distanceToUser(Call c, JsonObject u, double[] p) {
        JsonArray locs = Store.arr(u, "locations");
        if (locs.size() == 0) return Double.MAX_VALUE;
        JsonObject ul = locs.get(0).getAsJsonObject();
        JsonObject l = ul.has("poi_id") ? c.store.byId("locations", ul.get("poi_id").getAsString()) : ul;
        return l == null ? Double.MAX_VALUE : Store.distanceKm(p[0], p[1], Store.num(l, "lat", 0), Store.num(l, "lon", 0));
    }
}
