// Stands in for the app's API server: a small com.sun.net.httpserver server on a loopback port, serving from the Store.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Start with {@link #start(int, Path)}; the app's server-URL setting is then pointed at {@link #url()}.
 * Every request is recorded ({@link #requests()}); reads answer from the {@link Store}, writes change it.
 */
public final class ApiServer {

    /** One received request. */
    public static final class Recorded {
        public final String method, path, query, body, authorization;

        Recorded(String method, String path, String query, String body, String authorization) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.authorization = authorization;
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query);
        }
    }

    /** An answer other than 200 with a JSON body. */
    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A non-JSON answer. */
    static final class Raw {
        final String type;
        final byte[] data;

        Raw(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    /** One call as the handlers see it. */
    static final class Call {
        String method, path, body, base, rawQuery;
        final Map<String, String> params = new LinkedHashMap<>(), query = new LinkedHashMap<>();
        JsonObject json = new JsonObject();
        JsonObject user;
        Store store;

        String p(String k) {
            return params.get(k);
        }

        /** Every value of a query key that may repeat (?id=1&id=2, or id=1,2). */
        List<String> qAll(String k) {
            List<String> out = new ArrayList<>();
            if (rawQuery != null) for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && URLDecoder.decode(kv[0], StandardCharsets.UTF_8).equals(k)) {
                    for (String v : URLDecoder.decode(kv[1], StandardCharsets.UTF_8).split(",")) if (!v.isEmpty()) out.add(v);
                }
            }
            return out;
        }

        String q(String k, String def) {
            String v = query.get(k);
            return v == null || v.isEmpty() ? def : v;
        }

        /** A body value (JSON or form field). */
        String b(String k) {
            return Store.str(json, k, null);
        }

        JsonObject me() {
            if (user == null) throw new Fail(401, "no user");
            return user;
        }
    }

    interface Handler {
        Object handle(Call c) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final boolean open;
        final Handler handler;

        Route(String method, String template, boolean open, Handler handler) {
            this.method = method;
            this.open = open;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(template);
            StringBuilder re = new StringBuilder();
            int last = 0;
            while (m.find()) {
                re.append(Pattern.quote(template.substring(last, m.start()))).append("([^/]+)");
                names.add(m.group(1));
                last = m.end();
            }
            re.append(Pattern.quote(template.substring(last))).append("/?");
            pattern = Pattern.compile(re.toString());
        }
    }

    private static final List<Route> ROUTES = new ArrayList<>();
    private static HttpServer server;
    private static Store store;
    private static final List<Recorded> RECEIVED = Collections.synchronizedList(new ArrayList<>());

    /** Registers a route that needs a valid bearer token; "{name}" matches one path segment. */
    static void on(String method, String template, Handler h) {
        ROUTES.add(new Route(method, template, false, h));
    }

    /** Registers a route that needs no token. */
    static void open(String method, String template, Handler h) {
        ROUTES.add(new Route(method, template, true, h));
    }

    static {
        AppRoutes.register();
        CommunityRoutes.register();
        MapRoutes.register();
    }

    /** Starts the server on 127.0.0.1 (port 0 = a free port) with a store seeded from the file; returns the bound port. */
    public static synchronized int start(int port, Path seedJson) throws IOException {
        stop();
        System.setProperty("java.awt.headless", "true");
        store = new Store(seedJson);
        RECEIVED.clear();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ApiServer::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
            server = null;
        }
    }

    /** "http://127.0.0.1:port" of the running server. */
    public static String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static Store store() {
        return store;
    }

    /** The requests received since start, in order. */
    public static List<Recorded> requests() {
        synchronized (RECEIVED) {
            return new ArrayList<>(RECEIVED);
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getRawPath();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        RECEIVED.add(new Recorded(method, decode(path), query, body, auth));

        int status = 200;
        Object result;
        try {
            result = dispatch(ex, method, path, query, body, auth);
        } catch (Fail f) {
            status = f.status;
            result = error(f.getMessage());
        } catch (Exception e) {
            status = 500;
            result = error(e.toString());
        }
        byte[] data;
        String type = "application/json; charset=utf-8";
        if (result instanceof Raw) {
            type = ((Raw) result).type;
            data = ((Raw) result).data;
        } else if (result instanceof String) {
            data = ((String) result).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        } else {
            // null = an empty body: what the app parses as "no content" (its MorecastResponse answers)
            data = result == null ? new byte[0] : ((JsonElement) result).toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o;
    }

    private static Object dispatch(HttpExchange ex, String method, String rawPath, String query, String body, String auth) throws Exception {
        String path = rawPath;
        boolean pathKnown = false;
        for (Route r : ROUTES) {
            Matcher m = r.pattern.matcher(path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!r.method.equals(method)) continue;
            Call c = new Call();
            c.method = method;
            c.path = decode(path);
            c.body = body;
            c.store = store;
            c.base = "http://" + ex.getRequestHeaders().getFirst("Host");
            for (int i = 0; i < r.names.size(); i++) c.params.put(r.names.get(i), decode(m.group(i + 1)));
            parseForm(query, c.query);
            c.rawQuery = query;
            c.json = parseBody(body, ex.getRequestHeaders().getFirst("Content-Type"));
            String bearer = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
            c.user = store.accessUser(bearer);
            if (!r.open && c.user == null) {
                // 401 by default; a seed may set settings.auth_failure_status (e.g. 403, which the app's retry policy turns into a token refresh at once)
                throw new Fail((int) Store.num(store.settings(), "auth_failure_status", 401), bearer == null ? "missing token" : "invalid or expired token");
            }
            synchronized (store) {
                return r.handler.handle(c);
            }
        }
        throw new Fail(pathKnown ? 405 : 404, "no route for " + method + " " + path);
    }

    static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** JSON object bodies as they are; a JSON array as {"items": [...]}; form or multipart fields as string members. */
    private static JsonObject parseBody(String body, String contentType) {
        JsonObject o = new JsonObject();
        if (body == null || body.isBlank()) return o;
        String t = body.trim();
        if (t.startsWith("{") || t.startsWith("[")) {
            try {
                JsonElement e = JsonParser.parseString(t);
                if (e.isJsonObject()) return e.getAsJsonObject();
                o.add("items", e);
                return o;
            } catch (RuntimeException ignored) {
                return o;
            }
        }
        if (contentType != null && contentType.contains("multipart/")) {
            String boundary = contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            for (String part : body.split("--" + Pattern.quote(boundary))) {
                Matcher m = Pattern.compile("name=\"([^\"]+)\"[^\\r\\n]*\\r?\\n(?:[^\\r\\n]+\\r?\\n)*\\r?\\n", Pattern.DOTALL).matcher(part);
                if (m.find()) o.addProperty(m.group(1), part.substring(m.end()).replaceAll("\\r?\\n$", ""));
            }
            return o;
        }
        Map<String, String> form = new LinkedHashMap<>();
        parseForm(t, form);
        form.forEach(o::addProperty);
        return o;
    }

    // ---- helpers for the routes ----

    /** One page of a list: page/page_size (1-based page) or offset/limit, 20 by default. */
    static JsonArray page(JsonArray all, Call c) {
        int size = Integer.parseInt(c.q("page_size", c.q("limit", c.q("per_page", "20"))));
        int from = c.query.containsKey("offset") ? Integer.parseInt(c.q("offset", "0"))
                : (Integer.parseInt(c.q("page", "1")) - 1) * size;
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, from); i < Math.min(all.size(), from + size); i++) out.add(all.get(i));
        return out;
    }

    /** The path of the next page (the app prefixes its server URL), or null when this one is the last. */
    static String nextPage(JsonArray all, Call c) {
        int size = Integer.parseInt(c.q("page_size", c.q("limit", c.q("per_page", "20"))));
        int page = Integer.parseInt(c.q("page", "1"));
        if (page * size >= all.size()) return null;
        Map<String, String> q = new LinkedHashMap<>(c.query);
        q.put("page", String.valueOf(page + 1));
        StringBuilder s = new StringBuilder(c.path).append('?');
        q.forEach((k, v) -> s.append(k).append('=').append(v).append('&'));
        return s.substring(0, s.length() - 1);
    }

    /** A small solid PNG. */
    static Raw png(int w, int h, Color color) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Raw("image/png", out.toByteArray());
    }

    /** A colour for a value on a scale (0 = transparent, then blue to red). */
    static Color scale(double v, double max) {
        if (v <= 0) return new Color(0, 0, 0, 0);
        float f = (float) Math.min(1, v / max);
        return Color.getHSBColor(0.66f * (1 - f), 0.8f, 0.9f);
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v == null) o.add((String) kv[i], com.google.gson.JsonNull.INSTANCE);
            else if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else o.addProperty((String) kv[i], v.toString());
        }
        return o;
    }

    /** The answer of a write that returns nothing (the app reads these as MorecastResponse: an empty body). */
    static JsonObject ok() {
        return null;
    }
}
