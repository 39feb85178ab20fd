package holders;

import com.solvivik.morecast.network.response.PostPushSubscriptionResponse;

/**
 * Carries the response of a push subscription.
 */
public class PushSubscribedEvent extends GenericResponseEvent {

    /**
     * Stores the response as the value without checks, so null stays null.
     */
    public PushSubscribedEvent(PostPushSubscriptionResponse value) {
        super(value);
    }
}
