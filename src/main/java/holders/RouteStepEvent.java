/*
 * Holds a MapPoiFeatureModel array reference as its inherited value.
 */
package holders;

import com.solvivik.morecast.network.model.map.MapPoiFeatureModel;

public class RouteStepEvent extends GenericResponseEvent {
    public RouteStepEvent(MapPoiFeatureModel[] value) {
        super(value);
    }
}
