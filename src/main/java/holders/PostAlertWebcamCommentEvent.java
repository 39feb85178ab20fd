/*
 * Holds a CommentResponse, the same payload type as AlertCommentEvent, under a distinct class.
 */
package holders;

import com.solvivik.morecast.network.response.CommentResponse;

public class PostAlertWebcamCommentEvent extends GenericResponseEvent {

    public PostAlertWebcamCommentEvent(CommentResponse response) {
        super(response);
    }
}
