package com.solvivik.morecast.network.event;

/**
 * Carries the server's raw answer to a promotion code update.
 */
public class EventPostPromotionCodeUpdateSuccess extends DataEvent<String> {

    public EventPostPromotionCodeUpdateSuccess(String data) {
        super(data);
    }
}
