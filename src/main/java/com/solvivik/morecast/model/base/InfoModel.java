/*
 * Holds nested double lists under values, detail_values and advanced_values, a list of strings
 * under header_values, and a starttime string, all filled by Gson. Unlike the V3 classes it has
 * setters and fluent with-methods that replace a field's reference; the with-methods return this
 * so calls can be chained. Getters return the stored lists themselves.
 */
package com.solvivik.morecast.model.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InfoModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The outer list starts empty, so an absent key yields no inner lists, while a JSON null
     * element inside the array is kept as a null entry.
     */
    @SerializedName("values")
    @Expose
    private List<List<Double>> values = new ArrayList<List<Double>>();

    @SerializedName("detail_values")
    @Expose
    private List<List<Double>> detailValues = new ArrayList<List<Double>>();

    @SerializedName("header_values")
    @Expose
    private List<String> headerValues = new ArrayList<String>();

    @SerializedName("advanced_values")
    @Expose
    private List<List<Double>> advancedValues = new ArrayList<List<Double>>();

    @SerializedName("starttime")
    @Expose
    private String starttime;

    /**
     * @return The values
     */
    public List<List<Double>> getValues() {
        return values;
    }

    /**
     * @param values The values
     */
    public void setValues(List<List<Double>> values) {
        // Stores the given reference as is, so later changes to the caller's list show here, and
        // passing null leaves getValues returning null.
        this.values = values;
    }

    /**
     * Same assignment as setValues but returns this, e.g. new
     * InfoModel().withValues(v).withStarttime(s) builds and fills an object in one expression.
     */
    public InfoModel withValues(List<List<Double>> values) {
        this.values = values;
        return this;
    }

    /**
     * @return The starttime
     */
    public String getStarttime() {
        return starttime;
    }

    /**
     * @param starttime The starttime
     */
    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public InfoModel withStarttime(String starttime) {
        this.starttime = starttime;
        return this;
    }

    public List<List<Double>> getDetailValues() {
        return detailValues;
    }

    public void setDetailValues(List<List<Double>> detailValues) {
        this.detailValues = detailValues;
    }

    public List<String> getHeaderValues() {
        return headerValues;
    }

    public void setHeaderValues(List<String> headerValues) {
        this.headerValues = headerValues;
    }

    public List<List<Double>> getAdvancedValues() {
        return advancedValues;
    }

    public void setAdvancedValues(List<List<Double>> advancedValues) {
        this.advancedValues = advancedValues;
    }

}
