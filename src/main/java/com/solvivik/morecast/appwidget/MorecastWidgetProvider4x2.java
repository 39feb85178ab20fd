package com.solvivik.morecast.appwidget;

import com.solvivik.morecast.model.base.LocationModelBasicNowWeek;

/**
 * 4x2 widget: current weather and two days. Layout, data and behaviour are chosen by class in MorecastWidgetProviderBase.
 */
public class MorecastWidgetProvider4x2 extends MorecastWidgetProviderBase<LocationModelBasicNowWeek> {
}
