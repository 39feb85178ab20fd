/*
 * A map point carrying coordinates, weather icon, temperature and, once setAdditionalData has run,
 * wind, wind direction, rain and precipitation type. The hasAllData flag tells a bare point from a
 * completed one. The class is Parcelable: writeToParcel and the private Parcel constructor move
 * the same ten values, including the daylight flag inherited from DayLightBase, in one fixed
 * order.
 */
package com.solvivik.morecast.model.map;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvivik.morecast.model.base.DayLightBase;

public class PoiModel extends DayLightBase implements Parcelable {
	/**
	 * Stays false until setAdditionalData runs and is carried through the parcel, so a copy
	 * rebuilt from a Parcel keeps the completed state.
	 */
	private boolean hasAllData = false;
	private double mLatitude;
	private double mLongitude;
	private int mWeatherIcon;
	private double mTemperature;
	private double wind;
	private double humidityRelative;
	private double windDirection;
	private int precType;

	public PoiModel() {
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}
	public double getTemperature() {
		return mTemperature;
	}
	public double getWind() {
		return wind;
	}

	public double getWindDirection() {
		return windDirection;
	}

	public void setLatitude(double mLatitude) {
		this.mLatitude = mLatitude;
	}

	public void setLongitude(double mLongitude) {
		this.mLongitude = mLongitude;
	}


	public void setTemperature(double mTemperature) {
		this.mTemperature = mTemperature;
	}

	public int getWeatherIcon() {
		return mWeatherIcon;
	}

	public void setWeatherIcon(int mWeatherIcon) {
		this.mWeatherIcon = mWeatherIcon;
	}

	/**
	 * Holds the rain amount of the point (see setAdditionalData).
	 */
	public double getHumidityRelative() {
		return humidityRelative;
	}

	public int getPrecType() {
		return precType;
	}

	/**
	 * Accepts a double but stores it as an int, cutting toward zero, so 2.7 is stored as 2 and
	 * -1.5 as -1.
	 */
	public void setPrecType(double precType) {
		this.precType = (int) precType;
	}

	public boolean hasAllData() {
		return hasAllData;
	}

	/**
	 * Completes the point with wind and rain, so the detail screen needs no request of its own.
	 */
	public void setAdditionalData(double wind, double windDirection, double rain) {
		this.wind = wind;
		this.windDirection = windDirection;
		this.humidityRelative = rain;
		this.hasAllData = true;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// The write order must match the read order in the Parcel constructor exactly, because
		// Parcel stores bare values with no field names. Booleans travel as a single byte, 1 or 0.
		parcel.writeDouble(this.mLatitude);
		parcel.writeDouble(this.mLongitude);
		parcel.writeInt(this.mWeatherIcon);
		parcel.writeDouble(this.mTemperature);
		parcel.writeByte((byte) (this.daylight ? 1 : 0));
		parcel.writeByte((byte) (this.hasAllData ? 1 : 0));
		parcel.writeDouble(wind);
		parcel.writeDouble(this.humidityRelative);
		parcel.writeDouble(this.windDirection);
		parcel.writeInt(this.precType);
	}

	public static final Parcelable.Creator<PoiModel> CREATOR = new Creator<PoiModel>() {
		public PoiModel createFromParcel(Parcel in) {
			return new PoiModel(in);
		}

		public PoiModel[] newArray(int size) {
			return new PoiModel[size];
		}
	};

	/**
	 * Reads the values in the order writeToParcel wrote them. Adding, removing or reordering a
	 * field on only one side shifts every later value into the wrong field.
	 */
	private PoiModel(Parcel parcel) {
		this.mLatitude = parcel.readDouble();
		this.mLongitude = parcel.readDouble();
		this.mWeatherIcon = parcel.readInt();
		this.mTemperature = parcel.readDouble();
		// Any nonzero byte counts as true, matching the 1 or 0 that writeToParcel writes.
		this.daylight = parcel.readByte() != 0;
		this.hasAllData = parcel.readByte() != 0;
		this.wind = parcel.readDouble();
		this.humidityRelative = parcel.readDouble();
		this.windDirection = parcel.readDouble();
		this.precType = parcel.readInt();
	}
}
