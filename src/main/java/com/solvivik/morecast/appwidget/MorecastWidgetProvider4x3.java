package com.solvivik.morecast.appwidget;

import com.solvivik.morecast.model.base.LocationModelBasicNowWeek;

/**
 * 4x3 widget: current weather and the week. Layout, data and behaviour are chosen by class in MorecastWidgetProviderBase.
 */
public class MorecastWidgetProvider4x3 extends MorecastWidgetProviderBase<LocationModelBasicNowWeek> {
}
