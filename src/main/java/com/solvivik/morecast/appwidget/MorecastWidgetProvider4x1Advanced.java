package com.solvivik.morecast.appwidget;

import com.solvivik.morecast.model.base.LocationModelBasicNowWeek;

/**
 * 4x1 advanced widget: current weather and three days. Layout, data and behaviour are chosen by class in MorecastWidgetProviderBase.
 */
public class MorecastWidgetProvider4x1Advanced extends MorecastWidgetProviderBase<LocationModelBasicNowWeek> {
}
