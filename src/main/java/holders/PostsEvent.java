/*
 * Carries an AlertModelNew as its inherited value and nothing more.
 */
package holders;

import com.solvivik.morecast.network.model.AlertModelNew;

public class PostsEvent extends GenericResponseEvent {

    public PostsEvent(AlertModelNew value) {
        super(value);
    }
}
