/*
 * Holds a current-conditions snapshot of temperature, integer weather-type code and feels-like
 * temperature, plus rain from the base class. After Gson fills the "info" list, parseInfoFields
 * sends its first entry through ParseUtils.parseBasicNowModel and copies those four values into
 * this object.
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

public class WeatherBasicNowModel extends WeatherModelRainBase implements Serializable
{

	private static final long serialVersionUID = 1L;
	private double            temp;
	private int            wxType;
    private double            feelsLikeTemp;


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
	 * Truncates toward zero, e.g. 4.9 is stored as 4.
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
    
	public void parseInfoFields()
	{
		// Throws IndexOutOfBoundsException if the list is still empty, and only the first entry is
		// read.
		WeatherBasicNowModel parsedModel = ParseUtils.parseBasicNowModel( info.get( 0 ) );

		this.setTemp( parsedModel.getTemp() );

		this.setWxType( parsedModel.getWxType() );

		this.setRain( parsedModel.getRain() );
        
        this.setFeelsLikeTemp( parsedModel.getFeelsLikeTemp() );
	}


	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		// The rain value comes from the field inherited from WeatherModelRainBase.
		buffer.append( WeatherBasicNowModel.class.getSimpleName() + ": TEMP " + temp + " | SYM_WX " + wxType + " | Precipitation " + rain + " | FeelsLikeTemp " + feelsLikeTemp );
		
		return buffer.toString();
	}

}
