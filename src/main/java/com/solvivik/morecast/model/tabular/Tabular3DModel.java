/*
 * Holds one row of the forecast table that TabularModel builds from its second info entry; instead
 * of a single temperature it carries a minimum and a maximum, plus a wind gust value, on top of
 * the inherited weather fields.
 */
package com.solvivik.morecast.model.tabular;

import com.solvivik.morecast.network.model.tabular.TabularAbstractDataModel;

public class Tabular3DModel extends TabularAbstractDataModel {

   private double tempMin;
   private double tempMax;
   private double windGust;

   public double getTempMin() {
      return tempMin;
   }

   public void setTempMin(double minTemp) {
      this.tempMin = minTemp;
   }

   public double getTempMax() {
      return tempMax;
   }

   public void setTempMax(double maxTemp) {
      this.tempMax = maxTemp;
   }

   public double getWindGust() {
      return windGust;
   }

   public void setWindGust(double windGust) {
      this.windGust = windGust;
   }

   @Override
   public String toString() {
      // Puts inherited and own fields on one line, which is what TabularModel logs for each parsed
      // row.
      return "Tabular3DModel{" +
            "wxType=" + wxType +
            ", tempMin=" + tempMin +
            ", tempMax=" + tempMax +
            ", rain=" + rain +
            ", windSpeed=" + windSpeed +
            ", windDirection=" + windDirection +
            ", windGust=" + windGust +
            ", rainProbability=" + rainProbability +
            ", snow=" + snow +
            '}';
   }
}
