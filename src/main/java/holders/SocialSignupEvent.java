/*
 * Stores a SignupModel as its inherited value, with no other state.
 */
package holders;

import com.solvivik.morecast.network.response.SignupModel;

public class SocialSignupEvent extends GenericResponseEvent {

    public SocialSignupEvent(SignupModel model) {
        super(model);
    }
}
