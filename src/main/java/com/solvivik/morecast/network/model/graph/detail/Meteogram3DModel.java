/*
 * Groups the hourly, 3-hour and 6-hour entry lists of a 3-day meteogram, plus sunrise and sunset
 * strings, on top of MeteogramBaseModel. Setters keep the list reference they are given and
 * getters hand back that same reference, so every field stays null until set.
 */
package com.solvivik.morecast.network.model.graph.detail;

import com.solvivik.morecast.model.graph.detail.Meteogram3DInterval1HModel;
import com.solvivik.morecast.model.graph.detail.Meteogram3DInterval3HModel;
import com.solvivik.morecast.model.graph.detail.MeteogramBaseModel;
import java.util.List;

public class Meteogram3DModel extends MeteogramBaseModel {

	private List<Meteogram3DInterval1HModel> interval1H;
	private List<Meteogram3DInterval3HModel> interval3H;
	private List<Meteogram3DInterval6HModel> interval6H;

	private List<String> sunRise3D, sunSet3D;

	public List<Meteogram3DInterval1HModel> getInterval1H() {
		return interval1H;
	}

	public List<Meteogram3DInterval3HModel> getInterval3H() {
		return interval3H;
	}

	public List<Meteogram3DInterval6HModel> getInterval6H() {
		return interval6H;
	}

	public List<String> getSunRise3D() {
		return sunRise3D;
	}

	public List<String> getSunSet3D() {
		return sunSet3D;
	}

	public void setInterval1H(List<Meteogram3DInterval1HModel> interval1H) {
		this.interval1H = interval1H;
	}

	public void setInterval3H(List<Meteogram3DInterval3HModel> interval3H) {
		this.interval3H = interval3H;
	}

	public void setInterval6H(List<Meteogram3DInterval6HModel> interval6H) {
		this.interval6H = interval6H;
	}

	public void setSunRise3D(List<String> sunRise3D) {
		this.sunRise3D = sunRise3D;
	}

	public void setSunSet3D(List<String> sunSet3D) {
		this.sunSet3D = sunSet3D;
	}

	@Override
	public String toString() {
		// Prints only the three interval lists, with null for any unset one.
		return new StringBuffer()
		.append(Meteogram3DModel.class.getSimpleName() +
				": Interval 1H: " + interval1H +
				" | Interval 3H: " + interval3H +
				" | Interval 6H: " + interval6H).toString();	

	}

}
