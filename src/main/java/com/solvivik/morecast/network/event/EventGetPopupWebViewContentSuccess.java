/*
 * Event whose DataEvent payload is an array of PopupWebViewContentModel objects.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.model.PopupWebViewContentModel;

public class EventGetPopupWebViewContentSuccess extends DataEvent<PopupWebViewContentModel[]> {

	public EventGetPopupWebViewContentSuccess(PopupWebViewContentModel[] data) {
		super(data);
	}

}
