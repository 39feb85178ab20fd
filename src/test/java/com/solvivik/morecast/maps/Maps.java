package com.solvivik.morecast.maps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.views.MapView;
import com.solvivik.morecast.TestApplication;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.ui.activity.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import apiserver.ApiServer;

/** What the map tests do as a user would: start the app, follow what a screen starts, let time pass, tap a marker. */
final class Maps {

    private Maps() {
    }

    /** The app from the launcher, once the home screen has its weather. */
    static HomeActivity home() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        TestApplication.await(() -> DataProvider.get().getLocationModel() != null);
        return home;
    }

    /** Starts the activity that the given one asked for, with its intent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Lets clock time pass on the main looper (handlers, animations) while network answers come in. */
    static void run(int millis) {
        for (int t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            SystemClock.sleep(20);
        }
    }

    /** Draws the view as the screen would (the maps ask for their tiles while drawing), until the condition holds. */
    static void drawUntil(View view, String name, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        do {
            TestApplication.screenshot(view, name);
            run(300);
            if (System.currentTimeMillis() > end) throw new AssertionError("not reached: " + name + " " + ApiServer.requests());
        } while (!condition.getAsBoolean());
        TestApplication.screenshot(view, name);
    }

    static boolean requested(String pathStart) {
        return ApiServer.requests().stream().anyMatch(r -> r.path.startsWith(pathStart));
    }

    /** A finger tap just above the marker's point (its icon stands on the point). */
    static void tap(MapView map, Marker marker) {
        PointF p = map.getProjection().toPixels(marker.getPoint(), null);
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 4, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 4, 0));
        run(600);
    }
}
