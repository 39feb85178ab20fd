package com.solvivik.morecast.model.base;

import java.io.Serializable;

/**
 * Base class of weather models that carry a start time.
 */

public class WeatherModelBase extends DayLightBase implements Serializable
{

  /**
   * Start time in epoch milliseconds, as compared with System.currentTimeMillis in
   * LocationModelV2.
   */
  protected long startTime;


  public long getStartTime()
  {
    return startTime;
  }

  public void setStartTime(long startTime)
  {
    this.startTime = startTime;
  }


}
