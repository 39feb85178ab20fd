/*
 * Groups the hourly, 6-hour and daily entry lists of a 14-day meteogram under MeteogramBaseModel.
 * Each setter stores the list reference it receives, and each getter returns that same reference.
 * Changes made through either side are therefore seen by the other.
 */
package com.solvivik.morecast.network.model.graph.detail;

import java.util.List;

public class Meteogram14DModel extends MeteogramBaseModel {

	private List<Meteogram14DInterval1DModel> interval1D;

	private List<Meteogram14DInterval1HModel> interval1H;

	private List<Meteogram14DInterval6HModel> interval6H;
	
	public List<Meteogram14DInterval1DModel> getInterval1D() {
		return interval1D;
	}

	public List<Meteogram14DInterval1HModel> getInterval1H() {
		return interval1H;
	}

	public List<Meteogram14DInterval6HModel> getInterval6H() {
		return interval6H;
	}

	public void setInterval1D(List<Meteogram14DInterval1DModel> interval1D) {
		this.interval1D = interval1D;
	}

	public void setInterval1H(List<Meteogram14DInterval1HModel> interval1H) {
		this.interval1H = interval1H;
	}

	public void setInterval6H(List<Meteogram14DInterval6HModel> interval6H) {
		this.interval6H = interval6H;
	}

	@Override
	public String toString() {
		// An unset list prints as null, and no newline is appended after the last list.
		return new StringBuffer()
		.append(Meteogram14DModel.class.getSimpleName() +
				": Interval 1H: " + interval1H +
				" | Interval 6H: " + interval6H +
				" | Interval 1D: " + interval1D).toString();	

	}

}
