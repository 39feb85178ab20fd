package apiserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ApiServerTest {
    private String base;

    @Before
    public void start() throws IOException {
        base = "http://127.0.0.1:" + ApiServer.start(0, Paths.get("stubs/api-server/seed.json"));
    }

    @After
    public void stop() {
        ApiServer.stop();
    }

    private String[] call(String method, String path, String body, String token) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod(method.equals("PATCH") ? "POST" : method);
        if (method.equals("PATCH")) c.setRequestProperty("X-HTTP-Method-Override", "PATCH");
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
            try (OutputStream o = c.getOutputStream()) {
                o.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = c.getResponseCode();
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String[]{String.valueOf(status), in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8)};
        }
    }

    private JsonObject json(String[] answer) {
        return JsonParser.parseString(answer[1]).getAsJsonObject();
    }

    private JsonObject login(String user, String password) throws IOException {
        return json(call("POST", "/community/auth/token", "grant_type=password&username=" + user + "&password=" + password + "&scope=user&", null));
    }

    @Test
    public void weatherOfAPointComesFromTheNearestLocation() throws IOException {
        String token = login("u-anna", "anna-secret").get("access_token").getAsString();
        JsonObject salzburg = json(call("GET", "/met/v2/pinpoint-info/13.05%2047.81?sets=basic_now,week", null, token));
        assertEquals("2766824", salzburg.get("poi_id").getAsString());
        // basic_now row 0 is the temperature: the stored "now" of Salzburg
        assertEquals(14.1, salzburg.getAsJsonArray("info").get(0).getAsJsonObject().getAsJsonArray("values").get(0).getAsJsonArray().get(0).getAsDouble(), 0);
        assertEquals(7, salzburg.getAsJsonArray("info").get(1).getAsJsonObject().getAsJsonArray("values").get(0).getAsJsonArray().size());
    }

    @Test
    public void thanksChangeThePost() throws IOException {
        String token = login("u-ben", "ben-secret").get("access_token").getAsString();
        assertEquals("200", call("PATCH", "/community/alerts/thanks/p2?categories=weatherMoment", "{}", token)[0]);
        JsonObject post = json(call("GET", "/community/alerts/p2", null, token));
        assertEquals(1, post.get("thanks_count").getAsInt());
        assertTrue(post.get("liked_by_user").getAsBoolean());
        assertEquals("PATCH", ApiServer.requests().get(1).method);
    }

    @Test
    public void expiredTokenGets401AndTheRefreshTokenANewOne() throws IOException {
        JsonObject signup = json(call("POST", "/community/signup", "{}", null));
        JsonObject tokens = json(call("POST", "/community/auth/token", "grant_type=password&username=" + signup.get("id").getAsString()
                + "&password=" + signup.get("password").getAsString() + "&scope=temporary&", null));
        String access = tokens.get("access_token").getAsString();
        assertEquals("200", call("GET", "/community/profile", null, access)[0]);
        ApiServer.store().expireAccessTokens();
        assertEquals("401", call("GET", "/community/profile", null, access)[0]);
        assertEquals("401", call("GET", "/community/profile", null, "unknown")[0]);
        JsonObject renewed = json(call("POST", "/community/auth/token", "grant_type=refresh_token&refresh_token="
                + tokens.get("refresh_token").getAsString() + "&scope=temporary&", null));
        assertEquals("200", call("GET", "/community/profile", null, renewed.get("access_token").getAsString())[0]);
    }
}
