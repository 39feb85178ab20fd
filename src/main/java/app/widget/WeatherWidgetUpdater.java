/*
 * Finds which provider class owns a placed home-screen widget id and builds update broadcasts for
 * those providers. Each lookup asks AppWidgetManager for the ids of every class in
 * WIDGET_PROVIDERS, in array order, so an id resolves to the first provider that lists it.
 * TIME_UPDATE_PROVIDERS is a subset that gets a separate time-refresh broadcast with a custom
 * action. The icon and view-id tables at the end supply resource ids for filling widget layouts,
 * and every member is static.
 */
package app.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.appwidget.MorecastWidgetProvider1x1Basic;
import com.solvivik.morecast.appwidget.MorecastWidgetProvider2x2;
import com.solvivik.morecast.appwidget.MorecastWidgetProvider4x1;
import com.solvivik.morecast.appwidget.MorecastWidgetProvider4x1Advanced;
import com.solvivik.morecast.appwidget.MorecastWidgetProvider4x2;
import com.solvivik.morecast.appwidget.MorecastWidgetProvider4x3;
import com.solvivik.morecast.appwidget.MorecastWidgetProvider4x4;
import com.solvivik.morecast.common.CommonUtils;

import java.util.ArrayList;

public abstract class WeatherWidgetUpdater {

    /**
     * Order matters because the lookups and broadcasts walk this array front to back. A provider
     * added here also needs a label branch in getWidgetTypeName, or its ids resolve to null there.
     */
    public static final Class[] WIDGET_PROVIDERS = new Class[] {
            MorecastWidgetProvider4x4.class,
            MorecastWidgetProvider4x3.class,
            MorecastWidgetProvider1x1Basic.class,
            MorecastWidgetProvider4x1.class,
            MorecastWidgetProvider4x1Advanced.class,
            MorecastWidgetProvider4x2.class,
            MorecastWidgetProvider2x2.class,
    };

    /**
     * Both classes also appear in WIDGET_PROVIDERS, so their widgets receive both the standard
     * update and the time-update broadcasts.
     */
    public static final Class[] TIME_UPDATE_PROVIDERS = new Class[] {
            MorecastWidgetProvider4x1.class,
            MorecastWidgetProvider4x4.class
    };

    /**
     * Linear scan that returns on the first hit; an empty array yields false.
     */
    private static boolean containsWidgetId(int[] ids, int id) {
        for (int loopId : ids) {
            if (loopId == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the size label of the provider that owns widgetId, or null when no provider lists
     * it. Each call queries AppWidgetManager once per provider until a match. Example: an id
     * placed through the 4x1 provider is missed by the 4x4, 4x3 and 1x1 lookups and yields "4x1"
     * on the fourth query.
     */
    public static String getWidgetTypeName(Context context, int widgetId) {
        for (final Class widget : WIDGET_PROVIDERS) {
            final int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, widget));
            if (WeatherWidgetUpdater.containsWidgetId(ids, widgetId)) {
                // The class comparison picks the label. A matched provider with no branch here
                // falls through, and the search goes on to the next provider.
                if (widget.equals(MorecastWidgetProvider1x1Basic.class)) {
                    return "1x1_basic";
                }
                if (widget.equals(MorecastWidgetProvider2x2.class)) {
                    return "2x2";
                }
                if (widget.equals(MorecastWidgetProvider4x1.class)) {
                    return "4x1";
                }
                if (widget.equals(MorecastWidgetProvider4x1Advanced.class)) {
                    return "4x1_advanced";
                }
                if (widget.equals(MorecastWidgetProvider4x2.class)) {
                    return "4x2";
                }
                if (widget.equals(MorecastWidgetProvider4x3.class)) {
                    return "4x3";
                }
                if (widget.equals(MorecastWidgetProvider4x4.class)) {
                    return "4x4";
                }
            }
        }

        return null;
    }

    // Drawable resource for a condition index, in a day or night variant; unknown indices fall back to index 0.
    public static int getWidgetIconRes(int conditionValue, boolean isDaySession) {
        // Index 6 returns the same resource in both variants. Any index outside 0 to 6, including
        // a negative one, gets the index-0 resource of its variant.
        if (isDaySession) {
            if (conditionValue == 0) {
                return 2131232088;
            } else if (conditionValue == 1) {
                return 2131232086;
            } else if (conditionValue == 2) {
                return 2131232085;
            } else if (conditionValue == 3) {
                return 2131232084;
            } else if (conditionValue == 4) {
                return 2131232083;
            } else if (conditionValue == 5) {
                return 2131232087;
            } else if (conditionValue == 6) {
                return 2131232077;
            } else {
                return 2131232088;
            }
        } else {
            if (conditionValue == 0) {
                return 2131232076;
            } else if (conditionValue == 1) {
                return 2131232081;
            } else if (conditionValue == 2) {
                return 2131232080;
            } else if (conditionValue == 3) {
                return 2131232079;
            } else if (conditionValue == 4) {
                return 2131232078;
            } else if (conditionValue == 5) {
                return 2131232082;
            } else if (conditionValue == 6) {
                return 2131232077;
            } else {
                return 2131232076;
            }
        }
    }

    /**
     * Gathers every placed widget id, grouped in WIDGET_PROVIDERS order, through the MyApplication
     * instance's application context. An empty list is still returned but is logged.
     */
    public static ArrayList<Integer> getWidgetIds() {
        ArrayList<Integer> allWidgetIds = new ArrayList<>();
        for (Class widget : WIDGET_PROVIDERS) {
            int[] widgetIds = AppWidgetManager.getInstance(MyApplication.getInstance().getApplicationContext()).getAppWidgetIds(new ComponentName(MyApplication.getInstance().getApplicationContext(), widget));
            for (int widgetId : widgetIds) {
                allWidgetIds.add(widgetId);
                CommonUtils.logDebug("WidgetHelper.getWidgetIds: id:" + widgetId);
            }
        }
        int length = allWidgetIds.size();
        if (length == 0) {
            CommonUtils.logDebug("WidgetHelper.getWidgetIds: empty");
        }
        return allWidgetIds;
    }

    public static ArrayList<Integer> getWidgetIdsWithTime() {
        ArrayList<Integer> allWidgetIds = new ArrayList<>();
        // With no application instance or context, the method returns an empty list without
        // logging, so callers can't tell this case apart from having no widgets placed.
        if (MyApplication.getInstance() != null && MyApplication.getInstance().getApplicationContext() != null) {


            for (Class widget : TIME_UPDATE_PROVIDERS) {
                int[] widgetIds = AppWidgetManager.getInstance(MyApplication.getInstance().getApplicationContext()).getAppWidgetIds(new ComponentName(MyApplication.getInstance().getApplicationContext(), widget));

                // Skips providers that have no placed widgets, and tolerates a null array.
                if (widgetIds == null || widgetIds.length == 0) {
                    continue;
                }

                for (int widgetId : widgetIds) {
                    allWidgetIds.add(widgetId);
                    CommonUtils.logDebug("WidgetHelper.getWidgetIdsWithTime: id:" + widgetId);
                }
            }

            int length = allWidgetIds.size();
            if (length == 0) {
                CommonUtils.logDebug("WidgetHelper.getWidgetIdsWithTime: empty");
            }
        }
        return allWidgetIds;
    }

    /**
     * Builds an explicit ACTION_APPWIDGET_UPDATE intent aimed only at the provider that owns
     * widgetId. The loop returns on the first match, so the final return yields null when no
     * provider lists the id.
     */
    public static Intent createUpdateIntent(Context context, int widgetId) {
        Intent intent = null;

        for (final Class widget : WIDGET_PROVIDERS) {
            final int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, widget));
            if (WeatherWidgetUpdater.containsWidgetId(ids, widgetId)) {
                intent = new Intent(context, widget);
                intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                // A one-element array, so the broadcast names only this widget and not the
                // provider's other instances.
                int[] widgetIds = {widgetId};
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
                // The receiving provider must read this exact key to see the reload flag.
                intent.putExtra("WIDGET_RELOAD_EXTRA_KEY", true);
                return intent;
            }
        }
        return intent;
    }

    /**
     * Sends one broadcast per provider, each listing all of that provider's current ids. A
     * provider with no placed widgets still gets a broadcast, with an empty array.
     */
    public static void sendUpdateBroadcast(Context context) {
        for (final Class widget : WIDGET_PROVIDERS) {
            int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, widget));
            Intent updateIntent = new Intent(context, widget);
            updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            context.sendBroadcast(updateIntent);
        }
    }

    /**
     * Follows the same per-provider pattern as sendUpdateBroadcast, but covers only
     * TIME_UPDATE_PROVIDERS and uses a custom action string that each provider's receiver must
     * match exactly.
     */
    public static void sendTimeUpdateBroadcast(Context context) {
        for (final Class widget : TIME_UPDATE_PROVIDERS) {
            int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, widget));
            Intent updateIntent = new Intent(context, widget);
            updateIntent.setAction("widget_action_time_update");
            updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            context.sendBroadcast(updateIntent);
        }
    }

    /**
     * Index i addresses the i-th forecast slot. dayIconIds has seven entries and timeIds six, so
     * loops over days and over times need separate bounds.
     */
    public static final int[] dayIconIds = new int[]{R.id.day_icon1, R.id.day_icon2, R.id.day_icon3, R.id.day_icon4, R.id.day_icon5, R.id.day_icon6, R.id.day_icon7};
    public static final int[] timeIds = new int[]{R.id.time1, R.id.time2, R.id.time3, R.id.time4, R.id.time5, R.id.time6};
    /**
     * The temperature, wind, precipitation, humidity, pressure and UV tables each hold seven
     * entries and line up index for index with dayIconIds.
     */
    public static final int[] temperatureIds = new int[]{R.id.widget_day_temperature1, R.id.widget_day_temperature2, R.id.widget_day_temperature3, R.id.widget_day_temperature4, R.id.widget_day_temperature5, R.id.widget_day_temperature6, R.id.widget_day_temperature7,};
    public static final int[] windIds = new int[]{R.id.widget_wind1, R.id.widget_wind2, R.id.widget_wind3, R.id.widget_wind4, R.id.widget_wind5, R.id.widget_wind6, R.id.widget_wind7,};
    public static final int[] precipitationIds = new int[]{R.id.widget_prec1, R.id.widget_prec2, R.id.widget_prec3, R.id.widget_prec4, R.id.widget_prec5, R.id.widget_prec6, R.id.widget_prec7,};
    public static final int[] humidityIds = new int[]{R.id.widget_hum1, R.id.widget_hum2, R.id.widget_hum3, R.id.widget_hum4, R.id.widget_hum5, R.id.widget_hum6, R.id.widget_hum7,};
    public static final int[] pressureIds = new int[]{R.id.widget_press1, R.id.widget_press2, R.id.widget_press3, R.id.widget_press4, R.id.widget_press5, R.id.widget_press6, R.id.widget_press7,};
    public static final int[] uvIds = new int[]{R.id.widget_uv1, R.id.widget_uv2, R.id.widget_uv3, R.id.widget_uv4, R.id.widget_uv5, R.id.widget_uv6, R.id.widget_uv7,};
}
