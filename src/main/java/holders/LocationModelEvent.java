/*
 * Stores a LocationModel array reference as its inherited value.
 */
package holders;

import com.solvivik.morecast.model.base.LocationModel;

public class LocationModelEvent extends GenericResponseEvent {


    public LocationModelEvent(LocationModel[] value) {
        super(value);
    }
}
