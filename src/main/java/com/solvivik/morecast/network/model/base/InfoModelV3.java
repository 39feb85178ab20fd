/*
 * Groups the sections of one forecast response under their JSON keys. These are lists for week
 * advanced, current, week warning, advanced, 48-hour and sun-and-moon data, plus four single day
 * objects, day0 to day3. The list fields start empty, so a missing key yields an empty list, while
 * a missing day key leaves that day null. Only sunAndMoon has a setter; every other field has a
 * getter only, and each getter returns the stored object itself.
 */
package com.solvivik.morecast.network.model.base;

import com.solvivik.morecast.model.base.AdvancedV3;
import com.solvivik.morecast.model.base.Basic48HV3;
import com.solvivik.morecast.model.base.BasicNowV3;
import com.solvivik.morecast.model.base.DayModelV3;
import com.solvivik.morecast.model.base.WeekAdvancedV3;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InfoModelV3 implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	@SerializedName("week_advanced")@Expose
	private List<WeekAdvancedV3> weekAdvancedV3List = new ArrayList<WeekAdvancedV3>();
	
	@SerializedName("basic_now")@Expose
	private List<BasicNowV3> basicNowV3List = new ArrayList<BasicNowV3>();
	
	@SerializedName("week_warning")@Expose
	private List<WeekWarningV3> weekWarningList = new ArrayList<WeekWarningV3>();
	
	@SerializedName("advanced")@Expose
	private List<AdvancedV3> advanced = new ArrayList<AdvancedV3>();
	
	@SerializedName("basic_48h")@Expose
	private List<Basic48HV3> basic48H = new ArrayList<Basic48HV3>();
	
	/**
	 * Each day field holds a single object rather than a list, so callers get null from its getter
	 * when the response lacks that day.
	 */
	@SerializedName("day0")@Expose
	private DayModelV3 day0;
	
	@SerializedName("day1")@Expose
	private DayModelV3 day1;
	
	@SerializedName("day2")@Expose
	private DayModelV3 day2;
	
	@SerializedName("day3")@Expose
	private DayModelV3 day3;
	
	@SerializedName("sun_and_moon")@Expose
	private List<BasicSunAndMoonModel> sunAndMoon = new ArrayList<BasicSunAndMoonModel>();

	public InfoModelV3() {
		super();
	}

	/**
	 * @return the advanced
	 */
	public List<AdvancedV3> getAdvanced() {
		return advanced;
	}

	public List<Basic48HV3> getBasic48H() {
		return basic48H;
	}

	public List<BasicNowV3> getBasicNowV3List() {
		return basicNowV3List;
	}

	public DayModelV3 getDay0() {
		return day0;
	}

	public DayModelV3 getDay1() {
		return day1;
	}

	public DayModelV3 getDay2() {
		return day2;
	}

	public DayModelV3 getDay3() {
		return day3;
	}

	public List<BasicSunAndMoonModel> getSunAndMoon() {
		return sunAndMoon;
	}

	public List<WeekAdvancedV3> getWeekAdvancedV3List() {
		return weekAdvancedV3List;
	}

	public List<WeekWarningV3> getWeekWarningList() {
		return weekWarningList;
	}

	public void setSunAndMoon(List<BasicSunAndMoonModel> sunAndMoon) {
		this.sunAndMoon = sunAndMoon;
	}

	/**
	 * Lists every section except sunAndMoon, so sun and moon data never appears in this text.
	 */
	@Override
	public String toString() {
		return "InfoModelV3{weekAdvancedV3List=" + weekAdvancedV3List
				+ ", basicNowV3List=" + basicNowV3List + ", advanced="
				+ advanced + ", basic48H=" + basic48H + ", day0=" + day0
				+ ", day1=" + day1 + ", day2=" + day2 + ", day3=" + day3
				+ ", weekWarning="
				+ weekWarningList + "}";
	}
}
