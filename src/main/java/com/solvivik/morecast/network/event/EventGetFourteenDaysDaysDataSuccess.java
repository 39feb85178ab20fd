/*
 * Event whose DataEvent payload is a FourteenDaysModel given to the constructor.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.model.FourteenDaysModel;

public class EventGetFourteenDaysDaysDataSuccess extends DataEvent<FourteenDaysModel> {

	public EventGetFourteenDaysDaysDataSuccess(FourteenDaysModel fourteenDaysModel) {
		super(fourteenDaysModel);
	}

}
