/*
 * Event carrying a MigrateWetterTVLocationModelMap, passed unchanged to the DataEvent superclass.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.model.MigrateWetterTVLocationModelMap;

public class EventMigrateWetterTVLocationSuccess extends DataEvent<MigrateWetterTVLocationModelMap> {

    public EventMigrateWetterTVLocationSuccess(MigrateWetterTVLocationModelMap data) {
        super(data);
    }

}
