/*
 * Event whose DataEvent payload is an array of LocationModel objects.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.model.base.LocationModel;

public class EventLocationModelUpdated extends DataEvent<LocationModel[]> {

	public EventLocationModelUpdated(LocationModel[] data) {
		super(data);
	}

}
