/*
 * Holds one day's summary figures, such as precipitation, temperature range, wind, UV and a text
 * summary, each tagged with a key through the SerializedName and Expose annotations. Sunrise and
 * sunset arrive as strings, and a separate pair of untagged long fields holds their times. Nothing
 * in this class converts the strings. The longs start at -1 and change only through setSunriseTime
 * and setSunsetTime, so they stay -1 until a caller stores converted times.
 */
package com.solvivik.morecast.network.model.base;

import S3.Expose;
import S3.SerializedName;

import java.io.Serializable;

public class HeaderValuesV3 implements Serializable {

	private static final long serialVersionUID = 1L;
	
	@SerializedName("sunrise")@Expose
	private String sunriseString;
	
	/**
	 * getSunriseTime returns -1 until setSunriseTime is called, because this value is never
	 * derived from sunriseString.
	 */
	private long sunriseTime = -1;
	
	@SerializedName("sunset")@Expose
	private String sunsetString;
	
	private long sunsetTime = -1;
	
	@SerializedName("SYM_W50_DAY")@Expose
	private int symW50Day;
	
	@SerializedName("PREC_24H")@Expose
	private double prec24H;
	
	/**
	 * The field is named tempMin24 while its getter is getTempMin24H, and toString prints it under
	 * the field name tempMin24.
	 */
	@SerializedName("TEMP_MIN_24H")@Expose
	private double tempMin24;
	
	@SerializedName("TEMP_MAX_24H")@Expose
	private double tempMax24H;
	
	@SerializedName("WIND_DAY")@Expose
	private double windDay;
	
	@SerializedName("WIND_DIR_DAY")@Expose
	private double windDirDay;
	
	@SerializedName("RAD_UV_I_DAY")@Expose
	private double radUvIDay;
	
	@SerializedName("SUMMARY_DAY")@Expose
	private String summaryDay;
	
	@SerializedName("SNOW_FRESH_24H")@Expose
	private double snowFresh24H;

	public double getPrec24H() {
		return prec24H;
	}

	public double getRadUvIDay() {
		return radUvIDay;
	}

	public double getSnowFresh24H() {
		return snowFresh24H;
	}

	public String getSummaryDay() {
		return summaryDay;
	}

	public String getSunriseString() {
		return sunriseString;
	}

	public long getSunriseTime() {
		return sunriseTime;
	}

	public String getSunsetString() {
		return sunsetString;
	}

	public long getSunsetTime() {
		return sunsetTime;
	}

	public int getSymW50Day() {
		return symW50Day;
	}

	public double getTempMax24H() {
		return tempMax24H;
	}

	public double getTempMin24H() {
		return tempMin24;
	}

	public double getWindDay() {
		return windDay;
	}

	public double getWindDirDay() {
		return windDirDay;
	}

	public void setSunriseTime(long sunriseTime) {
		this.sunriseTime = sunriseTime;
	}

	public void setSunsetTime(long sunsetTime) {
		this.sunsetTime = sunsetTime;
	}

	@Override
	public String toString() {
		return "HeaderValuesV3{sunriseString='" + sunriseString
				+ "', sunsetString='" + sunsetString + "', symW50Day=" + symW50Day
				+ ", prec24H=" + prec24H + ", tempMin24=" + tempMin24
				+ ", tempMax24H=" + tempMax24H + ", windDay=" + windDay
				+ ", windDirDay=" + windDirDay + ", radUvIDay=" + radUvIDay
				+ ", summaryDay='" + summaryDay + "', snowFresh24H="
				+ snowFresh24H + ", sunriseTime=" + sunriseTime
				+ ", sunsetTime=" + sunsetTime + "}";
	}
}
