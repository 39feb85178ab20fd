/*
 * Holds a CommentResponse as its inherited value and adds nothing more.
 */
package holders;

import com.solvivik.morecast.network.response.CommentResponse;

public class AlertCommentEvent extends GenericResponseEvent {

    public AlertCommentEvent(CommentResponse response) {
        super(response);
    }
}
