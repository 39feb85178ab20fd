/*
 * Gson-mapped holder for one live ticker message: id, type, text, link, language and a begin/end
 * window, all kept as the raw JSON strings and exposed only through getters.
 */
package com.solvivik.morecast.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LiveTickerModel {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("link")
    private String link;

    @Expose
    @SerializedName("language")
    private String language;

    /**
     * Begin and end times stay as unparsed strings, so any time conversion is left to the caller.
     */
    @Expose
    @SerializedName("begin_time")
    private String beginTime;

    @Expose
    @SerializedName("end_time")
    private String endTime;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public String getLink() {
        return link;
    }

    public String getLanguage() {
        return language;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
