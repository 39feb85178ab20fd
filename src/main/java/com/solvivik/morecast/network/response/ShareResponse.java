package com.solvivik.morecast.network.response;

/**
 * Answer to posting a share; callers only need the success, so no field is read.
 */
public class ShareResponse {
}
