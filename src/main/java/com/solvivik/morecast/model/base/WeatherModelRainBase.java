/*
 * Adds a rain amount to the start-time weather model and decides whether that amount counts as
 * precipitation, using a threshold that depends on the rain unit.
 */
package com.solvivik.morecast.model.base;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.common.UnitUtils;
import com.solvivik.morecast.network.model.user.UserProfileModel;

import java.io.Serializable;

/**
 * Base class of weather models with a rain value. It extends {@link WeatherModelBase}.
 */

public class WeatherModelRainBase extends WeatherModelBase implements Serializable
{
  public static final float RAIN_THRESHOLD_INCH = 0.00196f;
  public static final float SNOW_THRESHOLD = 0f;
  public static final float SNOW_MIN_VALUE_LOWER_THAN_0_1 = 0.1f;

  public static final float RAIN_MIN_VALUE_FOR_SHOWING_LESSER_THAN_WITH_INCH = 0.01f;
  
  
  protected double rain;


  public double getRain()
  {
    return rain;
  }

  public void setRain(double rain)
  {
    this.rain = rain;
  }

  public boolean hasPrecipitation(){
    // Uses the rain unit index held by the application.
    return hasPrecipitation(MyApplication.get().getUnitRainIndex());
  }

  /**
   * For the inch unit, the amount is converted with UnitUtils.getLengthValue and compared with
   * RAIN_THRESHOLD_INCH. Any other unit compares the raw value with 0.049, inclusive. Any
   * exception is printed and reported as no precipitation.
   */
  public boolean hasPrecipitation(int rainUnitIndex){
    try{
      boolean hasPrec = false;
      if (rainUnitIndex == UserProfileModel.UNIT_RAIN_INDEX_INCH) {
        double rainMM = UnitUtils.getLengthValue(rain);
        if (rainMM >= RAIN_THRESHOLD_INCH) {
          hasPrec = true;
        }
      } else {
        if (rain >= 0.049) {
          hasPrec = true;
        }
      }
      return hasPrec;
    }
    catch (Exception e){
      e.printStackTrace();
    }
    return false;
  }



}
