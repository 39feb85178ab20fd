/*
 * Gson model holding week forecast values as one list per JSON key named in the annotations. The
 * getters hand out the lists themselves rather than copies, so a caller that modifies a returned
 * list changes this model.
 */
package com.solvivik.morecast.model.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WeekAdvancedValuesV3 implements Serializable
{

  private static final long serialVersionUID = 1L;

  /**
   * Each list starts empty, and Gson runs the implicit no-argument constructor, so a key absent
   * from the JSON leaves an empty list rather than null. A key sent as JSON null still sets the
   * field to null.
   */
  @Expose
  @SerializedName("TEMP_MIN_24H")
  private List<Double> tempMin24H = new ArrayList<Double>();
  @Expose
  @SerializedName("TEMP_MAX_24H")
  private List<Double> tempMax24H = new ArrayList<Double>();
  @Expose
  @SerializedName("PREC_24H")
  private List<Double> prec24H = new ArrayList<Double>();

  @Expose
  @SerializedName("PREC_TYPE_24H")
  private List<Double> precType24H = new ArrayList<Double>();
  @Expose
  @SerializedName("WIND_DAY")
  private List<Double> windDay = new ArrayList<Double>();
  /**
   * The symbol list is the only one read as Integer; the other lists hold Double values.
   */
  @Expose
  @SerializedName("SYM_W50_DAY")
  private List<Integer> symW50Day = new ArrayList<Integer>();
  @Expose
  @SerializedName("WIND_DIR_DAY")
  private List<Double> windDirDay = new ArrayList<Double>();
  @Expose
  @SerializedName("RAD_UV_I_DAY")
  private List<Double> radUvIDay = new ArrayList<Double>();
  @Expose
  @SerializedName("SNOW_FRESH_24H")
  private List<Double> snowFresh24H = new ArrayList<Double>();

  public List<Double> getTempMin24H()
  {
    return tempMin24H;
  }

  public List<Double> getTempMax24H()
  {
    return tempMax24H;
  }

  public List<Double> getPrec24H()
  {
    return prec24H;
  }

  public List<Double> getPrecType24H()
  {
    return precType24H;
  }

  public List<Double> getWindDay()
  {
    return windDay;
  }

  public List<Integer> getSymW50Day()
  {
    return symW50Day;
  }

  public List<Double> getWindDirDay()
  {
    return windDirDay;
  }

  public List<Double> getRadUvIDay()
  {
    return radUvIDay;
  }

  public List<Double> getSnowFresh24H()
  {
    return snowFresh24H;
  }

  @Override
  public String toString()
  {
    return "WeekAdvancedValuesV3{" +
      "tempMin24H=" + tempMin24H +
      ", tempMax24H=" + tempMax24H +
      ", prec24H=" + prec24H +
      ", windDay=" + windDay +
      ", symW50Day=" + symW50Day +
      ", windDirDay=" + windDirDay +
      ", radUvIDay=" + radUvIDay +
      ", snowFresh24H=" + snowFresh24H +
      '}';
  }

}
