/*
 * Event carrying a LocationModelV2 as its DataEvent payload.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.model.base.LocationModelV2;

public class EventGetBasicScreenDataSuccess extends DataEvent<LocationModelV2> {

	public EventGetBasicScreenDataSuccess(LocationModelV2 data) {
		super(data);
	}

}
