/*
 * Adds one integer list, read from the SYM_W50_1H key, to the lists inherited from
 * AdvancedValuesV3, so one JSON object fills both. toString reaches the inherited lists through
 * getters because they are private to the parent.
 */
package com.solvivik.morecast.model.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdvancedValuesDayV3 extends AdvancedValuesV3 implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts as an empty list, so JSON without this key leaves it empty rather than null.
     */
    @SerializedName("SYM_W50_1H")
    @Expose
    private List<Integer> sym_W50_1H = new ArrayList<Integer>();

    /**
     * @return The sym_W50_1H
     */
    public List<Integer> getSym_W50_1H() {
        return sym_W50_1H;
    }

    @Override
    public String toString() {
        return "AdvancedValuesDayV3{" +
                "temp1H=" + getTemp1H() +
                ", windGust1H=" + getWindGust1H() +
                ", humRel1H=" + getHumRel1H() +
                ", wind1H=" + getWind1H() +
                ", windDir1H=" + getWindDir1H() +
                ", radUvI1H=" + getRadUvI1H() +
                ", prec1H=" + getPrec1H() +
                "sym_W50_1H=" + sym_W50_1H +
                '}';
    }
}
