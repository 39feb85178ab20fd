/*
 * Event carrying a CommentResponse as its payload.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.response.CommentResponse;

public class EventPostAlertCommentSuccess extends DataEvent<CommentResponse> {
    public EventPostAlertCommentSuccess(CommentResponse data) {
        super(data);
    }
}
