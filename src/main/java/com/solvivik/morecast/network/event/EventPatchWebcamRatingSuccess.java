/*
 * Event whose DataEvent payload is a WebcamRatingPatchModel given to the constructor.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.model.map.WebcamRatingPatchModel;

public class EventPatchWebcamRatingSuccess extends DataEvent<WebcamRatingPatchModel> {

    public EventPatchWebcamRatingSuccess(WebcamRatingPatchModel wcDataset) {
        super(wcDataset);
    }

}
