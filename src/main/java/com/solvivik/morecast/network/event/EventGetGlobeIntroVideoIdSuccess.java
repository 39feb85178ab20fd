/*
 * Event carrying a single String as its DataEvent payload.
 */
package com.solvivik.morecast.network.event;

public class EventGetGlobeIntroVideoIdSuccess extends DataEvent<String> {
	
	public EventGetGlobeIntroVideoIdSuccess(String data) {
		super(data);
	}

}
