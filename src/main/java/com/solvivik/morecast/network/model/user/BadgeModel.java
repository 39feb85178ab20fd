/*
 * Holds one badge record read from JSON through Gson, where each annotated field takes the value
 * of the key named in its SerializedName. All JSON-backed fields are read through plain getters
 * and are never changed after parsing. isClickable decides from the description text whether a
 * badge can be clicked. The one non-JSON flag is set from outside through setNextBadge. The class
 * is Serializable, so an instance can be passed as a serialized object, with serialVersionUID
 * fixed at 1 for compatibility.
 */
package com.solvivik.morecast.network.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BadgeModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Sentinel description value meaning the badge has no details to show; isClickable compares
     * against it.
     */
    private static final String BADGE_NO_DESCRIPTION = "no_data";

    @Expose
    @SerializedName("intro")
    private String intro;

    @Expose
    @SerializedName("description")
    private String description;

    /**
     * Primitive int, so it stays 0 when the JSON has no level key; threshold below behaves the
     * same way.
     */
    @Expose
    @SerializedName("level")
    private int level;

    @Expose
    @SerializedName("created")
    private String created;
    @Expose
    @SerializedName("badge_id")
    private String badgeId;
    @Expose
    @SerializedName("image_url")
    private String imageUrl;
    @Expose
    @SerializedName("threshold")
    private int threshold;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("event")
    private String event;
    @Expose
    @SerializedName("image_thumbnail_url")
    private String imageThumbnailUrl;

    /**
     * Carries no Expose or SerializedName annotation, so it is not filled from the badge JSON and
     * keeps false until setNextBadge is called.
     */
    private boolean isNextBadge = false;

    public BadgeModel() {
    }

    public String getBadgeId() {
        return badgeId;
    }

    public String getCreated() {
        return created;
    }

    public String getDescription() {
        return description;
    }

    public String getEvent() {
        return event;
    }

    public String getImageThumbnailUrl() {
        return imageThumbnailUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIntro() {
        return intro;
    }

    public int getLevel() {
        return level;
    }

    public int getThreshold() {
        return threshold;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Helper method to indicate if current element can be clicked
     */
    public boolean isClickable() {
        // A null description gives false, the exact text "no_data" gives false, and any other
        // description gives true; equals is called on the constant, so a null description cannot
        // throw here.
        return (getDescription() != null && !BADGE_NO_DESCRIPTION.equals(getDescription()));
    }

    /**
     * Helper method to check the next badge
     */
    public boolean isNextBadge() {
        return isNextBadge;
    }

    public void setNextBadge(boolean isNextBadge) {
        this.isNextBadge = isNextBadge;
    }

    @Override
    public String toString() {
        // Adds the derived clickable state as yes or no after the raw fields, so log output shows
        // how isClickable judged the badge.
        return "BadgeModel{" +
                "intro = " + intro + '\'' +
                ", description='" + description + '\'' +
                ", level=" + level +
                ", created='" + created + '\'' +
                ", badgeId='" + badgeId + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", threshold=" + threshold +
                ", title='" + title + '\'' +
                ", event='" + event + '\'' +
                ", imageThumbnailUrl='" + imageThumbnailUrl + '\'' +
                ", clickable='" + (isClickable() ? "yes" : "no") + '\'' +
                '}';
    }
}
