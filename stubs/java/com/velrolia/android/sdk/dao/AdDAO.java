// Stand-in for the AdDAO of the vendored ad view SDK (com.velrolia, its code partly in the tree): an ad as the ad server describes it; this build gets none, so an AdDAO is empty.
package com.velrolia.android.sdk.dao;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AdDAO {

    public boolean empty = true;
    public boolean error;
    public int width;
    public int height;
    public JSONObject json;
    public String adType = "";
    public String clickUrl = "";
    public String networkId = "";
    public String campaignId = "";
    public String bannerId = "";
    public String contentunitId = "";
    public final List<FileDAO> files = new ArrayList<>();
    public final Options options = new Options();

    public AdDAO() {
    }

    /** The ad server's answer is kept as it came; its format is the server's, so no ad is read from it. */
    public AdDAO(JSONObject json) {
        this.json = json;
    }

    public static class Options {
        public String body = "";
        public String backgroundColor = "";
        public String foregroundColor = "";
        public int animationTime;
        public int delayTime;
        public boolean usesCustomClose;
        public int closeImageSizeWidth;
        public int closeImageSizeHeight;
        public int closeImagePlace;
        public String closesAfter = "";
        public String expandsAfter = "";
        public String collapsesAfter = "";
        public int expandsToWidth;
        public int expandsToHeight;
        public int cornerRadius;
        public int borderWidth;
        public String buttonText = "";
        public String buttonColor = "";
        public String buttonTextColor = "";
    }
}
