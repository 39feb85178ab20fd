/*
 * Stores an AlertModel as its inherited value, with no other state.
 */
package holders;

import com.solvivik.morecast.network.response.AlertModel;

public class AlertDetailEvent extends GenericResponseEvent {

    public AlertDetailEvent(AlertModel value) {
        super(value);
    }
}
