/*
 * Holds one temperature and one integer weather-type code alongside the WeatherModelBase data. The
 * weather-type setter takes a double and truncates it, e.g. 2.9 becomes 2. toString labels the
 * values TEMP_1H and SYM_WX_1H.
 */
package com.solvivik.morecast.model.weather;

import com.solvivik.morecast.model.base.WeatherModelBase;

import java.io.Serializable;

public class WeatherBasic48HModel extends WeatherModelBase implements Serializable
{

	private static final long serialVersionUID = 1L;
	private double            temp;
	private int            wxType;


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

	public void setWxType( double wxType )
	{
		this.wxType = (int) wxType;
	}


	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append( WeatherBasic48HModel.class.getSimpleName() + ": TEMP_1H " + temp + " | SYM_WX_1H " + wxType );

		return buffer.toString();
	}

}
