package com.solvivik.morecast.network.response;

/**
 * Answer to posting a comment; callers only need the success, so no field is read.
 */
public class CommentResponse {
}
