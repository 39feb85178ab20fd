package com.solvivik.morecast.appwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solvivik.morecast.common.scheduling.AutomatedTaskManager;

/**
 * Receives the minute alarm AutomatedTaskManager sets where the widgets have no live clock:
 * updates the time on the widgets that show one and sets the alarm for the next minute.
 */
public class WidgetTimeUpdateService extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        WidgetHelper.updateWidgetTimes(context);
        new AutomatedTaskManager().startWidgetTimeUpdatesIfNecessary(context);
    }
}
