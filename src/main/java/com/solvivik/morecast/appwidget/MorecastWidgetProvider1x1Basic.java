package com.solvivik.morecast.appwidget;

import com.solvivik.morecast.model.base.LocationModelBasicNow;

/**
 * 1x1 widget: current temperature only. Layout, data and behaviour are chosen by class in MorecastWidgetProviderBase.
 */
public class MorecastWidgetProvider1x1Basic extends MorecastWidgetProviderBase<LocationModelBasicNow> {
}
