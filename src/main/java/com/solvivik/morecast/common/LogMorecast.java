package com.solvivik.morecast.common;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.appwidget.WidgetHelper;

import java.util.ArrayList;

/**
 * Utility class for writing diagnostic logs
 */
public class LogMorecast
{

    /**
     * Logs all widget ids and their location ids
     */
    public static void logWidgetIdsAndLocationIds()
    {
        // Each widget id is looked up in preferences in turn; an empty id list logs nothing.
        ArrayList<Integer> widgetIDs = WidgetHelper.getWidgetIds();
        for (Integer widgetIdlocal : widgetIDs)
        {
            String locationIdFromPrefs = MyApplication.get().getPreferenceHelper().getWidgetLocationModelId(widgetIdlocal);
            Utils.log("WidgetIdLocation: WidgetId=" + widgetIdlocal +" WidgetLocationId=" + locationIdFromPrefs);
        }
    }

}
