/*
 * Holds one forecast's six-hour detail series as lists, with Gson annotations binding each field
 * to a JSON key such as TEMP_MIN_6H or PREC_SUM_6H. Each list starts empty, so a key missing from
 * the input leaves an empty list rather than null. The class has no setters, and the getters hand
 * back the stored list objects themselves, so changes a caller makes to them show up in this
 * model.
 */
package com.solvivik.morecast.network.model.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DetailValuesV3 implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Each list is filled on its own, and nothing in this class checks that the eight series have
	 * the same length or line up by index.
	 */
	@SerializedName("TEMP_MIN_6H")@Expose
	private List<Double> tempMin6H = new ArrayList<Double>();
	
	@SerializedName("TEMP_MAX_6H")@Expose
	private List<Double> tempMax6H = new ArrayList<Double>();
	
	@SerializedName("PREC_SUM_6H")@Expose
	private List<Double> precSum6H = new ArrayList<Double>(); 
	
	@SerializedName("PREC_TYPE_NOTNULL6H")@Expose
	private List<Integer> precType6H = new ArrayList<Integer>(); 
	
	@SerializedName("WIND_6H")@Expose
	private List<Double> wind6H = new ArrayList<Double>(); 
	
	@SerializedName("WIND_DIR_6H")@Expose
	private List<Double> windDir6H = new ArrayList<Double>(); 
	
	/**
	 * The annotation's key SYM_W50_6H is what binds this field, so the differently spelled field
	 * name sym_W5_06H and its getter can stay as they are without affecting parsing.
	 */
	@SerializedName("SYM_W50_6H")@Expose
	private List<Integer> sym_W5_06H = new ArrayList<Integer>(); 
	
	@SerializedName("SNOW_FRESH_6H")@Expose
	private List<Double> snowFresh6H = new ArrayList<Double>(); 
	
	public List<Double> getPrecSum6H() {
		return precSum6H;
	}

	public List<Integer> getPrecType6H() {
		return precType6H;
	}

	public List<Double> getSnowFresh6H() {
		return snowFresh6H;
	}

	public List<Integer> getSym_W5_06H() {
		return sym_W5_06H;
	}

	public List<Double> getTempMax6H() {
		return tempMax6H;
	}

	public List<Double> getTempMin6H() {
		return tempMin6H;
	}

	public List<Double> getWind6H() {
		return wind6H;
	}

	public List<Double> getWindDir6H() {
		return windDir6H;
	}
	
	

	/**
	 * Builds the text from each list's own toString, so an empty series prints as [] and a null
	 * one prints as null.
	 */
	@Override
	public String toString() {
		return "DetailValuesV3{tempMin6H=" + tempMin6H + ", tempMax6H="
				+ tempMax6H + ", precSum6H=" + precSum6H + ", precType6H="
				+ precType6H + ", wind6H=" + wind6H + ", windDir6H="
				+ windDir6H + ", sym_W5_06H=" + sym_W5_06H + ", snowFresh6H="
				+ snowFresh6H + "}";
	}
}
