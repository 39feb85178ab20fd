/*
 * Stores a LocationModelV2 in the inherited value field; nothing else is added.
 */
package holders;

import com.solvivik.morecast.model.base.LocationModelV2;

public class BasicScreenDataEvent extends GenericResponseEvent {

    public BasicScreenDataEvent(LocationModelV2 value) {
        super(value);
    }
}
