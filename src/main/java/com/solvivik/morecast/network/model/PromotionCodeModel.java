package com.solvivik.morecast.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A trial promotion code; status is "success" when a code was handed out and "error" when none is
 * left.
 */
public class PromotionCodeModel {

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("code")
    private String code;

    public String getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }
}
