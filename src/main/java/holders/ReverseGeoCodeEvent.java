/*
 * Carries a ReverseGeoCodeModel as its inherited value, adding no state of its own.
 */
package holders;

import com.solvivik.morecast.network.model.ReverseGeoCodeModel;

public class ReverseGeoCodeEvent extends GenericResponseEvent {

    public ReverseGeoCodeEvent(ReverseGeoCodeModel value) {
        super(value);
    }
}
