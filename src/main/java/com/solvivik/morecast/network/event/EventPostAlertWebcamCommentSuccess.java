/*
 * Event carrying a CommentResponse as its payload.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.response.CommentResponse;

public class EventPostAlertWebcamCommentSuccess extends DataEvent<CommentResponse> {

    public EventPostAlertWebcamCommentSuccess(CommentResponse data) {
        super(data);
    }

}
