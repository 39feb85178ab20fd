package com.solvivik.morecast.appwidget;

import com.solvivik.morecast.model.base.LocationModelAdvancedNowWeek;

/**
 * 4x4 widget: advanced current weather, clock and the week. Layout, data and behaviour are chosen by class in MorecastWidgetProviderBase.
 */
public class MorecastWidgetProvider4x4 extends MorecastWidgetProviderBase<LocationModelAdvancedNowWeek> {
}
