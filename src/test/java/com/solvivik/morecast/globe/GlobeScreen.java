package com.solvivik.morecast.globe;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixlavan.maply.ComponentObject;
import com.ixlavan.maply.GlobeController;
import com.ixlavan.maply.ScreenMarker;
import com.solvivik.morecast.TestApplication;
import com.solvivik.morecast.globe.controller.GlobeFragment;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.ui.activity.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

/**
 * Nothing in the program opens the globe (no menu row, route or host activity names GlobeFragment),
 * so the tests open it as its own code is written to be opened: GlobeFragment.newInstance(start mode)
 * in a BaseActivity, here the home screen started from the launcher.
 */
final class GlobeScreen {

    final HomeActivity home;
    final GlobeFragment globe;
    final GlobeController controller;

    GlobeScreen(String startMode) {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        TestApplication.await(() -> DataProvider.get().getLocationModel() != null);
        globe = GlobeFragment.newInstance(startMode);
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, globe).commitNow();
        TestApplication.await(() -> ReflectionHelpers.getField(globe, "rbVideos") != null);
        controller = ReflectionHelpers.getField(globe, "globeController");
    }

    /** The markers now shown on the globe. */
    List<ScreenMarker> markers() {
        List<ScreenMarker> out = new ArrayList<>();
        for (ComponentObject o : controller.getObjects()) {
            if (o.isEnabled()) {
                out.addAll(o.markers);
            }
        }
        return out;
    }

    long markersOf(Class<?> type) {
        return markers().stream().filter(m -> type.isInstance(m.userObject)).count();
    }

    String text(int id) {
        return text(home.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static boolean near(ScreenMarker m, double lon, double lat, double degrees) {
        return Math.abs(Math.toDegrees(m.loc.getX()) - lon) < degrees && Math.abs(Math.toDegrees(m.loc.getY()) - lat) < degrees;
    }

    static boolean asked(String path, String query) {
        return ApiServer.requests().stream().anyMatch(r -> r.path.equals(path) && (query == null || query.equals(r.query)));
    }
}
