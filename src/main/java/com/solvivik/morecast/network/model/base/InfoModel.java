/*
 * Holds one block of forecast data: a starttime string, a list of header strings, several tables
 * of numbers, and a table of strings used when the values table is not numeric. The JsonAdapter
 * annotation makes Gson deserialize this class through the nested ValuesDeserilizer, which reads
 * each known key by hand instead of relying on the field annotations. Keys that are absent leave
 * the constructor's empty lists and a null starttime in place. The values key is read last, and
 * depending on its content it fills either values or sunValues.
 */
package com.solvivik.morecast.network.model.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@JsonAdapter(InfoModel.ValuesDeserilizer.class)
public class InfoModel implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("values") @Expose
	private List<List<Double>> values = new ArrayList<List<Double>>();

	/**
	 * Has no JSON key of its own; only the deserializer fills it, from the values array when that
	 * array holds text that cannot be read as numbers.
	 */
	private List<List<String>> sunValues = new ArrayList<List<String>>();
	
	@SerializedName("detail_values") @Expose
	private List<List<Double>> detailValues = new ArrayList<List<Double>>();
	
	@SerializedName("header_values") @Expose
	private List<String> headerValues = new ArrayList<String>();
	
	@SerializedName("starttime") @Expose
	private String starttime;
	
	@SerializedName("advanced_values") @Expose
	private List<List<Double>> advancedValues = new ArrayList<List<Double>>();

	public InfoModel() {

	}

	public List<List<Double>> getAdvancedValues() {
		return advancedValues;
	}

	public List<List<Double>> getDetailValues() {
		return detailValues;
	}

	public List<String> getHeaderValues() {
		return headerValues;
	}

	public String getStarttime() {
		return starttime;
	}

	public List<List<String>> getSunValues() {
		return sunValues;
	}

	public List<List<Double>> getValues() {
		return values;
	}

	public void setAdvancedValues(List<List<Double>> advancedValues) {
		this.advancedValues = advancedValues;
	}

	public void setDetailValues(List<List<Double>> detailValues) {
		this.detailValues = detailValues;
	}

	public void setHeaderValues(List<String> headerValues) {
		this.headerValues = headerValues;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public void setSunValues(List<List<String>> sunValues) {
		this.sunValues = sunValues;
	}

	public void setValues(List<List<Double>> values) {
		this.values = values;
	}

	/**
	 * Sets the field and returns this same object so calls can be chained, e.g. new
	 * InfoModel().withStarttime(s).withValues(v).
	 */
	public InfoModel withStarttime(String starttime) {
		this.starttime = starttime;
		return this;
	}

	public InfoModel withValues(List<List<Double>> values) {
		this.values = values;
		return this;
	}

	public static class ValuesDeserilizer implements JsonDeserializer<InfoModel> 
    { 
            public InfoModel deserialize(JsonElement json, Type typeOfT, 
                            JsonDeserializationContext context)  

            {
        		InfoModel infoModel = new InfoModel();
        		JsonObject jsonObject = json.getAsJsonObject();
        		// A fresh default Gson converts each part, and the passed context goes unused, so
        		// adapters registered on the caller's Gson do not apply to these sub-arrays.
        		Gson gson = new Gson();

        		if (jsonObject.has("advanced_values"))
        		{
        			// getAsJsonArray casts the value, so a key that is present but not an array
        			// throws rather than being skipped.
        			JsonElement infoElement = jsonObject.getAsJsonArray("advanced_values");

        			infoModel.setAdvancedValues(gson.<List<List<Double>>>fromJson(infoElement, new TypeToken<ArrayList<List<Double>>>() {}.getType()));
        		}
        		if (jsonObject.has("detail_values"))
        		{
        			JsonElement infoElement = jsonObject.getAsJsonArray("detail_values");
        			infoModel.setDetailValues(gson.<List<List<Double>>>fromJson(infoElement, new TypeToken<ArrayList<List<Double>>>() {}.getType()));
        		}
        		if (jsonObject.has("starttime"))
        		{
        			JsonElement infoElement = jsonObject.get("starttime");
        			infoModel.setStarttime(gson.<String>fromJson(infoElement, String.class));
        		}
        		if (jsonObject.has("header_values"))
        		{
        			JsonElement infoElement = jsonObject.getAsJsonArray("header_values");
        			infoModel.setHeaderValues(gson.<List<String>>fromJson(infoElement, new TypeToken<List<String>>() {}.getType()));
        		}
        		
        		if (jsonObject.has("values")) {
        			
        			JsonElement element = jsonObject.get("values");
        			// A JSON null under values, or an empty array checked below, returns early
        			// with values left as the empty default; since values is the last key read, no
        			// other key is skipped.
        			if (element == null || element.isJsonNull()) 
        			{
                        return infoModel;
                    }
        			
        			JsonArray infoElement = element.getAsJsonArray();
        			if(infoElement ==null || infoElement.size() == 0) 
        			{
                        return infoModel;
                    }
        			
        			// Numeric values go to values; non-numeric ones are kept as sun values
        			try
        			{
        				// Gson throws NumberFormatException as soon as any entry is a string it
        				// cannot parse as a double, e.g. [["06:12","18:40"]]; the whole array is
        				// then read again as strings into sunValues while values stays empty,
        				// whereas [[1.0, 2.5]] or [["1.5"]] end up in values.
        				infoModel.setValues(new Gson().<List<List<Double>>>fromJson(infoElement, new TypeToken<ArrayList<List<Double>>>() {}.getType()));
        			}
        			catch (NumberFormatException e)
        			{
        				infoModel.setSunValues(new Gson().<List<List<String>>>fromJson(infoElement, new TypeToken<ArrayList<List<String>>>() {}.getType()));
        			}
        		}
        		return infoModel;
            
            }

    }
}
