/*
 * Carries a ShareResponse in the inherited value field and nothing else.
 */
package holders;

import com.solvivik.morecast.network.response.ShareResponse;

public class ShareEvent extends GenericResponseEvent {

    public ShareEvent(ShareResponse value) {
        super(value);
    }
}
