package com.solvivik.morecast.network.request;

import com.android.volley.Response;

/**
 * Loads the questions of a survey (e.g. "feedback").
 */
public class GetSurvey extends MorecastRequest<String[]> {

    public GetSurvey(String surveyId, Response.Listener<String[]> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "/community/survey/" + surveyId, String[].class, listener, errorListener);
    }
}
