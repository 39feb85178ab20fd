/*
 * Holds one daily entry of a 14-day meteogram. The rain amount comes from WeatherModelRainBase and
 * the other daily values live here. Setters take doubles: weather type, precipitation type,
 * pressure and sun duration are cut to int when stored, and all other values are kept as given.
 * getPressure scales the stored integer down by 100, and toString writes every raw field on one
 * line for logging.
 */
package com.solvivik.morecast.network.model.graph.detail;

import com.solvivik.morecast.model.base.WeatherModelRainBase;

public class Meteogram14DInterval1DModel extends WeatherModelRainBase {

	/**
	 * The double setters below fill these with an (int) cast, which truncates toward zero: 3.9
	 * becomes 3 and -0.5 becomes 0. NaN becomes 0, and values past the int range clamp to
	 * Integer.MAX_VALUE or MIN_VALUE.
	 */
	private int wxType, precType, pressure, sunDuration;

	private double tempMin, tempMax, rainProbability, windDirection, wind, windGust, freshSnow, 
		thunderstormProbability, humidityRelative, uv, cloudCoverage;
	
	public double getCloudCoverage() {
		return cloudCoverage;
	}

	public double getFreshSnow() {
		return freshSnow;
	}

	public double getHumidityRelative() {
		return humidityRelative;
	}

	public int getPrecType() {
		return precType;
	}

	public double getPressure() {
		// Divides by 100.0 so the result keeps two decimals of the stored integer:
		// setPressure(101325.7) stores 101325, and this returns 1013.25.
		return pressure / 100.0d;
	}

	public double getRainProbability() {
		return rainProbability;
	}

	public int getSunDuration() {
		return sunDuration;
	}

	public double getTempMax() {
		return tempMax;
	}

	public double getTempMin() {
		return tempMin;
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

	public void setFreshSnow(double freshSnow) {
		this.freshSnow = freshSnow;
	}

	public void setHumidityRelative(double humidityRelative) {
		this.humidityRelative = humidityRelative;
	}

	public void setPrecType(double precType) {
		this.precType = (int)precType;
	}

	public void setPressure(double pressure) {
		this.pressure = (int)pressure;
	}

	public void setRainProbability(double rainProbability) {
		this.rainProbability = rainProbability;
	}

	public void setSunDuration(double sunDuration) {
		this.sunDuration = (int)sunDuration;
	}

	public void setTempMax(double tempMax) {
		this.tempMax = tempMax;
	}

	public void setTempMin(double tempMin) {
		this.tempMin = tempMin;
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
		// Prints pressure as the stored integer, without the division that getPressure applies.
		// The trailing newline makes each entry end its own line inside a parent model's list
		// string.
		return new StringBuffer()
		.append(Meteogram14DInterval1DModel.class.getSimpleName() +
				": SYM_W_DAY "  + wxType +
				" | TEMP_MIN_DAY " + tempMin +
				" | TEMP_MAX_DAY " + tempMax +
				" | PREC_SUM_DAY " + rain +
				" | PROB_PREC_MAX_DAY " + rainProbability +
				" | WIND_DAY " + wind +
				" | WIND_GUST_DAY " + windGust +
				" | WIND_DIR_DAY " + windDirection +
				" | SUN_DUR_DAY "+ sunDuration +
				" | HGT_SL_DAY " + freshSnow +
				" | PROB_TS_MAX_DAY " + thunderstormProbability +
				" | HUM_REL_AVG_DAY " + humidityRelative +
				" | UVIDAY " + uv +
				" | CC_DAY " + cloudCoverage +
				" | PRES_MSL_DAY " + pressure)
				.append("\n").toString();
	}


}
