/*
 * Passes an AlertModel up as the event value; it has no members of its own.
 */
package holders;

import com.solvivik.morecast.network.response.AlertModel;

public class AlertLoadedForEditEvent extends GenericResponseEvent {

    public AlertLoadedForEditEvent(AlertModel value) {
        super(value);
    }
}
