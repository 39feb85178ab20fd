/*
 * Gson model for one week forecast block, pairing a WeekAdvancedValuesV3 of value lists with the
 * block start time.
 */
package com.solvivik.morecast.model.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WeekAdvancedV3  implements Serializable
{

  private static final long serialVersionUID = 1L;

  @Expose
  @SerializedName("values")
  private WeekAdvancedValuesV3 values;

  @Expose
  @SerializedName("starttime")
  private String startTime;

  @Override
  public String toString()
  {
    return "WeekAdvancedV3{" +
      "values=" + values +
      ", startTime='" + startTime + '\'' +
      '}';
  }


  public WeekAdvancedValuesV3 getValues()
  {
    return values;
  }


  /**
   * Returns the start time as the raw JSON string, unparsed.
   */
  public String getStarttime()
  {
    return startTime;
  }
  
}
