/*
 * Groups the hourly and 5-minute entry lists of a 24-hour meteogram under MeteogramBaseModel.
 * Setters store the given list reference and getters return it as is, so both fields stay null
 * until set.
 */
package com.solvivik.morecast.network.model.graph.detail;

import java.util.List;

public class Meteogram24HModel extends MeteogramBaseModel {

	private List<Meteogram24HInterval1HModel> interval1H;
	private List<Meteogram24HInterval5MinModel> interval5Min;

	public List<Meteogram24HInterval1HModel> getInterval1H() {
		return interval1H;
	}

	public List<Meteogram24HInterval5MinModel> getInterval5Min() {
		return interval5Min;
	}

	public void setInterval1H(List<Meteogram24HInterval1HModel> interval1H) {
		this.interval1H = interval1H;
	}

	public void setInterval5Min(List<Meteogram24HInterval5MinModel> interval5Min) {
		this.interval5Min = interval5Min;
	}

	@Override
	public String toString() {
		// Prints null for an unset list and adds no final newline.
		return new StringBuffer()
		.append(Meteogram24HModel.class.getSimpleName() +
				": Interval 1H: " + interval1H +
				" | Interval 5Min: " + interval5Min).toString();	

	}
}
