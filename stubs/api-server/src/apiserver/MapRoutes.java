// Stands in for the app's API server: map paths (radar layers and tiles, POIs, routes, geocoding, webcams, lightning, globe media, images).
package apiserver;

import static apiserver.ApiServer.obj;
import static apiserver.ApiServer.on;
import static apiserver.ApiServer.open;

import apiserver.ApiServer.Call;
import apiserver.ApiServer.Fail;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class MapRoutes {

    static void register() {
        // radar
        for (String path : new String[]{"/maps/video-layers/meta", "/maps/video-layers/meta/{key}"}) {
            on("GET", path, c -> {
                JsonArray out = new JsonArray();
                for (JsonElement e : c.store.list("radar_layers")) out.add(layerInfo(c, e.getAsJsonObject()));
                return out;
            });
        }
        on("GET", "/maps/layer-info/{coord}/{zoom}/{model}", c -> {
            JsonObject layer = c.store.byId("radar_layers", c.p("model"));
            if (layer == null && c.store.list("radar_layers").size() > 0) layer = c.store.list("radar_layers").get(0).getAsJsonObject();
            if (layer == null) throw new Fail(404, "no radar layer");
            return layerInfo(c, layer);
        });
        open("GET", "/tiles/{layer}/{z}/{x}/{y}", MapRoutes::tile);
        // base map (day: z/x/y; night basemap: z/y/x) and the border overlays (nothing drawn)
        open("GET", "/maptile/2.1/maptile/newest/normal.day.mobile/{z}/{x}/{y}/256/png8", c ->
                baseTile(c, Integer.parseInt(c.p("z")), Integer.parseInt(c.p("x")), Integer.parseInt(c.p("y")), false));
        open("GET", "/wmts/1.0.0/{layer}/default/g/{z}/{a}/{b}", c -> {
            int z = Integer.parseInt(c.p("z")), a = Integer.parseInt(c.p("a")), b = Integer.parseInt(c.p("b").replace(".png", ""));
            if (!c.p("layer").equals("EXT-MC-BASEMAP")) return ApiServer.png(256, 256, new Color(0, 0, 0, 0));
            return baseTile(c, z, b, a, true);
        });

        // points, routes, geocoding
        on("GET", "/maps/poi-features/{zoom}/{bbox}", c -> features(c, c.p("bbox"), c.store.now()));
        on("GET", "/maps/routing/{time}/{zoom}/{bbox}", c -> features(c, c.p("bbox"), parseTime(c, c.p("time"))));
        on("GET", "/maps/geocode/json", c -> {
            String[] ll = c.q("latlng", "0,0").split(",");
            JsonObject l = c.store.nearest(Double.parseDouble(ll[0]), Double.parseDouble(ll[1]));
            if (l == null) return obj("results", new JsonArray(), "status", "ZERO_RESULTS");
            JsonArray components = new JsonArray(), results = new JsonArray();
            components.add(obj("long_name", Store.str(l, "name", ""), "short_name", Store.str(l, "name", ""), "types", types("locality", "political")));
            components.add(obj("long_name", Store.str(l, "country", ""), "short_name", Store.str(l, "country", ""), "types", types("country", "political")));
            results.add(obj("formatted_address", Store.str(l, "name", "") + ", " + Store.str(l, "country", ""), "address_components", components));
            return obj("results", results, "status", "OK");
        });
        on("GET", "/maps/route-info/{route}", c -> route(c, c.p("route")));
        on("GET", "/maps/reverse-geocode/{coord}", c -> {
            double[] p = AppRoutes.latLon(c.p("coord"));
            JsonObject l = c.store.nearest(p[0], p[1]);
            if (l == null) throw new Fail(404, "nothing near");
            return obj("display_name", Store.str(l, "name", "") + ", " + Store.str(l, "country", ""), "city", Store.str(l, "name", ""),
                    "country", Store.str(l, "country", ""), "poi_id", Store.str(l, "id", ""));
        });

        // webcams (the app's own list, rating) and the webcam provider's paths
        on("GET", "/maps/webcams", c -> {
            double[] box = {Double.parseDouble(c.q("south", "-90")), Double.parseDouble(c.q("west", "-180")),
                    Double.parseDouble(c.q("north", "90")), Double.parseDouble(c.q("east", "180"))};
            return webcamResult(c, webcams(c, null, 0, box));
        });
        on("GET", "/maps/webcams/nearby/{coord}", c ->
                webcamResult(c, webcams(c, AppRoutes.latLon(c.p("coord")), Double.parseDouble(c.q("radius", "250")), null)));
        on("GET", "/maps/webcams/{id}/rating", c -> rating(c, webcam(c, c.p("id"))));
        on("PATCH", "/maps/webcams/{id}/rating", c -> {
            JsonObject w = webcam(c, c.p("id"));
            int r = Integer.parseInt(AppRoutes.first(CommunityRoutes.first(c, "rating", "value"), "0"));
            if (r < 1 || r > 5) throw new Fail(400, "rating must be 1..5");
            if (!w.has("ratings")) w.add("ratings", new JsonObject());
            w.getAsJsonObject("ratings").addProperty(c.me().get("id").getAsString(), r);
            JsonObject all = rating(c, w);
            return obj("n_ratings", w.getAsJsonObject("ratings").size(), "avg_rating", all.get("avg_rating"));
        });
        // the webcam provider's own paths (map/task GetWebcamsRequest, GetNearbyWebcamsRequest), for when its URL is pointed here
        open("GET", "/webcams/map/{box}", c -> {
            String[] v = c.p("box").split(",");
            double[] box = {Math.min(Double.parseDouble(v[0]), Double.parseDouble(v[2])), Math.min(Double.parseDouble(v[1]), Double.parseDouble(v[3])),
                    Math.max(Double.parseDouble(v[0]), Double.parseDouble(v[2])), Math.max(Double.parseDouble(v[1]), Double.parseDouble(v[3]))};
            return webcamResult(c, webcams(c, null, 0, box));
        });
        open("GET", "/webcams/list/{nearby}/orderby=distance", c -> {
            String[] v = c.p("nearby").replace("nearby=", "").split(",");
            return webcamResult(c, webcams(c, new double[]{Double.parseDouble(v[0]), Double.parseDouble(v[1])}, Double.parseDouble(v[2]), null));
        });
        open("GET", "/img/webcam/{id}", c -> {
            JsonObject w = webcam(c, c.p("id").replace(".png", ""));
            Weather wx = new Weather(c.store.nearest(Store.num(w, "lat", 0), Store.num(w, "lon", 0)), c.store.now());
            double cloud = wx.at(wx.hour0, "cloud");
            float light = wx.isDay(wx.now) ? 0.9f : 0.2f;
            int size = "small".equals(c.q("size", "")) ? 32 : 160;
            return ApiServer.png(size, size * 3 / 4, Color.getHSBColor(0.58f, (float) (1 - cloud / 100) * 0.7f, light));
        });
        open("GET", "/img/event/{id}", c -> {
            JsonObject ev = c.store.byId("events", c.p("id").replace(".png", ""));
            if (ev == null) throw new Fail(404, "unknown event");
            return ApiServer.png(120, 90, new Color(Math.abs(ev.get("id").getAsString().hashCode()) & 0xFFFFFF));
        });
        open("GET", "/img/template/{id}", c -> {
            Weather w = new Weather(AppRoutes.poi(c, c.p("id").replace(".png", "")), c.store.now());
            // the temperature's colour, dark enough for the home screen's white text over it
            return ApiServer.png(90, 160, ApiServer.scale(w.at(w.hour0, "temp") + 20, 60).darker().darker());
        });

        // globe: lightning and media
        on("GET", "/maps/lightning/{max}", MapRoutes::lightning);
        on("GET", "/app/media/redbull/clustered", c -> {
            Map<String, List<JsonObject>> clusters = clusters(c);
            JsonArray out = new JsonArray();
            clusters.forEach((id, items) -> {
                JsonObject o = mediaItem(c, items.get(0));
                o.addProperty("id", id);
                o.addProperty("total", items.size());
                out.add(o);
            });
            return out;
        });
        on("GET", "/app/media/redbull", c -> {
            JsonArray out = new JsonArray();
            String cluster = c.q("cluster_id", null);
            clusters(c).forEach((id, items) -> {
                if (cluster == null || cluster.equals(id)) for (JsonObject e : items) {
                    JsonObject m = mediaItem(c, e);
                    m.addProperty("cluster_id", id);
                    out.add(m);
                }
            });
            return obj("data", ApiServer.page(out, c), "next", ApiServer.nextPage(out, c));
        });
        on("GET", "/app/media/redbull/events", c -> {
            // local = the events within 500 km of the user's first location, global = all
            JsonArray out = new JsonArray();
            JsonArray locs = Store.arr(c.me(), "locations");
            JsonObject home = locs.size() == 0 ? null : locs.get(0).getAsJsonObject();
            if (home != null && home.has("poi_id")) home = c.store.byId("locations", home.get("poi_id").getAsString());
            boolean local = "local".equals(c.q("type", "global"));
            for (JsonElement e : c.store.list("events")) {
                JsonObject ev = e.getAsJsonObject();
                if (local && (home == null || Store.distanceKm(Store.num(home, "lat", 0), Store.num(home, "lon", 0), Store.num(ev, "lat", 0), Store.num(ev, "lon", 0)) > 500)) continue;
                JsonObject o = ev.deepCopy();
                o.add("coordinate", AppRoutes.coordinate(Store.num(ev, "lat", 0), Store.num(ev, "lon", 0)));
                out.add(o);
            }
            return out;
        });
    }

    private static JsonArray types(String... t) {
        JsonArray a = new JsonArray();
        for (String s : t) a.add(s);
        return a;
    }

    // ---- radar ----

    /** {forecast, measured} of a stored layer; the tile url points at this server. */
    private static JsonObject layerInfo(Call c, JsonObject layer) {
        JsonObject o = obj("id", Store.str(layer, "id", ""), "name", Store.str(layer, "name", ""));
        for (String kind : new String[]{"measured", "forecast"}) {
            if (!layer.has(kind)) continue;
            JsonObject d = layer.getAsJsonObject(kind).deepCopy();
            String name = Store.str(layer, "id", "") + "_" + kind;
            d.addProperty("layer", name);
            d.addProperty("url", c.base + "/tiles/{layer}/{z}/{x}/{y}.png?time={time}");
            o.add(kind, d);
        }
        return o;
    }

    /** The globe's layers that are not radar layers: layer id -> the value its tiles show. */
    private static final Map<String, String> GLOBE_LAYERS = Map.of("temp", "temp", "cloud", "cloud", "wind", "wind",
            "nasa_cloud_fraction", "cloud", "nasa_net_radiation", "sun", "nasa_fire", "uv");
    private static final Map<String, Double> FULL_SCALE = Map.of("rain", 5.0, "cloud", 100.0, "wind", 60.0, "sun", 1.0, "uv", 10.0);

    /** A solid 256px tile whose colour is the layer's value (rain, temp, cloud, wind...) at the tile centre and the asked time. */
    private static Object tile(Call c) throws Exception {
        int z = Integer.parseInt(c.p("z")), x = Integer.parseInt(c.p("x")), y = Integer.parseInt(c.p("y").replace(".png", ""));
        double n = Math.pow(2, z);
        double lon = (x + 0.5) / n * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * (y + 0.5) / n))));
        String layerId = c.p("layer").replaceAll("_(measured|forecast)$", "");
        JsonObject layer = c.store.byId("radar_layers", layerId);
        String value = layer == null ? GLOBE_LAYERS.getOrDefault(layerId, "rain") : Store.str(layer, "value", "rain");
        JsonObject l = c.store.nearest(lat, lon);
        if (l == null) return ApiServer.png(256, 256, new Color(0, 0, 0, 0));
        Weather w = new Weather(l, c.store.now());
        long t = parseTime(c, c.q("time", ""));
        double v = w.at(t - Math.floorMod(t - w.hour0, Weather.H), value);
        return ApiServer.png(256, 256, value.equals("temp") ? ApiServer.scale(v + 20, 60) : ApiServer.scale(v, FULL_SCALE.getOrDefault(value, 5.0)));
    }

    /** A solid base map tile: land where a stored place lies within 300 km (or a tile's width) of the tile centre, else sea. */
    private static Object baseTile(Call c, int z, int x, int y, boolean night) throws Exception {
        double n = Math.pow(2, z);
        double lon = (x + 0.5) / n * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * (y + 0.5) / n))));
        JsonObject l = c.store.nearest(lat, lon);
        double radius = Math.max(300, 40075 * Math.cos(Math.toRadians(lat)) / n);
        boolean land = l != null && Store.distanceKm(lat, lon, Store.num(l, "lat", 0), Store.num(l, "lon", 0)) < radius;
        Color color = land ? new Color(0xE8E0C8) : new Color(0xA8CCE8);
        return ApiServer.png(256, 256, night ? color.darker().darker() : color);
    }

    /** ISO time, epoch seconds/millis, or now. */
    static long parseTime(Call c, String s) {
        if (s == null || s.isEmpty() || s.equals("now")) return c.store.now();
        if (s.matches("\\d{13}")) return Long.parseLong(s);
        if (s.matches("\\d{9,10}")) return Long.parseLong(s) * 1000;
        if (s.matches("\\d{4}-\\d{2}-\\d{2}")) return java.time.LocalDate.parse(s).atTime(12, 0).toInstant(java.time.ZoneOffset.UTC).toEpochMilli();
        try {
            return java.time.OffsetDateTime.parse(s).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            try {
                return java.time.Instant.parse(s.endsWith("Z") ? s : s + "Z").toEpochMilli();
            } catch (RuntimeException e2) {
                return c.store.now();
            }
        }
    }

    // ---- points and routes ----

    /** "lon lat,lon lat" (south-west, north-east) -> {south, west, north, east}. */
    static double[] bbox(String s) {
        String[] corners = s.split(",");
        double[] sw = AppRoutes.latLon(corners[0].contains(" ") ? corners[0] : corners[0].replace("%20", " "));
        double[] ne = AppRoutes.latLon(corners[1].contains(" ") ? corners[1] : corners[1].replace("%20", " "));
        return new double[]{Math.min(sw[0], ne[0]), Math.min(sw[1], ne[1]), Math.max(sw[0], ne[0]), Math.max(sw[1], ne[1])};
    }

    static boolean inBox(double[] box, double lat, double lon) {
        return lat >= box[0] && lat <= box[2] && lon >= box[1] && lon <= box[3];
    }

    /** One point's weather at time t: [temp, wx_old, rain, wind, dir, wx, prectype]. */
    static JsonObject pointInfo(Weather w, long t) {
        long hour = t - Math.floorMod(t - w.hour0, Weather.H);
        return w.block(hour, Weather.H, 1, new String[]{"temp", "wx_old", "rain", "wind", "dir", "wx", "prectype"}, false);
    }

    /** The stored locations and POIs in the box (or those of ?poi_ids=a,b) with their weather at time t. */
    private static JsonArray features(Call c, String box, long t) {
        double[] b = bbox(box);
        java.util.List<String> ids = c.query.containsKey("poi_ids") ? List.of(c.q("poi_ids", "").split(",")) : null;
        JsonArray out = new JsonArray();
        for (String list : new String[]{"locations", "pois"}) {
            for (JsonElement e : c.store.list(list)) {
                JsonObject p = e.getAsJsonObject();
                double lat = Store.num(p, "lat", 0), lon = Store.num(p, "lon", 0);
                if (ids != null ? !ids.contains(Store.str(p, "id", "")) : !inBox(b, lat, lon)) continue;
                Weather w = new Weather(list.equals("locations") ? p : c.store.nearest(lat, lon), c.store.now());
                JsonArray info = new JsonArray();
                info.add(pointInfo(w, t));
                out.add(obj("id", Store.str(p, "id", ""), "name", Store.str(p, "name", ""), "type", Store.str(p, "type", "city"),
                        "pinpoint_coordinate", AppRoutes.coordinate(lat, lon), "sunrise", w.sunTime(0, true), "sunset", w.sunTime(0, false), "info", info));
            }
        }
        return out;
    }

    /** A straight route through the points of "[pedestrian;|bicycle;]lon lat,lon lat[,...]" leaving at ?time (ISO). */
    private static Object route(Call c, String spec) {
        String type = spec.contains(";") ? spec.substring(0, spec.indexOf(';')) : "car";
        String[] points = spec.substring(spec.indexOf(';') + 1).split(",");
        if (points.length < 2) throw new Fail(400, "a route needs two points");
        double[] a = AppRoutes.latLon(points[0]), b = AppRoutes.latLon(points[points.length - 1]);
        double kmh = type.startsWith("b") ? 18 : type.startsWith("p") ? 5 : 80;
        double km = Store.distanceKm(a[0], a[1], b[0], b[1]) * 1.2;
        long seconds = Math.round(km / kmh * 3600);
        long start = parseTime(c, c.q("time", ""));
        JsonObject from = c.store.nearest(a[0], a[1]);
        Weather w0 = new Weather(from, c.store.now());
        // every step carries the forecast rows of the whole route (row = quantity, column = step), as the app reads step i at column i
        JsonArray shape = new JsonArray(), steps = new JsonArray(), list = new JsonArray(), forecast = new JsonArray();
        int n = 10;
        List<JsonObject> passed = new ArrayList<>();
        for (int i = 0; i <= n; i++) {
            double f = (double) i / n, lat = a[0] + (b[0] - a[0]) * f, lon = a[1] + (b[1] - a[1]) * f;
            long t = start + Math.round(seconds * f) * 1000;
            shape.add(String.format(Locale.US, "%.6f,%.6f;", lat, lon));
            JsonObject l = c.store.nearest(lat, lon);
            Weather w = new Weather(l, c.store.now());
            JsonArray point = pointInfo(w, t).getAsJsonArray("values");
            for (int q = 0; q < point.size(); q++) {
                if (forecast.size() <= q) forecast.add(new JsonArray());
                forecast.get(q).getAsJsonArray().add(point.get(q).getAsJsonArray().get(0));
            }
            steps.add(obj("datetime", w.iso(t), "coordinate", AppRoutes.coordinate(lat, lon), "forecast", forecast,
                    "sunrise", w.sunTime(0, true), "sunset", w.sunTime(0, false), "daylight", w.isDay(t), "utc_offset", w.utcOffset()));
            if (!passed.contains(l)) {
                passed.add(l);
                JsonArray info = new JsonArray();
                info.add(pointInfo(w, t));
                list.add(obj("name", Store.str(l, "name", ""), "country", Store.str(l, "country", ""), "poi_id", Store.str(l, "id", ""),
                        "last_update", w.iso(w.hour0), "coordinate", AppRoutes.coordinate(Store.num(l, "lat", 0), Store.num(l, "lon", 0)),
                        "sunrise", w.sunTime(0, true), "sunset", w.sunTime(0, false), "utc_offset", w.utcOffset(), "info", info, "maneuver_time", w.iso(t)));
            }
        }
        JsonObject box = obj("northeast", AppRoutes.coordinate(Math.max(a[0], b[0]), Math.max(a[1], b[1])),
                "southwest", AppRoutes.coordinate(Math.min(a[0], b[0]), Math.min(a[1], b[1])));
        JsonObject slider = obj("bounding_box", box, "travel_length", Math.round(km * 1000), "travel_time", seconds,
                "departure", w0.iso(start), "departure_rounded", w0.iso(start - Math.floorMod(start, 15 * 60_000L)),
                "arrival", w0.iso(start + seconds * 1000), "arrival_rounded", w0.iso(start + seconds * 1000 - Math.floorMod(start + seconds * 1000, 15 * 60_000L)),
                "arrival_check", w0.iso(start + seconds * 1000), "shape", shape, "steps", steps);
        return obj("slider", slider, "list", list);
    }

    // ---- webcams ----

    static JsonObject webcam(Call c, String id) {
        JsonObject w = c.store.byId("webcams", id);
        if (w == null) throw new Fail(404, "unknown webcam " + id);
        return w;
    }

    /** Webcams near a point (nearest first) or in a box {south, west, north, east}. */
    private static List<JsonObject> webcams(Call c, double[] near, double radiusKm, double[] box) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : c.store.list("webcams")) {
            JsonObject w = e.getAsJsonObject();
            double lat = Store.num(w, "lat", 0), lon = Store.num(w, "lon", 0);
            if (box != null && !inBox(box, lat, lon)) continue;
            if (near != null && Store.distanceKm(near[0], near[1], lat, lon) > radiusKm) continue;
            out.add(w);
        }
        if (near != null) out.sort(Comparator.comparingDouble(w -> Store.distanceKm(near[0], near[1], Store.num(w, "lat", 0), Store.num(w, "lon", 0))));
        return out;
    }

    static JsonObject webcamJson(Call c, JsonObject w) {
        String id = Store.str(w, "id", ""), img = c.base + "/img/webcam/" + id + ".png";
        JsonObject detail = obj("preview", img, "thumbnail", img + "?size=small", "icon", img + "?size=small", "toenail", img + "?size=small");
        JsonObject entry = obj("available", true, "link", img + "?timelapse=day", "embed", img + "?timelapse=day");
        JsonObject cam = obj("id", id, "title", Store.str(w, "title", ""), "status", "active",
                "image", obj("current", detail, "daylight", detail, "update", c.store.now() / 1000),
                "location", obj("latitude", Store.num(w, "lat", 0), "longitude", Store.num(w, "lon", 0), "city", Store.str(w, "city", "")),
                "latitude", Store.num(w, "lat", 0), "longitude", Store.num(w, "lon", 0), "map", obj("clustersize", 1),
                "timelapse", obj("day", entry, "month", entry, "year", entry, "lifetime", entry), "views", (int) Store.num(w, "views", 0));
        if (Store.num(w, "timelapse", 1) == 0) cam.remove("timelapse"); // a webcam that keeps no time-lapse
        return cam;
    }

    private static JsonObject webcamResult(Call c, List<JsonObject> cams) {
        JsonArray all = new JsonArray();
        for (JsonObject w : cams) all.add(webcamJson(c, w));
        JsonArray page = ApiServer.page(all, c);
        return obj("status", "OK", "result", obj("offset", 0, "limit", page.size(), "total", all.size(), "webcams", page));
    }

    private static JsonObject rating(Call c, JsonObject w) {
        JsonObject r = w.has("ratings") ? w.getAsJsonObject("ratings") : new JsonObject();
        JsonArray ratings = new JsonArray();
        double sum = 0;
        for (Map.Entry<String, JsonElement> e : r.entrySet()) {
            sum += e.getValue().getAsDouble();
            ratings.add(obj("user_id", e.getKey(), "rating", e.getValue().getAsInt()));
        }
        return obj("views", (int) Store.num(w, "views", 0), "avg_rating", r.size() == 0 ? 0.0 : Math.round(sum / r.size() * 10) / 10.0, "ratings", ratings);
    }

    // ---- globe ----

    /** Lightning of the last hour (6 frames of 10 minutes) around the locations whose weather has thunderstorm risk now. */
    private static Object lightning(Call c) {
        int max = Integer.parseInt(c.p("max"));
        JsonArray data = new JsonArray();
        long end = c.store.now() - Math.floorMod(c.store.now(), 600_000L);
        for (int f = 5; f >= 0; f--) {
            long a = end - (f + 1) * 600_000L;
            JsonArray strikes = new JsonArray();
            for (JsonElement e : c.store.list("locations")) {
                JsonObject l = e.getAsJsonObject();
                Weather w = new Weather(l, c.store.now());
                double storm = w.at(w.hour0, "storm");
                for (int k = 0; k < storm / 10 && strikes.size() < max; k++) {
                    double angle = (k * 137.5 + f * 53) * Math.PI / 180, r = 0.05 + 0.02 * k;
                    strikes.add(obj("lat", Store.num(l, "lat", 0) + r * Math.sin(angle), "lon", Store.num(l, "lon", 0) + r * Math.cos(angle),
                            "intensity", (int) Math.min(100, storm)));
                }
            }
            data.add(obj("starttime", Store.isoUtc(a), "endtime", Store.isoUtc(a + 600_000L), "lightnings", strikes));
        }
        return obj("data", data);
    }

    /** Stored events grouped by whole degrees of latitude/longitude. */
    private static Map<String, List<JsonObject>> clusters(Call c) {
        Map<String, List<JsonObject>> out = new LinkedHashMap<>();
        for (JsonElement e : c.store.list("events")) {
            JsonObject ev = e.getAsJsonObject();
            String id = (int) Math.floor(Store.num(ev, "lat", 0)) + "_" + (int) Math.floor(Store.num(ev, "lon", 0));
            out.computeIfAbsent(id, k -> new ArrayList<>()).add(ev);
        }
        return out;
    }

    private static JsonObject mediaItem(Call c, JsonObject ev) {
        return obj("id", Store.str(ev, "id", ""), "total", 1, "coordinate", AppRoutes.coordinate(Store.num(ev, "lat", 0), Store.num(ev, "lon", 0)),
                "media", obj("place", Store.str(ev, "place", ""), "featured_media_url", c.base + "/img/event/" + Store.str(ev, "id", "") + ".png",
                        "embed_video_url", Store.str(ev, "video_url", Store.str(ev, "url", "")), "name", Store.str(ev, "name", "")));
    }
}
