package com.solvivik.morecast.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.solvivik.morecast.R;
import com.solvivik.morecast.TestApplication;
import com.solvivik.morecast.common.ActivityUtils;
import com.solvivik.morecast.common.UnitUtils;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.model.graph.detail.Meteogram3DModel;
import com.solvivik.morecast.ui.activity.GraphAndTabularActivity;
import com.solvivik.morecast.ui.fragment.GraphFragment;
import com.solvivik.morecast.ui.fragment.homefragments.HomeOneDayFragment;
import com.solvivik.morecast.ui.fragment.oneday.OneDayMoreFragment;
import com.solvivik.morecast.ui.view.graph.detail.BaseGraphDetailView.TimeRange;
import com.solvivik.morecast.ui.view.graph.detail.DetGraphTemperature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import apiserver.ApiServer;

/** Job 6: the forecast as a table and as graphs, opened from the home screen's day and overview pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphAndTabularTest {

    private static String cell(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    private static double celsius(String shown) {
        return Double.parseDouble(shown.replace("°", ""));
    }

    /** Today's page is tapped in the started app; gives the detail screen once its table has rows. */
    private static GraphAndTabularActivity openTodaysTable(FragmentActivity app) {
        OneDayMoreFragment today = OneDayMoreFragment.newInstance(DataProvider.get().getLocationModel(), HomeOneDayFragment.DayIndex.TODAY);
        app.getSupportFragmentManager().beginTransaction().add(android.R.id.content, today).commitNow();
        today.getView().performClick();
        GraphAndTabularActivity screen = DetailSupport.next(app, GraphAndTabularActivity.class);
        ListView list = screen.findViewById(R.id.tabularList);
        TestApplication.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return screen;
    }

    @Test
    public void dayPageOpensTheTableItsRangesAndTheGraph() throws Exception {
        FragmentActivity app = DetailSupport.startedApp();
        GraphAndTabularActivity screen = openTodaysTable(app);
        ListView list = screen.findViewById(R.id.tabularList);
        TestApplication.screenshot(screen.getWindow().getDecorView(), "detail-tabular-24h");

        // 24 hours: the first hour (and any hour past by now) is left out, an ad row stands at 5; degrees Celsius from the Kelvin sent
        assertEquals("Vienna", ((TextView) screen.findViewById(R.id.toolbarTitle)).getText().toString());
        JsonArray kelvin = hours(DetailSupport.answerTo("/met/v2/poi-info/2761369").getAsJsonArray("info"), 0, 1);
        int rows = list.getAdapter().getCount();
        int left = kelvin.size() - (rows - 1);
        assertTrue(left >= 1 && left <= 2);
        for (int row : new int[]{0, 4, 6, rows - 1}) {
            double k = kelvin.get((row < 5 ? row : row - 1) + left).getAsDouble();
            assertEquals(k - 273.15, celsius(cell(list, row, R.id.tvSimpleTemp)), 0.051);
        }

        // 14 days: each day's maximum and minimum, as the seed has them (Vienna, tomorrow 10..20 °C)
        screen.findViewById(R.id.rl14D).performClick();
        TestApplication.await(() -> list.getAdapter().getCount() == 15);
        assertEquals("20.0°", cell(list, 1, R.id.tvMaxTemp));
        assertEquals("10.0°", cell(list, 1, R.id.tvMinTemp));
        assertEquals(ApiServer.store().list("locations").get(0).getAsJsonObject().getAsJsonArray("days").get(13).getAsJsonObject()
                .get("tmax").getAsDouble(), celsius(cell(list, 14, R.id.tvMaxTemp)), 0.051);

        // the graph opens in the range the table showed and its views got the data
        screen.findViewById(R.id.switch_view_button).performClick();
        TestApplication.await(() -> DetailSupport.find(screen.getSupportFragmentManager(), GraphFragment.class) != null
                && ((DetGraphTemperature) screen.findViewById(R.id.detGraphTemp)).getData() != null);
        DetGraphTemperature temperature = screen.findViewById(R.id.detGraphTemp);
        assertEquals(TimeRange.RANGE_14D, temperature.getTimeRange());
        // the day graphs repeat the first day at their left edge: tomorrow is at 2
        assertEquals(20.0, UnitUtils.getTempValue(temperature.getTempMaxAt(2)), 0.051);
        assertTrue(screen.findViewById(R.id.rl14D).isSelected());
        TestApplication.screenshot(screen.getWindow().getDecorView(), "detail-graph-14d");

        // the seven-day overview's sixth row (position 5) opens the "9 days" table, which holds a week and the ad row
        ActivityUtils.openTabularFragment9Day(app, 5);
        GraphAndTabularActivity week = DetailSupport.next(app, GraphAndTabularActivity.class);
        ListView weekList = week.findViewById(R.id.tabularList);
        TestApplication.await(() -> weekList.getAdapter() != null && weekList.getAdapter().getCount() == 8);
        assertTrue(week.findViewById(R.id.rl9D).isSelected());
        assertEquals("20.9°", cell(weekList, 2, R.id.tvMaxTemp));
    }

    @Test
    public void threeDayGraphTimesItsHoursByTheHourlySeries() {
        FragmentActivity app = DetailSupport.startedApp();
        GraphAndTabularActivity screen = openTodaysTable(app);
        screen.findViewById(R.id.switch_view_button).performClick();
        TestApplication.await(() -> screen.findViewById(R.id.detGraphTemp) != null
                && ((DetGraphTemperature) screen.findViewById(R.id.detGraphTemp)).getData() != null);
        screen.findViewById(R.id.rl3D).performClick();
        DetGraphTemperature temperature = screen.findViewById(R.id.detGraphTemp);
        TestApplication.await(() -> temperature.getTimeRange() == TimeRange.RANGE_3D);

        // the server's hourly and 3-hourly blocks both cover the day from midnight: their first slots begin together
        Meteogram3DModel threeDays = temperature.getData().getMeteogram3D();
        assertEquals(threeDays.getInterval3H().get(0).getStartTime(), threeDays.getInterval1H().get(0).getStartTime());
    }

    private static JsonArray hours(JsonArray info, int block, int row) {
        return info.get(block).getAsJsonObject().getAsJsonArray("values").get(row).getAsJsonArray();
    }
}
