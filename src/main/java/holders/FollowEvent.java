/*
 * Stores the given FollowResponse array reference as its inherited value.
 */
package holders;

import com.solvivik.morecast.network.response.FollowResponse;

public class FollowEvent extends GenericResponseEvent {

    public FollowEvent(FollowResponse[] responses) {
        super(responses);
    }
}
