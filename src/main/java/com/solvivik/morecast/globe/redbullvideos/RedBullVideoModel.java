package com.solvivik.morecast.globe.redbullvideos;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One video of a video page, built from one JSON item of the videos response. Serializable, so it
 * can travel as an intent extra (GlobeVideoActivity.EXTRA_VIDEO).
 */
public class RedBullVideoModel implements Serializable {

    private static final String KEY_CLUSTER_ID = "cluster_id";
    private static final String KEY_MEDIA = "media";
    private static final String KEY_NAME = "name";
    private static final String KEY_PLACE = "place";
    private static final String KEY_THUMBNAIL = "featured_media_url";
    private static final String KEY_VIDEO_URL = "embed_video_url";

    private String clusterId;
    private String name;
    private String place;
    private String thumbnailURL;
    private String videoUrl;

    /**
     * Missing values become empty strings; null when the item has no media data.
     */
    public static RedBullVideoModel fromJson(JSONObject itemJson) {
        JSONObject mediaJSON = itemJson.optJSONObject(KEY_MEDIA);
        if (mediaJSON == null) {
            return null;
        }
        RedBullVideoModel video = new RedBullVideoModel();
        video.clusterId = itemJson.optString(KEY_CLUSTER_ID);
        video.name = mediaJSON.optString(KEY_NAME);
        video.place = mediaJSON.optString(KEY_PLACE);
        video.thumbnailURL = mediaJSON.optString(KEY_THUMBNAIL);
        video.videoUrl = mediaJSON.optString(KEY_VIDEO_URL);
        return video;
    }

    /**
     * The id of the location (RedBullVideoLocationModel) the video belongs to.
     */
    public String getClusterId() {
        return clusterId;
    }

    /**
     * The name, or the place where the video has no name.
     */
    public String getTitle() {
        return name.isEmpty() ? place : name;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
