/*
 * Serves as the top-level Gson target for a response that bundles four lists of blocks, under
 * week_advanced, basic_now, advanced and basic_48h, with four single-day objects under day0 to
 * day3. The list fields start empty and the day fields start null, so a missing key shows as an
 * empty list or a null DayModelV3. Callers reach values by chaining getters, e.g.
 * getBasicNowV3List().get(0).getValues().getTemp(), where each step can fail if its part was
 * absent.
 */
package com.solvivik.morecast.model.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InfoModelV3 implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("week_advanced")
    @Expose
    private List<WeekAdvancedV3> weekAdvancedV3List = new ArrayList<WeekAdvancedV3>();
    @SerializedName("basic_now")
    @Expose
    private List<BasicNowV3> basicNowV3List = new ArrayList<BasicNowV3>();
    @SerializedName("advanced")
    @Expose
    private List<AdvancedV3> advanced = new ArrayList<AdvancedV3>();
    @SerializedName("basic_48h")
    @Expose
    private List<Basic48HV3> basic48H = new ArrayList<Basic48HV3>();
    /**
     * Each day is its own key rather than an element of a list, so supporting another day needs a
     * new field, annotation and getter.
     */
    @SerializedName("day0")
    @Expose
    private DayModelV3 day0;
    @SerializedName("day1")
    @Expose
    private DayModelV3 day1;
    @SerializedName("day2")
    @Expose
    private DayModelV3 day2;
    @SerializedName("day3")
    @Expose
    private DayModelV3 day3;

    @Override
    public String toString() {
        return "InfoModelV3{" +
                "weekAdvancedV3List=" + weekAdvancedV3List +
                ", basicNowV3List=" + basicNowV3List +
                ", advanced=" + advanced +
                ", basic48H=" + basic48H +
                ", day0=" + day0 +
                ", day1=" + day1 +
                ", day2=" + day2 +
                ", day3=" + day3 +
                '}';
    }

    /**
     * @return The basic now...
     */
    public List<BasicNowV3> getBasicNowV3List() {
        // Returns the stored list itself; get(0) on it throws IndexOutOfBoundsException when
        // basic_now was absent or an empty array.
        return basicNowV3List;
    }

    /**
     * @return The week advanced
     */
    public List<WeekAdvancedV3> getWeekAdvancedV3List() {
        return weekAdvancedV3List;
    }

    /**
     * @return The advanced
     */
    public List<AdvancedV3> getAdvanced() {
        return advanced;
    }

    /**
     * @return The basic 48
     */
    public List<Basic48HV3> getBasic48H() {
        return basic48H;
    }

    /**
     * @return The day0
     */
    public DayModelV3 getDay0() {
        return day0;
    }

    /**
     * @return The day1
     */
    public DayModelV3 getDay1() {
        return day1;
    }

    /**
     * @return The day2
     */
    public DayModelV3 getDay2() {
        return day2;
    }

    /**
     * @return The day3
     */
    public DayModelV3 getDay3() {
        return day3;
    }
}
