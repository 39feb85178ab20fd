package com.solvivik.morecast.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.common.Utils;

import java.io.Serializable;

/**
 * One comment below a community post.
 */
public class CommentModel implements Serializable {

    private static final long serialVersionUID = 1L;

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
    @SerializedName("creation_date")
    private String creationDate;

    /**
     * Creation time of a comment written here, before the server has dated it.
     */
    private long creationDateTime;

    public CommentModel(String userId, String userName, String userImageUrl, String text, long creationDateTime) {
        this.userId = userId;
        this.userName = userName;
        this.userImageUrl = userImageUrl;
        this.text = text;
        this.creationDateTime = creationDateTime;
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

    /**
     * The creation date in UTC milliseconds.
     */
    public long getCreationDateTime() {
        return creationDate != null ? Utils.parseUTCTimeStampToMillis(creationDate) : creationDateTime;
    }
}
