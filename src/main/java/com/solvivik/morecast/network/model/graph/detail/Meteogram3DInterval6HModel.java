/*
 * Holds one 6-hour entry of a 3-day meteogram, with the rain amount from WeatherModelRainBase.
 * Minimum and maximum temperature, wind, snow line, sun, UV, cloud and pressure values live here.
 * Weather type, precipitation type, pressure and sun duration are stored as int by truncating the
 * doubles passed to their setters, and the rest keep full precision. getPressure scales the stored
 * integer by 100, and toString writes out the raw fields.
 */
package com.solvivik.morecast.network.model.graph.detail;

import com.solvivik.morecast.model.base.WeatherModelRainBase;

public class Meteogram3DInterval6HModel extends WeatherModelRainBase {

	/**
	 * The setters' (int) casts truncate these toward zero: 5.99 becomes 5 and NaN becomes 0.
	 * Out-of-range values clamp to Integer.MAX_VALUE or MIN_VALUE.
	 */
	private int wxType, precType, pressure, sunDuration;

	private double tempMin, tempMax, rainProbability, windDirection, wind, windGust, 
		snowLine, thunderstormProbability, humidityRelative, uv, cloudCoverage;

	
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
		// Integer pressure loses its fraction before this division: setPressure(101325.9) stores
		// 101325, so this returns 1013.25.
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
	
	public void setHumidityRelative(double humidityRelative) {
		this.humidityRelative = humidityRelative;
	}

	public void setPrecType(double precType) {
		this.precType = (int)precType;
	}
	
	public void setPressure(double pressure) {
		// Because the value is cut to int here, getPressure can never show more than two decimals.
		this.pressure = (int)pressure;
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
		// Pressure is printed as the stored integer, not the scaled getPressure value. The final
		// newline separates entries when Meteogram3DModel prints its 6-hour list.
		return new StringBuffer()
		.append(Meteogram3DInterval6HModel.class.getSimpleName() +
				": SYM_WX_6H "  + wxType +
				" | TEMP_MIN_6H " + tempMin +
				" | TEMP_MAX_6H " + tempMax +
				" | PREC_SUM_6H " + rain +
				" | PROB_PREC_MAX_6H " + rainProbability +
				" | WIND_6H " + wind +
				" | WIND_GUST_6H " + windGust +
				" | WIND_DIR_6H " + windDirection +
				" | SUN_DUR_6H "+ sunDuration +
				" | HGT_SL_6H " + snowLine +
				" | PROB_TS_MAX_6H " + thunderstormProbability +
				" | HUM_REL_6H " + humidityRelative +
				" | RAD_UV_I_6H " + uv +
				" | CC_6H " + cloudCoverage +
				" | PRES_MSL_6H " + pressure)
				.append("\n").toString();
	}

}
