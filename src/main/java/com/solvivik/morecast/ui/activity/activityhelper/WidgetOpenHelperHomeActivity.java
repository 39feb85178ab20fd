/*
 * Records how HomeActivity was opened, either from a widget tap or from the ongoing notification,
 * and lets the activity read each value once. handleWidgetClick checks the launch intent's extras,
 * stores the widget id or the notification's location model id from preferences, and tracks each
 * tap. Each getAndClear method returns the stored value and resets it, to -1 for the widget id and
 * to null for the notification id.
 */
package com.solvivik.morecast.ui.activity.activityhelper;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.ui.activity.HomeActivity;

public class WidgetOpenHelperHomeActivity {

    private final HomeActivity homeActivity;
    /**
     * -1 means no widget tap has been recorded, or the last one was already read.
     */
    private int widgetId = -1;
    private String ongoingNotificationId = null;

    public WidgetOpenHelperHomeActivity(HomeActivity activity) {
        this.homeActivity = activity;
    }

    public String getAndClearOngoingNotificationId() {
        String ret = ongoingNotificationId;
        ongoingNotificationId = null;
        return ret;
    }

    public int getAndClearWidgetId() {
        int ret = widgetId;
        widgetId = -1;
        return ret;
    }

    public void handleWidgetClick() {
        /* widget click */
        if (homeActivity.getIntent().getExtras() != null && homeActivity.getIntent().getExtras().containsKey("extra_widget_id")) {
            widgetId = homeActivity.getIntent().getExtras().getInt("extra_widget_id");
            Utils.log("HomeActivity", "widgetId: " + widgetId);
            homeActivity.getIntent().getExtras().remove("extra_widget_id");
            TrackingManager.get().trackWidgetClick("Widget Tap");
        }
        // The two keys are checked independently, so a single launch can set both values.
        if (homeActivity.getIntent().getExtras() != null && homeActivity.getIntent().getExtras().containsKey("EXTRA_OPENED_FROM_ONGOING_NOTIFICATION")) {
            try {
                // The id comes from preferences, not from the intent. If this read throws
                // NumberFormatException, the previous value is kept and the tap is not tracked.
                ongoingNotificationId = MyApplication.get().getPreferenceHelper().getOngoingNotificationLocationModelId();
                Utils.log("HomeActivity.mOngoingNotificationId: " + ongoingNotificationId);
                TrackingManager.get().trackWidgetClick("Ongoing Notification Tap");
            } catch (NumberFormatException e) {
                Utils.logException(e);
            }
        }
    }

}
