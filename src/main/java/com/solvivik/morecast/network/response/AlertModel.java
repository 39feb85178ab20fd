package com.solvivik.morecast.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.common.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A community post (user alert or webcam post, see category) with its comments. Advertisement
 * entries are placeholders the list inserts itself; they carry no data.
 */
public class AlertModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("category")
    private String category;

    @Expose
    @SerializedName("user_id")
    private String userId;

    @Expose
    @SerializedName("user_name")
    private String userName;

    @Expose
    @SerializedName("user_image_url")
    private String userImageUrl;

    @Expose
    @SerializedName("text")
    private String text;

    @Expose
    @SerializedName("address")
    private String address;

    @Expose
    @SerializedName("country")
    private String country;

    @Expose
    @SerializedName("image")
    private String image;

    @Expose
    @SerializedName("thumbnail")
    private String thumbnail;

    @Expose
    @SerializedName("timelapse_url")
    private String timelapseUrl;

    @Expose
    @SerializedName("views")
    private int views;

    @Expose
    @SerializedName("thanks_count")
    private int thanksCount;

    @Expose
    @SerializedName("liked_by_user")
    private boolean likedByUser;

    @Expose
    @SerializedName("last_modified")
    private String lastModified;

    @Expose
    @SerializedName("comments")
    private List<CommentModel> comments = new ArrayList<CommentModel>();

    private transient boolean isAdvertisement;

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImageUrl() {
        return userImageUrl;
    }

    public String getText() {
        return text;
    }

    public String getAddress() {
        return address;
    }

    public String getCountry() {
        return country;
    }

    public String getImage() {
        return image;
    }

    public boolean hasImage() {
        return thumbnail != null && thumbnail.length() > 0;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getThumbImage() {
        return thumbnail;
    }

    public String getTimelapseUrl() {
        return timelapseUrl;
    }

    public int getViews() {
        return views;
    }

    public int getThanksCount() {
        return thanksCount;
    }

    public boolean isLikedByUser() {
        return likedByUser;
    }

    /**
     * The raw timestamp, used as the paging key of the next request.
     */
    public String getLastModified() {
        return lastModified;
    }

    public long getLastModifiedTime() {
        return Utils.parseUTCTimeStampToMillis(lastModified);
    }

    public List<CommentModel> getComments() {
        return comments;
    }

    public boolean hasComments() {
        return comments != null && !comments.isEmpty();
    }

    public boolean isAdvertisement() {
        return isAdvertisement;
    }

    public void setIsAdvertisement(boolean isAdvertisement) {
        this.isAdvertisement = isAdvertisement;
    }
}
