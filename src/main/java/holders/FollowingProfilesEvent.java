/*
 * Keeps a UserProfileModel array as its value; the array is stored uncopied.
 */
package holders;

import com.solvivik.morecast.network.model.user.UserProfileModel;

public class FollowingProfilesEvent extends GenericResponseEvent {

    public FollowingProfilesEvent(UserProfileModel[] value) {
        super(value);
    }
}
