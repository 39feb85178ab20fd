/*
 * Holds one row of the forecast table that TabularModel builds from its first info entry, adding a
 * temperature and a wind gust value to the weather fields inherited from TabularAbstractDataModel.
 */
package com.solvivik.morecast.model.tabular;

import com.solvivik.morecast.network.model.tabular.TabularAbstractDataModel;

public class Tabular24HModel extends TabularAbstractDataModel {

   private double temp;
   private double windGust;

   public double getTemp() {
      return temp;
   }

   public void setTemp(double temp) {
      this.temp = temp;
   }

   public double getWindGust() {
      return windGust;
   }

   public void setWindGust(double windGust) {
      this.windGust = windGust;
   }

   @Override
   public String toString() {
      // Puts inherited and own fields on one line, which is what TabularModel.parseInfoFields
      // writes to the log for each row.
      return "Tabular24HModel{" +
            "wxType=" + wxType +
            ", temp=" + temp +
            ", rain=" + rain +
            ", windSpeed=" + windSpeed +
            ", windDirection=" + windDirection +
            ", windGust=" + windGust +
            ", rainProbability=" + rainProbability +
            ", snow=" + snow +
            '}';
   }
}
