package com.solvivik.morecast.appwidget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.solvivik.morecast.notification.MorecastOngoingNotificationManager;

/**
 * The periodic work AutomatedTaskManager schedules at the user's widget update frequency:
 * refreshes the widgets and the ongoing notification on the main thread, like the app does.
 */
public class WidgetTimeUpdateWorker extends Worker {

    public WidgetTimeUpdateWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        final Context context = getApplicationContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                WidgetHelper.updateAllWidgets(context);
                WidgetHelper.updateWidgetTimes(context);
                MorecastOngoingNotificationManager.get().showOngoingNotificationIfEnabled();
            }
        });
        return Result.success();
    }
}
