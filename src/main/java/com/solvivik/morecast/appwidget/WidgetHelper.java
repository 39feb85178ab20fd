/*
 * Keeps the layout id tables for the seven-slot week rows, finds which widget provider class owns
 * a widget id, and broadcasts update intents to those providers. Ownership is decided by asking
 * AppWidgetManager for each provider's bound ids in widgetClasses order and taking the first
 * match, so getClassNameOfWidgetId and getWidgetUpdateIntent return null when no listed provider
 * holds the id. Full refreshes use the standard ACTION_APPWIDGET_UPDATE, while time-only refreshes
 * use WIDGET_ACTION_TIME_UPDATE and reach only the classes in widgetClassesWithTime.
 */
package com.solvivik.morecast.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.Utils;

import java.util.ArrayList;

public class WidgetHelper {

	/**
	 * Number of day slots in the week layout; each per-slot id array below lists exactly this many
	 * ids in slot order 1 to 7, so adding a slot means adding an entry to every one of them.
	 */
	public static final int WIDGET_WEEK_ITEMS_NUMBER = 7;

	public static final int[] WIDGET_WEEK_ROW_IDS = { R.id.llWeek1, R.id.llWeek2, R.id.llWeek3, R.id.llWeek4, R.id.llWeek5, R.id.llWeek6, R.id.llWeek7 };

	/**
	 * Holds six entries, one fewer than the seven rows, so indexing it with slot index 6 would run
	 * past its end.
	 */
	public static final int[] WIDGET_WEEK_DIVIDER_IDS = { R.id.ivDivider1, R.id.ivDivider2, R.id.ivDivider3, R.id.ivDivider4, R.id.ivDivider5,
			R.id.ivDivider6 };

	public static final int[] WIDGET_WEEK_IV_WEATHER_IDS = { R.id.ivWeather1, R.id.ivWeather2, R.id.ivWeather3, R.id.ivWeather4, R.id.ivWeather5,
			R.id.ivWeather6, R.id.ivWeather7 };

	public static final int[] WIDGET_WEEK_TV_TIME_IDS = { R.id.tvTime1, R.id.tvTime2, R.id.tvTime3, R.id.tvTime4, R.id.tvTime5, R.id.tvTime6, R.id.tvTime7 };

	public static final int[] WIDGET_WEEK_TV_TEMP_MIN_IDS = { R.id.tvTempMin1, R.id.tvTempMin2, R.id.tvTempMin3, R.id.tvTempMin4, R.id.tvTempMin5,
			R.id.tvTempMin6, R.id.tvTempMin7 };

	public static final int[] WIDGET_WEEK_TV_TEMP_MAX_IDS = { R.id.tvTempMax1, R.id.tvTempMax2, R.id.tvTempMax3, R.id.tvTempMax4, R.id.tvTempMax5,
			R.id.tvTempMax6, R.id.tvTempMax7 };

	public static final int[] WIDGET_WEEK_TEMP_MAX_ARROWS = { R.id.tempMaxArrow1, R.id.tempMaxArrow2, R.id.tempMaxArrow3, R.id.tempMaxArrow4,
			R.id.tempMaxArrow5, R.id.tempMaxArrow6, R.id.tempMaxArrow7 };

	public static final int[] WIDGET_WEEK_TEMP_MIN_ARROWS = { R.id.tempMinArrow1, R.id.tempMinArrow2, R.id.tempMinArrow3, R.id.tempMinArrow4,
			R.id.tempMinArrow5, R.id.tempMinArrow6, R.id.tempMinArrow7 };

	/**
	 * Providers that get time-only refreshes from updateWidgetTimes and getWidgetIdsWithTime; both
	 * also appear in widgetClasses.
	 */
	public static final Class[] widgetClassesWithTime = { MorecastWidgetProvider4x1.class, MorecastWidgetProvider4x4.class };

	/**
	 * The order sets which provider is checked first when looking up an id, and a provider missing
	 * here is skipped by every lookup and broadcast in this class.
	 */
	public static final Class[] widgetClasses = { MorecastWidgetProvider4x4.class, MorecastWidgetProvider4x3.class, MorecastWidgetProvider1x1Basic.class,
			MorecastWidgetProvider4x1.class, MorecastWidgetProvider4x1Advanced.class, MorecastWidgetProvider4x2.class, MorecastWidgetProvider2x2.class };

	/**
	 * Broadcast constants
	 */
	public static final String WIDGET_ACTION_TIME_UPDATE = "widget_action_time_update";

	/**
	 * Set to true only on the single-widget intent from getWidgetUpdateIntent; updateAllWidgets
	 * and updateWidgetTimes do not add it.
	 */
	public static final String WIDGET_RELOAD_EXTRA_KEY = "WIDGET_RELOAD_EXTRA_KEY";

	/**
	 * Returns true on the first equal id and false when none match, which includes an empty array.
	 */
	private static boolean containsWidgetId(int[] ids, int widgetId) {
		boolean result = false;
		for (int id : ids) {
			if (id == widgetId) {
				return true;
			}
		}
		return result;
	}

	/**
	 * Walks widgetClasses in order and maps the first provider whose bound ids contain widgetId to
	 * a short size label; for example an id bound to MorecastWidgetProvider4x1Advanced yields
	 * "4x1_advanced". Returns null when no listed provider holds the id.
	 */
	public static String getClassNameOfWidgetId(Context context, int widgetId) {
		for (Class widgetClass : widgetClasses) {
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			if (containsWidgetId(appWidgetManager.getAppWidgetIds(new ComponentName(context, widgetClass)), widgetId)) {
                if (widgetClass.equals(MorecastWidgetProvider1x1Basic.class)) {
                    return "1x1_basic";
				} else if (widgetClass.equals(MorecastWidgetProvider2x2.class)) {
                    return "2x2";
				} else if (widgetClass.equals(MorecastWidgetProvider4x1.class)) {
                    return "4x1";
				} else if (widgetClass.equals(MorecastWidgetProvider4x1Advanced.class)) {
                    return "4x1_advanced";
				} else if (widgetClass.equals(MorecastWidgetProvider4x2.class)) {
                    return "4x2";
				} else if (widgetClass.equals(MorecastWidgetProvider4x3.class)) {
                    return "4x3";
				} else if (widgetClass.equals(MorecastWidgetProvider4x4.class)) {
                    return "4x4";
				}
			}
		}
		return null;
	}

	/**
	 * @param background
	 *            between 0 (solid) and 6 (fully transparent)
	 */
	public static int getWidgetBackgroundRes(int background, boolean white) {
		// Levels 1 to 5 pick gradient drawables in the chosen colour, and level 6 gives the same
		// fully transparent drawable for white and black. Values outside 0 to 6 fall back to
		// solid: background 9 with white false returns widget_background_black_solid, while
		// background 3 with white false returns the black 40 gradient.
		if (white) {
			if (background == 0) {
				return R.drawable.widget_background_white_solid;
			} else if (background == 1) {
				return R.drawable.widget_background_gradient_white_80_start;
			} else if (background == 2) {
				return R.drawable.widget_background_gradient_white_60_start;
			} else if (background == 3) {
				return R.drawable.widget_background_gradient_white_40_start;
			} else if (background == 4) {
				return R.drawable.widget_background_gradient_white_20_start;
			} else if (background == 5) {
				return R.drawable.widget_background_gradient_white_transparent_start;
			} else if (background == 6) {
				return R.drawable.widget_background_fully_transparent;
			}
			return R.drawable.widget_background_white_solid;
		} else {
			if (background == 0) {
				return R.drawable.widget_background_black_solid;
			} else if (background == 1) {
				return R.drawable.widget_background_gradient_black_80_start;
			} else if (background == 2) {
				return R.drawable.widget_background_gradient_black_60_start;
			} else if (background == 3) {
				return R.drawable.widget_background_gradient_black_40_start;
			} else if (background == 4) {
				return R.drawable.widget_background_gradient_black_20_start;
			} else if (background == 5) {
				return R.drawable.widget_background_gradient_black_transparent_start;
			} else if (background == 6) {
				return R.drawable.widget_background_fully_transparent;
			}
			return R.drawable.widget_background_black_solid;
		}
	}

	/**
	 * Collects the ids of all providers, in widgetClasses order, into one flat list using the
	 * application context from MyApplication; the list is empty rather than null when no widget is
	 * placed, and that case is logged once.
	 */
	public static ArrayList<Integer> getWidgetIds() {
		ArrayList<Integer> widgetIdList = new ArrayList<Integer>();
		for (Class widgetClass : widgetClasses) {
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(MyApplication.get().getApplicationContext());
			int[] widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(MyApplication.get().getApplicationContext(), widgetClass));
			for (int widgetId : widgetIds) {
				widgetIdList.add(widgetId);
				Utils.log("WidgetHelper.getWidgetIds: id:" + widgetId);
			}
		}
		if (widgetIdList.size() == 0) {
			Utils.log("WidgetHelper.getWidgetIds: empty");
		}
		return widgetIdList;
	}

	public static ArrayList<Integer> getWidgetIdsWithTime() {
		ArrayList<Integer> widgetIdList = new ArrayList<Integer>();
		// Returns the empty list without querying AppWidgetManager when MyApplication.get() or its
		// application context is null.
		if (MyApplication.get() == null || MyApplication.get().getApplicationContext() == null){
			return widgetIdList;
		}
		for (Class widgetClass : widgetClassesWithTime) {
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(MyApplication.get().getApplicationContext());
			int[] widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(MyApplication.get().getApplicationContext(), widgetClass));
			// Null or empty id arrays are skipped, so a provider with no placed instances adds
			// nothing.
			if (widgetIds != null && widgetIds.length != 0) {
				for (int widgetId : widgetIds) {
					widgetIdList.add(widgetId);
					Utils.log("WidgetHelper.getWidgetIdsWithTime: id:" + widgetId);
				}
			}
		}
		if (widgetIdList.size() == 0) {
			Utils.log("WidgetHelper.getWidgetIdsWithTime: empty");
		}
		return widgetIdList;
	}

	/**
	 * builds the update intent for the given widgetId, or null if no widget provider owns it
	 */
	public static Intent getWidgetUpdateIntent(Context context, int widgetId) {
		// The intent names the owning provider class explicitly and carries only this one id, so
		// only that instance is asked to refresh.
		for (Class widgetClass : widgetClasses) {
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			if (containsWidgetId(appWidgetManager.getAppWidgetIds(new ComponentName(context, widgetClass)), widgetId)) {

				Intent intent = new Intent(context, widgetClass);

				intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
				intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { widgetId });
				intent.putExtra(WidgetHelper.WIDGET_RELOAD_EXTRA_KEY, true);
				return intent;
			}
		}
		return null;
	}
	
	public static void sendWidgetUpdateIntent(Context context, int widgetId) {
		Intent intent = getWidgetUpdateIntent(context, widgetId);
		if (intent != null) {
			context.sendBroadcast(intent);
		}
	}
	
	/**
	 * Sends one ACTION_APPWIDGET_UPDATE per provider class with all of that class's ids, even when
	 * the array is empty, so the seven listed classes give seven broadcasts per call.
	 */
	public static void updateAllWidgets(Context context) {
		for (Class widgetClass : widgetClasses) {
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			int[] widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, widgetClass));

			Intent intent = new Intent(context, widgetClass);
			intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
			context.sendBroadcast(intent);
		}
	}

	/**
	 * updates the time on all created widgets of widgetClassesWithTime
	 */
	public static void updateWidgetTimes(Context context) {
		// Uses the custom WIDGET_ACTION_TIME_UPDATE action instead of the standard update action,
		// with one broadcast per class in widgetClassesWithTime.
		for (Class widgetClass : widgetClassesWithTime) {
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			int[] widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, widgetClass));

			Intent intent = new Intent(context, widgetClass);
			intent.setAction(WIDGET_ACTION_TIME_UPDATE);

			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
			context.sendBroadcast(intent);

		}
	}
}
