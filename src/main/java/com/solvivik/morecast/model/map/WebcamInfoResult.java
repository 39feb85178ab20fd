/*
 * Gson result holding a status string and a webcam model from the "status" and "webcam" keys.
 */
package com.solvivik.morecast.model.map;

import com.google.gson.annotations.SerializedName;

public class WebcamInfoResult
{
	@SerializedName("status")
	private String mStatus;

	@SerializedName("webcam")
	private WebCamModel webCam;

	public String getStatus()
	{
		return mStatus;
	}

	public WebCamModel getWebCam()
	{
		return webCam;
	}

}
