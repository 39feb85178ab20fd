/*
 * Holds one badge record that Gson fills from JSON keys such as "badge_id" and "image_url", with
 * read-only getters for every parsed field plus one flag the client sets itself. isClickable works
 * out from the description whether the badge has real detail text, and toString prints that
 * derived yes/no value next to the raw fields.
 */
package com.solvivik.morecast.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BadgeModel {

    /**
     * Description value that isClickable treats the same as a missing description.
     */
    private static final String BADGE_NO_DESCRIPTION = "no_data";

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("level")
    @Expose
    private int level;

    @SerializedName("created")
    @Expose
    private String created;

    @SerializedName("badge_id")
    @Expose
    private String badgeId;

    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    @SerializedName("threshold")
    @Expose
    private int threshold;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("event")
    @Expose
    private String event;

    @SerializedName("image_thumbnail_url")
    @Expose
    private String imageThumbnailUrl;

    @SerializedName("intro")
    @Expose
    private String intro;

    private boolean isNextBadge = false;

    public String getDescription() {
        return description;
    }

    public int getLevel() {
        return level;
    }

    public String getCreated() {
        return created;
    }

    public String getBadgeId() {
        return badgeId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getThreshold() {
        return threshold;
    }

    public String getTitle() {
        return title;
    }

    public String getEvent() {
        return event;
    }

    public String getImageThumbnailUrl() {
        return imageThumbnailUrl;
    }

    public String getIntro() {
        return intro;
    }

    /**
     * Needs a non-null description that differs from the placeholder: null gives false, "no_data"
     * gives false, "Earned after ten reports" gives true.
     */
    public boolean isClickable() {
        return (getDescription() != null) && (!BADGE_NO_DESCRIPTION.equals(getDescription()));
    }

    public boolean isNextBadge() {
        return isNextBadge;
    }

    public void setNextBadge(boolean nextBadge) {
        isNextBadge = nextBadge;
    }

    @Override
    public String toString() {
        // Prints the derived clickable state but leaves out isNextBadge.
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
