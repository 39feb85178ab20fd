/*
 * Holds one hourly entry of a 24-hour meteogram, with the rain amount from WeatherModelRainBase
 * and the other hourly values here. Weather type, precipitation type and sun duration arrive as
 * doubles and are truncated to int when stored. Pressure stays a double and is only scaled when
 * read through getPressure. toString writes out the raw fields for logging.
 */
package com.solvivik.morecast.network.model.graph.detail;

import com.solvivik.morecast.model.base.WeatherModelRainBase;

public class Meteogram24HInterval1HModel extends WeatherModelRainBase {

	/**
	 * The setters fill these with (int) casts: 2.7 becomes 2, NaN becomes 0, and values outside
	 * the int range clamp to its limits.
	 */
	private int wxType, precType, sunDuration; 

	private double temp, pressure, rainProbability, wind, windGust, windDirection, snowLine,
		thunderstormProbability, humidityRelative, uv, cloudCoverage;

	public double getCloudCoverage() {
		return cloudCoverage;
	}

	public double getHumidityRelative() {
		return humidityRelative;
	}

	public int getPrecType() {
		return precType;
	}

	public double getPressure() {
		// Divides the unrounded stored double by 100.0, so setPressure(100870.0) gives 1008.7
		// here.
		return pressure / 100.0d;
	}

	public double getRainProbability() {
		return rainProbability;
	}

	public double getSnowLine() {
		return snowLine;
	}
	
	public int getSunDuration() {
		return sunDuration;
	}

	public double getTemp() {
		return temp;
	}

	public double getThunderstormProbability() {
		return thunderstormProbability;
	}

	public double getUv() {
		return uv;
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

	public int getWxType() {
		return wxType;
	}

	public void setCloudCoverage(double cloudCoverage) {
		this.cloudCoverage = cloudCoverage;
	}

	public void setHumidityRelative(double humidityRelative) {
		this.humidityRelative = humidityRelative;
	}

	public void setPrecType(double precType) {
		this.precType = (int)precType;
	}

	public void setPressure(double pressure) {
		// No cast here, unlike the 6-hour and daily models that keep pressure as int, so
		// fractional input survives into getPressure.
		this.pressure = pressure;
	}

	public void setRainProbability(double rainProbability) {
		this.rainProbability = rainProbability;
	}

	public void setSnowLine(double snowLine) {
		this.snowLine = snowLine;
	}

	public void setSunDuration(double sunDuration) {
		this.sunDuration = (int)sunDuration;
	}

	public void setTemp(double temp) {
		this.temp = temp;
	}

	public void setThunderstormProbability(double thunderstormProbability) {
		this.thunderstormProbability = thunderstormProbability;
	}

	public void setUv(double uv) {
		this.uv = uv;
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

	public void setWxType(double wxType) {
		this.wxType = (int)wxType;
	}

	@Override
	public String toString() {
		// Shows pressure before the division in getPressure. The trailing newline makes each entry
		// end its own line inside Meteogram24HModel's list output.
		return new StringBuffer()
		.append(Meteogram24HInterval1HModel.class.getSimpleName() +
				": SYM_WX_1H "  + wxType +
				" | TEMP_1H " + temp +
				" | PREC_SUM_1H " + rain +
				" | PROB_PREC_MAX_1H " + rainProbability +
				" | WIND_1H " + wind +
				" | WIND_GUST_1H " + windGust +
				" | WIND_DIR_1H " + windDirection +
				" | SUN_DUR_1H "+ sunDuration +
				" | HGT_SL_1H " + snowLine +
				" | PROB_TS_MAX_1H " + thunderstormProbability +
				" | HUM_REL_1H " + humidityRelative +
				" | RAD_UV_I_1H " + uv +
				" | CC_1H " + cloudCoverage +
				" | PRES_MSL_1H " + pressure)
				.append("\n").toString();
	}

}
