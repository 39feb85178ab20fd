package com.solvivik.morecast.appwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.os.Bundle;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.scheduling.AutomatedTaskManager;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.ui.activity.BaseActivity;

/**
 * Opened by the launcher when a widget is placed: hosts MorecastAppWidgetConfigureFragment for
 * the widget's layout, saves what the user picked and starts the widget's updates.
 */
public class MorecastAppWidgetConfigureActivity extends BaseActivity {

    private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Leaving without saving cancels the placement of the widget.
        setResult(RESULT_CANCELED);
        setContentView(R.layout.activity_widget_configure);

        if (getIntent().getExtras() != null) {
            appWidgetId = getIntent().getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        AppWidgetProviderInfo info = AppWidgetManager.getInstance(this).getAppWidgetInfo(appWidgetId);
        if (info == null) {
            finish();
            return;
        }

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, MorecastAppWidgetConfigureFragment.newInstance(info.initialLayout)).commit();
        }
    }

    public void onDoneClicked(PoiPinpointModel data, int transparencyIndex, boolean isCurrentLocation, String locationId, boolean isWhite) {
        MyApplication.get().getPreferenceHelper().saveWidgetModel(data, transparencyIndex, appWidgetId, isCurrentLocation, locationId, isWhite);

        AutomatedTaskManager automatedTaskManager = new AutomatedTaskManager();
        automatedTaskManager.startWidgetUpdatesIfNecessary(getApplicationContext());
        automatedTaskManager.startWidgetTimeUpdatesIfNecessary(getApplicationContext());
        WidgetHelper.sendWidgetUpdateIntent(this, appWidgetId);

        Intent result = new Intent();
        result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        setResult(RESULT_OK, result);
        finish();
    }
}
