package com.solvivik.morecast.model.map;

import org.json.JSONObject;

/**
 * A webcam of the webcam map service, read from its JSON object (id, title, location, timelapse).
 */
public class WebCamModelV2 {
  private String id;
  private String title;
  private double latitude;
  private double longitude;
  private WebCamTimeLapseV2 timeLapse;

  public static WebCamModelV2 fromJson(JSONObject jsonWebcam) {
    WebCamModelV2 model = new WebCamModelV2();
    model.id = jsonWebcam.optString("id");
    model.title = jsonWebcam.optString("title");
    JSONObject location = jsonWebcam.optJSONObject("location");
    if (location != null) {
      model.latitude = location.optDouble("latitude");
      model.longitude = location.optDouble("longitude");
    }
    JSONObject timeLapse = jsonWebcam.optJSONObject("timelapse");
    if (timeLapse != null) {
      model.timeLapse = new WebCamTimeLapseV2(timeLapse);
    }
    return model;
  }
}
