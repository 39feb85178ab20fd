package com.solvivik.morecast.home;

import android.content.Intent;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.TestApplication;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.view.VerticalViewPager;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import apiserver.ApiServer;

/** The home screen as a user meets it: started from the launcher, paged with the finger. */
final class Home {

    static HomeActivity start() {
        HomeActivity home = launch();
        TestApplication.await(() -> text(home.getWindow().getDecorView(), R.id.tvTemperature).length() > 0);
        return home;
    }

    static HomeActivity launch() {
        Intent launch = MyApplication.get().getPackageManager().getLaunchIntentForPackage(MyApplication.get().getPackageName());
        return Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
    }

    static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /** A location of the stand-in's store. */
    static JsonObject location(String id) {
        for (JsonElement l : ApiServer.store().list("locations")) {
            if (l.getAsJsonObject().get("id").getAsString().equals(id)) {
                return l.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }

    static long homeRequests() {
        return ApiServer.requests().stream().filter(r -> r.path.startsWith("/app/v3/homescreen/") && !r.path.contains("/list")).count();
    }

    /** Drags the finger from (x, y0) to (x, y1) over the view, as a swipe. */
    static void drag(View view, float x, float y0, float y1) {
        drag(view, x, y0, x, y1);
    }

    static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x1, y1, 0));
        TestApplication.await(() -> true);
    }

    /** Swipes the home pager up (next page) until the page with the index shows; returns that page's fragment. */
    static Fragment swipeTo(HomeActivity home, int index) {
        VerticalViewPager pager = home.findViewById(R.id.verticalPagerHomeWeather);
        while (pager.getCurrentItem() < index) {
            int next = pager.getCurrentItem() + 1;
            drag(pager, pager.getWidth() / 2f, pager.getHeight() * 0.8f, pager.getHeight() * 0.1f);
            TestApplication.await(() -> pager.getCurrentItem() == next);
            settle(pager);
        }
        return shownPage(home);
    }

    /** Lets the pager's page animation run to its end (the test clock stands while the test waits). */
    static void settle(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getRootView().getWidth(), view.getRootView().getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // a frame: its drawing time, then the drawing, which runs view animations and scrolls
            ReflectionHelpers.setField(ReflectionHelpers.getField(view, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            view.getRootView().draw(canvas);
        }
    }

    /** The page the weather pager shows (the adapter's primary item). */
    static Fragment shownPage(HomeActivity home) {
        Fragment weather = home.getSupportFragmentManager().findFragmentById(R.id.homeFragmentContainer);
        for (Fragment page : weather.getChildFragmentManager().getFragments()) {
            if (page.isMenuVisible()) {
                return page;
            }
        }
        throw new AssertionError("no page shown");
    }
}
