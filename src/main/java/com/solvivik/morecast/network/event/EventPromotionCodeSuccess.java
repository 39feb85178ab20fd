package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.model.PromotionCodeModel;

/**
 * Carries the fetched promotion code.
 */
public class EventPromotionCodeSuccess extends DataEvent<PromotionCodeModel> {

    public EventPromotionCodeSuccess(PromotionCodeModel data) {
        super(data);
    }
}
