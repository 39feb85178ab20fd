package com.solvivik.morecast.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solvivik.morecast.R;
import com.solvivik.morecast.TestApplication;
import com.solvivik.morecast.common.ActivityUtils;
import com.solvivik.morecast.common.UnitUtils;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.ui.activity.CompareActivity;
import com.solvivik.morecast.ui.fragment.ChooseFavoriteFragment;
import com.solvivik.morecast.ui.fragment.CompareFragmentGraph;
import com.solvivik.morecast.ui.view.graph.detail.BaseGraphDetailView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import apiserver.ApiServer;

/** Job 15: two places side by side, as a table and as graphs; the second one picked from the favourites. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompareTest {

    private static String side(ListView list, int row, int side, int id) {
        View item = list.getAdapter().getView(row, null, list);
        return ((TextView) item.findViewById(side).findViewById(id)).getText().toString();
    }

    private static ChooseFavoriteFragment openPicker(CompareActivity screen) {
        screen.findViewById(R.id.tvNameRight).performClick();
        TestApplication.await(() -> DetailSupport.find(screen.getSupportFragmentManager(), ChooseFavoriteFragment.class) != null);
        return DetailSupport.find(screen.getSupportFragmentManager(), ChooseFavoriteFragment.class);
    }

    @Test
    public void menuComparesTheCurrentPlaceWithAFavouriteAsTableAndGraph() {
        FragmentActivity app = DetailSupport.startedApp();
        // the user's favourites: Vienna, the default place the start saved, and Salzburg
        JsonArray users = ApiServer.store().list("users");
        JsonObject user = users.get(users.size() - 1).getAsJsonObject();
        TestApplication.await(() -> user.has("locations") && user.getAsJsonArray("locations").size() == 1);
        JsonObject favourite = new JsonObject();
        favourite.addProperty("location_id", 2);
        favourite.addProperty("poi_id", "2766824");
        user.getAsJsonArray("locations").add(favourite);
        NetworkManager.get().loadLocationModel();
        TestApplication.await(() -> DataProvider.get().getLocationModelData().size() == 2);
        // Vienna's day 3 rains at 1 °C at night: snow and rain; day 4 is plain rain
        ApiServer.store().list("locations").get(0).getAsJsonObject().getAsJsonArray("days").get(3).getAsJsonObject().addProperty("tmin", 1.0);

        ActivityUtils.openCompareActivityWithBackground(CompareActivity.CompareType.COMPARE_TABLE, app); // the menu's "Compare"
        CompareActivity screen = DetailSupport.next(app, CompareActivity.class);
        TextView left = screen.findViewById(R.id.tvNameLeft);
        TextView right = screen.findViewById(R.id.tvNameRight);
        TestApplication.await(() -> left.getText().toString().contains("Vienna"));

        ChooseFavoriteFragment picker = openPicker(screen);
        ListView favourites = picker.getView().findViewById(R.id.listView);
        assertEquals(3, favourites.getAdapter().getCount()); // the header, Vienna, Salzburg
        shadowOf(favourites).performItemClick(2);
        TestApplication.await(() -> right.getText().toString().contains("Salzburg"));

        // 14 days, tomorrow in whole degrees: Vienna 10..20 °C, Salzburg 8.8..18.4 °C
        ListView rows = screen.findViewById(R.id.lvContent);
        screen.findViewById(R.id.rl14D).performClick();
        assertEquals("20°", side(rows, 1, R.id.item_compare_left, R.id.item_compare_tv_temp));
        assertEquals("10°", side(rows, 1, R.id.item_compare_left, R.id.item_compare_tv_temp_min));
        assertEquals("18°", side(rows, 1, R.id.item_compare_right, R.id.item_compare_tv_temp));
        assertEquals("9°", side(rows, 1, R.id.item_compare_right, R.id.item_compare_tv_temp_min));
        // a row that showed snow and rain, reused for a rain day, shows the rain day's icon
        View snowRow = rows.getAdapter().getView(3, null, rows);
        assertNotNull(rain(snowRow));
        View rainRow = rows.getAdapter().getView(4, snowRow, rows);
        assertEquals(rain(rows.getAdapter().getView(4, null, rows)), rain(rainRow));
        TestApplication.await(() -> true);
        TestApplication.screenshot(screen.getWindow().getDecorView(), "detail-compare-table");

        // a place already compared is not offered again
        picker = openPicker(screen);
        favourites = picker.getView().findViewById(R.id.listView);
        assertEquals(2, favourites.getAdapter().getCount());
        assertEquals("Vienna", ((TextView) favourites.getAdapter().getView(1, null, favourites).findViewById(R.id.tvName)).getText().toString());
        picker.dismiss();

        // as graphs (they open at 24 hours), each side with its own place's data
        screen.findViewById(R.id.toggleCompareButton).performClick();
        TestApplication.await(() -> {
            CompareFragmentGraph graph = DetailSupport.find(screen.getSupportFragmentManager(), CompareFragmentGraph.class);
            return graph != null && temperature(graph, R.id.twoDimensionalScrollViewRight).getData() != null
                    && temperature(graph, R.id.twoDimensionalScrollViewLeft).getData() != null;
        });
        CompareFragmentGraph graph = DetailSupport.find(screen.getSupportFragmentManager(), CompareFragmentGraph.class);
        assertEquals(BaseGraphDetailView.TimeRange.RANGE_24H, temperature(graph, R.id.twoDimensionalScrollViewLeft).getTimeRange());
        graph.getView().findViewById(R.id.rl14D).performClick();
        BaseGraphDetailView leftGraph = temperature(graph, R.id.twoDimensionalScrollViewLeft);
        BaseGraphDetailView rightGraph = temperature(graph, R.id.twoDimensionalScrollViewRight);
        assertEquals(BaseGraphDetailView.TimeRange.RANGE_14D, rightGraph.getTimeRange());
        assertEquals(20.0, UnitUtils.getTempValue(leftGraph.getTempMaxAt(2)), 0.051);
        assertEquals(18.4, UnitUtils.getTempValue(rightGraph.getTempMaxAt(2)), 0.051);
        TestApplication.screenshot(screen.getWindow().getDecorView(), "detail-compare-graph");
    }

    private static Drawable rain(View row) {
        return ((ImageView) row.findViewById(R.id.item_compare_left).findViewById(R.id.item_compare_iv_rain)).getDrawable();
    }

    private static BaseGraphDetailView temperature(CompareFragmentGraph graph, int side) {
        return graph.getView().findViewById(side).findViewById(R.id.detGraphTemp);
    }
}
