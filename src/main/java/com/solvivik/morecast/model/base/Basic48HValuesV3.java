/*
 * Holds three Gson-filled lists: one of doubles from TEMP_1H, and two of integers from SYM_W50_1H
 * and SYM_W_1H. Each starts empty, so an absent key gives an empty list. Getters return the stored
 * lists themselves, so changes made through them persist in this object.
 */
package com.solvivik.morecast.model.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Basic48HValuesV3 implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("TEMP_1H")
    @Expose
    private List<Double> temp1H = new ArrayList<Double>();
    /**
     * Read as Integer, so a JSON value with a fractional part such as 1.5 makes Gson fail to parse
     * the response.
     */
    @SerializedName("SYM_W50_1H")
    @Expose
    private List<Integer> sym_W50_1H = new ArrayList<Integer>();
    @SerializedName("SYM_W_1H")
    @Expose
    private List<Integer> sym_W_1H = new ArrayList<Integer>();

    /**
     * @return The temp1H
     */
    public List<Double> getTemp1H() {
        return temp1H;
    }

    /**
     * @return The sym_W50_1H
     */
    public List<Integer> getSym_W50_1H() {
        return sym_W50_1H;
    }

    /**
     * @return The sym_W_1H
     */
    public List<Integer> getSym_W_1H() {
        return sym_W_1H;
    }

    @Override
    public String toString() {
        return "Basic48HValuesV3{" +
                "temp1H=" + temp1H +
                ", sym_W50_1H=" + sym_W50_1H +
                ", sym_W_1H=" + sym_W_1H +
                '}';
    }
}
