/*
 * Volley JSON object GET request that fetches details for one webcam by id. The id is formatted
 * into a fixed query URL, and the resulting URL is logged.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.solvivik.morecast.common.Utils;

public class GetWebcamInfoRequest extends JsonObjectRequest
{

	private final static String WEBCAM_URL = "http://api.webcams.travel/rest?method=wct.webcams.get_details&devid=YOUR_WEBCAMS_TRAVEL_DEV_ID&webcamid=%s&format=json";

	public GetWebcamInfoRequest(String pWebCamId, Response.Listener listener, Response.ErrorListener errorListener)
	{
		// The webcam id replaces the single %s placeholder unescaped. The response arrives as a
		// JSONObject at the given listener.
		super(Request.Method.GET, String.format(WEBCAM_URL, pWebCamId), listener, errorListener);

		Utils.log("GetWebcamInfoRequest.URL: " + String.format(WEBCAM_URL, pWebCamId));
	}
}
