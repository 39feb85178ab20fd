package com.solvivik.morecast.appwidget;

import com.solvivik.morecast.model.base.LocationModelBasicNow;

/**
 * 2x2 widget: current weather and place. Layout, data and behaviour are chosen by class in MorecastWidgetProviderBase.
 */
public class MorecastWidgetProvider2x2 extends MorecastWidgetProviderBase<LocationModelBasicNow> {
}
