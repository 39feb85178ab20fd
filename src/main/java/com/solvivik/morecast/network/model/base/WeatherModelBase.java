package com.solvivik.morecast.network.model.base;

import java.io.Serializable;

/**
 * Base weather model holding a start time
 *
 */
public class WeatherModelBase extends DayLightBase implements Serializable {
	
	protected long startTime;

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	
}
