/*
 * Event whose DataEvent payload is a GraphDetailModel.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.model.graph.detail.GraphDetailModel;

public class EventGetGraphDataDetailSuccess extends DataEvent<GraphDetailModel> {
	
	public EventGetGraphDataDetailSuccess(GraphDetailModel data) {
		super(data);
	}

}
