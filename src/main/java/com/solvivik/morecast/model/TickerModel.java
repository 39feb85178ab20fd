/*
 * Holds one ticker entry read from JSON through Gson: message text, type, storm type, language,
 * link, offset, begin and end times, and a nested array of precipitation index values.
 * setRandomizedData builds a jittered copy of those values, which getRandomizedData then returns.
 * That list stays empty until the first call and is rebuilt on each call.
 */
package com.solvivik.morecast.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TickerModel
        implements Serializable {

    @Expose
    @SerializedName("values")
    private StormTrackerValues values;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("language")
    private String language;

    @Expose
    @SerializedName("storm_type")
    private String storm_type;

    @Expose
    @SerializedName("link")
    private String link;

    @Expose
    @SerializedName("offset")
    private int offset;

    @Expose
    @SerializedName("begin_time")
    private String beginTime;

    @Expose
    @SerializedName("end_time")
    private String endTime;

    private List<Double> randomizedPoints = new ArrayList<>();

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }

    public String getStormType() {
        return storm_type;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * Throws NullPointerException when the JSON carried no values object.
     */
    public int[] getGraphValues() {
        return values.getValuesArray();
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

    /**
     * Each positive value gets a random 0 to 3 added and is capped at 30: 28 plus 3 gives 31,
     * stored as 30, while 5 plus 2 gives 7. Zero and negative values pass through unchanged, so
     * the list keeps the same length and order as the input.
     */
    public void setRandomizedData() {
        int[] graphValues = getGraphValues();
        randomizedPoints.clear();
        for (int i = 0; i < graphValues.length; i++) {
            if (graphValues[i] > 0) {
                int r = getRandomNumberInRange(0, 3);
                double modified = graphValues[i];
                modified += r;
                if (modified > 30)
                    modified = 30;

                randomizedPoints.add(modified);
            } else {
                randomizedPoints.add((double) graphValues[i]);
            }
        }
    }

    public List<Double> getRandomizedData() {
        return randomizedPoints;
    }

    public class StormTrackerValues
            implements Serializable {
        @Expose
        @SerializedName("prec_index")
        private int[] prec_index;

        public int[] getValuesArray() {
            return prec_index;
        }

    }


    private int getRandomNumberInRange(int min, int max) {
        Random r = new Random();
        // nextInt(bound) returns 0 to bound-1, so adding one to the width makes max inclusive; (0,
        // 3) gives 0, 1, 2 or 3.
        return r.nextInt((max - min) + 1) + min;
    }
}
