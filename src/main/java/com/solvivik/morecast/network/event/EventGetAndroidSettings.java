package com.solvivik.morecast.network.event;

import com.solvivik.morecast.model.settings.AndroidSettingsModel;

/**
 * Carries the app settings parsed from the server's JSON.
 */
public class EventGetAndroidSettings extends DataEvent<AndroidSettingsModel> {


    public EventGetAndroidSettings(AndroidSettingsModel data) {
        super(data);
    }
}
