/*
 * Holds a current-conditions snapshot: temperature, an integer weather-type code, feels-like
 * temperature, wind speed, gust and direction, plus rain from the base class. Gson fills only the
 * "info" list. parseInfoFields passes the first entry to ParseUtils.parseAdvancedNowModel and
 * copies each value of the returned model into this object. Until that call, the getters return
 * whatever setters stored, which is zero by default.
 */
package com.solvivik.morecast.model.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.network.utils.ParseUtils;
import com.solvivik.morecast.model.base.WeatherModelRainBase;
import com.solvivik.morecast.network.model.graph.InfoModelPinpointList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WeatherAdvancedNowModel extends WeatherModelRainBase implements Serializable
{

	private static final long serialVersionUID = 1L;
	private double            temp;
	/**
	 * Stored as an int even though the setter accepts a double.
	 */
	private int            wxType;
    private double            feelsLikeTemp;

    private double wind;
    private double windGust;
    private double windDirection;


	/**
	 * Starts as an empty list, so parseInfoFields throws IndexOutOfBoundsException when the JSON
	 * gave no entries; entries after the first are ignored.
	 */
	@Expose
	@SerializedName( "info" )
	private List<InfoModelPinpointList> info = new ArrayList<InfoModelPinpointList>();


	public double getTemp()
	{
		return temp;
	}


	public void setTemp( double temp )
	{
		this.temp = temp;
	}


	public int getWxType()
	{
		return wxType;
	}

	/**
	 * The cast truncates toward zero, e.g. 3.7 becomes 3 and -2.5 becomes -2.
	 */
	public void setWxType( double wxType )
	{
		this.wxType = (int) wxType;
	}
    
    public double getFeelsLikeTemp()
    {
        return feelsLikeTemp;
    }
    
    public void setFeelsLikeTemp( double feelsLikeTemp )
    {
        this.feelsLikeTemp = feelsLikeTemp;
    }

    public double getWind() {
        return wind;
    }

    public void setWind(double wind) {
        this.wind = wind;
    }

    public double getWindGust() {
        return windGust;
    }

    public void setWindGust(double windGust) {
        this.windGust = windGust;
    }

    public double getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(double windDirection) {
        this.windDirection = windDirection;
    }

    public void parseInfoFields()
	{
		WeatherAdvancedNowModel parsedModel = ParseUtils.parseAdvancedNowModel( info.get( 0 ) );

		this.setTemp( parsedModel.getTemp() );

		// The int from getWxType widens to double and is cast back, so the value passes through
		// unchanged.
		this.setWxType( parsedModel.getWxType() );

		this.setRain( parsedModel.getRain() );
        
        this.setFeelsLikeTemp( parsedModel.getFeelsLikeTemp() );

        this.setWind( parsedModel.getWind() );

        this.setWindDirection( parsedModel.getWindDirection() );

        this.setWindGust( parsedModel.getWindGust() );
    }


	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		// Wind, gust and direction are not included in this text.
		buffer.append( WeatherAdvancedNowModel.class.getSimpleName() + ": TEMP " + temp + " | SYM_WX " + wxType + " | Precipitation " + rain + " | FeelsLikeTemp " + feelsLikeTemp );
		
		return buffer.toString();
	}

}
