/*
 * Stores an AlertModel array reference as its inherited value.
 */
package holders;

import com.solvivik.morecast.network.response.AlertModel;

public class PostsMineEvent extends GenericResponseEvent {

    public PostsMineEvent(AlertModel[] value) {
        super(value);
    }
}
