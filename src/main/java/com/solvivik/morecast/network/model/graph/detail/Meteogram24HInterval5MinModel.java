/*
 * Holds one 5-minute entry of a 24-hour meteogram, carrying only the inherited rain amount, which
 * toString prints on one line.
 */
package com.solvivik.morecast.network.model.graph.detail;

import com.solvivik.morecast.model.base.WeatherModelRainBase;

public class Meteogram24HInterval5MinModel extends WeatherModelRainBase {

	@Override
	public String toString() {
		return new StringBuffer()
		.append(Meteogram24HInterval5MinModel.class.getSimpleName() +
				": PREC_SUM_5M " + rain)
				.append("\n").toString();
	}

}
