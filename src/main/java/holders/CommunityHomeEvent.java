/*
 * Keeps the CommunityTile array reference itself as its value, not a copy.
 */
package holders;

import com.solvivik.morecast.model.community.CommunityTile;

public class CommunityHomeEvent extends GenericResponseEvent {

    public CommunityHomeEvent(CommunityTile[] value) {
        super(value);
    }
}
