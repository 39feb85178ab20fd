/*
 * Holds one hourly entry of a 14-day meteogram: a temperature and a snow line value on top of
 * WeatherModelBase, both stored as given, which toString prints on one newline-terminated line.
 */
package com.solvivik.morecast.network.model.graph.detail;

import com.solvivik.morecast.model.base.WeatherModelBase;

public class Meteogram14DInterval1HModel extends WeatherModelBase {

	private double temp, snowLine;

	public double getSnowLine() {
		return snowLine;
	}

	public double getTemp() {
		return temp;
	}

	public void setSnowLine(double snowLine) {
		this.snowLine = snowLine;
	}

	public void setTemp(double temp) {
		this.temp = temp;
	}
	
	@Override
	public String toString() {
		return new StringBuffer()
		.append(Meteogram14DInterval1HModel.class.getSimpleName() +
				": TEMP_1H " + temp +
				" | HGT_SL_1H " + snowLine)
				.append("\n").toString();
	}
}
