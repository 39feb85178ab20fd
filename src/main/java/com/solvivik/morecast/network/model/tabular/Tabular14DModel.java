package com.solvivik.morecast.network.model.tabular;

/**
 * A day of the 14-day table, built by ParseUtils.parseTabular14DModel.
 */
public class Tabular14DModel extends TabularAbstractDataModel {

    private double tempMin;
    private double tempMax;
    private double windGust;

    public double getTempMin() {
        return tempMin;
    }

    public void setTempMin(double tempMin) {
        this.tempMin = tempMin;
    }

    public double getTempMax() {
        return tempMax;
    }

    public void setTempMax(double tempMax) {
        this.tempMax = tempMax;
    }

    @Override
    public double getWindGust() {
        return windGust;
    }

    public void setWindGust(double windGust) {
        this.windGust = windGust;
    }

    @Override
    public String toString() {
        return "Tabular14DModel{wxType=" + wxType + ", tempMin=" + tempMin + ", tempMax=" + tempMax + ", rain=" + rain
                + ", windSpeed=" + windSpeed + ", windDirection=" + windDirection + ", windGust=" + windGust
                + ", rainProbability=" + rainProbability + ", snow=" + snow + "}";
    }
}
