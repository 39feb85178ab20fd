/*
 * Keeps an AlertModel in the inherited value field and defines nothing else.
 */
package holders;

import com.solvivik.morecast.network.response.AlertModel;

public class AlertLoadedEvent extends GenericResponseEvent {

    public AlertLoadedEvent(AlertModel value) {
        super(value);
    }
}
