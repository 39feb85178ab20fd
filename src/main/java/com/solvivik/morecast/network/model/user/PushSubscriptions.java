package com.solvivik.morecast.network.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;

import java.io.Serializable;

/**
 * One push subscription of the profile (e.g. "daily_weather" with its location, time and time zone,
 * "badge", "message_center", "ad_free").
 */
public class PushSubscriptions implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	@SerializedName("type")
	private String type;

	@Expose
	@SerializedName("coordinates")
	private MapCoordinateModel coordinates;

	@Expose
	@SerializedName("time")
	private String time;

	@Expose
	@SerializedName("time_zone")
	private String timeZone;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public MapCoordinateModel getCoordinates() {
		return coordinates;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTimeZone() {
		return timeZone;
	}
}
