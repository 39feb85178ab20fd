/*
 * Carries an IdResponse as the inherited value, readable through getValue.
 */
package holders;

import com.solvivik.morecast.network.response.IdResponse;

public class AlertPostedEvent extends GenericResponseEvent {

    public AlertPostedEvent(IdResponse response) {
        super(response);
    }
}
