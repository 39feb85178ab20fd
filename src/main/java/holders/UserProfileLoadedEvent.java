/*
 * Holds a UserProfileModel as its inherited value and defines nothing else.
 */
package holders;

import com.solvivik.morecast.network.model.user.UserProfileModel;

public class UserProfileLoadedEvent extends GenericResponseEvent {

    public UserProfileLoadedEvent(UserProfileModel value) {
        super(value);
    }
}
