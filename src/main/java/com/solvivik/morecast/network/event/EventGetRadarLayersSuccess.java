/*
 * Event whose DataEvent payload is an array of RadarResponseModel objects.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.model.RadarResponseModel;

public class EventGetRadarLayersSuccess extends DataEvent<RadarResponseModel[]> {

	public EventGetRadarLayersSuccess(RadarResponseModel[] data) {
		super(data);
	}

}
