/*
 * Event whose DataEvent payload is a WebcamRatingModel given to the constructor.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.model.map.WebcamRatingModel;

public class EventGetWebcamRatingSuccess extends DataEvent<WebcamRatingModel> {

    public EventGetWebcamRatingSuccess(WebcamRatingModel wcDataset) {
        super(wcDataset);
    }

}
