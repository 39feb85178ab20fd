/*
 * Holds one 6-hour entry of a 14-day meteogram. It adds precipitation probability, wind,
 * thunderstorm, humidity, cloud and pressure values to the rain amount inherited from
 * WeatherModelRainBase. All fields are doubles stored exactly as set, and only getPressure
 * transforms its value.
 */
package com.solvivik.morecast.network.model.graph.detail;

import com.solvivik.morecast.model.base.WeatherModelRainBase;

public class Meteogram14DInterval6HModel extends WeatherModelRainBase {

	/**
	 * Each field stays 0.0 until its setter runs.
	 */
	private double pressure, rainProbability, wind, windGust, windDirection, 
	thunderstormProbability, humidityRelative, cloudCoverage;
	
	public double getCloudCoverage() {
		return cloudCoverage;
	}

	public double getHumidityRelative() {
		return humidityRelative;
	}

	public double getPressure() {
		// Pressure is kept as a double here, so nothing is truncated before the division:
		// setPressure(101325.7) makes this return 1013.257.
		return pressure / 100.0d;
	}

	public double getRainProbability() {
		return rainProbability;
	}

	public double getThunderstormProbability() {
		return thunderstormProbability;
	}

	public double getWind() {
		return wind;
	}

	public double getWindDirection() {
		return windDirection;
	}

	public double getWindGust() {
		return windGust;
	}

	public void setCloudCoverage(double cloudCoverage) {
		this.cloudCoverage = cloudCoverage;
	}

	public void setHumidityRelative(double humidityRelative) {
		this.humidityRelative = humidityRelative;
	}
	
	public void setPressure(double pressure) {
		this.pressure = pressure;
	}

	public void setRainProbability(double rainProbability) {
		this.rainProbability = rainProbability;
	}

	public void setThunderstormProbability(double thunderstormProbability) {
		this.thunderstormProbability = thunderstormProbability;
	}

	public void setWind(double wind) {
		this.wind = wind;
	}

	public void setWindDirection(double windDirection) {
		this.windDirection = windDirection;
	}

	public void setWindGust(double windGust) {
		this.windGust = windGust;
	}

	@Override
	public String toString() {
		// Labels its keys with a _3H suffix and prints the unscaled pressure. The trailing newline
		// puts each entry on its own line when the parent model prints the list.
		return new StringBuffer()
		.append(Meteogram14DInterval6HModel.class.getSimpleName() +
				": PREC_SUM_3H " + rain +
				" | PROB_PREC_MAX_3H " + rainProbability +
				" | WIND_3H " + wind +
				" | WIND_GUST_3H " + windGust +
				" | WIND_DIR_3H " + windDirection +
				" | PROB_TS_MAX_3H " + thunderstormProbability +
				" | HUM_REL_3H " + humidityRelative +
				" | CC_3H " + cloudCoverage +
				" | PRES_MSL_3H " + pressure)
				.append("\n").toString();

	}

}
