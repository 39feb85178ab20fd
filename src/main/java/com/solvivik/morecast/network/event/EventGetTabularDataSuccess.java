/*
 * Event whose DataEvent payload is a TabularModel.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.model.tabular.TabularModel;

public class EventGetTabularDataSuccess extends DataEvent<TabularModel> {

	public EventGetTabularDataSuccess(TabularModel data) {
		super(data);
	}

}
