package com.solvivik.morecast.detail;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvivik.morecast.TestApplication;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.ui.activity.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import apiserver.ApiServer;

/** What the detail tests share: the app's start, the activity it opens next, the stand-in's raw answer. */
final class DetailSupport {

    private DetailSupport() {
    }

    /** The app started from the launcher, once the home screen has the active location's weather. */
    static FragmentActivity startedApp() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        FragmentActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        TestApplication.await(() -> DataProvider.get().getLocationModel() != null);
        return home;
    }

    /** Starts the activity that 'from' asked for last. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return (T) f;
            }
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The stand-in's answer to the last request on a path starting so, fetched again with the app's token. */
    static JsonObject answerTo(String pathStart) throws Exception {
        ApiServer.Recorded last = null;
        for (ApiServer.Recorded r : ApiServer.requests()) {
            if (r.path.startsWith(pathStart)) {
                last = r;
            }
        }
        assertNotNull("no request " + pathStart, last);
        HttpURLConnection c = (HttpURLConnection) new URL(ApiServer.url() + last.path.replace(" ", "%20")
                + (last.query == null ? "" : "?" + last.query)).openConnection();
        c.setRequestProperty("Authorization", last.authorization);
        try (InputStream in = c.getInputStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return JsonParser.parseString(body.startsWith("[") ? "{\"list\":" + body + "}" : body).getAsJsonObject();
        }
    }
}
