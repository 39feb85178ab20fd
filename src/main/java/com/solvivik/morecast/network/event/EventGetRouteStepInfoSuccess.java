/*
 * Event whose DataEvent payload is an array of MapPoiFeatureModel objects.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.model.map.MapPoiFeatureModel;

public class EventGetRouteStepInfoSuccess  extends DataEvent<MapPoiFeatureModel[]> {

    public EventGetRouteStepInfoSuccess(MapPoiFeatureModel[] data) {
        super(data);
    }
}
