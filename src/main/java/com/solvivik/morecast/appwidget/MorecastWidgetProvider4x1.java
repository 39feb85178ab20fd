package com.solvivik.morecast.appwidget;

import com.solvivik.morecast.model.base.LocationModelBasicNow;

/**
 * 4x1 widget: current weather with the clock. Layout, data and behaviour are chosen by class in MorecastWidgetProviderBase.
 */
public class MorecastWidgetProvider4x1 extends MorecastWidgetProviderBase<LocationModelBasicNow> {
}
