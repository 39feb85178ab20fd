package com.solvivik.morecast.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.network.model.user.UserProfileModel;

import java.util.ArrayList;

/**
 * Result page of the community user search: the profiles found (display name, image, whether the
 * user follows them), as the user lists show them.
 */
public class SearchUserResultModel {

    @Expose
    @SerializedName("users")
    private ArrayList<UserProfileModel> users = new ArrayList<UserProfileModel>();

    public ArrayList<UserProfileModel> getUsers() {
        return users;
    }
}
