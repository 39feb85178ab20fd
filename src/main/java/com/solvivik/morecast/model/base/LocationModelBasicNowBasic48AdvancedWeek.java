/*
 * Turns a location's raw info list into four weather views: current conditions, a 48-hour list, an
 * advanced list and a week list. parseInfoFields first takes the UTC offset from the first info
 * entry's start time. It then resolves sunrise and sunset into absolute times and decides whether
 * it is day. Those values are passed to each ParseUtils parser. It then reconciles the current
 * conditions with index 1 of the hourly lists, depending on how old the current data is.
 * hasPrecipitation and the getters read the results, so they return null or stale lists until
 * parsing has run.
 */
package com.solvivik.morecast.model.base;

import android.text.format.DateUtils;
import com.solvivik.morecast.network.model.base.InfoModel;
import com.solvivik.morecast.network.utils.ParseUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.network.model.graph.WeatherAdvancedModel;
import com.solvivik.morecast.model.weather.WeatherBasic48HModel;
import com.solvivik.morecast.network.model.weather.WeatherBasicNowModel;
import com.solvivik.morecast.network.model.weather.WeatherWeekModel;

import java.io.Serializable;
import java.util.List;

/**
 * Expects info to hold at least four entries, in this order: now, 48-hour, advanced and week.
 */
public class LocationModelBasicNowBasic48AdvancedWeek extends LocationModelBasicNowWeek implements Serializable
{

	/**
	 * Filled only by parseInfoFields; stays null if parsing throws before this assignment.
	 */
	private List<WeatherBasic48HModel> basic48HModel;
	/**
	 * Scanned by hasPrecipitation; index 1 may be overwritten with current temperature and rain.
	 */
	private List<WeatherAdvancedModel> advancedModel;

	@Override
	public void parseInfoFields()
	{
		Utils.log("LocationModelBasicNowBasic48AdvancedWeek.parseInfoFields");

		//determine utcOffsetSeconds
		setUtcOffsetSeconds(Utils.getUTCOffsetSecondsFromTimeStampUTCTimeStampToMillis(info.get(0).getStarttime()));

		//calculate absolute sunrise and sunset times
		if (this.sunrise != null && this.sunset != null)
		{
			// Both need utcOffsetSeconds, so they must run after the offset is set. If either sun
			// string is null, sunriseTime and sunsetTime keep their previous values.
			sunriseTime = calcSunriseTime();
			sunsetTime = calcSunsetTime();
		}

		// Any exception, such as an info list shorter than four entries, is only printed. Parsing
		// stops there, so fields assigned after the failing step are left unchanged.
		try
		{
			// Day or night is judged from the start of the "now" entry, not the device clock.
			setDaylight(Utils.isDayTime(Utils.parseUTCTimeStampToMillis(info.get(0).getStarttime()), sunriseTime, sunsetTime, utcOffsetSeconds, false));

			Utils.log("LocationModelBasicNowBasic48AdvancedWeek.daylight: " + daylight);

			// The now model is parsed from entry 0 without sun data.
			this.basicNowModel = ParseUtils.parseBasicNowModel(info.get(0));
			Utils.log("LocationModelBasicNowBasic48AdvancedWeek.basicNowModel", this.basicNowModel.toString());

			// The same sunrise, sunset, offset and daylight values feed the three list parsers, so
			// each list uses one day/night reference.
			this.basic48HModel = ParseUtils.parseBasic48HModel(info.get(1), sunriseTime, sunsetTime, utcOffsetSeconds, daylight);
			this.advancedModel = ParseUtils.parseAdvancedModel(info.get(2), sunriseTime, sunsetTime, utcOffsetSeconds, daylight, false);
			this.weekModel = ParseUtils.parseWeekModel(info.get(3), sunriseTime, sunsetTime, utcOffsetSeconds, daylight);

			Utils.log("LocationModelBasicNowBasic48AdvancedWeek.basic48HModel:", this.basic48HModel.toString() );
			Utils.log("LocationModelBasicNowBasic48AdvancedWeek.advancedModel:", this.advancedModel.toString() );
			Utils.log("LocationModelBasicNowBasic48AdvancedWeek.weekModel:", this.weekModel.toString() );

			Utils.log("parseInfoFields.basic48HModel", "size: " + this.basic48HModel.size());
			Utils.log("parseInfoFields.advancedModel", "size: " + this.advancedModel.size());

			Utils.log("parseInfoFields.basicNowModel", "start: " + Utils.formatTimeForLog(this.basicNowModel.getStartTime()));
			Utils.log("parseInfoFields.basicNowModel", "current: " + Utils.formatTimeForLog(System.currentTimeMillis()));

			// "now" data is less than one hour old
			if (this.basicNowModel.getStartTime() + DateUtils.HOUR_IN_MILLIS > System.currentTimeMillis()
			)
			{
				//copy current weather into basic48H[1] and advanced[1]
				this.basic48HModel.get(1).setWxType(this.basicNowModel.getWxType());
				// Reached when the now start plus one hour is still later than the clock. For
				// example, a start of 10:00 with the clock at 10:30 gives 11:00 > 10:30, so fresh
				// readings overwrite index 1 of both lists.
				this.basic48HModel.get(1).setTemp(this.basicNowModel.getTemp());
				this.advancedModel.get(1).setTemp(this.basicNowModel.getTemp());
				this.advancedModel.get(1).setRain(this.basicNowModel.getRain());

				Utils.log("parseInfoFields.basicNowModel", "now is not shifted");
			}
			else
			{
				//copy weather from basic48H[1]
				basicNowModel.setTemp(this.basic48HModel.get(1).getTemp());
				// Stale now data is instead replaced from the 48-hour index 1. Advanced rain at
				// index 1 is left as parsed.
				basicNowModel.setWxType(this.basic48HModel.get(1).getWxType());
				this.advancedModel.get(1).setTemp(this.basicNowModel.getTemp());
				Utils.log("parseInfoFields.basicNowModel", "now is shifted");
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		Utils.log("LocationModelBasicNowBasic48AdvancedWeek.parseInfoFields.END -------------------------------------------------------------------");
	}

	@Override
	public WeatherBasicNowModel getBasicNowModel()
	{
		return basicNowModel;
	}

	public List<WeatherBasic48HModel> getBasic48HModel()
	{
		return basic48HModel;
	}

	public List<WeatherAdvancedModel> getAdvancedModel()
	{
		return advancedModel;
	}

	@Override
	public List<WeatherWeekModel> getWeekModel()
	{
		return weekModel;
	}

	@Override
	public int getUtcOffsetSeconds()
	{
		return utcOffsetSeconds;
	}

	@Override
	public void setUtcOffsetSeconds(int utcOffsetSeconds)
	{
		this.utcOffsetSeconds = utcOffsetSeconds;
	}

	@Override
	public String getLastUpdate()
	{
		return lastUpdate;
	}

	@Override
	public void setLastUpdate(String lastUpdate)
	{
		this.lastUpdate = lastUpdate;
	}

	@Override
	public String getTimezone()
	{
		return timezone;
	}

	@Override
	public void setTimezone(String timezone)
	{
		this.timezone = timezone;
	}

	@Override
	public void setInfo(List<InfoModel> info)
	{
		this.info = info;
	}

	@Override
	public String getSunset()
	{
		return sunset;
	}

	@Override
	public String getSunrise()
	{
		return sunrise;
	}

	@Override
	public void setSunset(String sunset)
	{
		this.sunset = sunset;
	}

	@Override
	public void setSunrise(String sunrise)
	{
		this.sunrise = sunrise;
	}

	/***
	 * need to call this method AFTER utcOffsetSeconds has been determined
	 */
	protected long calcSunriseTime()
	{
		// The first info start time anchors the day to which the sun string's clock time is
		// attached.
		long sunriseTime = Utils.getTimeFromSunString(this.sunrise, this.utcOffsetSeconds, this.info.get(0).getStarttime());

		return sunriseTime;
	}

	/***
	 * need to call this method AFTER utcOffsetSeconds has been determined
	 */
	protected long calcSunsetTime()
	{
		long sunsetTime = Utils.getTimeFromSunString(this.sunset, this.utcOffsetSeconds, this.info.get(0).getStarttime());

		return sunsetTime;
	}

	@Override
	public long getSunriseTime()
	{
		return sunriseTime;
	}

	@Override
	public long getSunsetTime()
	{
		return sunsetTime;
	}

	@Override
	public String toString()
	{
		return "LocationModelBasicNowBasic48AdvancedWeek{" +
				", utcOffsetSeconds=" + utcOffsetSeconds +
				", lastUpdate='" + lastUpdate + '\'' +
				", timezone='" + timezone + '\'' +
				", daylight=" + daylight +
				'}';
	}

	/**
	 * Returns true once any advanced entry has rain above 0.05. A null or empty list gives false,
	 * and a value of exactly 0.05 does not count.
	 */
	@Override
	public boolean hasPrecipitation()
	{
		boolean hasPrecipitation = false;
		if (advancedModel != null)
		{
			for (WeatherAdvancedModel model : advancedModel)
			{
				if (model.getRain() > 0.05)
				{
					hasPrecipitation = true;
					break;
				}
			}
		}
		return hasPrecipitation;
	}

	@Override
	public boolean isActive()
	{
		return active;
	}

	@Override
	public void setActive(boolean active)
	{
		this.active = active;
	}

}
