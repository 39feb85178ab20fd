package com.solvivik.morecast.settings;

import static com.solvivik.morecast.TestApplication.await;
import static com.solvivik.morecast.settings.SettingsPart.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.TestApplication;
import com.solvivik.morecast.appwidget.MorecastAppWidgetConfigureActivity;
import com.solvivik.morecast.appwidget.MorecastWidgetProvider1x1Basic;
import com.solvivik.morecast.appwidget.MorecastWidgetProvider2x2;
import com.solvivik.morecast.appwidget.MorecastWidgetProvider4x1;
import com.solvivik.morecast.appwidget.MorecastWidgetProvider4x1Advanced;
import com.solvivik.morecast.appwidget.MorecastWidgetProvider4x2;
import com.solvivik.morecast.appwidget.MorecastWidgetProvider4x3;
import com.solvivik.morecast.appwidget.MorecastWidgetProvider4x4;
import com.solvivik.morecast.appwidget.MorecastWidgetProviderBase;
import com.solvivik.morecast.home.Home;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.activity.settings.SettingsActivity;
import com.solvivik.morecast.ui.adapter.FavoriteLocationsWidgetAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job 24: home-screen widgets in 7 sizes, their configure screen and their periodic update. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetTest {

    private static final Object[][] SIZES = {
            {MorecastWidgetProvider1x1Basic.class, R.layout.widget_1_1}, {MorecastWidgetProvider2x2.class, R.layout.widget_2_2},
            {MorecastWidgetProvider4x1.class, R.layout.widget_4_1_basic}, {MorecastWidgetProvider4x1Advanced.class, R.layout.widget_4_1_advanced},
            {MorecastWidgetProvider4x2.class, R.layout.widget_4_2}, {MorecastWidgetProvider4x3.class, R.layout.widget_4_3},
            {MorecastWidgetProvider4x4.class, R.layout.widget_4_4}};

    private ShadowAppWidgetManager widgets;

    @Before
    public void host() {
        SettingsPart.explicitBroadcastsOnly();
        SettingsPart.givePlaces();
        widgets = shadowOf(AppWidgetManager.getInstance(app()));
    }

    /** The launcher places a widget: it binds the id to the provider (which gets onUpdate) and opens the configure screen. */
    @SuppressWarnings("unchecked")
    private MorecastAppWidgetConfigureActivity place(Class<?> provider, int layout) {
        int id = widgets.createWidget((Class<? extends AppWidgetProvider>) provider, layout);
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app(), provider);
        info.initialLayout = layout;
        info.configure = new ComponentName(app(), MorecastAppWidgetConfigureActivity.class);
        info.providerInfo = new ActivityInfo();
        info.providerInfo.applicationInfo = app().getApplicationInfo();
        widgets.putWidgetInfo(id, info);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setComponent(info.configure)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        MorecastAppWidgetConfigureActivity activity = Robolectric.buildActivity(MorecastAppWidgetConfigureActivity.class, configure).setup().get();
        await(() -> ((ListView) activity.findViewById(R.id.lvFavorites)).getCount() > 1);
        return activity;
    }

    private static void pick(Activity configure, String place) {
        ListView list = configure.findViewById(R.id.lvFavorites);
        List<LocationModel> rows = ((FavoriteLocationsWidgetAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getData();
        for (int i = 0; i < rows.size(); i++) {
            if (place.equals(rows.get(i).getName())) {
                shadowOf(list).performItemClick(list.getHeaderViewsCount() + i);
            }
        }
        configure.findViewById(R.id.saveButton).performClick();
    }

    private static String text(View widget, int id) {
        return widget == null ? "" : ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void everySizeShowsThePickedPlacesWeatherAndOpensIt() {
        int last = 0;
        for (int i = 0; i < SIZES.length; i++) {
            MorecastAppWidgetConfigureActivity configure = place((Class<?>) SIZES[i][0], (Integer) SIZES[i][1]);
            String place = i % 2 == 0 ? "Vienna" : "Munich";
            pick(configure, place);
            assertEquals(Activity.RESULT_OK, shadowOf(configure).getResultCode());
            last = shadowOf(configure).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            int id = last;
            String temp = place.equals("Vienna") ? "17.4" : "15.0";
            await(() -> temp.equals(text(widgets.getViewFor(id), R.id.tvTemp)));
            assertEquals("°C", text(widgets.getViewFor(id), R.id.tvTempUnit));
            if (SIZES[i][0] != MorecastWidgetProvider1x1Basic.class) {
                assertEquals(place, text(widgets.getViewFor(id), R.id.tvAddress));
            }
        }
        View big = widgets.getViewFor(last);
        big.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        big.layout(0, 0, 1000, 1000);
        TestApplication.screenshot(big, "widget-4x4");
        assertEquals("Partly cloudy", text(big, R.id.tvWeatherDescription));

        // a tap on the widget opens the app on the widget's place
        big.findViewById(R.id.contentContainer).performClick();
        Intent open = shadowOf(app()).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, open).setup().get();
        await(() -> home.findViewById(R.id.tvNowLocation) != null && text(home.getWindow().getDecorView(), R.id.tvNowLocation).contains("Vienna"));
    }

    @Test
    public void savingWithoutAPlaceLeavesTheWidgetUnplaced() {
        MorecastAppWidgetConfigureActivity configure = place(MorecastWidgetProvider4x2.class, R.layout.widget_4_2);
        TestApplication.screenshot(configure.getWindow().getDecorView(), "widget-configure");
        configure.findViewById(R.id.saveButton).performClick();

        assertEquals(configure.getString(R.string.widget_toast_error_no_location_selected), ShadowToast.getTextOfLatestToast());
        assertFalse(configure.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(configure).getResultCode());
        int id = configure.getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        assertNull(MyApplication.get().getPreferenceHelper().getWidgetPoiPinpointModel(id));
    }

    @Test
    public void periodicUpdateRunsAtTheFrequencyChosenInSettings() throws Exception {
        MorecastAppWidgetConfigureActivity configure = place(MorecastWidgetProvider4x3.class, R.layout.widget_4_3);
        pick(configure, "Munich");
        int id = shadowOf(configure).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        await(() -> "15.0".equals(text(widgets.getViewFor(id), R.id.tvTemp)));
        // the place's weather changes; a widget takes one update in 10 s (the work's runs are 15 min apart at least)
        Home.location("2867714").getAsJsonObject("now").addProperty("temp", 21.5);
        Thread.sleep(MorecastWidgetProviderBase.WIDGET_ONUPDATE_NEW_CALL_THRESHOLD);
        List<WorkInfo> work = WorkManager.getInstance(app()).getWorkInfosForUniqueWork("WidgetTimeUpdateWorker").get();
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
        assertEquals(120L * 60 * 1000, interval(work.get(0)));
        // its first run asked every widget size to update, also those without a widget placed
        await(() -> shadowOf(app()).getBroadcastIntents().stream().anyMatch(b -> AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(b.getAction())
                && b.getComponent().getClassName().equals(MorecastWidgetProvider1x1Basic.class.getName())));

        HomeActivity home = SettingsPart.startHome();
        home.findViewById(R.id.llNavSettings).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        settings.findViewById(R.id.moreFrequency).performClick();
        assertEquals("every 4 h", text(settings.getWindow().getDecorView(), R.id.tvFrequencyPercentage));
        settings.finish();

        work = WorkManager.getInstance(app()).getWorkInfosForUniqueWork("WidgetTimeUpdateWorker").get();
        WorkInfo current = work.stream().filter(w -> w.getState() == WorkInfo.State.ENQUEUED).findFirst().get();
        assertEquals(240L * 60 * 1000, interval(current));
        assertTrue(work.stream().allMatch(w -> w == current || w.getState() == WorkInfo.State.CANCELLED));
        // its run in the app brought the new weather
        await(() -> "21.5".equals(text(widgets.getViewFor(id), R.id.tvTemp)));
    }

    private static long interval(WorkInfo work) {
        return WorkManagerImpl.getInstance(app()).getWorkDatabase().workSpecDao().getWorkSpec(work.getId().toString()).intervalDuration;
    }
}
