package com.solvivik.morecast.globe.redbullvideos;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One page of videos: the videos ("data") and the link of the next page ("next", null on the last
 * page).
 */
public class RedBullVideosResponse {

    private ArrayList<RedBullVideoModel> data = new ArrayList<>();
    private String next;

    /**
     * Items without media data are left out.
     */
    public static RedBullVideosResponse fromJson(JSONObject responseJson) {
        RedBullVideosResponse response = new RedBullVideosResponse();
        JSONArray items = responseJson.optJSONArray("data");
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                RedBullVideoModel video = item != null ? RedBullVideoModel.fromJson(item) : null;
                if (video != null) {
                    response.data.add(video);
                }
            }
        }
        response.next = responseJson.isNull("next") ? null : responseJson.optString("next");
        return response;
    }

    public ArrayList<RedBullVideoModel> getData() {
        return data;
    }

    public String getNext() {
        return next;
    }
}
