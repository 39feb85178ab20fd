/*
 * Holds seven Gson-filled lists, six of doubles and one of integers, each read from a key ending
 * in _6H. Each starts empty, so an absent key gives an empty list rather than null. Getters hand
 * back the stored lists themselves. DayModelV3 imports a same-named class from another package, so
 * its detail_values field does not use this one.
 */
package com.solvivik.morecast.model.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DetailValuesV3 implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("TEMP_MIN_6H")
    @Expose
    private List<Double> tempMin6H = new ArrayList<Double>();
    @SerializedName("TEMP_MAX_6H")
    @Expose
    private List<Double> tempMax6H = new ArrayList<Double>();
    @SerializedName("PREC_SUM_6H")
    @Expose
    private List<Double> precSum6H = new ArrayList<Double>();
    @SerializedName("WIND_6H")
    @Expose
    private List<Double> wind6H = new ArrayList<Double>();
    @SerializedName("WIND_DIR_6H")
    @Expose
    private List<Double> windDir6H = new ArrayList<Double>();
    /**
     * The SYM_W50_6H key maps to a field and getter spelled sym_W5_06H; Gson matches the
     * annotation string, not the Java name, so for JSON parsing renaming the field changes nothing
     * while editing the string does.
     */
    @SerializedName("SYM_W50_6H")
    @Expose
    private List<Integer> sym_W5_06H = new ArrayList<Integer>();
    @SerializedName("SNOW_FRESH_6H")
    @Expose
    private List<Double> snowFresh6H = new ArrayList<Double>();

    public List<Double> getTempMin6H() {
        return tempMin6H;
    }

    public List<Double> getTempMax6H() {
        return tempMax6H;
    }

    public List<Double> getPrecSum6H() {
        return precSum6H;
    }

    public List<Double> getWind6H() {
        return wind6H;
    }

    public List<Double> getWindDir6H() {
        return windDir6H;
    }

    public List<Integer> getSym_W5_06H() {
        return sym_W5_06H;
    }

    public List<Double> getSnowFresh6H() {
        return snowFresh6H;
    }

    @Override
    public String toString() {
        return "DetailValuesV3{" +
                "tempMin6H=" + tempMin6H +
                ", tempMax6H=" + tempMax6H +
                ", precSum6H=" + precSum6H +
                ", wind6H=" + wind6H +
                ", windDir6H=" + windDir6H +
                ", sym_W5_06H=" + sym_W5_06H +
                ", snowFresh6H=" + snowFresh6H +
                '}';
    }
}
