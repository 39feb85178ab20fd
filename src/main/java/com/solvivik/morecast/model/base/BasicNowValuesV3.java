/*
 * Holds lists filled by Gson from keys such as TEMP, PREC and DAY. Unlike the other value classes
 * it exposes scalars: each getter returns element 0 of its list, unboxed to a primitive. A caller
 * must therefore know a list is non-empty before calling its getter.
 */
package com.solvivik.morecast.model.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BasicNowValuesV3 implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("TEMP_FELT")
    @Expose
    private List<Double> tempFelt = new ArrayList<Double>();
    @SerializedName("TEMP")
    @Expose
    private List<Double> temp = new ArrayList<Double>();
    @SerializedName("PREC")
    @Expose
    private List<Double> prec = new ArrayList<Double>();
    @SerializedName("SYM_W50")
    @Expose
    private List<Integer> symW50 = new ArrayList<Integer>();
    @SerializedName("SYM_W")
    @Expose
    private List<Integer> symW = new ArrayList<Integer>();
    @SerializedName("PREC_TYPE")
    @Expose
    private List<Integer> precType = new ArrayList<Integer>();
    @SerializedName("SYM_X")
    @Expose
    private List<Integer> symX = new ArrayList<Integer>();
    @SerializedName("DAY")
    @Expose
    private List<Integer> day = new ArrayList<Integer>();

    @Override
    public String toString() {
        return "BasicNowValuesV3{" +
                "tempFelt=" + tempFelt +
                ", temp=" + temp +
                ", prec=" + prec +
                ", symW50=" + symW50 +
                ", symW=" + symW +
                ", day=" + day +
                '}';
    }

    /**
     * @return The tempFelt
     */
    public double getTempFelt() {
        // get(0) throws IndexOutOfBoundsException when the list is empty, as it stays if the JSON
        // lacked TEMP_FELT, and unboxing a null element throws NullPointerException; every getter
        // below shares both cases.
        return tempFelt.get(0);
    }

    /**
     * @return The temp
     */
    public double getTemp() {
        return temp.get(0);
    }

    /**
     * @return The prec
     */
    public double getPrec() {
        return prec.get(0);
    }

    /**
     * @return The symW50
     */
    public int getSymW50() {
        return symW50.get(0);
    }

    /**
     * @return The symW
     */
    public int getSymW() {
        return symW.get(0);
    }

    public int getPrecType() {
        return precType.get(0);
    }

    public int getSymX() {
        return symX.get(0);
    }

    /**
     * @return The is day
     */
    public boolean isDay() {
        // Unboxes the first element and compares it numerically with 1, so only the value 1 gives
        // true; 0 or any other number gives false, and an empty list throws as in the getters
        // above.
        return day.get(0) == 1;
    }

}
